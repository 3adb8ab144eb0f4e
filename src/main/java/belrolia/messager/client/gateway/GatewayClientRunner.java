/*
 * Connects one server process to the gateway server over TCP through a single, eagerly created
 * client, and translates between gateway messages and that process. processMessage parses the
 * bytes it receives and hands each message to a receive thread. The typed accept overloads, one
 * per received message type, update the shared user repository, reload cached repositories or
 * configuration, send a result reply, or pass the message to the singleton execute listener of the
 * server type registered through setServerRunner. onConnect waits for that registration and for a
 * configured service name, announces the service, issues start-up requests for the server type,
 * and then raises an init flag guarded by a read-write lock. The public send methods each wrap
 * their arguments in a request object and pass it to the inherited sendingMessage.
 */
package belrolia.messager.client.gateway;

import java.io.IOException;

import org.indy.IndyException;
import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;
import org.xml.sax.SAXException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;
import belrolia.messager.client.gateway.message.recv.AddClassResponse;
import belrolia.messager.client.gateway.message.recv.AddClassResultResponse;
import belrolia.messager.client.gateway.message.recv.AddUserResponse;
import belrolia.messager.client.gateway.message.recv.AddUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.AddUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveFileChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.ChangeConnectIPResponse;
import belrolia.messager.client.gateway.message.recv.ChangeHomepageResponse;
import belrolia.messager.client.gateway.message.recv.ChangePasswordUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.ChangePasswordUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserAliasnameResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserExtStateResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserField1Response;
import belrolia.messager.client.gateway.message.recv.ChangeUserStateResponse;
import belrolia.messager.client.gateway.message.recv.ConnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.CounterInfoResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.DisconnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.DupUserResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState2NSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4HTTPResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4PSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserStateResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResultResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneData2ClientResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneDataResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneReMonitorStartResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneUserStateResponse;
import belrolia.messager.client.gateway.message.recv.InitRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.InitRepositoryResponseResponse;
import belrolia.messager.client.gateway.message.recv.LoadingRuleCodesResponse;
import belrolia.messager.client.gateway.message.recv.LoadingUserInfoResponse;
import belrolia.messager.client.gateway.message.recv.LoginUserCounterResponse;
import belrolia.messager.client.gateway.message.recv.MakeCallResponse;
import belrolia.messager.client.gateway.message.recv.MakeChatMessageResponse;
import belrolia.messager.client.gateway.message.recv.MakeSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserBackgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserForgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserLogoutResponse;
import belrolia.messager.client.gateway.message.recv.NSWappingCheckSendResponseResponse;
import belrolia.messager.client.gateway.message.recv.NotificatorWrappingMessageResponse;
import belrolia.messager.client.gateway.message.recv.PushConfigResponse;
import belrolia.messager.client.gateway.message.recv.PushSendResponse;
import belrolia.messager.client.gateway.message.recv.ReconnectClientResponse;
import belrolia.messager.client.gateway.message.recv.ReloadAllRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadOrgRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadRuleRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadSyncResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepository2SyncResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertTalkResponse;
import belrolia.messager.client.gateway.message.recv.ServiceStopResponse;
import belrolia.messager.client.gateway.message.recv.UnkownedMessage;
import belrolia.messager.client.gateway.message.recv.UpdateOrgGroupResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserExceptResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.UserClassMappingResponse;
import belrolia.messager.client.gateway.message.recv.UserClassMappingResultResponse;
import belrolia.messager.client.gateway.message.send.AddClassRequest;
import belrolia.messager.client.gateway.message.send.AddUserRequest;
import belrolia.messager.client.gateway.message.send.AddUserUsingXMLRequest;
import belrolia.messager.client.gateway.message.send.AddUserUsingXMLResultRequest;
import belrolia.messager.client.gateway.message.send.ArchiveChatRequest;
import belrolia.messager.client.gateway.message.send.ArchiveFileChatRequest;
import belrolia.messager.client.gateway.message.send.ArchiveSendMessageRequest;
import belrolia.messager.client.gateway.message.send.ChangeConnectIPRequest;
import belrolia.messager.client.gateway.message.send.ChangeHomepageRequest;
import belrolia.messager.client.gateway.message.send.ChangePasswordUserUsingXMLRequest;
import belrolia.messager.client.gateway.message.send.ChangePasswordUserUsingXMLResultRequest;
import belrolia.messager.client.gateway.message.send.ChangeUserAliasnameRequest;
import belrolia.messager.client.gateway.message.send.ChangeUserExtStateRequest;
import belrolia.messager.client.gateway.message.send.ChangeUserField1Request;
import belrolia.messager.client.gateway.message.send.ChangeUserStateRequest;
import belrolia.messager.client.gateway.message.send.ConnectRequest;
import belrolia.messager.client.gateway.message.send.ConnectionUserRequest;
import belrolia.messager.client.gateway.message.send.CounterInfoRequest;
import belrolia.messager.client.gateway.message.send.DeleteRuleCodeRequest;
import belrolia.messager.client.gateway.message.send.DeleteRuleCodebyUserIDsRequest;
import belrolia.messager.client.gateway.message.send.DeleteUserRequest;
import belrolia.messager.client.gateway.message.send.DeleteUserUsingXMLRequest;
import belrolia.messager.client.gateway.message.send.DeleteUserUsingXMLResultRequest;
import belrolia.messager.client.gateway.message.send.DisconnectionUserRequest;
import belrolia.messager.client.gateway.message.send.DupUserRequest;
import belrolia.messager.client.gateway.message.send.GetUserStateRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneAddUserRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneAddUserResultRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneData2ClientRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneDataRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneReMonitorStartRequest;
import belrolia.messager.client.gateway.message.send.IPPhoneUserStateRequest;
import belrolia.messager.client.gateway.message.send.InitRepositoryRequest;
import belrolia.messager.client.gateway.message.send.InitRepositoryResponseRequest;
import belrolia.messager.client.gateway.message.send.LoadingRuleCodesRequest;
import belrolia.messager.client.gateway.message.send.LoadingUserInfoRequest;
import belrolia.messager.client.gateway.message.send.MakeCallRequest;
import belrolia.messager.client.gateway.message.send.MakeChatMessageRequest;
import belrolia.messager.client.gateway.message.send.MakeSendMessageRequest;
import belrolia.messager.client.gateway.message.send.MobileUserBackgroundRequest;
import belrolia.messager.client.gateway.message.send.MobileUserForgroundRequest;
import belrolia.messager.client.gateway.message.send.MobileUserLogoutRequest;
import belrolia.messager.client.gateway.message.send.NSWappingCheckSendResponseRequest;
import belrolia.messager.client.gateway.message.send.NotificatorWrappingMessageRequest;
import belrolia.messager.client.gateway.message.send.PushConfigRequest;
import belrolia.messager.client.gateway.message.send.PushSendRequest;
import belrolia.messager.client.gateway.message.send.ReloadAllRepositoryRequest;
import belrolia.messager.client.gateway.message.send.ReloadOrgRepositoryRequest;
import belrolia.messager.client.gateway.message.send.ReloadRuleRepositoryRequest;
import belrolia.messager.client.gateway.message.send.ReloadUserRepository2SyncRequest;
import belrolia.messager.client.gateway.message.send.ReloadUserRepositoryRequest;
import belrolia.messager.client.gateway.message.send.SendLinkAlertRequest;
import belrolia.messager.client.gateway.message.send.SendLinkAlertTalkRequest;
import belrolia.messager.client.gateway.message.send.UpdateOrgGroupRequest;
import belrolia.messager.client.gateway.message.send.UpdateUserExceptRequest;
import belrolia.messager.client.gateway.message.send.UpdateUserUsingXMLRequest;
import belrolia.messager.client.gateway.message.send.UpdateUserUsingXMLResultRequest;
import belrolia.messager.client.gateway.message.send.UpgradeCountRequest;
import belrolia.messager.client.gateway.message.send.UserClassMappingRequest;
import belrolia.messager.client.gateway.recver_thread.GatewayRecverThread;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.gateway.GatewaySendingThreadTable;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.DaemonTaskManager;
import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataRequest;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;
import belrolia.messager.message.notificator.recv.AbstreactSendMessageRequest;
import belrolia.messager.server.SingleServerRunner;
import belrolia.messager.server.customer.CustomerExecuteListener;
import belrolia.messager.server.customer.CustomerSingleServer;
import belrolia.messager.server.dispatcher.DispatcherExecuteListener;
import belrolia.messager.server.dispatcher.DispatcherSingleServer;
import belrolia.messager.server.fetcher.FetcherExecuteListener;
import belrolia.messager.server.fetcher.FetcherSingleServer;
import belrolia.messager.server.filer.FilerExecuteListener;
import belrolia.messager.server.filer.FilerSingleServer;
import belrolia.messager.server.http.HttpHandler;
import belrolia.messager.server.http.HttpSingleServer;
import belrolia.messager.server.ipphone.IPPhoneExecuteListener;
import belrolia.messager.server.ipphone.IPPhoneSingleServer;
import belrolia.messager.server.logger.LoggerExecuteListener;
import belrolia.messager.server.logger.LoggerSingleServer;
import belrolia.messager.server.notificatior.NotificatorExecuteListener;
import belrolia.messager.server.notificatior.NotificatorSingleServer;
import belrolia.messager.server.presencer.PresencerExecuteListener;
import belrolia.messager.server.presencer.PresencerSingleServer;
import belrolia.messager.server.push.PushExecuteListener;
import belrolia.messager.server.push.PushSingleServer;
import belrolia.messager.server.sync_db.SyncDatabaseExecuteListener;
import belrolia.messager.server.sync_db.SyncDatabaseSingleServer;
import belrolia.messager.server.sync_portsip.SyncPortSIPExecuteListener;
import belrolia.messager.server.sync_portsip.SyncPortSIPSingleServer;

