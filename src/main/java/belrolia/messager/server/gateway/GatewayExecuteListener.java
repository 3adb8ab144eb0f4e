package belrolia.messager.server.gateway;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;
import org.xml.sax.SAXException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.message.gateway.recv.AddClassRequest;
import belrolia.messager.message.gateway.recv.AddClassResultRequest;
import belrolia.messager.message.gateway.recv.AddUserRequest;
import belrolia.messager.message.gateway.recv.AddUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.AddUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.ArchiveChatRequest;
import belrolia.messager.message.gateway.recv.ArchiveFileChatRequest;
import belrolia.messager.message.gateway.recv.ArchiveSendMessageRequest;
import belrolia.messager.message.gateway.recv.ChangeConnectIPRequest;
import belrolia.messager.message.gateway.recv.ChangeHomepageRequest;
import belrolia.messager.message.gateway.recv.ChangePasswordUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.ChangePasswordUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.ChangeUserAliasnameRequest;
import belrolia.messager.message.gateway.recv.ChangeUserExtStateRequest;
import belrolia.messager.message.gateway.recv.ChangeUserField1Request;
import belrolia.messager.message.gateway.recv.ChangeUserStateRequest;
import belrolia.messager.message.gateway.recv.ConnectRequest;
import belrolia.messager.message.gateway.recv.ConnectionUserRequest;
import belrolia.messager.message.gateway.recv.CounterInfoRequest;
import belrolia.messager.message.gateway.recv.DeleteRuleCodeRequest;
import belrolia.messager.message.gateway.recv.DeleteRuleCodebyUserIDsRequest;
import belrolia.messager.message.gateway.recv.DeleteUserRequest;
import belrolia.messager.message.gateway.recv.DeleteUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.DeleteUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.DisconnectionUserRequest;
import belrolia.messager.message.gateway.recv.DupUserRequest;
import belrolia.messager.message.gateway.recv.GetUserStateRequest;
import belrolia.messager.message.gateway.recv.IPPhoneAddUserRequest;
import belrolia.messager.message.gateway.recv.IPPhoneAddUserResultRequest;
import belrolia.messager.message.gateway.recv.IPPhoneData2ClientRequest;
import belrolia.messager.message.gateway.recv.IPPhoneDataRequest;
import belrolia.messager.message.gateway.recv.IPPhoneReMonitorStartRequest;
import belrolia.messager.message.gateway.recv.IPPhoneUserStateRequest;
import belrolia.messager.message.gateway.recv.InitRepositoryRequest;
import belrolia.messager.message.gateway.recv.InitRepositoryResponseRequest;
import belrolia.messager.message.gateway.recv.LoadingRuleCodesRequest;
import belrolia.messager.message.gateway.recv.LoadingUserInfoRequest;
import belrolia.messager.message.gateway.recv.MakeCallRequest;
import belrolia.messager.message.gateway.recv.MakeChatMessageRequest;
import belrolia.messager.message.gateway.recv.MakeSendMessageRequest;
import belrolia.messager.message.gateway.recv.MobileUserBackgroundRequest;
import belrolia.messager.message.gateway.recv.MobileUserForgroundRequest;
import belrolia.messager.message.gateway.recv.MobileUserLogoutRequest;
import belrolia.messager.message.gateway.recv.NSWrappingCheckSendResponseRequest;
import belrolia.messager.message.gateway.recv.NotificatorWrappingMessageRequest;
import belrolia.messager.message.gateway.recv.PushConfigRequest;
import belrolia.messager.message.gateway.recv.PushSendRequest;
import belrolia.messager.message.gateway.recv.ReloadAllRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadOrgRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadRuleRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadUserRepository2SyncRequest;
import belrolia.messager.message.gateway.recv.ReloadUserRepositoryRequest;
import belrolia.messager.message.gateway.recv.SendLinkAlertRequest;
import belrolia.messager.message.gateway.recv.SendLinkAlertTalkRequest;
import belrolia.messager.message.gateway.recv.ServiceCleanNStopResponseRequest;
import belrolia.messager.message.gateway.recv.TCPKeepAliveRequest;
import belrolia.messager.message.gateway.recv.UnkownedMessage;
import belrolia.messager.message.gateway.recv.UpdateOrgGroupRequest;
import belrolia.messager.message.gateway.recv.UpdateUserExceptRequest;
import belrolia.messager.message.gateway.recv.UpdateUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.UpdateUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.UpgradeCountRequest;
import belrolia.messager.message.gateway.recv.UserClassMappingRequest;
import belrolia.messager.message.gateway.recv.UserClassMappingResultRequest;
import belrolia.messager.message.gateway.send.AddClassResponse;
import belrolia.messager.message.gateway.send.AddClassResultResponse;
import belrolia.messager.message.gateway.send.AddUserResponse;
import belrolia.messager.message.gateway.send.AddUserUsingXMLResponse;
import belrolia.messager.message.gateway.send.AddUserUsingXMLResultResponse;
import belrolia.messager.message.gateway.send.ArchiveChatResponse;
import belrolia.messager.message.gateway.send.ArchiveFileChatResponse;
import belrolia.messager.message.gateway.send.ArchiveSendMessageResponse;
import belrolia.messager.message.gateway.send.ChangeConnectIPResponse;
import belrolia.messager.message.gateway.send.ChangeHomepageResponse;
import belrolia.messager.message.gateway.send.ChangePasswordUserUsingXMLResponse;
import belrolia.messager.message.gateway.send.ChangePasswordUserUsingXMLResultResponse;
import belrolia.messager.message.gateway.send.ChangeUserAliasnameResponse;
import belrolia.messager.message.gateway.send.ChangeUserExtStateResponse;
import belrolia.messager.message.gateway.send.ChangeUserField1Response;
import belrolia.messager.message.gateway.send.ChangeUserStateResponse;
import belrolia.messager.message.gateway.send.ConnectionUserResponse;
import belrolia.messager.message.gateway.send.CounterInfoResponse;
import belrolia.messager.message.gateway.send.DeleteUserResponse;
import belrolia.messager.message.gateway.send.DeleteUserUsingXMLResponse;
import belrolia.messager.message.gateway.send.DeleteUserUsingXMLResultResponse;
import belrolia.messager.message.gateway.send.DisconnectionUserResponse;
import belrolia.messager.message.gateway.send.DupUserResponse;
import belrolia.messager.message.gateway.send.GetUserState2NSResponse;
import belrolia.messager.message.gateway.send.GetUserState4HTTPResponse;
import belrolia.messager.message.gateway.send.GetUserState4PSResponse;
import belrolia.messager.message.gateway.send.GetUserStateResponse;
import belrolia.messager.message.gateway.send.IPPhoneAddUserResponse;
import belrolia.messager.message.gateway.send.IPPhoneAddUserResultResponse;
import belrolia.messager.message.gateway.send.IPPhoneData2ClientResponse;
import belrolia.messager.message.gateway.send.IPPhoneDataResponse;
import belrolia.messager.message.gateway.send.IPPhoneReMonitorStartResponse;
import belrolia.messager.message.gateway.send.IPPhoneUserStateResponse;
import belrolia.messager.message.gateway.send.InitRepositoryResponse;
import belrolia.messager.message.gateway.send.InitRepositoryResponseResponse;
import belrolia.messager.message.gateway.send.LoadingRuleCodesResponse;
import belrolia.messager.message.gateway.send.LoadingUserInfoResponse;
import belrolia.messager.message.gateway.send.LoginUserCounterResponse;
import belrolia.messager.message.gateway.send.MakeCallResponse;
import belrolia.messager.message.gateway.send.MakeChatMessageResponse;
import belrolia.messager.message.gateway.send.MakeSendMessageResponse;
import belrolia.messager.message.gateway.send.MobileUserBackgroundResponse;
import belrolia.messager.message.gateway.send.MobileUserForgroundResponse;
import belrolia.messager.message.gateway.send.MobileUserLogoutResponse;
import belrolia.messager.message.gateway.send.NSWrappingCheckSendResponseResponse;
import belrolia.messager.message.gateway.send.NotificatorWrappingMessageResponse;
import belrolia.messager.message.gateway.send.PushConfigResponse;
import belrolia.messager.message.gateway.send.PushSendResponse;
import belrolia.messager.message.gateway.send.ReconnectClientResponse;
import belrolia.messager.message.gateway.send.ReloadAllRepositoryResponse;
import belrolia.messager.message.gateway.send.ReloadOrgRepositoryResponse;
import belrolia.messager.message.gateway.send.ReloadRuleRepositoryResponse;
import belrolia.messager.message.gateway.send.ReloadSyncResponse;
import belrolia.messager.message.gateway.send.ReloadUserRepository2SyncResponse;
import belrolia.messager.message.gateway.send.ReloadUserRepositoryResponse;
import belrolia.messager.message.gateway.send.SendLinkAlertResponse;
import belrolia.messager.message.gateway.send.SendLinkAlertTalkResponse;
import belrolia.messager.message.gateway.send.ServiceStopResponse;
import belrolia.messager.message.gateway.send.UpdateOrgGroupResponse;
import belrolia.messager.message.gateway.send.UpdateUserExceptResponse;
import belrolia.messager.message.gateway.send.UpdateUserUsingXMLResponse;
import belrolia.messager.message.gateway.send.UpdateUserUsingXMLResultResponse;
import belrolia.messager.message.gateway.send.UserClassMappingResponse;
import belrolia.messager.message.gateway.send.UserClassMappingResultResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.gateway.GatewaySendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.dispatcher.DispatcherExecuteListener;
import belrolia.messager.server.gateway.struct.ConnectionOutTable;
import belrolia.messager.server.gateway.struct.NSConnectTable;
import belrolia.messager.server.gateway.struct.NotificatorMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertTalkMessageQueueTable;
import belrolia.messager.server.gateway.struct.ServiceConnectTable;

public class GatewayExecuteListener extends CommonExecuteListener implements
        GatewayMessageAcceptor {

    private class ServiceConfigAcceptor implements
            belrolia.messager.common.config.ServiceConfigAcceptor {

        public void configAccept(ConfigStruct.CustomerService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !csServerConnections.contains(serverConnection)) {
                csServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.DispatcherService service,
                Object serverConnection) {
            logger.error("ds service can not connection");
        }

        public void configAccept(ConfigStruct.FilerService service,
                Object serverConnection) {

            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !fsServerConnections.contains(serverConnection)) {
                fsServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }

        }

        public void configAccept(ConfigStruct.HTTPService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !httpServerConnections.contains(serverConnection)) {
                httpServerConnections.addElement((TCPServerConnection) serverConnection);
                userStateBroadcastServers.addElement((TCPServerConnection) serverConnection);
                sendGetUserState4HTTP2AllNS();
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }

        }

        public void configAccept(ConfigStruct.NotificatorService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !nsServerConnections.contains(serverConnection)) {
                nsServerConnections.addElement((TCPServerConnection) serverConnection);
                userStateBroadcastServers.addElement((TCPServerConnection) serverConnection);
                NSConnectTable nsConnectionTable = NSConnectTable
                        .getInstance();
                try {
                    nsConnectionTable.connectService(service.getServiceName());
                } catch (InterruptedException e) {
                    logger.error(e);
                }
                GetUserState2NSResponse sendMessage = new GetUserState2NSResponse();
                sendingMessage(sendMessage, (TCPServerConnection) serverConnection);
                logger.debug("Gateway send GetUserState2NSResponse");
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.PresenceService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !psServerConnections.contains(serverConnection)) {
                psServerConnections.addElement((TCPServerConnection) serverConnection);
                userStateBroadcastServers.addElement((TCPServerConnection) serverConnection);
                sendGetUserState4PS2AllNS();
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.IPPhoneService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !ipphoneServerConnections.contains(serverConnection)) {
                ipphoneServerConnections.addElement((TCPServerConnection) serverConnection);
                userStateBroadcastServers.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.FetchService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !fetchServerConnections.contains(serverConnection)) {
                fetchServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.DBSyncService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !syncServerConnections.contains(serverConnection)) {
                syncServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }
        }

        public void configAccept(ConfigStruct.LoggerService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            connectionOutTable.cancel(service.getServiceName());

            if (serverConnection instanceof TCPServerConnection
                    && !loggerServerConnections.contains(serverConnection)) {
                loggerServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }

        }

        public void configAccept(ConfigStruct.PushService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
            .getInstance();
            connectionOutTable.cancel(service.getServiceName());
    
            if (serverConnection instanceof TCPServerConnection
                    && !pushServerConnections.contains(serverConnection)) {
                pushServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }

        }

        public void configAccept(ConfigStruct.SyncPortSIPService service,
                Object serverConnection) {
            ConnectionOutTable connectionOutTable = ConnectionOutTable
            .getInstance();
            connectionOutTable.cancel(service.getServiceName());
    
            if (serverConnection instanceof TCPServerConnection
                    && !syncSIPPortServerConnections.contains(serverConnection)) {
                syncSIPPortServerConnections.addElement((TCPServerConnection) serverConnection);
            } else {
                logger.error("serverConnection is not TCPServerConnection");
            }

        }
        
        public void setServiceConnection(String serviceName,
                TCPServerConnection serverConnection) {

            AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
            String scsServiceName = ConfigFactory.getSCSConfig().getServiceName();

            if (service != null) {

                serverConnectTable.put(new Integer(serverConnection.hashCode()), serviceName);
                serviceConnectTable.put(serviceName, serverConnection);
                service.processConfig(this, serverConnection);

            } else if (scsServiceName.equals(serviceName)) {

                serverConnectTable.put(new Integer(serverConnection.hashCode()), serviceName);
                serviceConnectTable.put(serviceName, serverConnection);
                scsServerConnections.addElement(serverConnection);

            } else {
                logger.error("service config has not " + serviceName + " service");
            }

        }

    }

    private static final int readTimeOut = ((ConfigStruct.DispatcherService) ConfigFactory
            .getConfig().getService(
                    ConfigFactory.getConfig().runningConfig.getServiceName()))
            .getGSReadTimeOut();
    private static boolean isServerSaved = ConfigFactory.getConfig()
            .getServerSaved();

    private Vector<TCPServerConnection> serverConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> userStateBroadcastServers = new Vector<TCPServerConnection>();
    private Hashtable<Integer, String> serverConnectTable = new Hashtable<Integer, String>();
    private Hashtable<String, TCPServerConnection> serviceConnectTable = new Hashtable<String, TCPServerConnection>();
    private Vector<TCPServerConnection> csServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> psServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> fsServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> nsServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> httpServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> ipphoneServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> fetchServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> scsServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> syncServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> loggerServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> pushServerConnections = new Vector<TCPServerConnection>();
    private Vector<TCPServerConnection> syncSIPPortServerConnections = new Vector<TCPServerConnection>();
    private ServiceConfigAcceptor serviceConfigAcceptor = new ServiceConfigAcceptor();

    private static GatewayExecuteListener instance = new GatewayExecuteListener();

    private GatewayExecuteListener() {
    }

    public static GatewayExecuteListener getInstance() {
        return instance;
    }

    // =========================================================================
    // message accept methods
    // =========================================================================

    public void accept(ChangeConnectIPRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ChangeConnectIPRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeConnectIPRequest (userID : "
                + message.getUserID() + ", connectIP : "
                + message.getConnectIP() + ")");

        NSConnectTable connectTable = NSConnectTable.getInstance();
        try {
            long loginUserCounter = connectTable.connectUser(message
                    .getUserID(), serverConnectTable.get(serverConnection
                    .hashCode()));
            if (loginUserCounter >= 0) {

                // Send LoginUserCounterResponse
                LoginUserCounterResponse sendMessage2Http = new LoginUserCounterResponse(
                        (int) loginUserCounter);
                sendingMessage2HttpWithoutMe(sendMessage2Http, serverConnection);
                logger.debug("Send LoginUserCounterResponse (counter : "
                        + sendMessage2Http.getLoginCounter() + ")");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        ChangeConnectIPResponse sendMessage = new ChangeConnectIPResponse(
                message.getUserID(), message.getConnectIP());
        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeConnectIPResponse (userID : "
                + sendMessage.getUserID() + ", connectIP : "
                + sendMessage.getConnectIP() + ")");
    }

    public void accept(ChangeHomepageRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ChangeHomepageRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeHomepageRequest (userID : "
                + message.getUserID() + ", homepage : "
                + message.getHomepage() + ")");

        ChangeHomepageResponse sendMessage = new ChangeHomepageResponse(
                message.getUserID(), message.getHomepage());
        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeHomepageResponse (userID : "
                + sendMessage.getUserID() + ", homepage : "
                + sendMessage.getHomepage() + ")");
    }

    public void accept(ChangeUserAliasnameRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(ChangeUserAliasnameRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeUserAliasnameRequest (userID : "
                + message.getUserID() + ", aliasname : "
                + message.getAliasName() + ")");

        ChangeUserAliasnameResponse sendMessage = new ChangeUserAliasnameResponse(
                message.getUserID(), message.getAliasName());
        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeUserAliasnameResponse (userID : "
                + sendMessage.getUserID() + ", aliasname : "
                + sendMessage.getAliasname() + ")");
    }

    public void accept(ChangeUserExtStateRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(ChangeUserStateRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeUserExtStateRequest (userExtState : "
                + message.getUserExtState() + ", userID : "
                + message.getUserID() + ")");

        ChangeUserExtStateResponse sendMessage = new ChangeUserExtStateResponse(
                message.getUserID(), message.getUserExtState());
        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeUserExtStateResponse (userID : "
                + sendMessage.getUserID() + ", userExtState : "
                + sendMessage.getUserExtState() + ")");
    }

    public void accept(ChangeUserField1Request message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ChangeUserField1Request message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeUserField1Request (userID : "
                + message.getUserID() + ", field1 : " + message.getField1()
                + ")");

        ChangeUserField1Response sendMessage = new ChangeUserField1Response(
                message.getUserID(), message.getField1());
        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeUserField1Request (userID : "
                + sendMessage.getUserID() + ", field1 : "
                + sendMessage.getField1() + ")");
    }

    public void accept(ChangeUserStateRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(ChangeUserStateRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ChangeUserStateRequest (userState : "
                + message.getUserState() + ", deviceState : "
                + message.getDeviceState() + ", userID : "
                + message.getUserID() + ", connectType : "
                + message.getConnectType() + ") from "
                + serverConnectTable.get(serverConnection.hashCode()));

        ChangeUserStateResponse sendMessage = new ChangeUserStateResponse(
                message.getUserID(), message.getUserState(), message.getDeviceState(),
                message.getConnectType());

        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();
        try {
            userRepository.setUserState(message.getUserID(), message.getUserState(), 
                    message.getConnectType());

            if (message.getUserState() == 0) {
                NSConnectTable nsConnectionTable = NSConnectTable
                        .getInstance();
                long loginUserCounter = nsConnectionTable
                        .disconnectUser(message.getUserID());

                if (loginUserCounter >= 0) {

                    // Send LoginUserCounterResponse
                    LoginUserCounterResponse sendMessage2Http = new LoginUserCounterResponse(
                            (int) loginUserCounter);
                    sendingMessage2HttpWithoutMe(sendMessage2Http,
                            serverConnection);
                    logger.debug("Send LoginUserCounterResponse (counter : "
                            + sendMessage2Http.getLoginCounter() + ")");
                }
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        sendingMessage4userState(sendMessage, serverConnection);
        logger.debug("Send ChangeUserStateResponse (userID : "
                + sendMessage.getUserID() + ", userState : "
                + sendMessage.getUserState() + ", deviceState : "
                + sendMessage.getDeviceState() + ", connectType : "
                + sendMessage.getConnectType() + ") from : "
                + serverConnectTable.get(serverConnection.hashCode()));

    }

    public void accept(ConnectRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ConnectRequest message, TCPServerConnection serverConnection)");
        logger.info("Recv ConnectRequest (Gateway Client serviceName : " + message.getServiceName() + ")");

        serviceConfigAcceptor.setServiceConnection(message.getServiceName(), serverConnection);
        
        ServiceConnectTable serviceConnectTable = ServiceConnectTable.getInstance();
        try {
            serviceConnectTable.connectService(message.getServiceName());
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    public void accept(NotificatorWrappingMessageRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(NotificatorWappingMessageRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv NotificatorWappingMessageRequest (senderID : "
                + message.getSenderID() + ", destIDs : " + message.getDestIDs()
                + ", serviceNames : " + message.getServiceNames()
                + ", messageByteSize : " + message.getMessageByteSize() + ")");

        NotificatorWrappingMessageResponse sendMessage = new NotificatorWrappingMessageResponse(
                message);

        try {
            if (message.getNotificatorMessageType() != 9001 && 
                    message.getNotificatorMessageType() != 9004) {
                String[] userIDs = message.getDestIDs().split("[|]");
                Vector<String> nsServiceNamebyLoginUser = new Vector<String>();
                NSConnectTable nsConnectTable = NSConnectTable.getInstance();
                logger.debug("userIDs.length : " + userIDs.length);
                for (int i = 0; i < userIDs.length; i++) {
                    logger.debug("userIDs[" + i + "] : " + userIDs[i]);
                }
                for (int i = 0; i < userIDs.length; i++) {
                    String nsServiceName = nsConnectTable
                            .getLoginNSName(userIDs[i]);
                    logger.debug("user id : " + userIDs[i]);
                    if (nsServiceName != null
                            && !nsServiceNamebyLoginUser
                                    .contains(nsServiceName)) {

                        nsServiceNamebyLoginUser.addElement(nsServiceName);

                        logger.debug("send id : " + userIDs[i]
                                + ", nsServiceName : " + nsServiceName);
                        sendingMessage2NS(sendMessage, nsServiceName,
                                serverConnection);
                    }
                }
            } else {
                sendingMessage2NSWithoutMeIntoQueue(sendMessage, serverConnection);
            }
            
            logger.debug("Send NotificatorWappingMessageResponse (senderID : "
                + sendMessage.getSenderID() + ", destIDs : "
                + sendMessage.getDestIDs() + ", serviceNames : "
                + sendMessage.getServiceNames() + ", messageByteSize : "
                + sendMessage.getMessageByteSize() + ", messageSize : "
                + sendMessage.getMessageSize() + ")");
            
            
        } catch (InterruptedException e) {
            logger.error(e);
        }

    }

    public void accept(NSWrappingCheckSendResponseRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(NSWappingCheckSendResponse message, TCPServerConnection serverConnection)");
        logger.debug("Recv NSWappingCheckSendResponse (userID : "
                + message.getUserID() + ")");

        NSWrappingCheckSendResponseResponse sendMessage = new NSWrappingCheckSendResponseResponse(
                message.getUserID());
        sendingMessage2NSWithoutMe(sendMessage, serverConnection);
        logger.debug("Send NSWappingCheckSendResponseResponse (userID : "
                + sendMessage.getUserID() + ")");
    }

    public void accept(SendLinkAlertRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(SendLinkAlertRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv SendLinkAlertRequest (action : "
                + message.getAction() + ", key : " + message.getKey()
                + ", recvTime : " + message.getRecvTime() + ", systemName : "
                + message.getSystemName() + ", sendID : "
                + message.getSendID() + ", sendName : "
                + message.getSendName() + ", subject : "
                + message.getSubject() + ", option : " + message.getOption()
                + ", destDomain : " + message.getDestDomain() + ", destGubun : "
                + message.getDestGubun() + ", url : " + message.getUrl()
                + ", msg : " + message.getMsg() + ", destID : "
                + message.getDestID() + ")");

        SendLinkAlertResponse sendMessage = new SendLinkAlertResponse(
                message.getAction(), message.getKey(), message.getRecvTime(),
                message.getSystemName(), message.getSendID(), message
                        .getSendName(), message.getSubject(), message
                        .getOption(), message.getDestDomain(), message
                        .getDestGubun(), message.getUrl(), message.getMsg(),
                message.getDestID());

        String[] userIDs = message.getDestID().split("[|]");
        Vector<String> nsServiceNamebyLoginUser = new Vector<String>();
        Vector<String> logoutUserIDs = new Vector<String>();
        NSConnectTable nsConnectTable = NSConnectTable.getInstance();
        try {
            for (int i = 0; i < userIDs.length; i++) {
                String nsServiceName = nsConnectTable
                        .getLoginNSName(userIDs[i]);

                if (nsServiceName == null) {
                    logoutUserIDs.addElement(userIDs[i]);
                } else if (nsServiceName != null
                        && !nsServiceNamebyLoginUser.contains(nsServiceName)) {

                    nsServiceNamebyLoginUser.addElement(nsServiceName);
                    sendingMessage2NS(sendMessage, nsServiceName,
                            serverConnection);
                }

            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        if (!logoutUserIDs.isEmpty()) {
            AbstractConfig config = ConfigFactory.getConfig();
            if (config.isUsingLeaveAlert()) {
                for (int i = 0; i < logoutUserIDs.size(); i++) {
                    String logoutUserID = logoutUserIDs.elementAt(i);
                    SendLinkAlertResponse logoutUserMessage = sendMessage
                            .clone();
                    logoutUserMessage.setDestID(logoutUserID);
                    try {
                        SendLinkAlertMessageQueueTable queueTable = SendLinkAlertMessageQueueTable
                                .getInstance();
                        queueTable.addMessage(logoutUserMessage);
                    } catch (InterruptedException e) {
                        logger.error(e);
                    }
                }
            } else {
                logger.debug("no used leave of link alert");
            }
        }
        
        if (!nsServiceNamebyLoginUser.isEmpty()) {
            logger.debug("Send SendLinkAlertResponse (action : "
                    + sendMessage.getAction() + ", key : "
                    + sendMessage.getKey() + ", recvTime : "
                    + sendMessage.getRecvTime() + ", systemName : "
                    + sendMessage.getSystemName() + ", sendID : "
                    + sendMessage.getSendID() + ", sendName : "
                    + sendMessage.getSendName() + ", subject : "
                    + sendMessage.getSubject() + ", option : "
                    + sendMessage.getOption() + ", destDomain : "
                    + sendMessage.getDestDomain() + ", destGubun : "
                    + sendMessage.getDestGubun() + ", url : "
                    + sendMessage.getUrl() + ", msg : " + sendMessage.getMsg()
                    + ", destID : " + sendMessage.getDestID() + ")");
        }
    }

    public void accept(SendLinkAlertTalkRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(SendLinkAlertTalkRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv SendLinkAlertTalkRequest (action : "
                + message.getAction() + ", key : " + message.getKey()
                + ", recvTime : " + message.getRecvTime() + ", systemName : "
                + message.getSystemName() + ", sendID : "
                + message.getSendID() + ", sendName : "
                + message.getSendName() + ", subject : "
                + message.getSubject() + ", option : " + message.getOption()
                + ", destDomain : " + message.getDestDomain() + ", destGubun : "
                + message.getDestGubun() + ", url : " + message.getUrl()
                + ", msg : " + message.getMsg() + ", destID : "
                + message.getDestID() + ")");

        SendLinkAlertTalkResponse sendMessage = new SendLinkAlertTalkResponse(
                message.getAction(), message.getKey(), message.getRecvTime(),
                message.getSystemName(), message.getSendID(), message
                        .getSendName(), message.getSubject(), message
                        .getOption(), message.getDestDomain(), message
                        .getDestGubun(), message.getUrl(), message.getMsg(),
                message.getDestID());

        String[] userIDs = message.getDestID().split("[|]");
        Vector<String> nsServiceNamebyLoginUser = new Vector<String>();
        Vector<String> logoutUserIDs = new Vector<String>();
        NSConnectTable nsConnectTable = NSConnectTable.getInstance();
        try {
            for (int i = 0; i < userIDs.length; i++) {
                String nsServiceName = nsConnectTable
                        .getLoginNSName(userIDs[i]);
                
                if (nsServiceName == null) {
                    logoutUserIDs.addElement(userIDs[i]);
                } else if (nsServiceName != null
                        && !nsServiceNamebyLoginUser.contains(nsServiceName)) {

                    nsServiceNamebyLoginUser.addElement(nsServiceName);
                    sendingMessage2NS(sendMessage, nsServiceName,
                            serverConnection);
                }

            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        if (!logoutUserIDs.isEmpty()) {
            AbstractConfig config = ConfigFactory.getConfig();
            if (config.isUsingLeaveAlert()) {
                for (int i = 0; i < logoutUserIDs.size(); i++) {
                    String logoutUserID = logoutUserIDs.elementAt(i);
                    SendLinkAlertTalkResponse logoutUserMessage = sendMessage
                            .clone();
                    logoutUserMessage.setDestID(logoutUserID);
                    try {
                        SendLinkAlertTalkMessageQueueTable queueTable = SendLinkAlertTalkMessageQueueTable
                                .getInstance();
                        queueTable.addMessage(logoutUserMessage);
                    } catch (InterruptedException e) {
                        logger.error(e);
                    }
                }
            } else {
                logger.debug("no used leave of link alert");
            }
        }
        
        if (!nsServiceNamebyLoginUser.isEmpty()) {
            logger.debug("Send SendLinkAlertResponse (action : "
                    + sendMessage.getAction() + ", key : "
                    + sendMessage.getKey() + ", recvTime : "
                    + sendMessage.getRecvTime() + ", systemName : "
                    + sendMessage.getSystemName() + ", sendID : "
                    + sendMessage.getSendID() + ", sendName : "
                    + sendMessage.getSendName() + ", subject : "
                    + sendMessage.getSubject() + ", option : "
                    + sendMessage.getOption() + ", destDomain : "
                    + sendMessage.getDestDomain() + ", destGubun : "
                    + sendMessage.getDestGubun() + ", url : "
                    + sendMessage.getUrl() + ", msg : " + sendMessage.getMsg()
                    + ", destID : " + sendMessage.getDestID() + ")");
        }

    }
    
    public void accept(CounterInfoRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger.trace(this.getClass()
                + ".accept(CounterInfoRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv CounterInfoRequest (systemName : " + message.getSystemName()
                + ", userID : " + message.getUserID() + ", systemCount : " + message.getSystemCount() + ")");
        CounterInfoResponse sendMessage = new CounterInfoResponse(
                message.getSystemName(), message.getUserID(), message.getSystemCount());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send CounterInfoResponse (systemName : " + sendMessage.getSystemName()
                + ", userID : " + sendMessage.getUserID() + ", systemCount : " + sendMessage.getSystemCount() + ")");
    
    }
    
    public void accept(InitRepositoryRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(InitRepositoryRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv InitRepositoryRequest (repositoryType : "
                + message.getRepositoryType() + ")");

        InitRepositoryResponse sendMessage = new InitRepositoryResponse(
                message.getRepositoryType());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send InitRepositoryResponse (repositoryType : "
                + sendMessage.getRepositoryType() + ")");
    }

    public void accept(AddUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddUserRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv AddUserRequest (sqlKey : " + message.getSqlKey() + ", userIDs : "
                + message.getUserIDs() + ")");

        AddUserResponse sendMessage = new AddUserResponse(message.getSqlKey(),
                message.getUserIDs());

        if (message.getSqlKey().equals("default")) {
            sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);
        } else {
            sendingMessage2SyncWithoutMe(sendMessage, serverConnection);
        }
        logger.debug("Send AddUserRequest (sqlKey : " + message.getSqlKey() + ", "
                + message.getUserIDs() + ")");

    }

    public void accept(DeleteUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(DeleteUserRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DeleteUserRequest (userIDs : " + message.getUserIDs() + ")");

        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();
        try {
            userRepository.deleteUser(message.getUserIDs());
        } catch (InterruptedException e) {
            logger.error(e);
        }

        DeleteUserResponse sendMessage = new DeleteUserResponse(message
                .getUserIDs());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send DeleteUserResponse (userIDs : " + message.getUserIDs() + ")");

    }

    public void accept(UpdateUserExceptRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UpdateUserExceptRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv UpdateUserExceptRequest (sqlKey : " + message.getSqlKey() + ", userIDs : "
                + message.getUserIDs() + ", exceptFields : " + message.getExceptFields() + ")");

        UpdateUserExceptResponse sendMessage = new UpdateUserExceptResponse(
                message.getSqlKey(), message.getUserIDs(), message
                        .getExceptFields());

        sendingMessage2SyncWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UpdateUserExceptResponse (sqlKey : " + sendMessage.getSqlKey() + ", userIDs : "
                + sendMessage.getUserIDs() + ", exceptFields : " + sendMessage.getExceptFields() + ")");

    }

    public void accept(UpdateOrgGroupRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UpdateOrgGroupRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv UpdateOrgGroupRequest (orgGroupCode : " + message.getOrgGroupCode() + ")");
        
        UpdateOrgGroupResponse sendMessage = new UpdateOrgGroupResponse(message.getOrgGroupCode());
        sendingMessage2SyncWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UpdateOrgGroupRequest (orgGroupCode : " + sendMessage.getOrgGroupCode() + ")");

    }

    public void accept(LoadingUserInfoRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddUserRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv LoadingUserInfoRequest (userIDs : " + message.getUserIDs() + ")");

        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();
        try {
            userRepository.addOrUpdateUser(message
                    .getUserIDs());
        } catch (InterruptedException e) {
            logger.error(e);
        }

        LoadingUserInfoResponse sendMessage = new LoadingUserInfoResponse(message
                .getUserIDs());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send LoadingUserInfoResponse (userIDs : " + message.getUserIDs() + ")");

    }

    public void accept(AddUserUsingXMLRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddUserUsingXMLRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv AddUserUsingXMLRequest (xml : " + message.getXML() + ")");

        try {
            AbstractRepositoryFactory.getRepositoryFactory().getUserRepository().addUserUsingXML(
                            message.getXML());
        } catch (InterruptedException e) {
            logger.error(e);
        } catch (SAXException e) {
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }

        AddUserUsingXMLResponse sendMessage = new AddUserUsingXMLResponse(message
                .getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send AddUserUsingXMLResponse (xml : " + sendMessage.getXML() + ")");

    }

    public void accept(UpdateUserUsingXMLRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UpdateUserUsingXMLRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv UpdateUserUsingXMLRequest (xml : " + message.getXML() + ")");

        try {
            AbstractRepositoryFactory.getRepositoryFactory().getUserRepository().updateUserUsingXML(
                            message.getXML());
        } catch (InterruptedException e) {
            logger.error(e);
        } catch (SAXException e) {
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }

        UpdateUserUsingXMLResponse sendMessage = new UpdateUserUsingXMLResponse(message
                .getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UpdateUserUsingXMLResponse (xml : " + message.getXML() + ")");

    }

    public void accept(DeleteUserUsingXMLRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(DeleteUserUsingXMLRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DeleteUserUsingXMLRequest (xml : " + message.getXML() + ")");

        try {
            AbstractRepositoryFactory.getRepositoryFactory().getUserRepository().deleteUserUsingXML(
                            message.getXML());
        } catch (InterruptedException e) {
            logger.error(e);
        } catch (SAXException e) {
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }

        DeleteUserUsingXMLResponse sendMessage = new DeleteUserUsingXMLResponse(message
                .getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send DeleteUserUsingXMLResponse (xml : " + message.getXML() + ")");

    }

    public void accept(ChangePasswordUserUsingXMLRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ChangePasswordUserUsingXMLRequest message, TCPServerConnection serverConnection)");

        // the xml carries passwords, so it is not written to the log
        logger.debug("Recv ChangePasswordUserUsingXMLRequest (xml : ***)");

        try {
            AbstractRepositoryFactory.getRepositoryFactory().getUserRepository().changePasswordUserUsingXML(
                            message.getXML());
        } catch (InterruptedException e) {
            logger.error(e);
        } catch (SAXException e) {
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }

        ChangePasswordUserUsingXMLResponse sendMessage = new ChangePasswordUserUsingXMLResponse(
                message.getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send ChangePasswordUserUsingXMLResponse (xml : ***)");

    }

    public void accept(AddClassRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddClassRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv AddClassRequest (xml : " + message.getXML() + ")");

        AddClassResponse sendMessage = new AddClassResponse(message
                .getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send AddClassResponse (xml : " + sendMessage.getXML() + ")");

    }

    public void accept(UserClassMappingRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UserClassMappingRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv UserClassMappingRequest (xml : " + message.getXML() + ")");

        UserClassMappingResponse sendMessage = new UserClassMappingResponse(message
                .getXML());

        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UserClassMappingResponse (xml : " + sendMessage.getXML() + ")");

    }

    public void accept(InitRepositoryResponseRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(InitRepositoryResponseRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv InitRepositoryResponseRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        InitRepositoryResponseResponse sendMessage = new InitRepositoryResponseResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send InitRepositoryResponseResponse (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }
    
    public void accept(AddUserUsingXMLResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddUserResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv AddUserResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        AddUserUsingXMLResultResponse sendMessage = new AddUserUsingXMLResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send AddUserResultResponse (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }

    public void accept(UpdateUserUsingXMLResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UpdateUserResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv UpdateUserResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        UpdateUserUsingXMLResultResponse sendMessage = new UpdateUserUsingXMLResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UpdateUserResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }

    public void accept(DeleteUserUsingXMLResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(DeleteUserResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DeleteUserResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        DeleteUserUsingXMLResultResponse sendMessage = new DeleteUserUsingXMLResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send DeleteUserResultResponse (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }

    public void accept(ChangePasswordUserUsingXMLResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ChangePasswordUserResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ChangePasswordUserResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        ChangePasswordUserUsingXMLResultResponse sendMessage = new ChangePasswordUserUsingXMLResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send ChangePasswordUserResultResponse (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }

    public void accept(AddClassResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(AddClassResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv AddClassResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        AddClassResultResponse sendMessage = new AddClassResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send AddClassResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");

    }

    public void accept(UserClassMappingResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(UserClassMappingResultRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv UserClassMappingResultRequest (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");

        UserClassMappingResultResponse sendMessage = new UserClassMappingResultResponse(message
                .getResult(), message.getServiceName());

        sendingMessage2SCSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send UserClassMappingResultResponse (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName());

    }
    
    public void accept(ConnectionUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ConnectionUserRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ConnectionUserRequest (userID : " + message.getUserID() + ")");

        NSConnectTable nsConnectionTable = NSConnectTable.getInstance();

        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();
        try {
            long loginUserCounter = nsConnectionTable.connectUser(message
                    .getUserID(), serverConnectTable.get(serverConnection
                    .hashCode()));
            userRepository.setUserState(message.getUserID(), 1, "0");
            if (loginUserCounter >= 0) {

                // Send LoginUserCounterResponse
                LoginUserCounterResponse sendMessage2Http = new LoginUserCounterResponse(
                        (int) loginUserCounter);
                sendingMessage2HttpWithoutMe(sendMessage2Http, serverConnection);
                logger.debug("Send LoginUserCounterResponse (counter : "
                        + sendMessage2Http.getLoginCounter() + ")");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        String serviceName = serverConnectTable.get(serverConnection
                .hashCode());
        ConnectionUserResponse sendMessage = new ConnectionUserResponse(serviceName,
                message.getUserID(), message.getUserState(), message.getConnectType(),
                message.getServerConnectionHashcode(), message.getDeviceID());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);
        
        logger.debug("send ConnectionUserResponse (serviceName : " + sendMessage.getServiceName()
                + ", userID : " + sendMessage.getUserID() + ", userState : " + sendMessage.getUserState()
                + ", connectType : " + sendMessage.getConnectType() 
                + ", serverConnectionHashcode : " + sendMessage.getServerConnectionHashcode() 
                + ", deviceID : " + sendMessage.getDeviceID() + ")");

    }

    public void accept(DisconnectionUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(DisconnectionUserRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DisconnectionUserRequest (userID : " + message.getUserID() + ")");

        NSConnectTable nsConnectionTable = NSConnectTable.getInstance();
        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();

        try {
            nsConnectionTable.disconnectUser(message.getUserID());
            userRepository.setUserState(message.getUserID(), 0, "0");
        } catch (InterruptedException e) {
            logger.error(e);
        }

        String serviceName = serverConnectTable.get(serverConnection.hashCode());
        DisconnectionUserResponse sendMessage = new DisconnectionUserResponse(serviceName,
                message.getUserID(), message.getServerConnectionHashcode(), message.getUserState());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);
        
        logger.debug("Send DisconnectionUserResponse (serviceName : " + sendMessage.getServiceName()
                + ", userID : " + sendMessage.getUserID()
                + ", serverConnectionHashcode : " + sendMessage.getServerConnectionHashcode() + ")");

    }

    public void accept(MobileUserLogoutRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(MobileUserLogoutRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv MobileUserLogoutRequest (userID : " + message.getUserID() 
                + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ")");

        NSConnectTable nsConnectionTable = NSConnectTable.getInstance();

        try {
            long loginUserCounter = nsConnectionTable
                    .disconnectUser(message.getUserID());
            if (loginUserCounter >= 0) {

                // Send LoginUserCounterResponse
                LoginUserCounterResponse sendMessage2Http = new LoginUserCounterResponse(
                        (int) loginUserCounter);
                sendingMessage2HttpWithoutMe(sendMessage2Http, serverConnection);
                logger.debug("Send LoginUserCounterResponse (counter : "
                        + sendMessage2Http.getLoginCounter() + ")");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        String serviceName = serverConnectTable.get(serverConnection.hashCode());
        MobileUserLogoutResponse sendMessage = new MobileUserLogoutResponse(serviceName, message
                .getUserID(), message.getServerConnectionHashcode(),
                message.getConnectType(), message.getUserState(),  message.getDeviceID());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send MobileUserLogoutResponse (serviceName : " + sendMessage.getServiceName() 
                + ", userID : " + sendMessage.getUserID()
                + ", serverConnectionHashcode : " + sendMessage.getServerConnectionHashcode() + ")");

    }

    public void accept(MobileUserBackgroundRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(MobileUserBackgroundRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv MobileUserBackgroundRequest (userID : " + message.getUserID() + 
                ", serverConnectionHashcode : " + message.getServerConnectionHashcode() +
                ", connectType : " + message.getConnectType() +
                ", deviceID : " + message.getDeviceID() + ")"); 

        String serviceName = serverConnectTable.get(serverConnection.hashCode());
        MobileUserBackgroundResponse sendMessage = new MobileUserBackgroundResponse(serviceName,
                message.getUserID(), message.getServerConnectionHashcode(), 
                message.getConnectType(), message.getDeviceID());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send MobileUserBackgroundResponse (userID : " + sendMessage.getUserID()
                + ", serviceName : " + sendMessage.getServiceName() 
                + ", serverConnectionHashcode : " + sendMessage.getServerConnectionHashcode() 
                + ", connectType : " + sendMessage.getConnectType()
                + ", deviceID : " + sendMessage.getDeviceID() + ")");

    }

    public void accept(MobileUserForgroundRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(MobileUserForgroundRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv MobileUserForgroundRequest (userID : " + message.getUserID() + 
                ", serverConnectionHashcode : " + message.getServerConnectionHashcode() +
                ", connectType : " + message.getConnectType() +
                ", deviceID : " + message.getDeviceID() + ")"); 

        String serviceName = serverConnectTable.get(serverConnection.hashCode());
        MobileUserForgroundResponse sendMessage = new MobileUserForgroundResponse(serviceName,
                message.getUserID(), message.getServerConnectionHashcode(), message.getConnectType(), message.getDeviceID());

        sendingMessage2NSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send MobileUserForgroundResponse (userID : " + sendMessage.getUserID()
                + ", serviceName : " + sendMessage.getServiceName()
                + ", serverConnectionHashcode : " + sendMessage.getServerConnectionHashcode() 
                + ", connectType : " + sendMessage.getConnectType()
                + ", deviceID : " + sendMessage.getDeviceID() + ")");
    }

    public void accept(ReloadUserRepositoryRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ReloadUserRepositoryRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ReloadUserRepositoryRequest");

        AbstractUserRepository userRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getUserRepository();
        AbstractRuleRepository ruleRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getRuleRepository();
        AbstractDomainInfoRepository domainInfoRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getDomainInfoRepository();

        try {
            userRepository.reloadRepository();
            ruleRepository.reloadRepository();
            domainInfoRepository.reloadRepository();
        } catch (InterruptedException e) {
            logger.error(e);
        }

        Thread notificatorMessageQueueRemoveThread = new Thread() {
            public void run() {
                try {
                    NotificatorMessageQueueTable notificatorMessageQueueTable = NotificatorMessageQueueTable
                            .getInstance();
                    notificatorMessageQueueTable.removeMessage();
                } catch (InterruptedException e) {
                    logger.error(e);
                }
            }
        };

        Thread sendLinkAlertMessageQueueRemoveThread = new Thread() {
            public void run() {
                try {
                    SendLinkAlertMessageQueueTable sendLinkAlertMessageQueueTable = SendLinkAlertMessageQueueTable
                            .getInstance();
                    sendLinkAlertMessageQueueTable.removeMessage();
                    
                    SendLinkAlertTalkMessageQueueTable sendLinkAlertTalkMessageQueueTable = SendLinkAlertTalkMessageQueueTable
                    .getInstance();
                    sendLinkAlertTalkMessageQueueTable.removeMessage();
                } catch (InterruptedException e) {
                    logger.error(e);
                }
            }
        };

        notificatorMessageQueueRemoveThread.start();
        sendLinkAlertMessageQueueRemoveThread.start();

        ReloadUserRepositoryResponse sendMessage = new ReloadUserRepositoryResponse();
        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);
        logger.debug("Send ReloadUserRepositoryResponse");
    }

    public void accept(ReloadOrgRepositoryRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ReloadOrgRepositoryRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ReloadOrgRepositoryRequest (service name : "
                + serverConnectTable.get(serverConnection.hashCode()) + ")");

        ReloadOrgRepositoryResponse sendMessage = new ReloadOrgRepositoryResponse();
        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);
        logger.debug("Send ReloadOrgRepositoryResponse");
    }

    public void accept(ReloadRuleRepositoryRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ReloadOrgRepositoryRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ReloadRuleRepositoryRequest (service name : "
                + serverConnectTable.get(serverConnection.hashCode()) + ")");

        ReloadRuleRepositoryResponse sendMessage = new ReloadRuleRepositoryResponse();
        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);
        logger.debug("Send ReloadRuleRepositoryResponse");
    }

    public void accept(ReloadAllRepositoryRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(ReloadAllRepositoryRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv ReloadAllRepositoryRequest");

        ReloadAllRepositoryResponse sendMessage = new ReloadAllRepositoryResponse();
        sendingMessage2AllServerWithoutMe(sendMessage, serverConnection);
        logger.debug("Send ReloadAllRepositoryResponse");
    }

    public void accept(LoadingRuleCodesRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(LoadingRuleCodesRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv LoadingRuleCodesRequest (userIDs : " + message.getUserIDs() + ")");

        AbstractRuleRepository ruleRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getRuleRepository();
        ruleRepository.roadingUserRuleCodesUsers(message.getUserIDs());

        LoadingRuleCodesResponse sendMessage = new LoadingRuleCodesResponse(message.getUserIDs());
        sendingMessage2NS(sendMessage);

        logger.debug("Send LoadingRuleCodesResponse (userIDs : " + sendMessage.getUserIDs() + ")");

    }

    public void accept(DeleteRuleCodeRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(DeleteRuleCodeRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DeleteRuleCodeRequest (userID : " + message.getUserID()
                + ", ruleCode : " + message.getRuleCode() + ")");

        AbstractRuleRepository ruleRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getRuleRepository();
        ruleRepository
                .deleteRuleCode(message.getUserID(), message.getRuleCode());

    }

    public void accept(ReloadUserRepository2SyncRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(ReloadUserRepository2SyncRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ReloadUserRepository2SyncRequest");

        ReloadUserRepository2SyncResponse sendMessage = new ReloadUserRepository2SyncResponse();
        sendingMessage2SyncWithoutMe(sendMessage, serverConnection);
        logger.debug("Send ReloadUserRepository2SyncResponse");

    }

    public void accept(DeleteRuleCodebyUserIDsRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(DeleteRuleCodebyUserIDsRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv DeleteRuleCodebyUserIDsRequest (userIDs : "
                + message.getUserIDs() + ")");

        AbstractRuleRepository ruleRepository = AbstractRepositoryFactory
                .getRepositoryFactory().getRuleRepository();

        String[] userIDs = message.getUserIDs().split("[,]");
        for (int i = 0; i < userIDs.length; i++) {
            ruleRepository.deleteRuleCode(userIDs[i]);
        }

    }

    public void accept(DupUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(DupUserRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv DupUserRequest (userID : " + message.getUserID() + ")");

        NSConnectTable nsConnectionTable = NSConnectTable
                .getInstance();
        try {
            String userLoginNSService = nsConnectionTable
                    .getLoginNSName(message.getUserID());
            if (userLoginNSService != null) {

                TCPServerConnection userLoginNS = serviceConnectTable
                        .get(userLoginNSService);
                DupUserResponse sendMessage = new DupUserResponse(message
                        .getUserID());
                sendingMessage(sendMessage, userLoginNS);
                logger.debug("Send DupUserResponse (userID : "
                        + sendMessage.getUserID() + ")");
            } else {
                logger.debug(message.getUserID() + "is not logined");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    public void accept(GetUserStateRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(GetUserStateRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv GetUserStateRequest");
    }

    public void accept(IPPhoneAddUserRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneAddUserRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneAddUserRequest (userHostName : " + message.getUserHostName() +
                ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + 
                ", phoneKind : " + message.getPhoneKind() + ")");

        IPPhoneAddUserResponse sendMessage = new IPPhoneAddUserResponse(
                message.getUserHostName(), message.getUserID(), message.getUserTel(),
                message.getPhoneKind());

        for (int i = 0; i < ipphoneServerConnections.size(); i++) {
            TCPServerConnection ipphoneServerConnection = ipphoneServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, ipphoneServerConnection);
            logger.debug("Send IPPhoneAddUserResponse (userHostName : " 
                    + sendMessage.getUserHostName() + ", userID : " + sendMessage.getUserID()
                    + ", userTel : " + sendMessage.getUserTel() + ", phoneKind : " + sendMessage.getPhoneKind() + ")");
        }

    }

    public void accept(IPPhoneAddUserResultRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneAddUserResultRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneAddUserResultRequest (userHostName : " + message.getUserHostName() + 
                ", userID : " + message.getUserID() +
                ", userTel : " + message.getUserTel() +
                ", phoneKind : " + message.getPhoneKind() +
                ", result : " + message.getResult() + ")");

        IPPhoneAddUserResultResponse sendMessage = new IPPhoneAddUserResultResponse(message
                .getUserHostName(), message.getUserID(), message.getUserTel(),
                message.getPhoneKind(), message.getResult());

        for (int i = 0; i < nsServerConnections.size(); i++) {
            TCPServerConnection nsServerConnection = nsServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, nsServerConnection);
            logger.debug("Send IPPhoneAddUserResponse (userHostName : " 
                    + sendMessage.getUserHostName() + ", userID : " + sendMessage.getUserID()
                    + ", userTel : " + sendMessage.getUserTel() + ", phoneKind : " + sendMessage.getPhoneKind() 
                    + ", result : " + sendMessage.getResult() + ")");
        }

    }

    public void accept(IPPhoneDataRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneDataRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneDataRequest (userID : " + message.getUserID() + 
                ", xml : " + message.getXML() + ")");

        IPPhoneDataResponse sendMessage = new IPPhoneDataResponse(message.getUserID(),
                message.getXML());

        for (int i = 0; i < ipphoneServerConnections.size(); i++) {
            TCPServerConnection ipphoneServerConnection = ipphoneServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, ipphoneServerConnection);
            logger.debug("Send IPPhoneDataResponse (userID : " + sendMessage.getUserID() + 
                    ", xml : " + sendMessage.getXML() + ")");
        }

    }

    public void accept(IPPhoneData2ClientRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneData2ClientRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneData2ClientRequest (userID : " + message.getUserID() + 
                ", xml : " + message.getXML() + ")");

        IPPhoneData2ClientResponse sendMessage = new IPPhoneData2ClientResponse(message
                .getUserID(), message.getXML());

        for (int i = 0; i < nsServerConnections.size(); i++) {
            TCPServerConnection nsServerConnection = nsServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, nsServerConnection);
            logger.debug("Send IPPhoneData2ClientResponse (userID : " + sendMessage.getUserID() + 
                    ", xml : " + sendMessage.getXML() + ")");
        }

    }

    public void accept(IPPhoneUserStateRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneUserStateRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneUserStateRequest (userID : " + message.getUserID() +
                ", phoneState : " + message.getPhoneState() + ")");

        IPPhoneUserStateResponse sendMessage = new IPPhoneUserStateResponse(
                message.getUserID(), message.getPhoneState());

        for (int i = 0; i < psServerConnections.size(); i++) {
            TCPServerConnection psServerConnection = psServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, psServerConnection);
            logger.debug("Send IPPhoneUserStateResponse (userID : " + sendMessage.getUserID() +
                    ", phoneState : " + sendMessage.getPhoneState() + ")");
        }
        
        for (int i = 0; i < nsServerConnections.size(); i++) {
            TCPServerConnection nsServerConnection = nsServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, nsServerConnection);
            logger.debug("Send IPPhoneUserStateResponse (userID : " + sendMessage.getUserID() +
                    ", phoneState : " + sendMessage.getPhoneState() + ")");
        }


    }

    public void accept(IPPhoneReMonitorStartRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(IPPhoneReMonitorStartRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv IPPhoneReMonitorStartRequest (userID : " + message.getUserID() + ")");

        IPPhoneReMonitorStartResponse sendMessage = new IPPhoneReMonitorStartResponse(
                message.getUserID());

        for (int i = 0; i < ipphoneServerConnections.size(); i++) {
            TCPServerConnection ipphoneServerConnection = ipphoneServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, ipphoneServerConnection);
            logger.debug("Send IPPhoneReMonitorStartResponse (userID : " + sendMessage.getUserID() + ")");
        }

    }

    public void accept(ArchiveChatRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ArchiveChatRequest message, TCPServerConnection serverConnection)");

        logger.debug("Recv ArchiveChatRequest (keyDate : " + message.getKeyDate() +
                ", sendID : " + message.getSendID() +
                ", sendName : " + message.getSendName() +
                ", roomKey : " + message.getRoomKey() +
                ", obsDate : " + message.getObsDate() +
                ", sendDate : " + message.getSendDate() + 
                ", encryptKey : ***" +
                ", contentsSize : " + message.getContentsSize() +
                ", contents : " + message.getContents() +
                ", recvIDsSize : " + message.getRecvIDsSize() + 
                ", recvIDs : " + message.getRecvIDs() + ")");
        
        ArchiveChatResponse sendMessage = new ArchiveChatResponse(message);

        for (int i = 0; i < syncServerConnections.size(); i++) {
            TCPServerConnection syncServerConnection = syncServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, syncServerConnection);
            logger.debug("Send ArchiveChatResponse (keyDate : " + sendMessage.getKeyDate() +
                ", sendID : " + sendMessage.getSendID() +
                ", sendName : " + sendMessage.getSendName() +
                ", roomKey : " + sendMessage.getRoomKey() +
                ", obsDate : " + sendMessage.getObsDate() +
                ", sendDate : " + sendMessage.getSendDate() + 
                ", encryptKey : ***" +
                ", contentsSize : " + sendMessage.getContentsSize() +
                ", contents : " + sendMessage.getContents() +
                ", recvIDsSize : " + sendMessage.getRecvIDsSize() + 
                ", recvIDs : " + sendMessage.getRecvIDs() + ")");
        }
    }
    public void accept(ArchiveFileChatRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ArchiveFileChatRequest message, TCPServerConnection serverConnection)");
        
        logger.debug("Recv ArchiveFileChatRequest (keyDate : " + message.getKeyDate() +
                ", sendID : " + message.getSendID() +
                ", sendName : " + message.getSendName() +
                ", roomKey : " + message.getRoomKey() +
                ", obsDate : " + message.getObsDate() +
                ", sendDate : " + message.getSendDate() + 
                ", encryptKey : ***" +
                ", contentsSize : " + message.getContentsSize() +
                ", contents : " + message.getContents() +
                ", recvIDsSize : " + message.getRecvIDsSize() + 
                ", recvIDs : " + message.getRecvIDs() + ")");
        
        ArchiveFileChatResponse sendMessage = new ArchiveFileChatResponse(message);

        for (int i = 0; i < syncServerConnections.size(); i++) {
            TCPServerConnection syncServerConnection = syncServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, syncServerConnection);
            logger.debug("Send ArchiveFileChatResponse (keyDate : " + sendMessage.getKeyDate() +
                    ", sendID : " + sendMessage.getSendID() +
                    ", sendName : " + sendMessage.getSendName() +
                    ", roomKey : " + sendMessage.getRoomKey() +
                    ", obsDate : " + sendMessage.getObsDate() +
                    ", sendDate : " + sendMessage.getSendDate() + 
                    ", encryptKey : ***" +
                    ", contentsSize : " + sendMessage.getContentsSize() +
                    ", contents : " + sendMessage.getContents() +
                    ", recvIDsSize : " + sendMessage.getRecvIDsSize() + 
                    ", recvIDs : " + sendMessage.getRecvIDs() + ")");
        }
    }

    public void accept(ArchiveSendMessageRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(ArchiveSendMessageRequest message, TCPServerConnection serverConnection)");
        
        logger.debug("Recv ArchiveSendMessageRequest (keyDate : " + message.getKeyDate() +
                ", gubun : " + message.getGubun() +
                ", sendID : " + message.getSendID() +
                ", sendName : " + message.getSendName() +
                ", obsDate : " + message.getObsDate() +
                ", encryptKey : ***" + 
                ", subject : " + message.getSubject() +
                ", contents : " + message.getContents() +
                ", recvIDs : " + message.getRecvIDs() +
                ", recvNames : " + message.getRecvNames() + 
                ", attachFiles : " + message.getAttachFiles() + ")");
        
        ArchiveSendMessageResponse sendMessage = new ArchiveSendMessageResponse(message);

        for (int i = 0; i < syncServerConnections.size(); i++) {
            TCPServerConnection syncServerConnection = syncServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, syncServerConnection);
            logger.debug("Send ArchiveSendMessageResponse (keyDate : " + sendMessage.getKeyDate() +
                    ", gubun : " + sendMessage.getGubun() +
                    ", sendID : " + sendMessage.getSendID() +
                    ", sendName : " + sendMessage.getSendName() +
                    ", obsDate : " + sendMessage.getObsDate() +
                    ", encryptKey : ***" + 
                    ", subject : " + sendMessage.getSubject() +
                    ", contents : " + sendMessage.getContents() +
                    ", recvIDs : " + sendMessage.getRecvIDs() +
                    ", recvNames : " + sendMessage.getRecvNames() + 
                    ", attachFiles : " + sendMessage.getAttachFiles() + ")");
        }

    }

    public void accept(MakeCallRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(MakeCallRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv MakeCallRequest (userID : " + message.getUserID() +
                ", telNumber : " + message.getTelNumber() + ")");

        MakeCallResponse sendMessage = new MakeCallResponse(message.getUserID(),
                message.getTelNumber());

        for (int i = 0; i < ipphoneServerConnections.size(); i++) {
            TCPServerConnection ipphoneServerConnection = ipphoneServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, ipphoneServerConnection);
            logger.debug("Send MakeCallResponse (userID : " + sendMessage.getUserID() +
                    ", telNumber : " + sendMessage.getTelNumber() + ")");
        }

    }

    public void accept(MakeSendMessageRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger
                .trace(this.getClass()
                        + ".accept(MakeSendMessageRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv MakeSendMessageRequest (userID : " + message.getUserID() +
                ", destIDs : " + message.getDestIDs() + ")");

        MakeSendMessageResponse sendMessage = new MakeSendMessageResponse(message
                .getUserID(), message.getDestIDs());
        NSConnectTable nsConnectionTable = NSConnectTable
                .getInstance();
        try {
            String userLoginNSService = nsConnectionTable
                    .getLoginNSName(message.getUserID());
            if (userLoginNSService != null) {

                TCPServerConnection userLoginNS = serviceConnectTable
                        .get(userLoginNSService);
                sendingMessage(sendMessage, userLoginNS);
                logger.debug("Send MakeSendMessageResponse (userID : " + sendMessage.getUserID() +
                        ", destIDs : " + sendMessage.getDestIDs() + ")");
            } else {
                logger.debug(message.getUserID() + " is not logined");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    public void accept(MakeChatMessageRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger.trace(this.getClass()
                + ".accept(MakeChatMessageRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv MakeChatMessageRequest (userID : " + message.getUserID() +
                ", destIDs : " + message.getDestIDs() + ")");

        MakeChatMessageResponse sendMessage = new MakeChatMessageResponse(message.getUserID(),
                message.getDestIDs());
        
        NSConnectTable nsConnectionTable = NSConnectTable.getInstance();
        try {
            String userLoginNSService = nsConnectionTable.getLoginNSName(message
                    .getUserID());
            if (userLoginNSService != null) {
                TCPServerConnection userLoginNS = serviceConnectTable.get(userLoginNSService);
                sendingMessage(sendMessage, userLoginNS);
                logger.debug("Send MakeChatMessageResponse (userID : " + sendMessage.getUserID() +
                        ", destIDs : " + sendMessage.getDestIDs() + ")");
            } else {
                logger.debug(message.getUserID() + " is not logined");
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    public void accept(UpgradeCountRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(MakeChatMessageRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv UpgradeCountRequest (serviceName : " + message.getServiceName() +
                ", count : " + message.getCount() + ")");
     
        AbstractConfig.Service service = ConfigFactory.getConfig().getService(message.getServiceName());

        if (service instanceof ConfigStruct.FilerService) {
           
            try {
                ((ConfigStruct.FilerService) service).setUpgradeCounter(message.getCount());
            } catch (InterruptedException e) {
                logger.error(e);
            }
        } else {
            logger.error("service is not file service (service name : " + message.getServiceName() + ")");
        }
    }

    public void accept(PushConfigRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(PushConfigRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv PushConfigRequest (msgKind : " + message.getMsgKind() +
                ", userIDSize : " + message.getUserIDSize() + ", deviceIDSize : " + message.getDeviceIDSize() +
                ", roomKeySize : " + message.getRoomKeySize() + ", userID : " + message.getUserID() + 
                ", deviceID : " + message.getDeviceID() + ", roomKey : " + message.getRoomKey() + ")");
        
        PushConfigResponse sendMessage = new PushConfigResponse(message.getMsgKind(), message.getUserID(), 
                message.getDeviceID(), message.getRoomKey());
        sendingMessage2NSWithoutMe(sendMessage, serverConnection);

        logger.debug("Send PushConfigResponse (msgKind : " + sendMessage.getMsgKind() +
                ", userIDSize : " + message.getUserIDSize() + ", deviceIDSize : " + message.getDeviceIDSize());
    }

    public void accept(PushSendRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {

        logger.trace(this.getClass()
                + ".accept(PushSendRequest message, TCPServerConnection serverConnection)");
        logger.debug("Recv PushSendRequest (pushType : " + message.getPushType() +
                ", badge : " + message.getBadge() + ", sendID : " + message.getSendID() +
                ", sendName : " + message.getSendName() + 
                ", pushSoundFileName : " + message.getPushSoundFileName() + ", pushKey : " + message.getPushKey() +
                ", chatType : " + message.getChatType()+ ", connect : " + message.getConnect() + ")");
        
        PushSendResponse sendMessage = new PushSendResponse(message.getSendID(), 
                message.getSendName(), message.getPushType(), message.getBadge(), 
                message.getPushSoundFileName(), message.getPushKey(), message.getChatType(),
                message.getChatKey(), message.getConnect());
        
        sendingMessage2Push(sendMessage);
        
        logger.debug("Send PushSendResponse (pushType : " + sendMessage.getPushType() +
                ", badge : " + sendMessage.getBadge() + ", sendID : " + sendMessage.getSendID() +
                ", sendName : " + sendMessage.getSendName() + 
                ", pushSoundFileName : " + sendMessage.getPushSoundFileName() + ", pushKey : " + sendMessage.getPushKey() +
                ", chatType : " + sendMessage.getChatType() + ", connect : " + sendMessage.getConnect() + ")");
    }
    
    public void accept(TCPKeepAliveRequest message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger.trace(this.getClass()
                + ".accept(TCPKeepAliveRequest message, TCPServerConnection serverConnection)");
    }

    public void accept(UnkownedMessage message,
            TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger.trace(this.getClass()
                + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
        CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), 
                message.getMessageSize(), serverConnection);
        recvMessage.processMessage(this, serverConnection);
    }

    // =========================================================================
    // Custom method
    // =========================================================================

    public void sendReloadSync2Sync() {
        logger.debug("send ReloadSync");
        ReloadSyncResponse sendMessage = new ReloadSyncResponse();
        for (int i = 0; i < syncServerConnections.size(); i++) {
            TCPServerConnection syncServerConnection = syncServerConnections
                    .elementAt(i);
            sendingMessage(sendMessage, syncServerConnection);
        }
    }

    public void sendReconnectClient(TCPServerConnection serverConnection) {
        logger.debug("send ReconnectClient : "
                + serverConnectTable.get(serverConnection.hashCode()));
        ReconnectClientResponse sendMessage = new ReconnectClientResponse();
        sendingMessage(sendMessage, serverConnection);
    }

    public void sendGetUserState4PS2AllNS() {
        logger.debug("Send GetUserState4PSResponse to NS");
        GetUserState4PSResponse sendMessage = new GetUserState4PSResponse();
        sendingMessage2NS(sendMessage);
    }

    public void sendGetUserState4HTTP2AllNS() {
        logger.debug("Send GetUserState4HTTPResponse to NS");
        GetUserState4HTTPResponse sendMessage = new GetUserState4HTTPResponse();
        sendingMessage2NS(sendMessage);
    }

    public void sendServiceStop2AllService() {
        logger.debug("send ServiceStop to All Service");
        ServiceStopResponse sendMessage = new ServiceStopResponse();
        for (int i = 0; i < serverConnections.size(); i++) {
            TCPServerConnection serverConnection = serverConnections
                    .elementAt(i);
            sendingMessage(sendMessage, serverConnection);
        }
    }

    public void sendReloadRuleClientUser2NS() {
        logger.debug("Send ReloadRuleRepository to NS");
        ReloadRuleRepositoryResponse sendMessage = new ReloadRuleRepositoryResponse();
        sendingMessage2NS(sendMessage);
    }

    public void sendChangePasswordUserUsingXML(String xml) {
        try {
            AbstractRepositoryFactory.getRepositoryFactory().getUserRepository().changePasswordUserUsingXML(
                    xml);
        } catch (InterruptedException e) {
            logger.error(e);
        } catch (SAXException e) {
            logger.error(e);
        } catch (IOException e) {
            logger.error(e);
        }

        ChangePasswordUserUsingXMLResponse sendMessage = new ChangePasswordUserUsingXMLResponse(xml);
        sendingMessage2AllServerWithoutMe(sendMessage, null);
    }

    // =========================================================================
    // implement abstract method
    // =========================================================================

    protected void recvMessage4Common(SyncDatabaseRequest message) {
    }

    protected void recvMessage4Common(ReloadServerConfigRequest message) {
        logger.trace(this.getClass()
                + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
    }

    protected void recvMessage4Common(UserLogoutByInitRequest message) {
        logger.trace(this.getClass()
                + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
    }

    protected void recvMessage4Common(AnalysisLogRequest message) {
        logger.trace(this.getClass()
                + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
    }

    protected void recvMessage4Common(AnalysisLogByTodayRequest message,
            TCPServerConnection serverConnection) {
        logger
                .trace(this.getClass()
                        + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
    }

    public void disconnect(TCPServerConnection serverConnection)
            throws IndyIOException {

        AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig
                .getService();
        ConfigStruct.DispatcherService dsService = null;
        if (service instanceof ConfigStruct.DispatcherService) {
            dsService = (ConfigStruct.DispatcherService) service;
        } else {
            logger.error("this service is not dispatcher service");
        }

        SendingThreadTable sendingThreadTable = GatewaySendingThreadTable
                .getInstance();
        try {
            if (sendingThreadTable.hasThread(serverConnection)) {
                sendingThreadTable.removeConnection(serverConnection);
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }

        try {
            if (serverConnection.isConnected())
                serverConnection.disconnect();
        } catch (IndyIOException e) {
            logger.error(e);
        }
        final String serviceName = serverConnectTable
                .get(serverConnection.hashCode());

        if (userStateBroadcastServers.contains(serverConnection)) {
            userStateBroadcastServers.removeElement(serverConnection);
        }
        
        if (serviceName != null) {
            logger.info("disconnect service : " + serviceName);
            serviceConnectTable.remove(serviceName);
            serverConnectTable
                    .remove(new Integer(serverConnection.hashCode()));
            serverConnections.removeElement(serverConnection);

            ConnectionOutTable connectionOutTable = ConnectionOutTable
                    .getInstance();
            if (csServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceCS()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            ServiceConnectTable serviceConnectTable = ServiceConnectTable
                                    .getInstance();
                            try {
                                serviceConnectTable.disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);
                }
                csServerConnections.removeElement(serverConnection);

            } else if (psServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServicePS()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            ServiceConnectTable serviceConnectTable = ServiceConnectTable
                                    .getInstance();
                            try {
                                serviceConnectTable.disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);
                }
                psServerConnections.removeElement(serverConnection);

            } else if (fsServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceFS()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            ServiceConnectTable serviceConnectTable = ServiceConnectTable
                                    .getInstance();
                            try {
                                serviceConnectTable.disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);
                }

                fsServerConnections.removeElement(serverConnection);

            } else if (nsServerConnections.contains(serverConnection)) {
                logger.debug("ns service disconnect");
                if (dsService.getCheckDisconnectServiceNS()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            NSConnectTable nsConnectionTable = NSConnectTable
                                    .getInstance();
                            try {
                                String[] userID = nsConnectionTable
                                        .getConnectUser(serviceName);
                                StringBuffer userState = new StringBuffer();

                                logger.debug("userID length : " + userID.length);

                                for (int i = 0; i < userID.length; i++) {
                                    AbstractUserRepository userRepository = AbstractRepositoryFactory
                                            .getRepositoryFactory()
                                            .getUserRepository();
                                    userRepository.setUserState(userID[i], 0, "0");

                                    userState.append(userID[i] + '\r' + "0"
                                            + "|");

                                    if (i % 500 == 0) {
                                        GetUserStateResponse sendMessage = new GetUserStateResponse(
                                                userState.toString());
                                        sendingMessage2PS(sendMessage);
                                        sendingMessage2NSWithoutMe(
                                                sendMessage, serverConnection);
                                        logger.debug("sending user state : "
                                                + userState.toString());

                                        userState.setLength(0);
                                    }
                                }

                                if (userState.length() != 0) {
                                    GetUserStateResponse sendMessage = new GetUserStateResponse(
                                            userState.toString());
                                    sendingMessage2PS(sendMessage);
                                    sendingMessage2NSWithoutMe(sendMessage,
                                            serverConnection);
                                    logger.debug("sending user state : "
                                            + userState.toString());
                                }
                                nsConnectionTable
                                        .disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);
                }

                nsServerConnections.removeElement(serverConnection);

            } else if (scsServerConnections.contains(serverConnection)) {
                scsServerConnections.removeElement(serverConnection);
            } else if (httpServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceHTTP()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                                    .debug("TimerTask Running ============================= serviceName : "
                                            + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            ServiceConnectTable serviceConnectTable = ServiceConnectTable
                                    .getInstance();
                            try {
                                serviceConnectTable.disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);

                }

                httpServerConnections.removeElement(serverConnection);

            } else if (ipphoneServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceIPPHONE()) {

                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                }
                ipphoneServerConnections.removeElement(serverConnection);

            } else if (fetchServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceFETCH()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                } else {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            ServiceConnectTable serviceConnectTable = ServiceConnectTable
                                    .getInstance();
                            try {
                                serviceConnectTable.disconnectService(serviceName);
                            } catch (InterruptedException e) {
                                logger.error(e);
                            }
                        }
                    }, serviceName);
                }
                fetchServerConnections.remove(serverConnection);

            } else if (syncServerConnections.contains(serverConnection)) {

                if (dsService.getCheckDisconnectServiceSync()) {
                    connectionOutTable.addTimerTask(new Runnable() {
                        public void run() {
                            logger
                            .debug("TimerTask Running ============================= serviceName : "
                                    + serviceName);
                            DispatcherExecuteListener dispatcherExecuteListener = DispatcherExecuteListener
                                    .getInstance();
                            dispatcherExecuteListener.serverStop();
                        }
                    }, serviceName);

                }
                syncServerConnections.remove(serverConnection);

            } else if (loggerServerConnections.contains(serverConnection)) {
                loggerServerConnections.remove(serverConnection);

            }

            else {
                logger.error("unkowned type of server connection");
            }
        }
    }

    public void onConnect(TCPServerConnection serverConnection) {

        super.onConnect(serverConnection);
        serverConnection.setReadTimeOut(readTimeOut);
        serverConnections.addElement(serverConnection);
    }

    public void onDisconnect(TCPServerConnection serverConnection) {

        try {
            disconnect(serverConnection);
        } catch (IndyIOException e) {
            logger.debug(e);
        }
    }

    public void onExecute(TCPServer tcpServer,
            TCPServerConnection serverConnection) throws IndyException {

        logger.trace(this.getClass() + ".onExecute(serverConnection : "
                + serverConnection.hashCode() + ")");
        try {
            GatewayRecvMessage recvMessage = GatewayRecvMessage
                    .messageParse(serverConnection);
            if (recvMessage != null) {
                recvMessage.processMessage(this, serverConnection);
            } else {
                logger.error("recvMessage is null");
            }
        } catch (ReadTimedOutException indye) {
            logger.debug(indye);
            logger.debug("service name : "
                    + serverConnectTable.get(serverConnection.hashCode()));
            disconnect(serverConnection);
        } catch (IndyException indye) {
            logger.error(indye);
        } catch (NullPointerException e) {
            logger.error(e);
            StackTraceElement[] se = e.getStackTrace();
            for (int i = 0; i < se.length; i++) {
                logger.error(se[i]);
            }
            disconnect(serverConnection);
            return;
        } catch (Exception e) {
            StackTraceElement[] se = e.getStackTrace();
            for (int i = 0; i < se.length; i++) {
                logger.error(se[i]);
            }
            logger.error(e);
            return;
        }
    }

    public void serverStart() {
        logger.info("gateway server started");
    }
    
    protected void sendingMessage(SendMessage message,
            TCPServerConnection serverConnection) {
        SendingThreadTable sendingTable = GatewaySendingThreadTable
                .getInstance();
        try {
            boolean hasThread = false;
            if (sendingTable.hasThread(serverConnection)) {
                hasThread = true;
            } else {
                hasThread = sendingTable.createThread(serverConnection);
            }

            if (hasThread) {

                sendingTable.putMessage(serverConnection, message);

            } else {
                if (serverConnection != null) {
                    logger.error("connection : "
                            + serverConnection.hashCode());
                    logger.error("sending failed (service name : "
                            + serverConnectTable.get(new Integer(serverConnection
                                    .hashCode())));
                } else {
                    logger.error("serverConnection is null");
                }
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    private void sendingMessage2PS(SendMessage message) {

        for (int i = 0; i < psServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) psServerConnections
                    .elementAt(i);
            logger.debug("sending to "
                    + serverConnectTable.get(connection.hashCode()));
            sendingMessage(message, connection);
        }
    }

    private void sendingMessage2NS(SendMessage message) {

        for (int i = 0; i < nsServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) nsServerConnections
                    .elementAt(i);
            logger.debug("sending to "
                    + serverConnectTable.get(connection.hashCode()));
            sendingMessage(message, connection);
        }
    }
    
    private void sendingMessage2Push(SendMessage message) {

        for (int i = 0; i < pushServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) pushServerConnections
                    .elementAt(i);
            logger.debug("sending to "
                    + serverConnectTable.get(connection.hashCode()));
            sendingMessage(message, connection);
        }
    }

    private void sendingMessage2NSWithoutMeIntoQueue (NotificatorWrappingMessageResponse message, 
            TCPServerConnection serverConnectionMe) throws InterruptedException {
        
        String[] temp = message.getDestIDs().split("[\r\u0007]");
        String userIDs[] = temp[0].split("[|]");
        NSConnectTable connectTable = NSConnectTable.getInstance();
        Vector<TCPServerConnection> connectionVector = new Vector<TCPServerConnection>();
        String logoutDestIDs = null ;
        for (int i = 0; i < userIDs.length; i++) {
            String userID = userIDs[i].trim(); 
            String serviceName = connectTable.getLoginNSName(userID);
            logger.debug("service name : " + serviceName);
            if (serviceName == null) {
                if (logoutDestIDs == null) {
                    logoutDestIDs = userIDs[i];
                } else {
                    logoutDestIDs += "|" + userID;
                }
            } else {
                TCPServerConnection serverConnection = serviceConnectTable.get(serviceName); 
                
                if (!connectionVector.contains(serverConnection)) {
                    message.addServiceName(serviceName);
                    connectionVector.addElement(serverConnection);
                }
            }
        }
        
        for (int i = 0; i < connectionVector.size(); i++) {
            if (serverConnectionMe != connectionVector.elementAt(i)) {
                sendingMessage(message, connectionVector.elementAt(i));
            }
        }
        
        AbstractConfig config = ConfigFactory.getConfig();
        if (logoutDestIDs != null && (message.getNotificatorMessageType() == 9001 || 
                message.getNotificatorMessageType() == 9004) && !config.isUsingLeaveAlert()) {
            logger.debug("no used leave of link alert");
        }else if (logoutDestIDs != null && isServerSaved 
                && (message.getNotificatorMessageType() == 9001 || 
                message.getNotificatorMessageType() == 9004) && config.isUsingLeaveAlert()) {
            NotificatorWrappingMessageResponse logoutUserMessage = message.clone();
            logoutUserMessage.setDestIDs(logoutDestIDs);
            NotificatorMessageQueueTable queueTable = NotificatorMessageQueueTable
            .getInstance();
            queueTable.addMessage(logoutUserMessage);
            logger.debug("add message queue (logoutDestIDs : " + logoutDestIDs + ")");
        } else if (logoutDestIDs != null && !isServerSaved ){
            NotificatorWrappingMessageResponse logoutUserMessage = message.clone();
            logoutUserMessage.setDestIDs(logoutDestIDs);
            NotificatorMessageQueueTable queueTable = NotificatorMessageQueueTable
            .getInstance();
            queueTable.addMessage(logoutUserMessage);
            logger.debug("add message queue (logoutDestIDs : " + logoutDestIDs + ")");
        }
    }
    
    private void sendingMessage2SyncWithoutMe(SendMessage sendMessage,
            TCPServerConnection serverConnection) {
        for (int i = 0; i < syncServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) syncServerConnections
                    .elementAt(i);
            if (connection != serverConnection) {
                logger.debug("sending to : "
                        + serverConnectTable.get(connection.hashCode()));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    private void sendingMessage2NS(SendMessage sendMessage, String serviceName,
            TCPServerConnection serverConnection) {
        TCPServerConnection nsServerConnection = serviceConnectTable
                .get(serviceName);
        if (nsServerConnection != serverConnection) {
            logger.debug("sending to " + serviceName);
            sendingMessage(sendMessage, nsServerConnection);
        }
    }

    private void sendingMessage2NSWithoutMe(SendMessage sendMessage,
            TCPServerConnection serverConnection) {
        for (int i = 0; i < nsServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) nsServerConnections
                    .elementAt(i);
            if (connection != serverConnection) {
                logger.debug("sending to "
                        + serverConnectTable.get(connection.hashCode()));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    private void sendingMessage2SCSWithoutMe(SendMessage sendMessage,
            TCPServerConnection serverConnection) {

        for (int i = 0; i < scsServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) scsServerConnections
                    .elementAt(i);
            if (serverConnection != connection) {
                logger.debug("sending to "
                        + serverConnectTable.get(connection.hashCode()));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    private void sendingMessage2HttpWithoutMe(SendMessage sendMessage,
            TCPServerConnection serverConnection) {
        for (int i = 0; i < httpServerConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) httpServerConnections
                    .elementAt(i);
            if (serverConnection != connection) {
                logger.debug("sending to "
                        + serverConnectTable.get(connection.hashCode()));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    private void sendingMessage4userState(SendMessage sendMessage,
            TCPServerConnection serverConnection) throws NotConnectedException,
            IndyIOException {

        for (int i = 0; i < userStateBroadcastServers.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) userStateBroadcastServers
                    .elementAt(i);
            if (connection != serverConnection) {
                logger.debug("sending to " + serverConnectTable.get(new Integer(connection.hashCode())));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    private void sendingMessage2AllServerWithoutMe(SendMessage sendMessage,
            TCPServerConnection serverConnection) {
        for (int i = 0; i < serverConnections.size(); i++) {
            TCPServerConnection connection = (TCPServerConnection) serverConnections
                    .elementAt(i);
            if (connection != null && connection != serverConnection) {
                logger.debug("sending to "
                        + serverConnectTable.get(connection.hashCode()));
                sendingMessage(sendMessage, connection);
            }
        }
    }

    public void cleanUP() {
    }

    public void accept(ServiceCleanNStopResponseRequest message,
            TCPServerConnection serverConnection) throws NotConnectedException,
            IndyIOException {
    }

    public void serverStop() {
        GatewaySingleServer server = GatewaySingleServer.getInstance();
        try {
            server.serverStopping();
        } catch (IndyIOException e) {
            logger.error(e);
        }
    }
}