/**
 * Gateway 서버와 통신하는 클라이언트. 수신한 메시지를 실행 중인 서버의 리스너로 전달하고, Gateway로 요청 메시지를 보낸다.
 */
public class GatewayClientRunner extends ClientRunner implements GatewayMessageAcceptor {
    /**
     * The gateway address and port are read from the running configuration once, when the class is
     * initialized. Static initializers run top to bottom, so these two fields already hold their
     * configured values when the instance initializer below calls the constructor, which passes
     * them to super. If they were moved below instance, the constructor would see null and 0
     * instead.
     */
    private static final String gatewayHost = ConfigFactory.getConfig().runningConfig.getGSIP();
    private static final int gatewayPort = ConfigFactory.getConfig().runningConfig.getGSPort();

    /**
     * Eager singleton. Building it also creates and starts the receive thread during class
     * initialization, so the first access to this class starts a gateway client and its thread.
     */
    private static GatewayClientRunner instance = new GatewayClientRunner();

    public static GatewayClientRunner getInstance() {
        return instance;
    }

    /**
     * An extra acceptor that processMessage also dispatches each parsed message to. It starts as
     * null, and while it is null only the receive thread is handed the message.
     */
    private GatewayMessageAcceptor serverMessageAcceptor = null;
    /**
     * The server type registered by setServerRunner(SingleServerRunner). Most accept handlers test
     * it with instanceof to pick which execute listener, if any, gets a message. While it is null,
     * those forwards do not happen, and onConnect keeps waiting unless httpServerRunner has been
     * set.
     */
    private SingleServerRunner serverRunner = null;
    /**
     * The HTTP server registered by the other setServerRunner overload. It is checked separately
     * from serverRunner: the login counter handler needs it, and both stop paths fall back to it
     * when no listed server type matched.
     */
    private HttpSingleServer httpServerRunner = null;
    /**
     * The receive thread that processMessage hands every parsed message to, together with its
     * connection. It is created and started once, in the constructor.
     */
    private GatewayRecverThread recverThread = null;

    /**
     * Passes the configured host and port to ClientRunner, then creates and starts the receive
     * thread. Because the single instance is built during static initialization, the thread is
     * running before any caller has had a chance to register a server runner.
     */
    private GatewayClientRunner() {
        super(gatewayHost, gatewayPort);

        recverThread = new GatewayRecverThread(); /* recver class */
        recverThread.start(); /* recver start */
    }
    
    /**
     * Becomes true at the end of onConnect, after the connect request and the start-up requests
     * for the server type have been passed to sendingMessage. Nothing in this class sets it back
     * to false. The read goes through the read lock, and the write goes through the write lock.
     */
    private boolean init = false;
    /**
     * Coordinates init between the thread running onConnect and the callers of getInit.
     */
    private ReadWriteLock lock = new ReadWriteLock();
    
    /**
     * Reports whether onConnect has finished. It waits while a writer holds the lock and throws
     * InterruptedException if interrupted while waiting. The finally block releases the read lock
     * on the normal return path.
     */
    public boolean getInit() throws InterruptedException {
    	lock.readLock();
    	
    	try {
    		return init;
    	} finally {
    		lock.readUnlock();
    	}
    }

    /**
     * Stores the user's new connect IP in the shared user repository on every server type. If the
     * repository is null, the change is dropped. An InterruptedException from the repository is
     * logged and otherwise ignored. Unlike most handlers below, nothing is passed on to a server
     * listener.
     */
    @Override
    public void accept(ChangeConnectIPResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeConnectIPResponse message)");
        logger.debug("Gateway Client Recv ChangeConnectIPResponse (userID : " + message.getUserID() + ", connectIP : " + message.getConnectIP() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setConnectIP(message.getUserID(), message.getConnectIP());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    /**
     * Updates the cached homepage first and then, only on a notificator server, passes the same
     * message to the notificator listener, so the cached value has already been replaced when the
     * listener runs. The two steps are independent: a null repository or an interrupt skips only
     * the update, and the forward still happens.
     */
    @Override
    public void accept(ChangeHomepageResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeHomepageResponse message)");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserHomepage(message.getUserID(), message.getHomepage());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Same pattern as the homepage handler, for the alias name: update the repository on every
     * server type, then forward the message only when the registered server is a notificator.
     */
    @Override
    public void accept(ChangeUserAliasnameResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeUserAliasnameResponse message)");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserAliasname(message.getUserID(), message.getAliasname());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * The extended state arrives as an int, but the repository setter takes text, so it is
     * converted with String.valueOf; for example, 3 is stored as "3". No listener is notified of
     * this change on any server type.
     */
    @Override
    public void accept(ChangeUserExtStateResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeUserExtStateResponse message)");
        logger.debug("Gateway Client Recv ChangeUserExtStateResponse (userExtState : " + message.getUserExtState() + ", userID : " + message.getUserID() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserExtState(message.getUserID(), String.valueOf(message.getUserExtState()));
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    /**
     * Updates field 1 in the repository and then forwards the message on a notificator server, in
     * the same order and with the same error handling as the homepage handler.
     */
    @Override
    public void accept(ChangeUserField1Response message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeUserField1Response message)");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserField1(message.getUserID(), message.getUserField1());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Stores the user state together with its connect type. The device state is written to the log
     * but not passed to the repository. After the update, the message goes either to the
     * notificator listener or, on an IP phone server, to the IP phone listener; the else-if means
     * at most one listener receives it.
     */
    @Override
    public void accept(ChangeUserStateResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangeUserStateResponse message)");
        logger.debug("Gateway Client Recv ChangeUserStateResponse (userState : " + message.getUserState() + ", deviceState : " + message.getDeviceState() + ", userID : " + message.getUserID() + ", connectType : " + message.getConnectType() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserState(message.getUserID(), message.getUserState(), message.getConnectType());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        }
    }

    /**
     * Reloads cached data chosen by the repository type and reports back with
     * InitRepositoryResponseRequest. Type 1 reloads the button, class info, rule and user
     * repositories and then the configuration. Types 2 to 5 reload one repository each. Type 6
     * reloads only the configuration, and any other value reloads nothing. Example: type 4 calls
     * reloadRuleRepository and then sends result 1 with this service's name.
     */
    @Override
    public void accept(InitRepositoryResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(InitRepositoryResponse message)");
        logger.debug("Gateway Client Recv InitRepositoryResponse (repositoryType : " + message.getRepositoryType() + ")");
        // The service name is read before the switch, so a type 1 or type 6 reply carries the name
        // from the configuration as it was before reloadConfig ran.
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        InitRepositoryResponseRequest sendMessage = null;
        AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
        try {
            switch (message.getRepositoryType()) {
            case 2:
                repositoryFactory.reloadButtonRepository();
                break;
            case 3:
                repositoryFactory.reloadClassInfoRepository();
                break;
            case 4:
                repositoryFactory.reloadRuleRepository();
                break;
            case 5:
                repositoryFactory.reloadUserRepository();
                break;
            // The all-repositories case runs the four repository reloads before the configuration
            // reload, the same order as types 2 through 5 followed by type 6.
            case 1:
                repositoryFactory.reloadButtonRepository();
                repositoryFactory.reloadClassInfoRepository();
                repositoryFactory.reloadRuleRepository();
                repositoryFactory.reloadUserRepository();
                ConfigFactory.reloadConfig();
                break;
            case 6:
                ConfigFactory.reloadConfig();
                break;
            default:
                break;
            }
            // Result 1 is set once the switch finishes, including for an unknown type that
            // reloaded nothing. Result 0 is used only when an InterruptedException is caught. Any
            // other exception leaves the method before a reply is sent.
            sendMessage = new InitRepositoryResponseRequest(1, serviceName);
        } catch (InterruptedException e) {
            sendMessage = new InitRepositoryResponseRequest(0, serviceName);
            logger.error(e);
        }
        // sendMessage is non-null here on both paths that reach this line, because the success
        // path and the catch each assign it before the send.
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send InitRepositoryResponseRequest (serviceName : " + sendMessage.getServiceName() + "result : " + sendMessage.getResult() + ")");
    }

    /**
     * Only a sync-database server acts on this message. The comma-separated user list is split,
     * and each trimmed ID runs as its own task with the same SQL key. For example, "u1, u2" leads
     * to runExecuteRunner(key, "u1") and then runExecuteRunner(key, "u2").
     */
    @Override
    public void accept(AddUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(AddUserResponse message)");
        logger.debug("Gateway Client Recv AddUserResponse (sqlKey : " + message.getSqlKey() + ", userIDs : " + message.getUserIDs() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            // split drops trailing empty strings, so "u1,u2," yields two IDs. An empty middle
            // entry, as in "u1,,u2", still yields an empty ID, and the empty list "" yields one
            // empty ID; both are passed to the task manager. A null list throws
            // NullPointerException before any task starts.
            String[] userIDsArray = message.getUserIDs().split("[,]");
            DaemonTaskManager taskManager = DaemonTaskManager.getInstance();
            for (int i = 0; i < userIDsArray.length; i++) {
                String userID = userIDsArray[i].trim();
                taskManager.runExecuteRunner(message.getSqlKey(), userID);
            }
        }
    }

    /**
     * Passes the whole comma-separated ID string to the repository without splitting it, unlike
     * the AddUserResponse handler. It runs on every server type, not only on a sync-database
     * server.
     */
    @Override
    public void accept(DeleteUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DeleteUserResponse message)");
        logger.debug("Gateway Client Recv DeleteUserResponse (userIDs : " + message.getUserIDs() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.deleteUser(message.getUserIDs());
            } 
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    /**
     * Uses the same comma splitting and trimming as the AddUserResponse handler, on sync-database
     * servers only. The except-field list is passed unchanged to every per-user task, so each user
     * in the list gets the same fields excluded.
     */
    @Override
    public void accept(UpdateUserExceptResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DeleteUserResponse message)");
        logger.debug("Gateway Client Recv UpdateUserExceptResponse (sqlKey : " + message.getSqlKey() + ", userIDs : " + message.getUserIDs() + ", exceptField : " + message.getExceptFields() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            String[] userIDsArray = message.getUserIDs().split("[,]");
            DaemonTaskManager taskManager = DaemonTaskManager.getInstance();
            for (int i = 0; i < userIDsArray.length; i++) {
                String userID = userIDsArray[i].trim();
                taskManager.runExecuteRunner(message.getSqlKey(), userID, message.getExceptFields());
            }
        }
    }

    /**
     * On a sync-database server, starts the organisation info update for the given group code
     * through the daemon task manager. An interrupt during that call is logged and dropped, and
     * other server types ignore the message.
     */
    @Override
    public void accept(UpdateOrgGroupResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UpdateOrgGroupResponse message)");
        logger.debug("Gateway Client Recv UpdateOrgGroupResponse (orgGroupCode : " + message.getOrgGroupCode() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            DaemonTaskManager taskManager = DaemonTaskManager.getInstance();
            try {
                taskManager.runningOrgInfoUpdate(message.getOrgGroupCode());
            } catch (InterruptedException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Adds or refreshes the listed users in the repository on every server type. As in the delete
     * handler, the ID string is passed whole rather than split here.
     */
    @Override
    public void accept(LoadingUserInfoResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(LoadingUserInfoResponse message)");
        logger.debug("Gateway Client Recv LoadingUserInfoResponse (userIDs : " + message.getUserIDs() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.addOrUpdateUser(message.getUserIDs());
            } 
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }

    /**
     * Applies the XML to the user repository and always answers with AddUserUsingXMLResultRequest.
     * The result is 1 if no checked exception was thrown, and 0 if the call was interrupted or the
     * XML could not be parsed or read (SAXException, IOException). A null repository skips the
     * update but still answers 1. The update, delete and change-password XML handlers below use
     * the same structure.
     */
    @Override
    public void accept(AddUserUsingXMLResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(AddUserUsingXMLResponse message)");
        logger.debug("Gateway Client Recv AddUserUsingXMLResponse (xml : " + message.getXML() + ")");
        AddUserUsingXMLResultRequest sendMessage = null;
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        try {
            if (userRepository != null) {
                userRepository.addUserUsingXML(message.getXML());
            }
            sendMessage = new AddUserUsingXMLResultRequest(1, serviceName);
        } catch (InterruptedException e) {
            sendMessage = new AddUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (SAXException e) {
            sendMessage = new AddUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (IOException e) {
            sendMessage = new AddUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        }
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send AddUserUsingXMLResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");
    }

    /**
     * Same as the add handler, except that updateUserUsingXML applies the XML and
     * UpdateUserUsingXMLResultRequest carries the 1 or 0 result.
     */
    @Override
    public void accept(UpdateUserUsingXMLResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UpdateUserUsingXMLResponse message)");
        logger.debug("Gateway Client Recv UpdateUserUsingXMLResponse (xml : " + message.getXML() + ")");
        UpdateUserUsingXMLResultRequest sendMessage = null;
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        try {
            if (userRepository != null) {
                userRepository.updateUserUsingXML(message.getXML());
            }
            sendMessage = new UpdateUserUsingXMLResultRequest(1, serviceName);
        } catch (InterruptedException e) {
            sendMessage = new UpdateUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (SAXException e) {
            sendMessage = new UpdateUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (IOException e) {
            sendMessage = new UpdateUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        }
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send UpdateUserUsingXMLResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");
    }

    /**
     * Same as the add handler, except that deleteUserUsingXML applies the XML and
     * DeleteUserUsingXMLResultRequest carries the 1 or 0 result.
     */
    @Override
    public void accept(DeleteUserUsingXMLResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DeleteUserUsingXMLResponse message)");
        logger.debug("Gateway Client Recv DeleteUserUsingXMLResponse (xml : " + message.getXML() + ")");
        DeleteUserUsingXMLResultRequest sendMessage = null;
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        try {
            if (userRepository != null) {
                userRepository.deleteUserUsingXML(message.getXML());
            }
            sendMessage = new DeleteUserUsingXMLResultRequest(1, serviceName);
        } catch (InterruptedException e) {
            sendMessage = new DeleteUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (SAXException e) {
            sendMessage = new DeleteUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (IOException e) {
            sendMessage = new DeleteUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        }
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send DeleteUserUsingXMLResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");
    }

    /**
     * Same as the add handler, except that changePasswordUserUsingXML applies the XML and
     * ChangePasswordUserUsingXMLResultRequest carries the 1 or 0 result.
     */
    @Override
    public void accept(ChangePasswordUserUsingXMLResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangePasswordUserUsingXMLResponse message)");
        logger.debug("Gateway Client Recv ChangePasswordUserUsingXMLResponse (xml : " + message.getXML() + ")");
        ChangePasswordUserUsingXMLResultRequest sendMessage = null;
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        try {
            if (userRepository != null) {
                userRepository.changePasswordUserUsingXML(message.getXML());
            }
            sendMessage = new ChangePasswordUserUsingXMLResultRequest(1, serviceName);
        } catch (InterruptedException e) {
            sendMessage = new ChangePasswordUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (SAXException e) {
            sendMessage = new ChangePasswordUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        } catch (IOException e) {
            sendMessage = new ChangePasswordUserUsingXMLResultRequest(0, serviceName);
            logger.error(e);
        }
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send ChangePasswordUserUsingXMLResultRequest (result : " + sendMessage.getResult() + ", serviceName : " + sendMessage.getServiceName() + ")");
    }

    /**
     * Only logged. This message changes no repository, sends no reply and reaches no listener on
     * any server type.
     */
    @Override
    public void accept(AddClassResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(AddClassResponse message)");
        logger.debug("Gateway Client Recv AddClassResponse (xml : " + message.getXML() + ")");
    }

    /**
     * Only logged, like AddClassResponse: no repository change, reply or forward.
     */
    @Override
    public void accept(UserClassMappingResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UserClassMappingResponse message)");
        logger.debug("Gateway Client Recv UserClassMappingResponse (xml : " + message.getXML() + ")");
    }

    /**
     * Forwarded only on a notificator server; other server types just log the sizes and IDs and
     * drop the message.
     */
    @Override
    public void accept(NotificatorWrappingMessageResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(NotificatorWrappingMessageResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv NotificatorWrappingMessageResponse (senderIDSize : " + message.getSenderIDSize() 
                + ", destIDsSize : " + message.getDestIDsSize() 
                + ", messageByteSize : " + message.getByteMessageSize() 
                + ", serviceNameSize : " + message.getServiceNamesSize()
                + ", senderID : " + message.getSenderID()
                + ", destIDs : " + message.getDestIDs()
                + ", serviceNames : " + message.getServiceNames()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Forwarded to the notificator listener on a notificator server and ignored elsewhere.
     */
    @Override
    public void accept(NSWappingCheckSendResponseResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(NSWappingCheckSendResponseResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv NSWappingCheckSendResponseResponse (userID : " + message.getUserID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * All thirteen fields are written to the debug log. The message itself reaches only a
     * notificator listener.
     */
    @Override
    public void accept(SendLinkAlertResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(SendLinkAlertResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv SendLinkAlertResponse (action : " + message.getAction()
                + ", key : " + message.getKey()
                + ", recvTime : " + message.getRecvTime()
                + ", systemName : " + message.getSystemName()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", subject : " + message.getSubject()
                + ", option : " + message.getOption()
                + ", destDomain : " + message.getDestDomain()
                + ", destGubun : " + message.getDestGubun()
                + ", url : " + message.getUrl()
                + ", msg : " + message.getMsg()
                + ", destID : " + message.getDestID()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * The talk variant has the same fields and the same routing as SendLinkAlertResponse:
     * notificator servers only.
     */
    @Override
    public void accept(SendLinkAlertTalkResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(SendLinkAlertTalkResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv SendLinkAlertTalkResponse (action : " + message.getAction()
        + ", key : " + message.getKey()
        + ", recvTime : " + message.getRecvTime()
        + ", systemName : " + message.getSystemName()
        + ", sendID : " + message.getSendID()
        + ", sendName : " + message.getSendName()
        + ", subject : " + message.getSubject()
        + ", option : " + message.getOption()
        + ", destDomain : " + message.getDestDomain()
        + ", destGubun : " + message.getDestGubun()
        + ", url : " + message.getUrl()
        + ", msg : " + message.getMsg()
        + ", destID : " + message.getDestID()
        + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Counter information is passed to the notificator listener; no repository is touched.
     */
    @Override
    public void accept(CounterInfoResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(CounterInfoResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv CounterInfoResponse (systemName : " + message.getSystemName()
        + ", userID : " + message.getUserID()
        + ", systemCount : " + message.getSystemCount() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * The result messages handled from here through UserClassMappingResultResponse are only
     * logged. None of them changes state or triggers a reply.
     */
    @Override
    public void accept(InitRepositoryResponseResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(InitRepositoryResponseResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv InitRepositoryResponseResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(AddUserUsingXMLResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(AddUserResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv AddUserResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(UpdateUserUsingXMLResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UpdateUserResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv UpdateUserResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(DeleteUserUsingXMLResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DeleteUserResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv DeleteUserResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(ChangePasswordUserUsingXMLResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ChangePasswordUserResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ChangePasswordUserResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(AddClassResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(AddClassResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv AddClassResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    @Override
    public void accept(UserClassMappingResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UserClassMappingResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv UserClassMappingResultResponse (result : " + message.getResult() + ", serviceName : " + message.getServiceName() + ")");
    }

    /**
     * A user connection reported by the gateway is passed only to a notificator listener.
     */
    @Override
    public void accept(ConnectionUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ConnectionUserResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ConnectionUserResponse (serviceName : " + message.getServiceName() + ", userID : " + message.getUserID() + ", deviceID : " + message.getDeviceID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * A user disconnection is routed like ConnectionUserResponse: notificator listener only.
     */
    @Override
    public void accept(DisconnectionUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DisconnectionUserResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv DisconnectionUserResponse (serviceName : " + message.getServiceName() + ", userID : " + message.getUserID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * The mobile logout, background and foreground messages are all routed to the notificator
     * listener and ignored by other server types.
     */
    @Override
    public void accept(MobileUserLogoutResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MobileUserLogoutResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MobileUserLogoutResponse (userID : " + message.getUserID() + ", serviceName : " + message.getServiceName() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ", connectType : " + message.getConnectType() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    @Override
    public void accept(MobileUserBackgroundResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MobileUserBackgroundResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MobileUserBackgroundResponse (userID : " + message.getUserID() + ", serviceName : " + message.getServiceName() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ", connectType : " + message.getConnectType() + ", deviceID : " + message.getDeviceID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    @Override
    public void accept(MobileUserForgroundResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MobileUserForgroundResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MobileUserForgroundResponse (userID : " + message.getUserID() + ", serviceName : " + message.getServiceName() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ", connectType : " + message.getConnectType() + ", deviceID : " + message.getDeviceID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Reloads the user repository on every server type when the factory exists, then forwards the
     * message to at most one listener, chosen by the first matching server type. On an IP phone
     * server, the IP phone info repository is also reloaded before the listener runs. The fetcher
     * listener is reached through recvMessage4GS, whereas the IP phone, filer and logger listeners
     * use recvMessageFormGS.
     */
    @Override
    public void accept(ReloadUserRepositoryResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadUserRepositoryResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadUserRepositoryResponse");
        AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
        if (repositoryFactory != null) {
            repositoryFactory.reloadUserRepository();
        }
        if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            // The IP phone info is reloaded after the user repository, so it is rebuilt against
            // the freshly loaded users.
            repositoryFactory.reloadIPPhoneInfoRepository();
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof FilerSingleServer) {
            FilerExecuteListener executeListener = FilerExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof LoggerSingleServer) {
            LoggerExecuteListener executeListener = LoggerExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof FetcherSingleServer) {
            FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
            executeListener.recvMessage4GS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof SyncPortSIPSingleServer) {
            SyncPortSIPExecuteListener executeListener = SyncPortSIPExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * The repository reloaded for this message is the class info repository. The message is then
     * forwarded to the notificator listener, but only on a notificator server.
     */
    @Override
    public void accept(ReloadOrgRepositoryResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadOrgRepositoryResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadOrgRepositoryResponse");
        AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
        if (repositoryFactory != null) {
            repositoryFactory.reloadClassInfoRepository();
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Reloads the rule repository and then forwards the message to the notificator listener or the
     * fetcher listener, whichever server type is registered; other types only get the reload.
     */
    @Override
    public void accept(ReloadRuleRepositoryResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadRuleRepositoryResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadRuleRepositoryResponse");
        AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
        if (repositoryFactory != null) {
            repositoryFactory.reloadRuleRepository();
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        } else if (this.serverRunner != null && this.serverRunner instanceof FetcherSingleServer) {
            FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
            executeListener.recvMessage4GS(message);
        }
    }

    /**
     * Reloads every repository through the factory. No listener is told about it, on any server
     * type.
     */
    @Override
    public void accept(ReloadAllRepositoryResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadAllRepositoryResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadAllRepositoryResponse");
        AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
        if (repositoryFactory != null) {
            repositoryFactory.reloadAllRepository();
        }
    }

    /**
     * Only a sync-database server passes this message on, to its listener; no local reload happens
     * here.
     */
    @Override
    public void accept(ReloadSyncResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadSyncResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadSyncResponse");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }

    }

    /**
     * The listed user IDs go to the notificator listener unchanged; no rule codes are loaded in
     * this class.
     */
    @Override
    public void accept(LoadingRuleCodesResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(LoadingRuleCodesResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv LoadingRuleCodesResponse (userIDs : " + message.getUserIDs() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }

    /**
     * Passed to the sync-database listener only, with no repository reload in this handler.
     */
    @Override
    public void accept(ReloadUserRepository2SyncResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReloadUserRepository2SyncResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReloadUserRepository2SyncResponse");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * A duplicate-user notice is handed to the notificator listener on notificator servers only.
     */
    @Override
    public void accept(DupUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(DupUserResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv DupUserResponse (userID : " + message.getUserID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Forwards the message first and only then stores the state list in the repository. This is
     * the reverse of the order used by the change handlers above, so a notificator listener runs
     * before setLoginUserStateInfos replaces the cached login states. The repository update runs
     * on every server type.
     */
    @Override
    public void accept(GetUserStateResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(GetUserStateResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv GetUserStateResponse (userStates : " + message.getUserStates() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setLoginUserStateInfos(message.getUserStates());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
    }
    
    /**
     * The 2NS, 4PS and 4HTTP state variants below are all passed only to a notificator listener.
     */
    @Override
    public void accept(GetUserState2NSResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(GetUserState2NSResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv GetUserState2NSResponse");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    @Override
    public void accept(GetUserState4PSResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(GetUserState2PSResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv GetUserState2PSResponse");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    @Override
    public void accept(GetUserState4HTTPResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(GetUserState4HTTPResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv GetUserState4HTTPResponse");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * The add request is served by an IP phone server, while the matching result message handled
     * next goes to a notificator.
     */
    @Override
    public void accept(IPPhoneAddUserResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneAddUserResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneAddUserResponse (hostName : " + message.getUserHostName() + ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + ", phoneKind : " + message.getPhoneKind() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        }
    }
    
    /**
     * The add result, carrying the same host, user, telephone and phone kind plus a result code,
     * is forwarded on notificator servers.
     */
    @Override
    public void accept(IPPhoneAddUserResultResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneAddUserResultResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneAddUserResultResponse (hostName : " + message.getUserHostName() + ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + ", phoneKind : " + message.getPhoneKind() + ", result : " + message.getResult() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Phone data with XML goes to the IP phone listener; the 2Client variant below goes to the
     * notificator instead.
     */
    @Override
    public void accept(IPPhoneDataResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneDataResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneDataResponse (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        }
    }
    
    @Override
    public void accept(IPPhoneData2ClientResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneData2ClientResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneData2ClientResponse (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Stores the phone state in the repository on every server type, then forwards the message to
     * a notificator listener, so the cached value is already updated when that listener runs.
     */
    @Override
    public void accept(IPPhoneUserStateResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneUserStateResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneUserStateResponse (userID : " + message.getUserID() + ", phoneState : " + message.getPhoneState() + ")");
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        try {
            if (userRepository != null) {
                userRepository.setUserIPPhoneState(message.getUserID(), message.getPhoneState());
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * A monitor restart request for one user is passed to the IP phone listener only.
     */
    @Override
    public void accept(IPPhoneReMonitorStartResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(IPPhoneReMonitorStartResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv IPPhoneReMonitorStartResponse (userID : " + message.getUserID() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        }
    }
    
    /**
     * Chat archive records are passed only to a sync-database listener; the whole record,
     * including the contents and the encrypt key field, is written to the debug log first.
     */
    @Override
    public void accept(ArchiveChatResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ArchiveChatResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ArchiveChatResponse (keyDate : " + message.getKeyDate()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", roomKey : " + message.getRoomKey()
                + ", obsDate : " + message.getObsDate()
                + ", sendDate : " + message.getSendDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", contentsSize : " + message.getContentsSize()
                + ", contents : " + message.getContents()
                + ", recvIDsSize : " + message.getRecvIDsSize()
                + ", recvIDs : " + message.getRecvIDs()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * File chat archives are routed exactly like ArchiveChatResponse.
     */
    @Override
    public void accept(ArchiveFileChatResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ArchiveFileChatResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ArchiveFileChatResponse (keyDate : " + message.getKeyDate()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", roomKey : " + message.getRoomKey()
                + ", obsDate : " + message.getObsDate()
                + ", sendDate : " + message.getSendDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", contentsSize : " + message.getContentsSize()
                + ", contents : " + message.getContents()
                + ", recvIDsSize : " + message.getRecvIDsSize()
                + ", recvIDs : " + message.getRecvIDs()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Send-message archives also go only to the sync-database listener.
     */
    @Override
    public void accept(ArchiveSendMessageResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ArchiveSendMessageResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ArchiveSendMessageResponse (keyDate : " + message.getKeyDate()
                + ", gubun : " + message.getGubun()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", obsDate : " + message.getObsDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", subject : " + message.getSubject()
                + ", contents : " + message.getContents()
                + ", recvIDs : " + message.getRecvIDs()
                + ", recvNames : " + message.getRecvNames()
                + ", attachFiles : " + message.getAttachFiles()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * A call request goes to the IP phone listener on IP phone servers only.
     */
    @Override
    public void accept(MakeCallResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MakeCallResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MakeCallResponse (userID : " + message.getUserID() + ", telNumber : " + message.getTelNumber() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(message);
        }
    }
    
    /**
     * Forwarded to the notificator listener; the chat variant below is routed the same way.
     */
    @Override
    public void accept(MakeSendMessageResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MakeSendMessageResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MakeSendMessageResponse (userID : " + message.getUserID() + ", destIDs : " + message.getDestIDs() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    @Override
    public void accept(MakeChatMessageResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(MakeChatMessageResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv MakeChatMessageResponse (userID : " + message.getUserID() + ", destIDs : " + message.getDestIDs() + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Push configuration is passed to the notificator listener, not to the push server.
     */
    @Override
    public void accept(PushConfigResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(PushConfigResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv PushConfigResponse (msgKind : " + message.getMsgKind()
                + ", userIDSize : " + message.getUserIDSize()
                + ", deviceIDSize : " + message.getDeviceIDSize()
                + ", roomKeySize : " + message.getRoomKeySize()
                + ", userID : " + message.getUserID()
                + ", deviceID : " + message.getDeviceID()
                + ", roomKey : " + message.getRoomKey()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Push send messages are the only ones routed to a push server's listener.
     */
    @Override
    public void accept(PushSendResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(PushSendResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv PushSendResponse (pushType : " + message.getPushType()
                + ", badge : " + message.getBadge()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", pushSoundFileName : " + message.getPushSoundFileName()
                + ", pushKey : " + message.getPushKey()
                + ", chatType : " + message.getChatType()
                + ", connect : " + message.getConnect()
                + ")");
        if (this.serverRunner != null && this.serverRunner instanceof PushSingleServer) {
            PushExecuteListener executeListener = PushExecuteListener.getInstance();
            executeListener.recvMessageFromGS(message);
        }
    }
    
    /**
     * Acts only when an HTTP server has been registered, and stores the counter on the HttpHandler
     * singleton. The registered SingleServerRunner plays no part in this handler.
     */
    @Override
    public void accept(LoginUserCounterResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(LoginUserCounterResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv LoginUserCounterResponse (loginUserCounter : " + message.getLoginCounter() + ")");
        if (this.httpServerRunner != null) {
            HttpHandler httpHandler = HttpHandler.getInstance();
            httpHandler.setLoginUserCounter(message.getLoginCounter());
        }
    }
    
    /**
     * Closes the connection the message arrived on; no reconnect is started in this method. An
     * IndyIOException from disconnect is logged and then ignored.
     */
    @Override
    public void accept(ReconnectClientResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReconnectClientResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ReconnectClientResponse");
        try {
            tcpClient.disconnect();
        } catch (IndyIOException e) {
            logger.error(e);
        }
    }
    
    /**
     * Stops the registered server through its listener's serverStop; the first matching type wins.
     * Unlike retryCountIs5, this chain has no dispatcher branch and never exits the JVM. Its HTTP
     * branch runs whenever no listed type matched and an HTTP server is registered, which also
     * covers a dispatcher process that has an HTTP server set.
     */
    @Override
    public void accept(ServiceStopResponse message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(ReconnectClientResponse message, TCPClient tcpClient)");
        logger.debug("Gateway Client Recv ServiceStopResponse");
        if (this.serverRunner != null && this.serverRunner instanceof CustomerSingleServer) {
            CustomerExecuteListener executeListener = CustomerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof FetcherSingleServer) {
            FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof FilerSingleServer) {
            FilerExecuteListener executeListener = FilerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof PushSingleServer) {
            PushExecuteListener executeListener = PushExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof PresencerSingleServer) {
            PresencerExecuteListener executeListener = PresencerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof SyncPortSIPSingleServer) {
            SyncPortSIPExecuteListener executeListener = SyncPortSIPExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner != null && this.serverRunner instanceof LoggerSingleServer) {
            LoggerExecuteListener executeListener = LoggerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.httpServerRunner != null) {
            try {
                // Any exception from stopping the HTTP server is logged, and the handler returns
                // normally.
                this.httpServerRunner.serverStopping();
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * Gateway 서버가 인식할 수 없는 메시지를 보냈을 때 재접속을 위해 연결을 끊는다.
     */
    @Override
    public void accept(UnkownedMessage message, TCPClient tcpClient) {
        logger.trace(this.getClass() + ".accept(UnkownedMessage message)");
        logger.error("Gateway Client Recv UnkownedMessage (messageType : " + message.getMessageType() + ", messageSize : " + message.getMessageSize() + ")");
        // disconnect4reConnect is inherited from ClientRunner. An IndyException from it is only
        // logged, and the unrecognised message is dropped either way.
        try {
            this.disconnect4reConnect();
        } catch (IndyException e) {
            logger.error(e);
        }
    }

    /**
     * Delegates to ClientRunner without adding anything.
     */
    @Override
    public void disConnection() throws IndyIOException {
        super.disConnection();
    }

    /**
     * Registers the server type used by every instanceof dispatch in this class. Registering
     * either runner lets the waiting loop in onConnect finish.
     */
    public void setServerRunner(SingleServerRunner serverRunner) {
        this.serverRunner = serverRunner;
    }

    /**
     * Overload for the HTTP server. It is stored apart from serverRunner, so both can be set at
     * the same time.
     */
    public void setServerRunner(HttpSingleServer serverRunner) {
        this.httpServerRunner = serverRunner;
    }

    /**
     * Gateway 메시지 송신에 사용하는 송신 쓰레드 테이블을 반환한다.
     */
    @Override
    protected SendingThreadTable getSendThreadTable() {
        // Returns the shared GatewaySendingThreadTable instance rather than a table owned by this
        // client.
        return GatewaySendingThreadTable.getInstance();
    }

    /**
     * 서버 러너와 서비스명이 준비될 때까지 기다린 뒤 접속 요청을 보내고, 서버 종류에 따라 초기 요청을 처리한 후 초기화 완료를 표시한다.
     */
    @Override
    protected void onConnect() {
        // The service name is read once before waiting, and re-read only inside the inner loop.
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        // The outer loop ends as soon as either runner has been registered. The inner loop sleeps
        // one second between configuration reads while the service name is null. Once the name is
        // non-null, the outer loop only re-checks the two runner fields.
        while (this.serverRunner == null && this.httpServerRunner == null) {
            while (serviceName == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    logger.error(e);
                }
                serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
            }
        }

        // The connect request goes out before any type-specific start-up request. On a notificator
        // server, sendConnectRequest also triggers the mobile login reload.
        sendConnectRequest();
        // Notificator and presencer servers both request the current user states from the gateway
        // right after connecting.
        if (this.serverRunner instanceof NotificatorSingleServer || this.serverRunner instanceof PresencerSingleServer) {
            sendGetUserState();
        } else if (this.serverRunner instanceof IPPhoneSingleServer) {
            // An IP phone server reloads its phone info. It then feeds its own listener a
            // ReloadUserRepositoryResponse built locally with -1 and null, the same message type
            // the gateway sends for a user reload.
            AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
            repositoryFactory.reloadIPPhoneInfoRepository();
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.recvMessageFormGS(new ReloadUserRepositoryResponse(-1, null));
        }
        
        // init is set only after all the start-up messages above have been passed to
        // sendingMessage, so getInit returning true means they were issued.
        try {
        	lock.writeLock();
        } catch (InterruptedException e) {
        	logger.error(e);
        }
        
        // The finally block releases the write lock after the flag is set.
        try {
        	init = true;
        } finally {
        	lock.writeUnlock();
        }
    }

    /**
     * 수신한 메시지를 파싱하여 수신 쓰레드에 넘긴다.
     */
    @Override
    protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        logger.debug(this.getClass() + ".processMessage(client:" + tcpClient.hashCode() + ")");
        // messageParse reads one message from the connection. Its declared exceptions (peer
        // disconnected, read timeout, not connected, I/O error) leave this method before anything
        // is handed on.
        GatewayRecvMessage recvMessage = GatewayRecvMessage.messageParse(tcpClient);
        // The receive thread gets every parsed message together with the connection it came from.
        recverThread.putMessage(recvMessage, tcpClient);
        // When an extra acceptor is set, it also processes the same message, on this thread and
        // after the receive thread has been handed it.
        if (this.serverMessageAcceptor != null)
            recvMessage.processMessage(this.serverMessageAcceptor, tcpClient);
    }

    /**
     * Stops the registered server through its listener's serverStop; the first matching type wins.
     * Unlike the ServiceStopResponse chain, this one includes the dispatcher and has no null
     * guard, and instanceof is false for null, so a null serverRunner falls through. For an
     * HTTP-only process it stops the HTTP server and then exits the JVM with status 1. A process
     * with neither runner, or with an unlisted type, only logs.
     */
    @Override
    protected void retryCountIs5() {
        if (this.serverRunner instanceof CustomerSingleServer) {
            CustomerExecuteListener executeListener = CustomerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof DispatcherSingleServer) {
            DispatcherExecuteListener executeListener = DispatcherExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof FetcherSingleServer) {
            FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof FilerSingleServer) {
            FilerExecuteListener executeListener = FilerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof IPPhoneSingleServer) {
            IPPhoneExecuteListener executeListener = IPPhoneExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof NotificatorSingleServer) {
            NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof PushSingleServer) {
            PushExecuteListener executeListener = PushExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof PresencerSingleServer) {
            PresencerExecuteListener executeListener = PresencerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof SyncDatabaseSingleServer) {
            SyncDatabaseExecuteListener executeListener = SyncDatabaseExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof SyncPortSIPSingleServer) {
            SyncPortSIPExecuteListener executeListener = SyncPortSIPExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner instanceof LoggerSingleServer) {
            LoggerExecuteListener executeListener = LoggerExecuteListener.getInstance();
            executeListener.serverStop();
        } else if (this.serverRunner == null && this.httpServerRunner != null) {
            try {
                this.httpServerRunner.serverStopping();
            } catch (Exception e) {
                logger.error(e);
            }
            // Runs even when serverStopping threw, because that exception is caught and logged
            // first.
            System.exit(1);
        } else {
            logger.debug("unkowend server");
        }
    }

    /**
     * 사용자의 접속 IP가 변경되었을 때 Gateway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디
     * @param connectIP
	 *            - 변경될 접속지의 IP주소
     */
    public void sendChangeConnectIPRequest(String userID, String connectIP) {
        // sendingMessage is inherited from ClientRunner. The debug line reads the values back from
        // the built message rather than from the arguments.
        ChangeConnectIPRequest message = new ChangeConnectIPRequest(userID, connectIP);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeConnectIPRequest (userID : " + message.getUserID() + ", connectIP : " + message.getConnectIP() + ")");
    }

    /**
     * 유저의 홈페이지 정보가 변경되었을때 Gateway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디
     * @param homepage
     *            - 변경될 사용자의 홈페이지
     */
    public void sendChangeHomepage(String userID, String homepage) {
        // Same build-send-log pattern as sendChangeConnectIPRequest. The gateway's
        // ChangeHomepageResponse updates the repository and reaches notificators.
        ChangeHomepageRequest message = new ChangeHomepageRequest(userID, homepage);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeHomepageRequest (userID : " + message.getUserID() + ", homepage : " + message.getHomepage() + ")");
    }

    /**
     * 유저의 문자식별자가 변경되었을때 Gatway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디 정보
     * @param userAliasname
     *            - 변경될 유저의 문자식별자
     */
    public void sendChangeUserAliasname(String userID, String userAliasname) {
        // The alias name is sent as given, with no local repository update here; the repository
        // changes only when a ChangeUserAliasnameResponse arrives.
        ChangeUserAliasnameRequest message = new ChangeUserAliasnameRequest(userID, userAliasname);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeUserAliasname (userID : " + message.getUserID() + ", userAliasname : " + message.getUserAliasname() + ")");
    }

    /**
     * 유저 External State가 변경되었을때 Gatway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디 정보
     * @param state
     *            - 변경될 보조상태값
     */
    public void sendChangeUserExtStateRequest(String userID, int state) {
        // The state is sent as an int. The receiving handler in this class converts it to text
        // before storing it.
        ChangeUserExtStateRequest message = new ChangeUserExtStateRequest(userID, state);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeUserExtStateRequest (userID : " + message.getUserID() + ", userExtState : " + message.getUserExtState() + ")");
    }

    /**
     * 유저의 부가정보1이 변경되었을 때 Gatway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디 정보
     * @param userField1
     *            - 변경될 부가정보1 값
     */
    public void sendChangeUserField1(String userID, String userField1) {
        // Field 1 is sent unchanged. The debug line reads it back through getField1.
        ChangeUserField1Request message = new ChangeUserField1Request(userID, userField1);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeUserField1Request (userID : " + message.getUserID() + ", field1 : " + message.getField1() + ")");
    }

    /**
     * 사용자의 상태값이 변경되었을 때 Gatway에 메시지를 보낸다.
     * 
     * @param userID
     *            - 변경될 사용자의 아이디
     * @param userState
     *            - 사용자 상태값
     * @param deviceState
     *            - 사용자의 기기 상태값
     * @param connectType
     *            - 사용자의 접속 종류
     */
    public void sendChangeUserStateRequest(String userID, int userState, int deviceState, String connectType) {
        // All four values are sent, including the device state, which the receiving handler in
        // this class logs but does not store.
        ChangeUserStateRequest message = new ChangeUserStateRequest(userID, userState, deviceState, connectType);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangeUserStateRequest (userID : " + message.getUserID() + ", userState : " + message.getUserState() + ", deviceState : " + message.getDeviceState() + ", connectType : " + message.getConnectType() + ")");
    }

    /**
     * Announces this process to the gateway under the service name, read fresh from configuration
     * on each call. On a notificator server, the listener's mobile login reload runs right after
     * the send, including when onConnect calls this method.
     */
    public void sendConnectRequest() {
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        ConnectRequest message = new ConnectRequest(serviceName);
        sendingMessage(message);
        logger.debug("Gateway Client Send ConnectRequest (serviceName : " + message.getServiceName() + ")");
        
        if (this.serverRunner != null && this.serverRunner instanceof NotificatorSingleServer) {
        	NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
        	executeListener.dbProcessReloadMobileLogin();
        }
    }

    /**
     * Wraps a notificator message with sender and destination IDs and this process's service name.
     * The log reports the byte size and push text taken from the built request.
     */
    public void sendNotificatorWrappingMessage(NotificatorSendMessage sendMessage, String sendID, String destIDs) {
        String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
        NotificatorWrappingMessageRequest message = new NotificatorWrappingMessageRequest(
                sendMessage, 
                sendID, 
                destIDs, 
                serviceName
                );
        sendingMessage(message);
        logger.debug("Gateway Client Send NotificatorWappingMessageRequest (senderID : " + message.getSenderID() 
                + ", destIDs : " + message.getDestIDs()
                + ", serviceNames : " + message.getServiceNames()
                + ", messageByteSize : " + message.getByteMessageSize()
                + " pushMessage : " + message.getPushMessage()
                + ")");
    }

    /**
     * Sends a single user ID. The matching NSWappingCheckSendResponseResponse is routed to
     * notificators.
     */
    public void sendNSWrappingCheckSendResponse(String userID) {
        NSWappingCheckSendResponseRequest message = new NSWappingCheckSendResponseRequest(userID);
        sendingMessage(message);
        logger.debug("Gateway Client Send NSWappingCheckSendResponse (userID : " + message.getUserID() + ")");
    }
    
    /**
     * The thirteen string fields are passed by position, so the argument order must match the
     * SendLinkAlertRequest constructor. The talk variant below uses the same order.
     */
    public void sendSendLinkAlert(String action, String key, String recvTime, String systemName, String sendID, String sendName,
    		String subject, String option, String destDomain, String destGubun, String url, String msg, String destID) {
        SendLinkAlertRequest sendMessage = new SendLinkAlertRequest(action, key, recvTime, systemName, sendID, sendName, subject, option, destDomain, destGubun, url, msg, destID);
        sendingMessage(sendMessage);
        logger.debug("Gateway Client Send SendLinkAlertRequest (action : " + sendMessage.getAction()
                + ", key : " + sendMessage.getKey()
                + ", recvTime : " + sendMessage.getRecvTime()
                + ", systemName : " + sendMessage.getSystemName()
                + ", sendID : " + sendMessage.getSendID()
                + ", sendName : " + sendMessage.getSendName()
                + ", subject : " + sendMessage.getSubject()
                + ", option : " + sendMessage.getOption()
                + ", destDomain : " + sendMessage.getDestDomain()
                + ", destGubun : " + sendMessage.getDestGubun()
                + ", url : " + sendMessage.getUrl()
                + ", msg : " + sendMessage.getMsg()
                + ", destID : " + sendMessage.getDestID()
                + ")");
    }
    
    public void sendSendLinkAlertTalk(String action, String key, String recvTime, String systemName, String sendID, String sendName,
    		String subject, String option, String destDomain, String destGubun, String url, String msg, String destID) {
    	// Same positional field list as sendSendLinkAlert, wrapped in SendLinkAlertTalkRequest
    	// instead.
    	SendLinkAlertTalkRequest sendMessage = new SendLinkAlertTalkRequest(action, key, recvTime, systemName, sendID, sendName, subject, option, destDomain, destGubun, url, msg, destID);
    	sendingMessage(sendMessage);
    	logger.debug("Gateway Client Send SendLinkAlertTalkRequest (action : " + sendMessage.getAction()
                + ", key : " + sendMessage.getKey()
                + ", recvTime : " + sendMessage.getRecvTime()
                + ", systemName : " + sendMessage.getSystemName()
                + ", sendID : " + sendMessage.getSendID()
                + ", sendName : " + sendMessage.getSendName()
                + ", subject : " + sendMessage.getSubject()
                + ", option : " + sendMessage.getOption()
                + ", destDomain : " + sendMessage.getDestDomain()
                + ", destGubun : " + sendMessage.getDestGubun()
                + ", url : " + sendMessage.getUrl()
                + ", msg : " + sendMessage.getMsg()
                + ", destID : " + sendMessage.getDestID()
                + ")");
    }

    /**
     * When this process receives an InitRepositoryResponse, its handler reads the type as 1 for
     * everything plus configuration, 2 to 5 for single repositories and 6 for configuration only.
     */
    public void sendInitRepository(int repositoryType) {
        InitRepositoryRequest message = new InitRepositoryRequest(repositoryType);
        sendingMessage(message);
        logger.debug("Gateway Client Send InitRepositoryRequest (repositoryType : " + message.getRepositoryType() + ")");
    }

    /**
     * The SQL key and the comma-separated user list are sent as given. The AddUserResponse handler
     * in this class splits such a list on commas.
     */
    public void sendAddUser(String sqlKey, String userIDs) {
        AddUserRequest message = new AddUserRequest(sqlKey, userIDs);
        sendingMessage(message);
        logger.debug("Gateway Client Send AddUserRequest (sqlKey : " + message.getSqlKey() + ", userIDs : " + message.getUserIDs() + ")");
    }

    /**
     * The ID string is sent whole. The DeleteUserResponse handler here also passes it whole to the
     * repository.
     */
    public void sendDeleteUser(String userIDs) {
        DeleteUserRequest message = new DeleteUserRequest(userIDs);
        sendingMessage(message);
        logger.debug("Gateway Client Send DeleteUserRequest (userIDs : " + message.getUserIDs() + ")");
    }

    /**
     * The except-field list travels with the SQL key and the user list; on sync-database servers
     * each user task receives the same field list.
     */
    public void sendUpdateUserExcept(String sqlKey, String userIDs, String exceptFields) {
        UpdateUserExceptRequest message = new UpdateUserExceptRequest(sqlKey, userIDs, exceptFields);
        sendingMessage(message);
        logger.debug("Gateway Client Send UpdateUserExceptRequest (sqlKey : " + message.getSqlKey() + ", userIDs : " + message.getUserIDs() + ", exceptFields : " + message.getExceptFields() + ")");
    }

    /**
     * Sends one organisation group code. A sync-database server receiving UpdateOrgGroupResponse
     * runs the update.
     */
    public void sendUpdateOrgGroup(String orgGroupCode) {
        UpdateOrgGroupRequest message = new UpdateOrgGroupRequest(orgGroupCode);
        sendingMessage(message);
        logger.debug("Gateway Client Send UpdateOrgGroupRequest (orgGroupCode : " + message.getOrgGroupCode() + ")");
    }

    /**
     * The log line prints the userIDs argument directly rather than reading it back from the
     * message.
     */
    public void sendLoadingUserInfo(String userIDs) {
        LoadingUserInfoRequest message = new LoadingUserInfoRequest(userIDs);
        sendingMessage(message);
        logger.debug("Gateway Client Send LoadingUserInfoRequest (userIDs : " + userIDs + ")");
    }

    /**
     * The four XML senders below pass the XML text unchanged. Each has a matching response handler
     * above that applies it and answers with a 1 or 0 result.
     */
    public void sendAddUserUsingXML(String xml) {
        AddUserUsingXMLRequest message = new AddUserUsingXMLRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send AddUserUsingXMLRequest (xml : " + message.getXML() + ")");
    }

    public void sendUpdateUserUsingXML(String xml) {
        UpdateUserUsingXMLRequest message = new UpdateUserUsingXMLRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send UpdateUserUsingXMLRequest (xml : " + message.getXML() + ")");
    }

    public void sendDeleteUserUsingXML(String xml) {
        DeleteUserUsingXMLRequest message = new DeleteUserUsingXMLRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send DeleteUserUsingXMLRequest (xml : " + message.getXML() + ")");
    }

    public void sendChangePasswordUserUsingXML(String xml) {
        ChangePasswordUserUsingXMLRequest message = new ChangePasswordUserUsingXMLRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send ChangePasswordUserUsingXMLRequest (xml : " + message.getXML() + ")");
    }

    /**
     * Class and user-class-mapping XML are sent here, although the handlers above for the matching
     * responses only log them.
     */
    public void sendAddClass(String xml) {
        AddClassRequest message = new AddClassRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send AddClassRequest (xml : " + message.getXML() + ")");
    }

    public void sendUserClassMapping(String xml) {
        UserClassMappingRequest message = new UserClassMappingRequest(xml);
        sendingMessage(message);
        logger.debug("Gateway Client Send UserClassMappingRequest (xml : " + message.getXML() + ")");
    }

    /**
     * The four reload requests carry no payload; their responses reload the user, class info, rule
     * or all repositories.
     */
    public void sendReloadUserRepository() {
        ReloadUserRepositoryRequest message = new ReloadUserRepositoryRequest();
        sendingMessage(message);
        logger.debug("Gateway Client Send ReloadUserRepositoryRequest");
    }

    public void sendReloadOrgRepository() {
        ReloadOrgRepositoryRequest message = new ReloadOrgRepositoryRequest();
        sendingMessage(message);
        logger.debug("Gateway Client Send ReloadOrgRepositoryRequest");
    }

    public void sendReloadRuleRepository() {
        ReloadRuleRepositoryRequest message = new ReloadRuleRepositoryRequest();
        sendingMessage(message);
        logger.debug("Gateway Client Send ReloadRuleRepositoryRequest");
    }

    public void sendReloadAllRepository() {
        ReloadAllRepositoryRequest message = new ReloadAllRepositoryRequest();
        sendingMessage(message);
        logger.debug("Gateway Client Send ReloadAllRepositoryRequest");
    }

    /**
     * The user ID list is sent unchanged. LoadingRuleCodesResponse is forwarded only to
     * notificators.
     */
    public void sendLoadingRuleCodes(String userIDs) {
        LoadingRuleCodesRequest message = new LoadingRuleCodesRequest(userIDs);
        sendingMessage(message);
        logger.debug("Gateway Client Send LoadingRuleCodesRequest (userIDs : " + message.getUserIDs() + ")");
    }

    /**
     * Deletes one rule code for one user; the variant below takes a list of user IDs only.
     */
    public void sendDeleteRuleCode(String userID, String ruleCode) {
        DeleteRuleCodeRequest message = new DeleteRuleCodeRequest(userID, ruleCode);
        sendingMessage(message);
        logger.debug("Gateway Client send DeleteRuleCodeRequest (userID : " + message.getUserID() + ", ruleCode : " + message.getRuleCode() + ")");
    }

    public void sendDeleteRuleCodebyUserIDs(String userIDs) {
        DeleteRuleCodebyUserIDsRequest message = new DeleteRuleCodebyUserIDsRequest(userIDs);
        sendingMessage(message);
        logger.debug("Gateway Client send DeleteRuleCodebyUserIDsRequest (userIDs : " + message.getUserIDs() + ")");
    }

    /**
     * Carries no payload. The response is handled only by sync-database servers.
     */
    public void sendReloadUserRepository2Sync() {
        ReloadUserRepository2SyncRequest message = new ReloadUserRepository2SyncRequest();
        sendingMessage(message);
        logger.debug("Gateway Client send ReloadUserRepository2SyncRequest");
    }
    
    /**
     * The connection hash code and device ID identify one connection of the user. All five values
     * appear in the log.
     */
    public void sendConnectionUser(String userID, int userState, int connectType, int serverConnectionHashcode, String deviceID) {
        ConnectionUserRequest message = new ConnectionUserRequest(userID, userState, connectType, serverConnectionHashcode, deviceID);
        sendingMessage(message);
        logger.debug("Gateway Client Send ConnectionUserRequest (userID : " + message.getUserID() 
                + ", userState : " + message.getUserState()
                + ", connectType : " + message.getConnectType()
                + ", serverConnectionHash : " + message.getServerConnectionHashcode()
                + ", deviceID : " + message.getDeviceID()
                + ")");
    }
    
    /**
     * The user state is sent but not included in the debug line.
     */
    public void sendDisconnectionUser(String userID, int serverConnectionHashcode, int userState) {
        DisconnectionUserRequest message = new DisconnectionUserRequest(userID, serverConnectionHashcode, userState);
        sendingMessage(message);
        logger.debug("Gateway Client send DisconnectionUserRequest (userID : " + message.getUserID() + ", serverConnectionHashcode" + message.getServerConnectionHashcode() + ")");
    }
    
    /**
     * The device ID, connect type and user state are sent, though only the user ID and hash code
     * are logged.
     */
    public void sendMobileUserLogout(String userID, int serverConnectionHashcode, String deviceID, int connectType, int userState) {
        MobileUserLogoutRequest message = new MobileUserLogoutRequest(userID, serverConnectionHashcode, deviceID, connectType, userState);
        sendingMessage(message);
        logger.debug("Gateway Client send MobileUserLogoutRequest (userID : " + message.getUserID() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode());
    }
    
    /**
     * Background and foreground use the same four parameters in the same order.
     */
    public void sendMobileUserBackground(String userID, int serverConnectionHashcode, int connectType, String deviceID) {
        MobileUserBackgroundRequest message = new MobileUserBackgroundRequest(userID, serverConnectionHashcode, connectType, deviceID);
        sendingMessage(message);
        logger.debug("Gateway Client send MobileUserBackgroundRequest (userID : " + message.getUserID() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ", deviceID : " + message.getDeviceID() + ")");
    }
    
    public void sendMobileUserForground(String userID, int serverConnectionHashcode, int connectType, String deviceID) {
        MobileUserForgroundRequest message = new MobileUserForgroundRequest(userID, serverConnectionHashcode, connectType, deviceID);
        sendingMessage(message);
        logger.debug("Gateway Client send MobileUserForgroundRequest (userID : " + message.getUserID() + ", serverConnectionHashcode : " + message.getServerConnectionHashcode() + ", deviceID : " + message.getDeviceID() + ")");
    }
    
    /**
     * Sends one user ID; the DupUserResponse that comes back is routed to notificators.
     */
    public void sendDupUser(String userID) {
        DupUserRequest message = new DupUserRequest(userID);
        sendingMessage(message);
        logger.debug("Gateway Client send DupUserRequest (userID : " + message.getUserID() + ")");
    }
    
    /**
     * Called from onConnect for notificator and presencer servers, and also callable on its own.
     */
    public void sendGetUserState() {
        GetUserStateRequest message = new GetUserStateRequest();
        sendingMessage(message);
        logger.debug("Gateway Client send GetUserStateRequest");
    }
    
    /**
     * The counter goes into the request's system count field, which the log reads back through
     * getSystemCount.
     */
    public void sendCounterInfo(String systemName, String userID, int counter) {
        CounterInfoRequest message = new CounterInfoRequest(systemName, userID, counter);
        sendingMessage(message);
        logger.debug("Gateway Client send CounterInfoRequest (systemName : " + message.getSystemName() + ", userID : " + message.getUserID() + ", systemCounter : " + message.getSystemCount() + ")");
    }
    
    /**
     * Host name, user, telephone and phone kind are passed by position. The result variant below
     * appends an int result.
     */
    public void sendIPPhoneAddUser(String userHostName, String userID, String userTel, String phoneKind) {
        IPPhoneAddUserRequest message = new IPPhoneAddUserRequest(userHostName, userID, userTel, phoneKind);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneAddUserRequest (userHostName : " + message.getUserHostName() + ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + ", phoneKind : " + message.getPhoneKind() + ")");
    }
    
    public void sendIPPhoneAddUserResult(String userHostName, String userID, String userTel, String phoneKind, int result) {
        IPPhoneAddUserResultRequest message = new IPPhoneAddUserResultRequest(userHostName, userID, userTel, phoneKind, result);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneAddUserResultRequest (userHostName : " + message.getUserHostName() + ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + ", phoneKind : " + message.getPhoneKind() + ", result : " + message.getResult() + ")");
    }
    
    /**
     * The plain data request is served by IP phone servers, while the 2Client variant below is
     * handled by notificators.
     */
    public void sendIPPhoneDataRequest(String userID, String xml) {
        IPPhoneDataRequest message = new IPPhoneDataRequest(userID, xml);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneDataRequest (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
    }
    
    public void sendIPPhoneData2ClientRequest(String userID, String xml) {
        IPPhoneData2ClientRequest message = new IPPhoneData2ClientRequest(userID, xml);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneData2ClientRequest (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
    }
    
    /**
     * The phone state is an int. The IPPhoneUserStateResponse handler in this class stores it and
     * then forwards it to notificators.
     */
    public void sendIPPhoneUserState(String userID, int phoneState) {
        IPPhoneUserStateRequest message = new IPPhoneUserStateRequest(userID, phoneState);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneUserStateRequest (userID : " + message.getUserID() + ", phoneState : " + message.getPhoneState() + ")");
    }
    
    /**
     * Carries one user ID; IP phone servers handle the response.
     */
    public void sendIPPhoneReMonitorStartRequest(String userID) {
        IPPhoneReMonitorStartRequest message = new IPPhoneReMonitorStartRequest(userID);
        sendingMessage(message);
        logger.debug("Gateway Client send IPPhoneReMonitorStartRequest (userID : " + message.getUserID() + ")");
    }
    
    /**
     * Two overloads build the same ArchiveChatRequest type, one from an
     * AbstractChatDataServerRequest and one from an AbstractChatDataRequest. Java picks the
     * overload from the argument's static type.
     */
    public void sendArchiveChatRequest(AbstractChatDataServerRequest nsMessage) {
        ArchiveChatRequest message = new ArchiveChatRequest(nsMessage);
        sendingMessage(message);
        logger.debug("Gateway Client send ArchiveChatRequest (keyDate : " + message.getKeyDate()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", roomKey : " + message.getRoomKey()
                + ", obsDate : " + message.getObsDate()
                + ", sendDate : " + message.getSendDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", contentsSize : " + message.getContentsSize()
                + ", contents : " + message.getContents()
                + ", recvIDsSize : " + message.getRecvIDsSize()
                + ", recvIDs : " + message.getRecvIDs()
                + ")");
    }
    
    /**
     * The file chat archive takes only the server request type; there is no overload for
     * AbstractChatDataRequest.
     */
    public void sendArchiveFileChatRequest(AbstractChatDataServerRequest nsMessage) {
        ArchiveFileChatRequest message = new ArchiveFileChatRequest(nsMessage);
        sendingMessage(message);
        logger.debug("Gateway Client send sendArchiveFileChatRequest (keyDate : " + message.getKeyDate()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", roomKey : " + message.getRoomKey()
                + ", obsDate : " + message.getObsDate()
                + ", sendDate : " + message.getSendDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", contentsSize : " + message.getContentsSize()
                + ", contents : " + message.getContents()
                + ", recvIDsSize : " + message.getRecvIDsSize()
                + ", recvIDs : " + message.getRecvIDs()
                + ")");
    }
    
    /**
     * Client-side chat data overload; the logged fields are identical to the server-request
     * overload above.
     */
    public void sendArchiveChatRequest(AbstractChatDataRequest nsMessage) {
        ArchiveChatRequest message = new ArchiveChatRequest(nsMessage);
        sendingMessage(message);
        logger.debug("Gateway Client send ArchiveChatRequest (keyDate : " + message.getKeyDate()
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", roomKey : " + message.getRoomKey()
                + ", obsDate : " + message.getObsDate()
                + ", sendDate : " + message.getSendDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", contentsSize : " + message.getContentsSize()
                + ", contents : " + message.getContents()
                + ", recvIDsSize : " + message.getRecvIDsSize()
                + ", recvIDs : " + message.getRecvIDs()
                + ")");
    }
    
    /**
     * Builds the archive from a send-message request; the archive response is handled only by
     * sync-database servers.
     */
    public void sendArchiveSendMessageRequest(AbstreactSendMessageRequest nsMessage) {
        ArchiveSendMessageRequest message = new ArchiveSendMessageRequest(nsMessage);
        sendingMessage(message);
        logger.debug("Gateway Client send ArchiveSendMessageRequest (keyDate : " + message.getKeyDate()
                + ", gubun : " + message.getGubun() 
                + ", sendID : " + message.getSendID()
                + ", sendName : " + message.getSendName()
                + ", obsDate : " + message.getObsDate()
                + ", encryptKey : " + message.getEncryptKey()
                + ", subject : " + message.getSubject()
                + ", contents : " + message.getContents()
                + ", recvIDs : " + message.getRecvIDs()
                + ", recvNames : " + message.getRecvNames()
                + ", attachFiles : " + message.getAttachFiles()
                + ")");
    }
    
    /**
     * The telephone number is sent as given; the response reaches only IP phone servers.
     */
    public void sendMakeCall(String userID, String telNumber) {
        MakeCallRequest message = new MakeCallRequest(userID, telNumber);
        sendingMessage(message);
        logger.debug("Gateway Client send MakeCallRequest (userID : " + message.getUserID() + ", telNumber : " + message.getTelNumber() + ")");
    }
    
    /**
     * The send and chat variants take the same two strings and are handled by notificators.
     */
    public void sendMakeSendMessage(String userID, String destIDs) {
        MakeSendMessageRequest message = new MakeSendMessageRequest(userID, destIDs);
        sendingMessage(message);
        logger.debug("Gateway Client send MakeSendMessageRequest (userID : " + message.getUserID() + ", destIDs : " + message.getDestIDs() + ")");
    }
    
    public void sendMakeChatMessage(String userID, String destIDs) {
        MakeChatMessageRequest message = new MakeChatMessageRequest(userID, destIDs);
        sendingMessage(message);
        logger.debug("Gateway Client send MakeChatMessage (userID : " + message.getUserID() + ", destIDs : " + message.getDestIDs() + ")");
    }
    
    /**
     * Here the service name is a parameter rather than being read from configuration, unlike
     * sendConnectRequest.
     */
    public void sendUpgradeCountMessage(String serviceName, int count) {
        UpgradeCountRequest message = new UpgradeCountRequest(serviceName, count);
        sendingMessage(message);
        logger.debug("Gateway Client send UpgradeCountRequest (serviceName : " + message.getServiceName() + ", count : " + message.getCount() + ")");
    }
    
    /**
     * The log includes the size fields computed by PushConfigRequest for the user ID, device ID
     * and room key.
     */
    public void sendPushConfigMessage(int msgKind, String userID, String deviceID, String roomKey) {
        PushConfigRequest message = new PushConfigRequest(msgKind, userID, deviceID, roomKey);
        sendingMessage(message);
        logger.debug("Gateway Client send PushConfigRequest (msgKind : " + message.getMsgKind()
                + ", userIDSize : " + message.getUserIDSize()
                + ", deviceIDSize : " + message.getDeviceIDSize()
                + ", roomKeySize : " + message.getRoomKeySize()
                + ", userID : " + message.getUserID()
                + ", deviceID : " + message.getDeviceID()
                + ", roomKey : " + message.getRoomKey()
                + ")");
    }
    
    /**
     * chatKey goes into the request but is not part of the debug line, which lists the other eight
     * fields.
     */
    public void sendPushSendMessage(String sendID, String sendName, int pushType, int badge, String pushSoundFileName,
    		String pushKey, String chatType, String chatKey, String connect) {
        PushSendRequest message = new PushSendRequest(sendID, sendName, pushType, badge, pushSoundFileName, pushKey, chatType, chatKey, connect);
        sendingMessage(message);
        logger.debug("Gateway Client send PushSendRequest(sendID : " + message.getSendID() 
                  + ", sendName : " + message.getSendName() 
                  + ", pushType : " + message.getPushType() 
                  + ", badge : " + message.getBadge()
                  + ", pushSoundFileName : " + message.getPushSoundFileName()
                  + ", pushKey : " + message.getPushKey()
                  + ", chatType : " + message.getChatType()
                  + ", connect : " + message.getConnect()
                  + ")");
    }
}
