package belrolia.messager.server.notificatior;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;
import org.xml.sax.SAXException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.client.gateway.message.recv.ChangeUserStateResponse;
import belrolia.messager.client.gateway.message.recv.ConnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.CounterInfoResponse;
import belrolia.messager.client.gateway.message.recv.DisconnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.DupUserResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState2NSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4HTTPResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4PSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserStateResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResultResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneData2ClientResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneUserStateResponse;
import belrolia.messager.client.gateway.message.recv.LoadingRuleCodesResponse;
import belrolia.messager.client.gateway.message.recv.MakeChatMessageResponse;
import belrolia.messager.client.gateway.message.recv.MakeSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserBackgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserForgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserLogoutResponse;
import belrolia.messager.client.gateway.message.recv.NSWappingCheckSendResponseResponse;
import belrolia.messager.client.gateway.message.recv.NotificatorWrappingMessageResponse;
import belrolia.messager.client.gateway.message.recv.PushConfigResponse;
import belrolia.messager.client.gateway.message.recv.ReloadOrgRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadRuleRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertTalkResponse;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.DeleteMobileLoginSaveNode;
import belrolia.messager.common.db.save.node.InsertMobileDeviceConnectSaveNode;
import belrolia.messager.common.db.save.node.InsertMobileLoginSaveNode;
import belrolia.messager.common.db.save.node.InsertUserConnectInfoQueryNodebyAllLogout;
import belrolia.messager.common.db.save.node.InsertUserConnectInfoQueryNodebyLogin;
import belrolia.messager.common.db.save.node.InsertUserConnectInfoQueryNodebyLogout;
import belrolia.messager.common.db.save.node.InsertUserConnectInfoQueryNodebyUpgradeLogout;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.buttons.ButtonInfo;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.daemon.DaemonTaskManager;
import belrolia.messager.daemon.reserve_message.ReserveMessageTask;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;
import belrolia.messager.message.notificator.recv.AbstreactSendMessageRequest;
import belrolia.messager.message.notificator.recv.AttendChatroomRequest;
import belrolia.messager.message.notificator.recv.BadgeCountRequest;
import belrolia.messager.message.notificator.recv.ButtonDataRequest;
import belrolia.messager.message.notificator.recv.ChangeBuddyRequest;
import belrolia.messager.message.notificator.recv.ChangeHomepageRequest;
import belrolia.messager.message.notificator.recv.ChangeStateRequest;
import belrolia.messager.message.notificator.recv.ChangeSvrBoxInfoRequest;
import belrolia.messager.message.notificator.recv.ChangeUserAliasnameRequest;
import belrolia.messager.message.notificator.recv.ChangeUserField1Request;
import belrolia.messager.message.notificator.recv.ChatDataRequest;
import belrolia.messager.message.notificator.recv.ChatDataServerRequest;
import belrolia.messager.message.notificator.recv.ChatUserChangeRequest;
import belrolia.messager.message.notificator.recv.ChatUserChangeServerRequest;
import belrolia.messager.message.notificator.recv.CheckSendResponse;
import belrolia.messager.message.notificator.recv.CheckServerRequest;
import belrolia.messager.message.notificator.recv.ConfirmMsgRequest;
import belrolia.messager.message.notificator.recv.ConnectRequest;
import belrolia.messager.message.notificator.recv.ExtentStateRequest;
import belrolia.messager.message.notificator.recv.FileInfoRequest;
import belrolia.messager.message.notificator.recv.FileRequestRequest;
import belrolia.messager.message.notificator.recv.GetBinCountRequest;
import belrolia.messager.message.notificator.recv.GetBinFuncRequest;
import belrolia.messager.message.notificator.recv.GetStateRequest;
import belrolia.messager.message.notificator.recv.IPPhoneAddUserRequest;
import belrolia.messager.message.notificator.recv.IPPhoneCallDataRequest;
import belrolia.messager.message.notificator.recv.IPPhoneDataRequest;
import belrolia.messager.message.notificator.recv.LinkAlertRequest;
import belrolia.messager.message.notificator.recv.LinkAlertTalkRequest;
import belrolia.messager.message.notificator.recv.MobileBackgroundRequest;
import belrolia.messager.message.notificator.recv.MobileDisconnectRequest;
import belrolia.messager.message.notificator.recv.MobileDisconnectUpgradeRequest;
import belrolia.messager.message.notificator.recv.MobileForgroundRequest;
import belrolia.messager.message.notificator.recv.NotifyFriendsRequest;
import belrolia.messager.message.notificator.recv.PushConfigRequest;
import belrolia.messager.message.notificator.recv.SendConfirmOKRequest;
import belrolia.messager.message.notificator.recv.SendMessageRequest;
import belrolia.messager.message.notificator.recv.SendNewsRequest;
import belrolia.messager.message.notificator.recv.SendOKRequest;
import belrolia.messager.message.notificator.recv.SendPicRequest;
import belrolia.messager.message.notificator.recv.StateRequest;
import belrolia.messager.message.notificator.recv.TCPKeepAliveRequest;
import belrolia.messager.message.notificator.recv.UnkownedMessage;
import belrolia.messager.message.notificator.recv.UserCountInfoRequest;
import belrolia.messager.message.notificator.recv.WantDestPicRequest;
import belrolia.messager.message.notificator.send.AttendChatroomResponse;
import belrolia.messager.message.notificator.send.BadgeCountResponse;
import belrolia.messager.message.notificator.send.ButtonCountDataOKResponse;
import belrolia.messager.message.notificator.send.ButtonDataResponse;
import belrolia.messager.message.notificator.send.ButtonFuncDataOKResponse;
import belrolia.messager.message.notificator.send.ChangeHomepageResponse;
import belrolia.messager.message.notificator.send.ChangeUserAliasnameResponse;
import belrolia.messager.message.notificator.send.ChangeUserField1Response;
import belrolia.messager.message.notificator.send.ChatDataResponse;
import belrolia.messager.message.notificator.send.ChatDataServerResponse;
import belrolia.messager.message.notificator.send.ChatUserChangeResponse;
import belrolia.messager.message.notificator.send.ChatUserChangeServerResponse;
import belrolia.messager.message.notificator.send.CheckSendRequest;
import belrolia.messager.message.notificator.send.CheckServerResponse;
import belrolia.messager.message.notificator.send.ConfirmMsgResponse;
import belrolia.messager.message.notificator.send.CountUserPutDataResponse;
import belrolia.messager.message.notificator.send.FileInfoResponse;
import belrolia.messager.message.notificator.send.FileRequestResponse;
import belrolia.messager.message.notificator.send.IPPhoneAddUserResponse;
import belrolia.messager.message.notificator.send.IPPhoneRecvDataResponse;
import belrolia.messager.message.notificator.send.LinkAlertResponse;
import belrolia.messager.message.notificator.send.LinkAlertTalkResponse;
import belrolia.messager.message.notificator.send.LogoutClientResponse;
import belrolia.messager.message.notificator.send.NotificatorWrappingMessage2Client;
import belrolia.messager.message.notificator.send.ReadCountBtnResponse;
import belrolia.messager.message.notificator.send.ReadFunctionBtnResponse;
import belrolia.messager.message.notificator.send.SendMessageResponse;
import belrolia.messager.message.notificator.send.SendPicResponse;
import belrolia.messager.message.notificator.send.ToolApplyEnv;
import belrolia.messager.message.notificator.send.ToolChangeBuddyResponse;
import belrolia.messager.message.notificator.send.WantDestPicResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.notificator.NotificatorSendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.notificatior.inertdb.node.DeleteDBChatRecv4DelUserQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.DeleteDBChatRecvQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBChatLineQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBChatRecvQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBChatUserQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBConfirmMsgQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBSendMessageQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.InsertUpdateDBChatListQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.UpdateDBChatListQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.UpdateDBChatZeroListQueryNode;
import belrolia.messager.server.notificatior.inertdb.node.UpdateInsertDBChatDataQueryNode;
import belrolia.messager.server.notificatior.inertdb.thread.InsertDBReadOKThreadTable;
import belrolia.messager.server.notificatior.inertdb.thread.InsertDBThreadTable;
import belrolia.messager.server.notificatior.push.MobileBadgeCounterManager;
import belrolia.messager.server.notificatior.push.PushConfig;
import belrolia.messager.server.notificatior.struct.MobileMessageQueueTable;
import belrolia.messager.server.notificatior.struct.SendMessageQueueTable;
import belrolia.messager.server.notificatior.struct.dev.MobileConnectTable;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;
import belrolia.messager.server.struct.MessageQueueTable;

public abstract class NotificatorExecuteListener extends CommonExecuteListener implements NotificatorMessageAcceptor {

	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	
	private static final int readTimeOut = ConfigFactory.getConfig().getServer(serverName).getService(serviceName).getReadTimeOut();
	private static boolean isMultiLogin = ConfigFactory.getConfig().getMultiLogin();
	private static boolean isArchive = ((ConfigStruct.NotificatorService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getIsArchive();
	private static boolean isServerSaved = ConfigFactory.getConfig().getServerSaved();
	private static boolean useTblChatLine = ConfigFactory.getConfig().useTblChatLine();

	protected Logger statsLogger = Logger.getLogger("belrolia_stats_log");
	private boolean processDBMobileLogin = true;
		
	protected NotificatorExecuteListener() {}
	
	public static NotificatorExecuteListener getInstance() {
		if(isMultiLogin) {
			return NotificatorExecuteListenerMultiLogin.getMultiLoginInstance();
		} else {
			return NotificatorExecuteListenerNoMultiLogin.getInstance_2();
		}
	}
	
	protected void userAllConnectOut(String userID) {

		logger.info("call user all connect out (userID : " + userID + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
		
		try {
			
			String connectType = connectionTable.getConnectType(userID);
			connectionTable.allConnectionsLogout(userID);
			
			userRepository.setUserStatewithSending(userID, 0, 0, "0");

			if(connectType != null && !connectType.isEmpty() ) {
				String[] tempConnectType = connectType.split("[|]");
				GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
				for(int i=0;i<tempConnectType.length;i++) {
					
					changeUserStateNotificator.putStateNodeSendingGW(userID, 0, Integer.parseInt(tempConnectType[i]));
					clientRunner.sendChangeUserStateRequest(userID, 0, 0, tempConnectType[i]);
				}
			}
			
		} catch (InterruptedException e) {
			logger.debug(e);
		} catch (IndyIOException e) {
			logger.debug(e);
		}
	}

	protected void userPCAllConnectOut(String userID) {

		logger.info("call user all pc connect out (userID : " + userID + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
		
		try {
			
			connectionTable.allPCConnectionsLogout(userID);
			int userState = connectionTable.getState(userID);
			
			userRepository.setUserStatewithSending(userID, userState, 0, "1");

			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
			
			changeUserStateNotificator.putStateNodeSendingGW(userID, 0, 1);
			clientRunner.sendChangeUserStateRequest(userID, userState, 0, "1");
			
		} catch (InterruptedException e) {
			logger.debug(e);
		} catch (IndyIOException e) {
			logger.debug(e);
		}
	}

	protected void userMobileAllConnectOut(String userID) {

		logger.info("call user all mobile connect out (userID : " + userID + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
		
		try {
			String connectTypes = connectionTable.getConnectType(userID);
			connectionTable.allMobileConnectionsLogout(userID);
			
			int userState = connectionTable.getState(userID);
			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();

			if(connectTypes != null && !connectTypes.isEmpty()) {
				String[] tempConnectType = connectTypes.split("[|]");
				
				for(int i=0;i<tempConnectType.length;i++) {
					int connectType = Integer.parseInt(tempConnectType[i]);
					if(4 <= connectType && connectType <= 7) {

						userRepository.setUserStatewithSending(userID, userState, 0, tempConnectType[i]);
						
						changeUserStateNotificator.putStateNodeSendingGW(userID, 0, connectType);
						clientRunner.sendChangeUserStateRequest(userID, userState, 0, tempConnectType[i]);
					}
				}
			}

		} catch (InterruptedException e) {
			logger.debug(e);
		} catch (IndyIOException e) {
			logger.debug(e);
		}
	}
	
	private void mobileLogout(TCPServerConnection serverConnection, int state) throws InterruptedException, IndyIOException {
		logger.trace(this.getClass() + ".mobileLogout");
		
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		String userID = serverConnectionTable.getUserID(serverConnection);
		int connectType = serverConnectionTable.getConnectionType(serverConnection);
		String deviceID = serverConnectionTable.getDeivceID(serverConnection);
		
		if(deviceID == null) {
			deviceID = Integer.toString(serverConnection.hashCode());
		}
		
		MobileConnectTable.getInstance().deleteMobileConnectInfo(userID);
		
		serverConnectionTable.logoutMobileConnectionThisNS(serverConnection);
		
		AbstractConfig config = ConfigFactory.getConfig();
		
		if(config.getIsMobileConnectDBLog()) {
			dbProcessMobileLogout(userID, deviceID);
		}
		
		int userState = serverConnectionTable.getState(userID);
		
		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
		gatewayClient.sendMobileUserLogout(userID, serverConnection.hashCode(), deviceID, connectType, userState);

		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
		changeUserStateNotificator.putStateNodeSendingGW(userID, state, connectType);		
	}
	
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {	
		logger.trace(this.getClass() + ".disconnect");
		
		ServerConnectionTable serverConnectionTable	 = ServerConnectionTable.getInstance();
		
		try {
			
			AbstractConfig config = ConfigFactory.getConfig();
			int connectType = serverConnectionTable.getConnectionType(serverConnection);
			String userID = serverConnectionTable.getUserID(serverConnection);
			
			if( 4 <= connectType && connectType <= 7 ) {
				
				serverConnectionTable.setBackground(serverConnection);
				
				String deviceID = serverConnectionTable.getDeivceID(serverConnection);
				
				GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
				
				gatewayClient.sendMobileUserBackground(userID, serverConnection.hashCode(), connectType, deviceID);
			
			} else {
				
				if(config.getIsConnectDBLog() && userID != null && !userID.trim().isEmpty())
					insertLogoutLog(userID, connectType, serverConnection);

				serverConnectionTable.disconnectPCConnectionThisNS(serverConnection);
				
				if(userID != null && !userID.trim().isEmpty()) {
					
					ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
					changeUserStateNotificator.putStateNodeSendingGW(userID, 0, connectType);
					
					int userState = serverConnectionTable.getState(userID);
					
					GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
					gatewayClient.sendDisconnectionUser(userID, serverConnection.hashCode(), userState);
					
					statsLogger.info("(Logout   ) userID : "+ userID+", connectType : "+connectType);
				}
			}
			
			if(userID != null && !userID.trim().isEmpty() && serverConnectionTable.isLogout(userID)) {
				
				ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
				changeUserStateNotificator.putStateNodeSendingGW(userID, 0, connectType);
				
				AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
				
				userRepository.removeFriendInfo(userID);
			}

			SendingThreadTable sendingTable = NotificatorSendingThreadTable.getInstance();
			
			if(sendingTable.hasThread(serverConnection)) {
				sendingTable.removeConnection(serverConnection);
			} else if(serverConnection.isConnected()) {
				serverConnection.disconnect();
			}
			
			if(userID != null && !userID.trim().isEmpty()) {
				SendMessageQueueTable queueTable = SendMessageQueueTable.getInstance();
				queueTable.checkOutMessage2Out(userID);
			}
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void onConnect(TCPServerConnection serverConnection) {
		super.onConnect(serverConnection);
		
		serverConnection.setReadTimeOut(readTimeOut);
		logger.debug("setting read timeout : " + readTimeOut);
		logger.debug("serverConnection : " + serverConnection.hashCode());
	}
	
	public void onDisconnect(TCPServerConnection serverConnection) {
		try {
			logger.debug("call onDisconnect");
			disconnect(serverConnection);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}
	
	public void serverStart() {
		logger.info("notificator server started");
	}
	
	public void serverStop() {
		try {
			DaemonTaskManager.getInstance().runTask("SendMessage2OutSaveDaemon");
		} catch (InterruptedException e) {
			logger.error(e);
		}

		NotificatorSingleServer server = NotificatorSingleServer.getInstance();
		try {
			server.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		
		System.exit(1);
	}
	
	public void cleanUP() {
		logger.debug("call ns clean up");
	}
	
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException {	
		logger.trace(this.getClass() + ".onExecute(ServerConnection : " + serverConnection.hashCode() + ")");
		try {
			NotificatorRecvMessage recvMessage = NotificatorRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		} catch (ReadTimedOutException indye) {
			logger.debug(indye);
			
			ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
			try {
				int connectType = serverConnectionTable.getConnectionType(serverConnection);
				logger.debug("ReadTimedOutException connectType : " + connectType);
				logger.debug(indye);
				disconnect(serverConnection);
			} catch (InterruptedException e) {
				logger.debug(e);
			}
		} catch (NullPointerException e) {
			logger.debug(e);
			logger.debug("serverConnection : " + serverConnection);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0;i<ste.length;i++)
				logger.debug(ste[i]);
			
			disconnect(serverConnection);

		} catch (Exception e) {
			logger.debug("Exception : " + e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0;i<ste.length;i++)
				logger.debug(ste[i]);
		}
	}
	
	public void accept(AttendChatroomRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AttendChatroomRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv AttendChatroomRequest (chatOwnerID : " + message.getChatOwnerID() + ", chatIP : " + message.getChatIP() + ", chatPort : " + message.getChatPort() + ", attendCount : " + message.getAttendCount() + ", roomkeySize : " + message.getRoomkeySize() +
				", chatIDSize : " + message.getChatIDSize() + ", roomkey : " + message.getRoomkey() + ", chatID : " + message.getChatID() + ")");

		AttendChatroomResponse sendMessage = new AttendChatroomResponse(message);
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String senderID = connectionTable.getUserID(serverConnection);
			
			sendingMessage(senderID, message.getChatID(), sendMessage);
			
			logger.debug("Send AttendChatroomResponse (chatOwnerID : " + sendMessage.getChatOwnerID() + ", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() + ", attendCount : " + sendMessage.getAttendCount() + ", roomkeySize : " + sendMessage.getRoomkeySize() +
					", chatIDSize : " + sendMessage.getChatIDSize() + ", roomkey : " + sendMessage.getRoomkey() + ", chatID : " + sendMessage.getChatID() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}

		statsLogger.info("(Chat     ) userID : "+ message.getChatOwnerID()+", destID : "+message.getChatID());
	}
	
	public void accept(ButtonDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ButtonDataRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ButtonDataRequest (groupCode : " + message.getGroupCode() + ", version : " + message.getVersion() + ")");
		ButtonDataResponse sendMessage = new ButtonDataResponse(message.getGroupCode(), message.getVersion());
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send ButtonDataRequest (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
	}

	public void accept(ChangeBuddyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeBuddyRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ChangeBuddyRequest (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		
		try {
			userRepository.changeBuddy(ServerConnectionTable.getInstance().getUserID(serverConnection), message.getXML());
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void accept(ChangeHomepageRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeHomepageRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ChangeHomepageRequest (userID : " + message.getUserID() + ", homepage : " + message.getHomepage() + ")");
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository(); 
	
		try {
			String userID = connectionTable.getUserID(serverConnection);
			
			userRepository.setUserHomepagewithSending(userID, message.getHomepage());
			
			ChangeHomepageResponse sendMessage = new ChangeHomepageResponse(userID, message.getHomepage());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeHomepageRequest (userID : " + sendMessage.getUserID() + ", homepage : " + sendMessage.getHomepage() + ")");
		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}

	public void accept(ChangeStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeStateRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ChangeStateRequest (svrSeq : " + message.getSvrSeq() + ", state : " + message.getState() + ", connectType : " + message.getConnectType() + ", userID : " + message.getUserID() + ", sendID : " + message.getSendID() + ")");
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();

		try {
			ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();		
			String userID = connectionTable.getUserID(serverConnection);
			connectionTable.setState(userID, message.getState());
			changeUserStateNotificator.putStateNodeSendingGW(userID, message.getState(), message.getConnectType());
			
			int connectType = message.getConnectType();
			if( 4 <= connectType && connectType <= 7 ) {
			} else {	
				CheckSendRequest checkSendMessage = new CheckSendRequest();
				sendingMessage(checkSendMessage, serverConnection);
				logger.debug("Send CheckSendRequest");
			}
			
		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}
	
	public void accept(ChangeSvrBoxInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeSvrBoxInfoRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ChangeSvrBoxInfoRequest (userID : " + message.getUserID() + ")");
	}
	
	public void accept(ChangeUserAliasnameRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeAliasRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ChangeAliasRequest (userID : " + message.getUserID() + ", userAliasname : " + message.getUserAliasName() + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository(); 
		
		try {
			String userID = connectionTable.getUserID(serverConnection);
			
			userRepository.setUserAliasnamewithSending(userID, message.getUserAliasName());
			
			ChangeUserAliasnameResponse sendMessage = new ChangeUserAliasnameResponse(userID, message.getUserAliasName());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeUserAliasnameResponse (userID : " + sendMessage.getUserID() + ", userAliasname : " + sendMessage.getUserAliasname() + ")");
		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}
	
	public void accept(ChangeUserField1Request message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChangeField1Request message, TCPServerConnection serverConnection");
		logger.debug("Recv ChangeField1Request (userID : " + message.getUserID() + ")");

		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository(); 
		
		try {
			String userID = connectionTable.getUserID(serverConnection);
			
			userRepository.setUserField1withSending(userID, message.getUserField());
			
			ChangeUserField1Response sendMessage = new ChangeUserField1Response(userID, message.getUserField());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeUserField1Request (userID : " + sendMessage.getUserID() + ", userField1 : " + sendMessage.getUserField1() + ")");
		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}

	public void accept(ChatDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChatDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ChatDataRequest (chatDataKey : " + message.getChatDataKey() + ", chatIP : " + message.getChatIP() + ", chatPort : " + message.getChatPort() + ", fontSize : " + message.getFontInfo().getFontSize() +
				", fontStyles : " + message.getFontInfo().getFontStyles() + ", fontColor : " + message.getFontInfo().getColor() + ", fontName : " + message.getFontInfo().getFontName() + ", sendID : " + message.getSendID() + ", sendName : " + message.getSendName() +
				", encryptKey : " + message.getEncryptKey() + ", chatCmd : " + message.getChatCmd() + ", chatKeySize : " + message.getChatKeySize() + ", chatDataSize : " + message.getChatDataSize() + ", destIDSize : " +
				message.getDestIDSize() + ", chatKey : " + message.getChatKey() + ", chatData : " + message.getChatData() + ", destID : " + message.getDestID() + ")");
		
		ChatDataResponse sendMessage = new ChatDataResponse(message);
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			
			MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
			messageQueueTable.addMessage(message);
			
			String senderID = connectionTable.getUserID(serverConnection);
			
			int connectType = connectionTable.getConnectionType(serverConnection);
			String destIDs = message.getDestID();
			if(( 4 <= connectType && connectType <= 7 ) && (!destIDs.contains(senderID))) {
				destIDs += "|" + senderID;  
			}
			
			sendingMessageWithoutMe(senderID, destIDs, serverConnection, sendMessage);
			
			logger.debug("Send ChatDataResponse (messageSize : " + sendMessage.getMessageSize() + ", messageRealSize : " + sendMessage.getMessageRealSize() + ",chatDataKey : " + sendMessage.getChatDataKey() + ", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() +
					", fontSize : " + sendMessage.getFontInfo().getFontSize() + ", fontStyles : " + sendMessage.getFontInfo().getFontStyles() + ", fontColor : " + sendMessage.getFontInfo().getColor() + ", fontName : " + sendMessage.getFontInfo().getFontName() + 
					", sendID : " + sendMessage.getSendID() + ", sendName : " + sendMessage.getSendName() + ", encryptKey : " + sendMessage.getEncryptKey() + ", chatCmd : " + sendMessage.getChatCmd() + 
					", chatKeySize : " + sendMessage.getChatKeySize() + ", chatDataSize : " + sendMessage.getChatDataSize() + ", destIDSize : " + sendMessage.getDestIDSize() + 
					", chatKey : " + sendMessage.getChatKey() + ", chatData : " + sendMessage.getChatData() + ", destID : " + sendMessage.getDestID() + ")");
			
			if(isArchive && (message.getChatCmd() == 0 || message.getChatCmd() == 15099) && message.getChatDataSize() != 0) {
				
				GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
				clientRunner.sendArchiveChatRequest(message);
			}

		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}
	
	public void accept(ChatDataServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChatDataServerRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ChatDataServerRequest (roomKey : " + message.getRoomKey() + ", roomType : " + message.getRoomType() + ", lineKey : " + message.getLineKey() + ", lineNumber : " + message.getLineNumber() + ", unreadCount : " + message.getUnreadCount() +
				", chatSendDate : " + message.getChatSendDate() + ", chatIP : " + message.getChatIP() + ", chatPort : " + message.getChatPort() + ", fontSize : " + message.getFontInfo().getFontSize() + ", fontStyles : " + message.getFontInfo().getFontStyles() + 
				", fontColor : " + message.getFontInfo().getColor() + ", fontName : " + message.getFontInfo().getFontName() + ", sendID : " + message.getSendID() + ", sendName : " + message.getSendName() +
				", encryptKey : " + message.getEncryptKey() + ", chatCmd : " + message.getChatCmd() + ", chatKeySize : " + message.getChatKeySize() + ", chatDataSize : " + message.getChatDataSize() + ", destIDSize : " +
				message.getDestIDSize() + ", chatKey : " + message.getChatKey() + ", chatData : " + message.getChatData() +	", destID : " + message.getDestID() + ")");
		
		ChatDataServerResponse sendMessage = new ChatDataServerResponse(message);		

		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String senderID = connectionTable.getUserID(serverConnection);
			if(message.getChatCmd() != 15022 && message.getChatCmd() != 15031 && 
					message.getChatCmd() != 15037 && message.getChatCmd() != 15039 && 
					message.getChatCmd() != 15050 &&
					message.getChatCmd() != 15051 &&
					message.getChatCmd() != 15088 && message.getChatCmd() != 15089 && 
					message.getChatCmd() != 15001 && message.getChatCmd() != 15002 &&
					message.getChatCmd() != 15100 && !(message.getChatCmd() == 0 && message.getRoomType() == 4))	{
				MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
				messageQueueTable.addMessage(message);
			}
			
			String destIDs = message.getDestID();
			
			if(isServerSaved) {
				if(message.getChatCmd() == 15031) {
					insertDBAndSendingChatReadOK(message);
				} else {
					insertDBChat(message);
				}
			}
			
			if(!(isServerSaved && (message.getChatCmd() == 15031))) {
				// LINKTALK 메시지는 현재 연결에도 보냄
				if(message.getChatCmd() != 15022 && message.getFontInfo() != null && message.getFontInfo().getFontName() != null && message.getFontInfo().getFontName().trim().equals("LINKTALK")) {
					sendingMessage(senderID, destIDs, sendMessage);
				}
				else if(message.getChatCmd() != 15022)
					sendingMessageWithoutMe(senderID, destIDs, serverConnection, sendMessage);
				
				logger.debug("Send ChatDataServerResponse (messageSize : " + sendMessage.getMessageSize() + ", messageRealSize : " + sendMessage.getMessageRealSize() + ", roomKey : " + sendMessage.getRoomKey() + ", roomType : " + sendMessage.getRoomType() +
						", lineKey : " + sendMessage.getLineKey() + ", lineNumber : " + sendMessage.getLineNumber() + ", unreadCount : " + sendMessage.getUnreadCount() + ", chatSendDate : " + sendMessage.getChatSendDate() + 
						", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() + ", fontSize : " + sendMessage.getFontInfo().getFontSize() + ", fontStyles : " + sendMessage.getFontInfo().getFontStyles() + 
						", fontColor : " + sendMessage.getFontInfo().getColor() + ", fontName : " + sendMessage.getFontInfo().getFontName() + ", sendID : " + sendMessage.getSendID() + ", sendName : " + sendMessage.getSendName() + 
						", encryptKey : " + sendMessage.getEncryptKey() + ", chatCmd : " + sendMessage.getChatCmd() + ", chatKeySize : " + sendMessage.getChatKeySize() + ", chatDataSize : " + sendMessage.getChatDataSize() + 
						", destIDSize : " + sendMessage.getDestIDSize() + ", chatKey : " + sendMessage.getChatKey() + ", chatData : " + sendMessage.getChatData() + ", destID : " + sendMessage.getDestID() + ")");
				
				if(isArchive && (message.getChatCmd() == 0 || message.getChatCmd() == 15099) && message.getChatDataSize() != 0) {
					
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					clientRunner.sendArchiveChatRequest(message);
				} else if(isArchive && message.getChatCmd() == 15035) {
					
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					clientRunner.sendArchiveFileChatRequest(message);
				}
			}
			
		} catch (InterruptedException e) {
			logger.debug(e);
		}
	}
	
	public void accept(ChatUserChangeRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChatUserChangeRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ChatUserChangeRequest (chatDataKey : " + message.getChatDataKey() + ", chatIP : " + message.getChatIP() + ", chatPort : " + message.getChatPort() + ", fontSize : " + message.getFontInfo().getFontSize() +
				", fontStyles : " + message.getFontInfo().getFontStyles() + ", fontColor : " + message.getFontInfo().getColor() + ", fontName : " + message.getFontInfo().getFontName() + 
				", sendID : " + message.getSendID() + ", sendName : " + message.getSendName() + ", encryptKey : " + message.getEncryptKey() + ", chatCmd : " + message.getChatCmd() + 
				", chatKeySize : " + message.getChatKeySize() + ", chatDataSize : " + message.getChatDataSize() + ", destIDSize : " + message.getDestIDSize() + 
				", chatKey : " + message.getChatKey() + ", chatData : " + message.getChatData() + ", destID : " + message.getDestID() + ")");
		
		ChatUserChangeResponse sendMessage = new ChatUserChangeResponse(message);
		
		sendingMessage(message.getSendID(), message.getDestID(), sendMessage);
		
		logger.debug("Send ChatUserChangeResponse (messageSize : " + sendMessage.getMessageSize() + ", messageRealSize : " + sendMessage.getMessageRealSize() + " ,chatDataKey : " + sendMessage.getChatDataKey() + ", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() + 
				", fontSize : " + sendMessage.getFontInfo().getFontSize()+ ", fontStyles : " + sendMessage.getFontInfo().getFontStyles() + ", fontColor : " + sendMessage.getFontInfo().getColor() + ", fontName : " + sendMessage.getFontInfo().getFontName() + 
				", sendID : " + sendMessage.getSendID() + ", sendName : " + sendMessage.getSendName() + ", encryptKey : " + sendMessage.getEncryptKey() + ", chatCmd : " + sendMessage.getChatCmd() + 
				", chatKeySize : " + sendMessage.getChatKeySize() + ", chatDataSize : " + sendMessage.getChatDataSize() + ", destIDSize : " + sendMessage.getDestIDSize() + 
				", chatKey : " + sendMessage.getChatKey() + ", chatData : " + sendMessage.getChatData() + ", destID : " + sendMessage.getDestID() + ")");
	}

	public void accept(ChatUserChangeServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ChatUserChangeServerRequest message, TCPServerConnection serverConnection)");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			logger.debug("send id : " + connectionTable.getUserID(serverConnection));
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		logger.debug("Recv ChatUserChangeServerRequest (roomKey : " + message.getRoomKey() + ", roomType : " + message.getRoomType() + ", lineKey : " + message.getLineKey() +
				", lineNumber : " + message.getLineNumber() + ", unreadCount : " + message.getUnreadCount() + ", chatSendDate : " + message.getChatSendDate() + ", chatIP : " + message.getChatIP() + 
				", chatPort : " + message.getChatPort() + ", fontSize : " + message.getFontInfo().getFontSize() + ", fontStyles : " + message.getFontInfo().getFontStyles() + 
				", fontColor : " + message.getFontInfo().getColor() + ", fontName : " + message.getFontInfo().getFontName() + ", sendID : " + message.getSendID() +  
				", sendName : " + message.getSendName() + ", encryptKey : " + message.getEncryptKey() + ", chatCmd : " + message.getChatCmd() +  
				", chatKeySize : " + message.getChatKeySize() + ", chatDataSize : " + message.getChatDataSize() + ", destIDSize : " + message.getDestIDSize() +  
				", chatKey : " + message.getChatKey() + ", chatData : " + message.getChatData() + ", destID : " + message.getDestID() + ")");
		
		String destIDs = message.getDestID();

		if(isServerSaved) {
			insertDBChat(message);
		}

		ChatUserChangeServerResponse sendMessage = new ChatUserChangeServerResponse(message);

		sendingMessage(message.getSendID(), destIDs, sendMessage);
		
		logger.debug("Send ChatUserChangeServerResponse (messageSize : " + sendMessage.getMessageSize() + ", messageRealSize : " + sendMessage.getMessageRealSize() + ", roomKey : " + sendMessage.getRoomKey() + ", roomType : " + sendMessage.getRoomType() + ", lineKey : " + sendMessage.getLineKey() +
				", lineNumber : " + sendMessage.getLineNumber() + ", unreadCount : " + sendMessage.getUnreadCount() + ", chatSendDate : " + sendMessage.getChatSendDate() + ", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() + 
				", fontSize : " + sendMessage.getFontInfo().getFontSize()+ ", fontStyles : " + sendMessage.getFontInfo().getFontStyles() + ", fontColor : " + sendMessage.getFontInfo().getColor() + ", fontName : " + sendMessage.getFontInfo().getFontName() + 
				", sendID : " + sendMessage.getSendID() + ", sendName : " + sendMessage.getSendName() + ", encryptKey : " + sendMessage.getEncryptKey() + ", chatCmd : " + sendMessage.getChatCmd() + 
				", chatKeySize : " + sendMessage.getChatKeySize() + ", chatDataSize : " + sendMessage.getChatDataSize() + ", destIDSize : " + sendMessage.getDestIDSize() + 
				", chatKey : " + sendMessage.getChatKey() + ", chatData : " + sendMessage.getChatData() + ", destID : " + sendMessage.getDestID() + ")");
	}	
	
	public void accept(CheckSendResponse message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(CheckSendResponse message, TCPServerConnection serverConnection)");
		logger.debug("Recv CheckSendResponse");
	}
	
	public void accept(CheckServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(CheckServerRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv CheckServerRequest");
		CheckServerResponse sendMessage = new CheckServerResponse();
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send CheckServerResponse");
	}
	
	public void accept(ConfirmMsgRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ConfirmMsgRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ConfirmMsgRequest (key : " + message.getKey() + ", gubun : " + message.getGubun() + ", recvID : " + message.getRecvID() +
				", sendID : " + message.getSendID() + ", sendDate : " + message.getSendDate() + ")");
		ConfirmMsgResponse sendMessage = new ConfirmMsgResponse(message);
		sendingMessage(message.getSendID(), message.getSendID(), sendMessage);
		
		logger.debug("Send ConfirmMsgResponse (key : " + sendMessage.getKey() + ", gubun : " + sendMessage.getGubun() + ", recvID : " + sendMessage.getRecvID() + ", sendID : " + sendMessage.getSendID() + 
				", sendDate : " + sendMessage.getSendDate() + ")");
		
		MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
		badgeCounterManager.minusMessageCounter(message.getSendID());
		
		if(isServerSaved) {
			insertDBConfirmMsg(message);
		}
	}
	
	public void accept(ExtentStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ExtentStateRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ExtentStateRequest (state : " + message.getState() + ", userID : " + message.getUserID() + ")");
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();

		try {
			userRepository.setUserExtStatewithSending(message.getUserID(), String.valueOf(message.getState()));
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(FileInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(FileInfoRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv FileInfoRequest (encryptKey : " + message.getEncryptKey() + ", key : " + message.getKey() + ", gubun : " + message.getGubun() + ", subject : " + message.getSubject() + ", sendID : " + message.getSendID() +
				", sendName : " + message.getSendName() + ", sendDate : " + message.getSendDate() + ", resDate : " + message.getResDate() + ", resGubun : " + message.getResGubun() + ", resSize : " + message.getResSize() +
				", msgSize : " + message.getMsgSize() + ", fileSize : " + message.getFileSize() + ", destNameSize : " + message.getDestNameSize() + ", allDestIDSize : " + message.getAllDestIDSize() + ", destIDSize : " + message.getDestIDSize() +
				", res : " + message.getRes() + ", msg : " + message.getMsg() + ", file : " + message.getFile() + ", destID : " + message.getDestID() + ")");
		
		FileInfoResponse sendMessage = new FileInfoResponse(message);
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String senderID = connectionTable.getUserID(serverConnection);
			sendingMessage(senderID, message.getDestID(), sendMessage);

			logger.debug("Send FileInfoResponse (encryptKey : " + sendMessage.getEncryptKey() + ", key : " + sendMessage.getKey() + ", gubun : " + sendMessage.getGubun() + ", subject : " + sendMessage.getSubject() + ", sendID : " + sendMessage.getSendID() +
					", sendName : " + sendMessage.getSendName() + ", sendDate : " + sendMessage.getSendDate() + ", resDate : " + sendMessage.getResDate() + ", resGubun : " + sendMessage.getResGubun() + ", resSize : " + sendMessage.getResSize() +
					", msgSize : " + sendMessage.getMsgSize() + ", fileSize : " + sendMessage.getFileSize() + ", destNameSize : " + sendMessage.getDestNameSize() + ", allDestIDSize : " + sendMessage.getAllDestIDSize() + ", destIDSize : " + sendMessage.getDestIDSize() +
					", res : " + sendMessage.getRes() + ", msg : " + sendMessage.getMsg() + ", file : " + sendMessage.getFile() + ", destID : " + sendMessage.getDestID() + ")");

			statsLogger.info("(SendFile ) userID : "+ message.getSendID()+", destID : "+message.getDestID()+", file : "+message.getFile());
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(FileRequestRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(FileRequestRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv FileRequestRequest (gubun : " + message.getGubun() + ", sendID : " + message.getSendID() + ", msgSize : " + message.getMsgSize() + ", destIDSize : " + message.getDestIDSize() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
		
		FileRequestResponse sendMessage = new FileRequestResponse(message);
		sendingMessage(message.getSendID(), message.getDestID(), sendMessage);
		
		logger.debug("Recv FileRequestResponse (gubun : " + message.getGubun() + ", sendID : " + message.getSendID() + ", msgSize : " + message.getMsgSize() + ", destIDSize : " + message.getDestIDSize() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
		
	}

	public void accept(GetBinFuncRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetBinFuncRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv GetBinFuncRequest (groupCode : " + message.getGroupCode() + ", version : " + message.getVersion() + ")");
		
		AbstractButtonRepository buttonRepository = AbstractRepositoryFactory.getRepositoryFactory().getButtonRepository();
		
		try {
			ButtonInfo buttonInfo = buttonRepository.getButtonInfo(message.getGroupCode());
			
			if(message.getVersion().isEmpty()) {
				ReadFunctionBtnResponse sendMessage = new ReadFunctionBtnResponse(buttonInfo.getGroupCode(), String.valueOf(buttonInfo.getVersion()), buttonInfo.getData());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send GetBinFuncResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				
			} else {
				int version = Integer.parseInt(message.getVersion());
				if(version == buttonInfo.getVersion()) {
					ButtonFuncDataOKResponse sendMessage = new ButtonFuncDataOKResponse(message.getGroupCode(), message.getVersion());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send ButtonFuncDataOKResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				} else {
					ReadFunctionBtnResponse sendMessage = new ReadFunctionBtnResponse(buttonInfo.getGroupCode(), String.valueOf(buttonInfo.getVersion()), buttonInfo.getData());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send GetBinFuncResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				}
			}
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(LinkAlertRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(LinkAlertRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv LinkAlertRequest (action : " + message.getAction() + ", key : " + message.getKey() + ", recvTime : " + message.getRecvTime() + ", systemName : " + message.getSystemName() + ", sendID : " + message.getSendID() +
				", sendName : " + message.getSendName() + ", subject : " + message.getSubject() + ", option : " + message.getOption() + ", destDomain : " + message.getDestDomain() + ", destGubun : " + message.getDestGubun() +
				", url : " + message.getUrl() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
		
		LinkAlertResponse sendMessage = new LinkAlertResponse(message);
		sendingMessage(message.getSendID(), message.getDestID(), sendMessage);
		
		logger.debug("Send LinkAlertResponse (action : " + sendMessage.getAction() + ", key : " + sendMessage.getKey() + ", recvTime : " + sendMessage.getRecvTime() + ", systemName : " + sendMessage.getSystemName() + ", sendID : " + sendMessage.getSendID() +
				", sendName : " + sendMessage.getSendName() + ", subject : " + sendMessage.getSubject() + ", option : " + sendMessage.getOption() + ", destDomain : " + sendMessage.getDestDomain() + ", destGubun : " + sendMessage.getDestGubun() +
				", url : " + sendMessage.getUrl() + ", msg : " + sendMessage.getMsg() + ", destID : " + sendMessage.getDestID() + ")");
	}

	public void accept(LinkAlertTalkRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(LinkAlertTalkRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv LinkAlertTalkRequest (action : " + message.getAction() + ", key : " + message.getKey() + ", recvTime : " + message.getRecvTime() + ", systemName : " + message.getSystemName() + ", sendID : " + message.getSendID() +
				", sendName : " + message.getSendName() + ", subject : " + message.getSubject() + ", option : " + message.getOption() + ", destDomain : " + message.getDestDomain() + ", destGubun : " + message.getDestGubun() +
				", url : " + message.getUrl() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
		
		LinkAlertTalkResponse sendMessage = new LinkAlertTalkResponse(message);
		sendingMessage(message.getSendID(), message.getDestID(), sendMessage);
		
		logger.debug("Send LinkAlertResponse (action : " + sendMessage.getAction() + ", key : " + sendMessage.getKey() + ", recvTime : " + sendMessage.getRecvTime() + ", systemName : " + sendMessage.getSystemName() + ", sendID : " + sendMessage.getSendID() +
				", sendName : " + sendMessage.getSendName() + ", subject : " + sendMessage.getSubject() + ", option : " + sendMessage.getOption() + ", destDomain : " + sendMessage.getDestDomain() + ", destGubun : " + sendMessage.getDestGubun() +
				", url : " + sendMessage.getUrl() + ", msg : " + sendMessage.getMsg() + ", destID : " + sendMessage.getDestID() + ")");
	}

	public void accept(NotifyFriendsRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(NotifyFriendsRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv NotifyFriendsRequest (userIDList : " + message.getUserList() + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository(); 

		try {
			String userID = connectionTable.getUserID(serverConnection);
			
			userRepository.addFriendUsers(userID, message.getUserList());
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void accept(SendConfirmOKRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendConfirmOKRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendConfirmOKRequest (key : " + message.getKey() + ", gubun : " + message.getGubun() + ", recvID : " + message.getRecvID() +
				", sendID : " + message.getSendID() + ", sendDate : " + message.getSendDate() + ")");
	}
	
	public void accept(SendMessageRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendMessageRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendMessageRequest (encryptKey : " + message.getEncryptKey() + ", key : " + message.getKey() + ", gubun : " + message.getGubun() + ", subject : " + message.getSubject() + ", sendID : " + message.getSendID() +
				", sendName : " + message.getSendName() + ", sendDate : " + message.getSendDate() + ", resDate : " + message.getResDate() + ", resGubun : " + message.getResGubun() + ", resSize : " + message.getResSize() +
				", msgSize : " + message.getMsgSize() + ", fileSize : " + message.getFileSize() + ", destNameSize : " + message.getDestNameSize() + ", allDestIDSize : " + message.getAllDestIDSize() + ", destIDSize : " + message.getDestIDSize() +
				", res : " + message.getRes() + ", msg : " + message.getMsg() + ", file : " + message.getFile() + ", destID : " + message.getDestID() + ", allDestIDs : " + message.getAllDestID() + ", destName : " + message.getDestName() + ")");
		
		if(!message.getResDate().trim().isEmpty()) {
			ReserveMessageTask reserveMessageTask = ReserveMessageTask.getInstance();
			reserveMessageTask.putSendMessage(message);
			return;
		}
		
		try {
			MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
			messageQueueTable.addMessage(message);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		SendMessageResponse sendMessage = new SendMessageResponse(message);
		sendingMessageWithoutMe(message.getSendID(), message.getAllDestID() + "|" + message.getSendID(), serverConnection, sendMessage);

		logger.debug("Send SendMessageResponse (encryptKey : " + sendMessage.getEncryptKey() + ", key : " + sendMessage.getKey() + ", gubun : " + sendMessage.getGubun() + ", subject : " + sendMessage.getSubject() + ", sendID : " + sendMessage.getSendID() +
				", sendName : " + sendMessage.getSendName() + ", sendDate : " + sendMessage.getSendDate() + ", resDate : " + sendMessage.getResDate() + ", resGubun : " + sendMessage.getResGubun() + ", resSize : " + sendMessage.getResSize() +
				", msgSize : " + sendMessage.getMsgSize() + ", fileSize : " + sendMessage.getFileSize() + ", destNameSize : " + sendMessage.getDestNameSize() + ", allDestIDSize : " + sendMessage.getAllDestIDSize() + ", destIDSize : " + sendMessage.getDestIDSize() +
				", res : " + sendMessage.getRes() + ", msg : " + sendMessage.getMsg() + ", file : " + sendMessage.getFile() + ", destID : " + sendMessage.getDestID() + ", allDestID : " + sendMessage.getAllDestID() + ")");

		if(isServerSaved) {
			insertDBSendMessage(message);
		}
		
		if( isArchive ) {
			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
			clientRunner.sendArchiveSendMessageRequest(message);
		}

		statsLogger.info("(Message  ) userID : "+ message.getSendID()+", destID : "+message.getDestID());
	}
	
	public void sendingReserveMessage(SendMessageRequest message) {
		
		try {
			MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
			messageQueueTable.addMessage(message);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		SendMessageResponse sendMessage = new SendMessageResponse(message);
		sendingMessageWithoutMe(message.getSendID(), message.getAllDestID() + "|" + message.getSendID(), null, sendMessage);

		logger.debug("Send SendMessageResponse (encryptKey : " + sendMessage.getEncryptKey() + ", key : " + sendMessage.getKey() + ", gubun : " + sendMessage.getGubun() + ", subject : " + sendMessage.getSubject() + ", sendID : " + sendMessage.getSendID() +
				", sendName : " + sendMessage.getSendName() + ", sendDate : " + sendMessage.getSendDate() + ", resDate : " + sendMessage.getResDate() + ", resGubun : " + sendMessage.getResGubun() + ", resSize : " + sendMessage.getResSize() +
				", msgSize : " + sendMessage.getMsgSize() + ", fileSize : " + sendMessage.getFileSize() + ", destNameSize : " + sendMessage.getDestNameSize() + ", allDestIDSize : " + sendMessage.getAllDestIDSize() + ", destIDSize : " + sendMessage.getDestIDSize() +
				", res : " + sendMessage.getRes() + ", msg : " + sendMessage.getMsg() + ", file : " + sendMessage.getFile() + ", destID : " + sendMessage.getDestID() + ", allDestID : " + sendMessage.getAllDestID() + ")");

		if(isServerSaved) {
			insertDBSendMessage(message);
		}
		
		if( isArchive ) {
			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
			clientRunner.sendArchiveSendMessageRequest(message);
		}

		statsLogger.info("(Message  ) userID : "+ message.getSendID()+", destID : "+message.getDestID());
	}

	public void accept(SendOKRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendOKRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendOKRequest (encryptKey : " + message.getEncryptKey() + ", key : " + message.getKey() + ", gubun : " + message.getGubun() + ", subject : " + message.getSubject() + ", sendID : " + message.getSendID() +
				", sendName : " + message.getSendName() + ", sendDate : " + message.getSendDate() + ", resDate : " + message.getResDate() + ", resGubun : " + message.getResGubun() + ", resSize : " + message.getResSize() +
				", msgSize : " + message.getMsgSize() + ", fileSize : " + message.getFileSize() + ", destNameSize : " + message.getDestNameSize() + ", allDestIDSize : " + message.getAllDestIDSize() + ", destIDSize : " + message.getDestIDSize() +
				", res : " + message.getRes() + ", msg : " + message.getMsg() + ", file : " + message.getFile() + ", destID : " + message.getDestID() + ")");
	}
	
	public void accept(SendPicRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendPicRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendPicResponse (gubun : " + message.getGubun() + ", sendID : " + message.getSendID() + ", destID : " + message.getDestID() + ", fileExtention : " + message.getFileExtention() + ", roomKeySize : " + message.getRoomKeySize() + 
				", pictureSize : " + message.getPictureSize() + ", roomKey : " + message.getRoomKey() + ", picture : " + message.getPicture() + ")");
		
		SendPicResponse sendMessage = new SendPicResponse(message);
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String senderID = connectionTable.getUserID(serverConnection);
			sendingMessage(senderID, message.getDestID(), sendMessage);
			logger.debug("Send SendPicResponse (gubun : " + sendMessage.getGubun() + ", sendID : " + sendMessage.getSendID() + ", destID : " + sendMessage.getDestID() + ", fileExtention : " + sendMessage.getFileExtention() + ", roomKeySize : " + sendMessage.getRoomKeySize() +
					", pictureSize : " + sendMessage.getPictureSize() + ", roomKey : " + sendMessage.getRoomKey() + ", picture : " + sendMessage.getPicture() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(StateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {}
	
	public void accept(GetStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetStateRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv GetStateRequest");
	}

	public void accept(TCPKeepAliveRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(TCPKeepAliveRequest message, TCPServerConnection serverConnection");
	}

	public void accept(UserCountInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(UserCountInfoRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv UserCountInfoRequest (userID : " + message.getUserID() + ")");

		GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();

		gatewayClient.sendIPPhoneReMonitorStartRequest(message.getUserID());
	}
	
	public void accept(GetBinCountRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetBinCountRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv GetBinCountRequest (groupCode : " + message.getGroupCode() + ", version : " + message.getVersion() + ")");
		
		AbstractButtonRepository buttonRepository = AbstractRepositoryFactory.getRepositoryFactory().getButtonRepository();
		
		try {
			ButtonInfo buttonInfo = buttonRepository.getButtonInfo(message.getGroupCode());
			
			if(message.getVersion().isEmpty()) {
				ReadCountBtnResponse sendMessage = new ReadCountBtnResponse(buttonInfo.getGroupCode(), String.valueOf(buttonInfo.getVersion()), buttonInfo.getData());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send GetBinCountResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				
			} else {
				int version = Integer.parseInt(message.getVersion());
				if(version == buttonInfo.getVersion()) {
					ButtonCountDataOKResponse sendMessage = new ButtonCountDataOKResponse(message.getGroupCode(), message.getVersion());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send ButtonCountDataOKResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				} else {
					ReadCountBtnResponse sendMessage = new ReadCountBtnResponse(buttonInfo.getGroupCode(), String.valueOf(buttonInfo.getVersion()), buttonInfo.getData());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send GetBinCountResponse (groupCode : " + sendMessage.getGroupCode() + ", version : " + sendMessage.getVersion() + ")");
				}
			}
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(WantDestPicRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(WantDestPicRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv WantDestPicRequest (gubun : " + message.getGubun() + ", sendID : " + message.getSendID() + ", destID : " + message.getDestID() + ", fileExtention : " + message.getFileExtention() + ", roomKeySize : " + message.getRoomKeySize() + 
				", pictureSize : " + message.getPictureSize() + ", roomKey : " + message.getRoomKey() + ", picture : " + message.getPicture() + ")");
		
		WantDestPicResponse sendMessage = new WantDestPicResponse(message);
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		
		try {
			String senderID = connectionTable.getUserID(serverConnection);
			sendingMessage(senderID, message.getDestID(), sendMessage);
			logger.debug("Send WantDestPicResponse (gubun : " + sendMessage.getGubun() + ", sendID : " + sendMessage.getSendID() + ", destID : " + sendMessage.getDestID() + ", fileExtention : " + sendMessage.getFileExtention() + ", roomKeySize : " + sendMessage.getRoomKeySize() +
					", pictureSize : " + sendMessage.getPictureSize() + ", roomKey : " + sendMessage.getRoomKey() + ", picture : " + sendMessage.getPicture() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}		
	}

	public void accept(SendNewsRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendNewsRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendNewsRequest (messageSize : " + message.getMessageSize() + ", kindName : " + message.getKindName() + ", change : " + message.getChange() + ", dataSize : " + message.getDataSize() + ", data : " + message.getData() + ")");

	}

	public void accept(MobileForgroundRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(MobileForgroundRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv MobileForgroundRequest (userID : " + message.getUserID() + ", connectType : " + message.getConnectType() + ", dataSize : " + message.getDataSize() + ", data : " + message.getData() + ")");
		
		try {
			ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
			serverConnectionTable.setForeground(message.getData());

			GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
			gatewayClient.sendMobileUserForground(message.getUserID(), serverConnection.hashCode(), message.getConnectType(), message.getData());
			
			int state = serverConnectionTable.getState(message.getUserID());
			
			if(state <= 0) {
				serverConnectionTable.setState(message.getUserID(), 1);
				ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
				changeUserStateNotificator.putStateNodeSendingGW(message.getUserID(), 1, message.getConnectType());
			} else {
				serverConnectionTable.setState(message.getUserID(), state);
				ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
				changeUserStateNotificator.putStateNodeSendingGW(message.getUserID(), state, message.getConnectType());
			}
			
			MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
			
			MobileMessageQueueTable.MobileMessageQueue messageQueue = messageQueueTable.getMessageQueue(message.getUserID()+"|"+message.getData());
			if(messageQueue != null) {
				NotificatorSendMessage sendMessage = null;
				while((sendMessage = messageQueue.pollMessage()) != null) {
					
					sendingMessage(sendMessage, serverConnection);
				}
			} else {
				logger.debug("message Queue is null");
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(MobileBackgroundRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(MobileBackgroundRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv MobileBackgroundRequest (userID : " + message.getUserID() + ", connectType : " + message.getConnectType() + ", dataSize : " + message.getDataSize() + ", data : " + message.getData() + ")");
		
		try {
			ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
			serverConnectionTable.setBackground(serverConnection);
			
			String deviceID = serverConnectionTable.getDeivceID(serverConnection);
			
			GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
			gatewayClient.sendMobileUserBackground(message.getUserID(), serverConnection.hashCode(), message.getConnectType(), deviceID);
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		SendingThreadTable sendingTable = NotificatorSendingThreadTable.getInstance();
		try {
			if(sendingTable.hasThread(serverConnection)) {
				sendingTable.removeConnection(serverConnection);
			} else if(serverConnection.isConnected()) {
				serverConnection.disconnect();
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(MobileDisconnectRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(MobileDisconnectRequest message, TCPServerConnection serverConnection)");
		logger.info("Recv MobileDisconnectRequest (state : " + message.getState() + ", connnectType : " + message.getConnectType() + ", userID : " + message.getUserID() + ", groupCode : " + message.getGroupCode() + ", orgGroupCode1 : " + message.getOrgGroupCode1() + ", orgGroupCode2 : " + message.getOrgGroupCode2() + ", orgGroupCode3 : " + message.getOrgGroupCode3() + ", connectIP : " + message.getConnectIP() + ", connnectTime : " + message.getConnectTime() + ")");

		AbstractConfig config = ConfigFactory.getConfig();
		if(config.getIsConnectDBLog()) {
			insertLogoutLog(message.getUserID(), message.getConnectType(), serverConnection);
		}
		
		statsLogger.info("(Logout   ) userID : "+ message.getUserID()+", connectType : "+message.getConnectType());
		
		try {
			mobileLogout(serverConnection, message.getState());
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(MobileDisconnectUpgradeRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(MobileDisconnectUpgradeRequest message, TCPServerConnection serverConnection)");
		logger.info("Recv MobileDisconnectUpgradeRequest (state : " + message.getState() + ", connnectType : " + message.getConnectType() + ", userID : " + message.getUserID() + ", groupCode : " + message.getGroupCode() + ", orgGroupCode1 : " + message.getOrgGroupCode1() + ", orgGroupCode2 : " + message.getOrgGroupCode2() + ", orgGroupCode3 : " + message.getOrgGroupCode3() + ", connectIP : " + message.getConnectIP() + ", connnectTime : " + message.getConnectTime() + ")");

		AbstractConfig config = ConfigFactory.getConfig();
		if(config.getIsConnectDBLog()) {
			insertLogoutLogbyUpgrade(message.getUserID(), message.getConnectType(), serverConnection);
		}
		
		statsLogger.info("(Logout   ) userID : "+ message.getUserID()+", connectType : "+message.getConnectType());
		
		try {
			mobileLogout(serverConnection, message.getState());

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(PushConfigRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(PushConfigRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv PushConfigRequest (msgKind : " + message.getMsgKind() + 
				", userIDSize : " + message.getUserIDSize() + ", deviceIDSize : " + message.getDeviceIDSize() + 
				", roomKeySize : " + message.getRoomKeySize() + ", userID : " + message.getUserID() + 
				", deviceID : " + message.getDeviceID() + ", roomKey : " + message.getRoomKey() + ")");
		
		AbstractPushConfigRepository pushConfigRepository = AbstractRepositoryFactory.getRepositoryFactory().getPushConfigRepository();
		if(message.getMsgKind() == 0) {
			pushConfigRepository.setPushOn(message.getUserID(), message.getDeviceID());
		} else if(message.getMsgKind() == 1) {
			pushConfigRepository.setPushOn(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		} else if(message.getMsgKind() == 2) {
			pushConfigRepository.setPushOff(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		}  else if(message.getMsgKind() == 3) {
			AbstractPushSoundRepository pushSoundRepository = AbstractRepositoryFactory.getRepositoryFactory().getPushSoundRepository();
			pushSoundRepository.setPushSound(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		} else {
			logger.error("PushConfigRequest : unkowned msg kind (msgKind : " + message.getMsgKind() + ")");
		}
		
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendPushConfigMessage(message.getMsgKind(), message.getUserID(), message.getDeviceID(), message.getRoomKey());
	}

	public void accept(IPPhoneAddUserRequest message,
			TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(IPPhoneAddUserRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv IPPhoneAddUserRequest (userHostName : " + message.getUserHostName() + ", userID : " + message.getUserID() + ", userTel : " + message.getUserTel() + 
				", phoneKind : " + message.getPhoneKind() + ")");
		
		GatewayClientRunner gsClientRunner = GatewayClientRunner.getInstance();
		gsClientRunner.sendIPPhoneAddUser(message.getUserHostName(), message.getUserID(), message.getUserTel(), message.getPhoneKind());
	}

	public void accept(IPPhoneDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(IPPhoneDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv IPPhoneDataRequest (userID : " + message.getUserID() + ", xml : " + message.getXML() + ")");
		
		GatewayClientRunner gsClientRunner = GatewayClientRunner.getInstance();
		gsClientRunner.sendIPPhoneDataRequest(message.getUserID(), message.getXML());
	}
	
	public void accept(IPPhoneCallDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(IPPhoneCallDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv IPPhoneCallDataRequest (userID : " + message.getUserID() + ", xml : " + message.getXML());
		
	}
	
	public void accept(BadgeCountRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(BadgeCountRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv BadgeCountRequest (userID : " + message.getUserID() + ", chatCount : " + message.getChatCount() + ", messageCount : " + message.getMessageCount() + 
				", etc1Count : " + message.getEtc1Count() + ", etc2Count : " + message.getEtc2Count() + ", etc3Count : " + message.getEtc3Count() + 
				", etc4Count : " + message.getEtc4Count() + ", etc5Count : " + message.getEtc5Count() + ")");

		MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
		
		badgeCounterManager.setMobileBadgeCounter(message);
		
		try {
			MobileMessageQueueTable messageQueueTable = MobileMessageQueueTable.getInstance();
			messageQueueTable.addMessage(message);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		BadgeCountResponse sendMessage = new BadgeCountResponse(message.getUserID(), message.getChatCount(), message.getMessageCount(), 
				message.getEtc1Count(), message.getEtc2Count(), message.getEtc3Count(), 
				message.getEtc4Count(), message.getEtc5Count());
		
		sendingMessageWithoutMe(message.getUserID(), message.getUserID(), serverConnection, sendMessage);
		logger.debug("Send BadgeCountResponse (userID : " + sendMessage.getUserID() + ", chatCount : " + sendMessage.getChatCount() + ", messageCount : " + sendMessage.getMessageCount() + 
				", etc1Count : " + sendMessage.getEtc1Count() + ", etc2Count : " + sendMessage.getEtc2Count() + ", etc3Count : " + sendMessage.getEtc3Count() + 
				", etc4Count : " + sendMessage.getEtc4Count() + ", etc5Count : " + sendMessage.getEtc5Count() + ")");
	}
	
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection");
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}

	public void recvMessageFromGS(ChangeUserStateResponse message) {
		if(message.getDeviceState() != 0) {
			
			ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
			
			try {
				changeUserStateNotificator.putStateNodeWithoutSending(message.getUserID(), message.getUserState(), message.getDeviceState(), message.getConnectType());
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			logger.debug("Send CheckSendRequest");
		}
	}
	
	public void recvMessageFromGS(ConnectionUserResponse message) {
		if(message.getConnectType() == 1) {
			
			ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
			try {
				changeUserStateNotificator.putStateNodeWithoutSending(message.getUserID(), message.getUserState(), 1, message.getConnectType() + "");
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}
	
	public void recvMessageFromGS(DisconnectionUserResponse message) {
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
		try {
			changeUserStateNotificator.putStateNodeWithoutSending(message.getUserID(), message.getUserState(), 0, "1");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(MobileUserLogoutResponse message) {
		ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();

		try {
			changeUserStateNotificator.putStateNodeWithoutSending(message.getUserID(), message.getUserState(), 0, message.getConnectType()+"");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(MobileUserBackgroundResponse message) {
	}
	
	public void recvMessageFromGS(MobileUserForgroundResponse message) {
	}
	
	public void recvMessageFromGS(NotificatorWrappingMessageResponse message) {
		String senderID = message.getSenderID();
		String destIDs = message.getDestIDs();

		NotificatorWrappingMessage2Client sendMessage = new NotificatorWrappingMessage2Client(message);
		sendingMessageWithoutGS(senderID, destIDs, sendMessage);
		
		try {
			if(!message.getPushMessage().trim().isEmpty() || message.getNotificatorMessageType() == 3099) {

				AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
				
				AbstractUserInfo sendUserInfo = userRepository.getUserInfo(senderID);
				MobileMessageQueueTable mobileMessageQueueTable = MobileMessageQueueTable.getInstance();
				
				if(sendUserInfo != null) {
					mobileMessageQueueTable.addMessage(sendMessage, message.getSenderID(), destIDs, sendUserInfo.getUserName());
				} else {
					mobileMessageQueueTable.addMessage(sendMessage, message.getSenderID(), destIDs, "");
				}
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		logger.debug("Send NotificatorWrappingMessage2Client");
	}
	
	public void recvMessageFromGS(NSWappingCheckSendResponseResponse message) {
		try {
			SendMessageQueueTable sendMessageQueueTable = SendMessageQueueTable.getInstance();
			MessageQueueTable<SendMessageRequest, SendMessageResponse, String>.MessageQueue messageQueue = sendMessageQueueTable.getMessageQueue(message.getUserID());
			SendMessageResponse sendMessage = null;
			if(messageQueue != null) {
				while((sendMessage = messageQueue.pollMessage()) != null) {
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					Thread.sleep(1000);
					clientRunner.sendNotificatorWrappingMessage(sendMessage, "", message.getUserID());
				}
			}
			
			messageQueue = sendMessageQueueTable.getMessageQueue2Out(message.getUserID());
			if(messageQueue != null) {
				while((sendMessage = messageQueue.pollMessage()) != null) {
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					Thread.sleep(1000);
					clientRunner.sendNotificatorWrappingMessage(sendMessage, "", message.getUserID());
				}
			}

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(SendLinkAlertResponse message) {
		String senderID = message.getSendID();
		String destIDs = message.getDestID();

		try {
			MobileMessageQueueTable mobileMessageQueueTable = MobileMessageQueueTable.getInstance();
			mobileMessageQueueTable.addMessage(message);

		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		LinkAlertResponse sendMessage = new LinkAlertResponse(message.getAction(), message.getKey(), message.getRecvTime(), message.getSystemName(),
				message.getSendID(), message.getSendName(), message.getSubject(), message.getOption(), message.getDestDomain(), message.getDestGubun(), message.getUrl(),
				message.getMsg(), message.getDestID());

		sendingMessageWithoutGS(senderID, destIDs, sendMessage);
		
		logger.debug("Send LinkAlertResponse (action : " + message.getAction() + ", key : " + message.getKey() + ", recvTime : " + message.getRecvTime() + ", systemName : " + message.getSystemName() + ", sendID : " + message.getSendID() + 
				", sendName : " + message.getSendName() + ", subject : " + message.getSubject() + ", option : " + message.getOption() + ", destDomain : " + message.getDestDomain() + ", destGubun : " + message.getDestGubun() + 
				", url : " + message.getUrl() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
	}
	
	public void recvMessageFromGS(SendLinkAlertTalkResponse message) {
		String senderID = message.getSendID();
		String destIDs = message.getDestID();

		try {
			MobileMessageQueueTable mobileMessageQueueTable = MobileMessageQueueTable.getInstance();
			mobileMessageQueueTable.addMessage(message);

		} catch (InterruptedException e) {
			logger.error(e);
		}

		LinkAlertTalkResponse sendMessage = new LinkAlertTalkResponse(message.getAction(), message.getKey(), message.getRecvTime(), message.getSystemName(), 
				message.getSendID(), message.getSendName(), message.getSubject(), message.getOption(), message.getDestDomain(), message.getDestGubun(), 
				message.getUrl(), message.getMsg(), message.getDestID());

		sendingMessageWithoutGS(senderID, destIDs, sendMessage);
		
		logger.debug("Send LinkAlertTalkResponse (action : " + message.getAction() + ", key : " + message.getKey() + ", recvTime : " + message.getRecvTime() + ", systemName : " + message.getSystemName() + ", sendID : " + message.getSendID() + 
				", sendName : "	+ message.getSendName() + ", subject : " + message.getSubject() + ", option : " + message.getOption() + ", destDomain : " + message.getDestDomain() + ", destGubun : " + message.getDestGubun() + 
				", url : " + message.getUrl() + ", msg : " + message.getMsg() + ", destID : " + message.getDestID() + ")");
	}
	
	public void recvMessageFromGS(belrolia.messager.client.gateway.message.recv.ChangeHomepageResponse message) {
		try {
			String userID = message.getUserID();
			ChangeHomepageResponse sendMessage = new ChangeHomepageResponse(userID, message.getHomepage());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeHomepageRequest (userID : " + sendMessage.getUserID() + ", homepage : " + sendMessage.getHomepage() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(belrolia.messager.client.gateway.message.recv.ChangeUserAliasnameResponse message) {
		try {
			String userID = message.getUserID();
			ChangeUserAliasnameResponse sendMessage = new ChangeUserAliasnameResponse(userID, message.getAliasname());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeUserAliasnameResponse (userID : " + sendMessage.getUserID() + ", userAliasname : " + sendMessage.getUserAliasname() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(belrolia.messager.client.gateway.message.recv.ChangeUserField1Response message) {
		try {
			String userID = message.getUserID();
			ChangeUserField1Response sendMessage = new ChangeUserField1Response(userID, message.getUserField1());
			sendingMessage2Friend2Me(userID, sendMessage);
			logger.debug("Send ChangeUserField1Request (userID : " + sendMessage.getUserID() + ", userField1 : " + sendMessage.getUserField1() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(LoadingRuleCodesResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			ToolChangeBuddyResponse sendMessage = new ToolChangeBuddyResponse("ALL_SYSTEM");
			for(int i=0;i<userIDsArray.length;i++) {
				sendingMessageWithoutGS(userIDsArray[i], userIDsArray[i], sendMessage);
				logger.debug("Send ToolChangeBuddyResponse (userID : " + userIDsArray[i] + ", orgGroupCode : " + sendMessage.getOrgGroupCode() + ")");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(DupUserResponse message) {
		belrolia.messager.message.notificator.send.DupUserResponse sendMessage = new belrolia.messager.message.notificator.send.DupUserResponse(message.getUserID(), "", "", "", "");
		sendingMessage(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send DupUserResponse (userID : " + message.getUserID() + ")");
	}	
	
	public void recvMessageFromGS(ReloadRuleRepositoryResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		String xml = "<svr_info><chg_gubun>3</chg_gubun><chg_code>5B39C8B553C821E7CDDC6DA64B5BD2EE</chg_code><org_create>ORG_01</org_create><org_manual_create>NO</org_manual_create></svr_info>";

		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			
			for(int i=0;i<userIDsArray.length;i++) {
				ToolApplyEnv sendMessage = new ToolApplyEnv(userIDsArray[i], xml);
				sendingMessageWithoutGS(userIDsArray[i], userIDsArray[i], sendMessage);
				logger.debug("Send ToolApplyEnv (userID : " + sendMessage.getUserID() + ", xml : " + sendMessage.getXML() + ")");
			}
			
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(ReloadOrgRepositoryResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			ToolChangeBuddyResponse sendMessage = new ToolChangeBuddyResponse("ALL_SYSTEM");
			for(int i=0;i<userIDsArray.length;i++) {
				sendingMessageWithoutGS(userIDsArray[i], userIDsArray[i], sendMessage);
				logger.debug("Send ToolChangeBuddyResponse (userID : " + userIDsArray[i] + ", orgGroupCode : " + sendMessage.getOrgGroupCode() + ")");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void recvMessageFromGS(CounterInfoResponse message) {
		CountUserPutDataResponse sendMessage = new CountUserPutDataResponse(message.getSystemName(), message.getSystemCount(), message.getUserID());
		sendingMessageWithoutGS(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send CountUserPutDataResponse (userID : " + sendMessage.getUserID() + ", dataSize : " + sendMessage.getDataSize() + ", data : " + sendMessage.getData() + ")");
	}
	
	public void recvMessageFromGS(GetUserStateResponse message) {
		String splitString = "\r";
		String[] userStateInfos = message.getUserStates().split("[|]");
		
		for(int i=0;i<userStateInfos.length;i++) {
			String[] userStateInfo = userStateInfos[i].split(splitString);
			String userID = userStateInfo[0];
			String state = userStateInfo[1];
			ChangeUserStateNotificator chageUserStateNotificator = ChangeUserStateNotificator.getInstance();
			try {
				chageUserStateNotificator.putStateNodeWithoutSending(userID, Integer.parseInt(state), Integer.parseInt(state), "1");
			} catch(NumberFormatException e) {
				logger.error(e);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	public void recvMessageFromGS(GetUserState2NSResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			for(int i=0;i<userIDsArray.length;i++) {
				String userID = userIDsArray[i];
				TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userID);
				int userState = connectionTable.getState(userID);
				for(int j=0;j<serverConnections.length;j++) {
					int connectType = connectionTable.getConnectionType(serverConnections[j]);
					String deviceID = connectionTable.getDeivceID(serverConnections[j]);
					if(deviceID == null) {
						deviceID = "";
					}
					clientRunner.sendConnectionUser(userID, userState, connectType, serverConnections[j].hashCode(), deviceID);
				}
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void recvMessageFromGS(GetUserState4PSResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			for(int i=0;i<userIDsArray.length;i++) {
				String userID = userIDsArray[i];
				int userState = connectionTable.getState(userID);
				
				TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userID);
				
				for(int j=0;j<serverConnections.length;j++) {
					
					int connectType = connectionTable.getConnectionType(serverConnections[j]);
					
					clientRunner.sendChangeUserStateRequest(userID, userState, userState, Integer.toString(connectType));
				}
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(GetUserState4HTTPResponse message) {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			for(int i=0;i<userIDsArray.length;i++) {
				String userID = userIDsArray[i];
				int userState = connectionTable.getState(userID);
				
				TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userID);
				
				for(int j=0;j<serverConnections.length;j++) {
					
					int connectType = connectionTable.getConnectionType(serverConnections[j]);
					
					clientRunner.sendChangeUserStateRequest(userID, userState, userState, Integer.toString(connectType));
				}
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(IPPhoneAddUserResultResponse message) {
		IPPhoneAddUserResponse sendMessage = null;
		
		if(message.getResult() == 1) {
			sendMessage = new IPPhoneAddUserResponse(message.getUserHostName(), message.getUserID(), message.getUserTel(), message.getPhoneKind()); 
		} else {
			sendMessage = new IPPhoneAddUserResponse("", message.getUserID(), message.getUserTel(), message.getPhoneKind());
			
		}
		
		sendingMessageWithoutGS(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send IPPhoneAddUserResponse (userHostName : " + sendMessage.getUserHostName() + ", userID : " + sendMessage.getUserID() + ", userTel : " + sendMessage.getUserTel() +
				", phoneKind : " + sendMessage.getPhoneKind() + ")");
	}

	public void recvMessageFromGS(IPPhoneData2ClientResponse message) {
		IPPhoneRecvDataResponse sendMessage = new IPPhoneRecvDataResponse(message.getUserID(), message.getXML());
		sendingMessageWithoutGS(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send IPPhoneRecvDataResponse (userID : " + sendMessage.getUserID() + ", xml : " + sendMessage.getXML() + ")");
	}
	
	public void recvMessageFromGS(IPPhoneUserStateResponse message) {
		ChangeUserIPPhoneStateNotificator changeUserIPPhoneStateNotificator = ChangeUserIPPhoneStateNotificator.getInstance();
		
		try {
			changeUserIPPhoneStateNotificator.putIPPhoneStateNode(message.getUserID(), message.getPhoneState());
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void recvMessageFromGS(MakeSendMessageResponse message) {
		belrolia.messager.message.notificator.send.MakeSendMessageResponse sendMessage = new belrolia.messager.message.notificator.send.MakeSendMessageResponse(message.getUserID()+"\u0007"+message.getDestIDs());
		sendingMessageWithoutGS(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send MakeSendMessageResponse (data : " + sendMessage.getData() + ")");
	}
	
	public void recvMessageFromGS(MakeChatMessageResponse message) {
		belrolia.messager.message.notificator.send.MakeChatMessageResponse sendMessage = new belrolia.messager.message.notificator.send.MakeChatMessageResponse(message.getUserID()+"\u0007"+message.getDestIDs());
		sendingMessageWithoutGS(message.getUserID(), message.getUserID(), sendMessage);
		logger.debug("Send MakeChatMessageResponse (data : " + sendMessage.getData() + ")");
	}
	
	public void recvMessageFromGS(PushConfigResponse message) {
		AbstractPushConfigRepository pushConfigRepository = AbstractRepositoryFactory.getRepositoryFactory().getPushConfigRepository();
		if(message.getMsgKind() == 0) {
			pushConfigRepository.setPushOnWithOutDB(message.getUserID(), message.getDeviceID());
		} else if(message.getMsgKind() == 1) {
			pushConfigRepository.setPushOnWithOutDB(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		} else if(message.getMsgKind() == 2) {
			pushConfigRepository.setPushOffWithOutDB(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		}  else if(message.getMsgKind() == 3) {
			AbstractPushSoundRepository pushSoundRepository= AbstractRepositoryFactory.getRepositoryFactory().getPushSoundRepository();
			pushSoundRepository.setPushSoundWithOutDB(message.getUserID(), message.getDeviceID(), message.getRoomKey());
		} else {
			logger.error("PushConfigRequest : unkowned msg kind (msgKind : " + message.getMsgKind() + ")");
		}
	}
	
	protected void recvMessage4Common(SyncDatabaseRequest message) {
	}
	
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		PushConfig.getInstance().reloadConfig();
		LogConfiger.getInstance().initLogConfig("ns");
	}
	
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
		
		logger.debug("recv user logout by init (userID : " + message.getUserID() + ")");
		
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			if(connectionTable.isLogin(message.getUserID())) {
				userAllConnectOut(message.getUserID());
				logger.debug("user logout by init (userID : " + message.getUserID() + ")");

				DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
				InsertUserConnectInfoQueryNodebyAllLogout queryNode = new InsertUserConnectInfoQueryNodebyAllLogout(message.getUserID());
				dbThread.putSaveNode(queryNode);
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	protected void recvMessage4Common(AnalysisLogRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}
	
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}

	public void sendingReloadRepository2AllClient() {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			ToolChangeBuddyResponse sendMessage = new ToolChangeBuddyResponse("ALL_SYSTEM");
			for(int i=0;i<userIDsArray.length;i++) {
				sendingMessageWithoutGS(userIDsArray[i], userIDsArray[i], sendMessage);
				logger.debug("Send ToolChangeBuddyResponse (userID : " + userIDsArray[i] + ", orgGroupCode : " + sendMessage.getOrgGroupCode() + ")");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void sendAllUserLogout() {
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		try {
			String[] userIDsArray = connectionTable.getConnectUserArray();
			LogoutClientResponse sendMessage = new LogoutClientResponse();
			for(int i=0;i<userIDsArray.length;i++) {
				sendingMessageWithoutGS(userIDsArray[i], userIDsArray[i], sendMessage);
				logger.debug("send LogoutClient (userID : " + userIDsArray[i] + ")");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection) {

		SendingThreadTable sendingTable = NotificatorSendingThreadTable.getInstance();
		try {
			boolean hasThread = false;
			
			if(serverConnection != null) {
				if(sendingTable.hasThread(serverConnection)) {
					hasThread = true;
				} else {
					hasThread = sendingTable.createThread(serverConnection);
				}
			}
			
			if(hasThread) {
				sendingTable.putMessage(serverConnection, message);
			} else {
				logger.debug("sending failed");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	protected void sendingMessageWithoutGS(String senderID, String destIDs, NotificatorSendMessage message) {
		String[] temp = destIDs.split("\r");
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		for(int i=0;i<temp.length;i++) {
			String[] userIDs = temp[i].split("[|]");
			for(int j=0;j<userIDs.length;j++) {
				try {
					TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userIDs[j]);
					if(serverConnections != null) {
						for(int k=0;k<serverConnections.length;k++) {
							sendingMessage(message, serverConnections[k]);
						}
					}
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
		}
	}
	
	protected void sendingMessage(String senderID, String destIDs, NotificatorSendMessage message) {
		String[] temp = destIDs.split("\r");
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		for(int i=0;i<temp.length;i++) {
			String[] userIDs = temp[i].split("[|]");
			String destIDs2GS = null;
			for(int j=0;j<userIDs.length;j++) {
				
				boolean isContinue = false;
				
				for(int k=0;k<j;k++) {
					if(userIDs[j].trim().equals(userIDs[k].trim())) {
						isContinue = true;
						break;
					}
				}
				
				if(!isContinue) {
					try {
						TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userIDs[j]);
						if(serverConnections != null && serverConnections.length > 0) {
							for(int k=0;k<serverConnections.length;k++) {
								sendingMessage(message, serverConnections[k]);
							}
						} else {
							if(destIDs2GS == null) {
								destIDs2GS = userIDs[j];
							} else {
								destIDs2GS += "|" + userIDs[j];
							}
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			}
			if(destIDs2GS != null) {
				GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
				
				clientRunner.sendNotificatorWrappingMessage(message, senderID, destIDs2GS);
			}
		}
	}
	
	protected void sendingMessageWithoutMe(String senderID, String destIDs, TCPServerConnection serverConnection, NotificatorSendMessage message) {
		String[] temp = destIDs.split("[\r|\007]");
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		String destIDs2GS = null;

		for(int i=0;i<temp.length;i++) {
			String[] userIDs = temp[i].split("[|]");
			for(int j=0;j<userIDs.length;j++) {
				try {
					
					if(connectionTable.hasBackgroundMobileServerConnection(userIDs[j])) {
						if(destIDs2GS == null) {
							destIDs2GS = userIDs[j];
						} else {
							destIDs2GS += "|" + userIDs[j]; 
						}
					}

					TCPServerConnection[] sendServerConnections = connectionTable.getAllServerConnections(userIDs[j]);

					logger.debug("send to " + userIDs[j]);
					if(sendServerConnections != null ) {
						for(int k=0;k<sendServerConnections.length;k++) {
							
							if(sendServerConnections[k] != null && sendServerConnections[k] != serverConnection) {
								sendingMessage(message, sendServerConnections[k]);
							} else if(sendServerConnections[k] == serverConnection) {
								logger.debug("it's me");
							} else {
								logger.debug("serverConnection is null");
							}
						}
					} else {
						GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					
						clientRunner.sendNotificatorWrappingMessage(message, senderID, userIDs[j]);
					}
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
		}
		
		if(destIDs2GS != null) {
			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
			
			clientRunner.sendNotificatorWrappingMessage(message, senderID, destIDs2GS);
		}
	}
	
	protected void sendingMessageWithoutSender(String senderID, String destIDs, TCPServerConnection serverConnection, NotificatorSendMessage message) {
		String[] temp = destIDs.split("\r");
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		
		for(int i=0;i<temp.length;i++) {
			String[] userIDs = temp[i].split("[|]");
			
			if(connectionTable != null) {
			
				String destIDs2GS =  null;
				
				for(int j=0;j<userIDs.length;j++) {
					
					try {
						if(!userIDs[j].equals(senderID)) {
							
							if(connectionTable.hasBackgroundMobileServerConnection(userIDs[j])) {
								if(destIDs2GS == null) {
									destIDs2GS = userIDs[j];
								} else {
									destIDs2GS += "|" + userIDs[j]; 
								}
							}

							TCPServerConnection[] serverConnections = connectionTable.getAllServerConnections(userIDs[j]);
							
							for(int k=0;k<serverConnections.length;k++) {
								if(serverConnections[k] != null && serverConnections[k] != serverConnection) {
									sendingMessage(message, serverConnections[k]);
								} else if(serverConnections[k] != serverConnection){
									logger.debug("serverConnection is null");
								}
							}
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
				
				if(destIDs2GS != null) {
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					clientRunner.sendNotificatorWrappingMessage(message, senderID, destIDs2GS);
				}
			} else {
				logger.error("connection table is null");
			}
		}
	}

	protected void sendingMessage2Friend2Me(String userID, NotificatorSendMessage message) throws InterruptedException {
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		Iterator<AbstractUserInfo> friend2MeUsers = userRepository.getFriend2MeUserInterator(userID);

		String destIDs = null;
		while(friend2MeUsers.hasNext()) {
			AbstractUserInfo friend2MeUser = friend2MeUsers.next();
			if(destIDs == null) {
				destIDs = friend2MeUser.getUserID();
			} else {
				destIDs += "|" + friend2MeUser.getUserID();
			}
		}

		sendingMessage(userID, destIDs, message);
	}
	
	protected void dbProcessMobileLogin(ConnectRequest message, String deviceID, String pushKey, TCPServerConnection serverConnection) {
		
		if(deviceID == null || deviceID.trim().isEmpty()) {
			return;
		}
		
		InsertMobileLoginSaveNode mobileLoginSaveNode = new InsertMobileLoginSaveNode(message.getUserID(),
				deviceID, pushKey, serverConnection.hashCode(), message.getConnectType());
		
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		dbThread.putSaveNode(mobileLoginSaveNode);
	}
	
	protected void dbProcessMobileLogout(String userID, String deviceID) {
		
		DeleteMobileLoginSaveNode mobileLoginSaveNode = new DeleteMobileLoginSaveNode(userID, deviceID);
		
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		dbThread.putSaveNode(mobileLoginSaveNode);
	}
	
	protected void insertMobileDeviceLog(ConnectRequest message, TCPServerConnection serverConnection) {
		String userID = message.getUserID();
		int connectType = message.getConnectType();
		
		String connectIP = "";
		String connectMac = "";
		String mobileModel = "";
		String mobilePhoneNumber = "";
		
		String[] temp = message.getConnectIP().split("[|]");
		
		if(temp.length >= 2) {
			connectMac = temp[1];
		} else {
			connectMac = "";
		}

		String[] temp4LangaugeType = message.getButtonInfo().split("[|]");
		
		for(int i=0;i<temp4LangaugeType.length;i++) {
			logger.debug("temp4LangaugeType[" + i + "] : " + temp4LangaugeType[i]);
		}
		
		if(temp4LangaugeType.length >= 3) {
			mobileModel = temp4LangaugeType[2];
		} else {
			mobileModel = "";
		}
		
		if(temp4LangaugeType.length >=4 ) {
			mobilePhoneNumber = temp4LangaugeType[3];
		} else {
			mobilePhoneNumber = "";
		}
		
		if(temp4LangaugeType.length >= 5) {
			connectIP= temp4LangaugeType[4];
		} else {
			connectIP = "";
		}
		
		String[] temp4DeviceID = temp4LangaugeType[0].split("\r");
		for(int i=0;i<temp4DeviceID.length;i++) {
			logger.debug("temp4DeviceID[" + i + "] : " + temp4DeviceID[i]);
		}

		String mobileKey = "";
		if(temp4DeviceID.length > 0 && (4 <= connectType && connectType <= 7 )) {
			mobileKey = temp4DeviceID[0];
		} else {
			mobileKey = "";
		}
		
		String mobileName = "";
		String clientVersion = "";
		String osVersion = "";
		
		if(temp4LangaugeType.length >= 7) {
			clientVersion = temp4LangaugeType[6];
		} else {
			clientVersion = "";
		}

		if(temp4LangaugeType.length >= 8) {
			osVersion = temp4LangaugeType[7];
		} else {
			osVersion = "";
		}
		
		if(temp4LangaugeType.length >= 9) {
			mobileKey = temp4LangaugeType[8];
		}

		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();		
		InsertMobileDeviceConnectSaveNode userMobileDeviceQueryNode = new InsertMobileDeviceConnectSaveNode(userID, connectType, connectIP, connectMac, mobileKey, mobileModel, mobileName, mobilePhoneNumber, clientVersion, osVersion);
		dbThread.putSaveNode(userMobileDeviceQueryNode);
	}
	
	protected void insertLoginLog(ConnectRequest message, TCPServerConnection serverConnection) {
		String userID = message.getUserID();
		int connectType = message.getConnectType();
		
		String connectIP = "";
		String connectMac = "";
		String mobileModel = "";
		String mobilePhoneNumber = "";

		String[] temp = message.getConnectIP().split("[|]");

		
		if(temp.length >= 2) {
			connectMac = temp[1];
		} else {
			connectMac = "";
		}
		
		String[] temp4LangaugeType = message.getButtonInfo().split("[|]");
		
		for(int i=0;i<temp4LangaugeType.length;i++) {
			logger.debug("temp4LangaugeType[" + i + "] : " + temp4LangaugeType[i]);
		}
		
		if(temp4LangaugeType.length >= 3) {
			mobileModel = temp4LangaugeType[2];
		} else {
			mobileModel = "";
		}
		
		if(temp4LangaugeType.length >=4 ) {
			mobilePhoneNumber = temp4LangaugeType[3];
		} else {
			mobilePhoneNumber = "";
		}
		
		if(temp4LangaugeType.length >= 5) {
			connectIP= temp4LangaugeType[4];
		} else {
			connectIP = "";
		}
		
		String[] temp4DeviceID = temp4LangaugeType[0].split("\r");
		for(int i=0;i<temp4DeviceID.length;i++) {
			logger.debug("temp4DeviceID[" + i + "] : " + temp4DeviceID[i]);
		}
		
		String mobileKey = "";
		if(temp4DeviceID.length > 0 && (4 <= connectType && connectType <= 7 )) {
			mobileKey = temp4DeviceID[0];
		} else {
			mobileKey = "";
		}
		
		String mobileName = "";
		String clientVersion = "";
		String osVersion = "";
		
		if(temp4LangaugeType.length >= 7) {
			clientVersion = temp4LangaugeType[6];
		} else {
			clientVersion = "";
		}

		if(temp4LangaugeType.length >= 8) {
			osVersion = temp4LangaugeType[7];
		} else {
			osVersion = "";
		}
		
		if(temp4LangaugeType.length >= 9) {
			mobileKey = temp4LangaugeType[8];
		}

		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();		
		InsertUserConnectInfoQueryNodebyLogin userLoginQueryNode = new InsertUserConnectInfoQueryNodebyLogin(userID, connectType, connectIP, connectMac, mobileKey, mobileModel, mobileName, mobilePhoneNumber, clientVersion, osVersion);
		dbThread.putSaveNode(userLoginQueryNode);
	}
	
	protected void insertLogoutLogbyUpgrade(String userID, int connectType, TCPServerConnection serverConnection) {
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		String ip = "";
		try {
			ip = serverConnectionTable.getIP(serverConnection);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		String mac = "";
		try {
			mac = serverConnectionTable.getMac(serverConnection);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		String deviceID = "";
		if(4 <= connectType && connectType <= 7) {
			try {
				deviceID = serverConnectionTable.getDeivceID(serverConnection);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}

		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		InsertUserConnectInfoQueryNodebyUpgradeLogout userLogoutQueryNode = new InsertUserConnectInfoQueryNodebyUpgradeLogout(userID, connectType, ip, mac, deviceID);
		dbThread.putSaveNode(userLogoutQueryNode);
	}
	
	protected void insertLogoutLog(String userID, int connectType, TCPServerConnection serverConnection) {

		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		String ip = "";
		try {
			ip = serverConnectionTable.getIP(serverConnection);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		String mac = "";
		try {
			mac = serverConnectionTable.getMac(serverConnection);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
		String deviceID = "";
		if(4 <= connectType && connectType <= 7) {
			try {
				deviceID = serverConnectionTable.getDeivceID(serverConnection);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}

		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		InsertUserConnectInfoQueryNodebyLogout userLogoutQueryNode = new InsertUserConnectInfoQueryNodebyLogout(userID, connectType, ip, mac, deviceID);
		dbThread.putSaveNode(userLogoutQueryNode);
	}
	
	protected void insertLogoutLog(String userID, int connectType, String ip, String mac, String deviceID) {
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		InsertUserConnectInfoQueryNodebyLogout userLogoutQueryNode = new InsertUserConnectInfoQueryNodebyLogout(userID, connectType, ip, mac, deviceID);
		dbThread.putSaveNode(userLogoutQueryNode);
	}
	
	class NoConnectionTCPServerConnection extends TCPServerConnection {
		public NoConnectionTCPServerConnection() {
			super(null, null);
		}		
	}
	
	public void dbProcessReloadMobileLogin() {
		
		if(processDBMobileLogin == false) {
			processDBMobileLogin = false;
			return;
		}
		
		String sql = "SELECT user_id, device_id, push_key, server_connection, connect_type " +
				"FROM tbl_mobile_login WHERE service_name = '" + serviceName + "'";
		
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
			logger.error(e1);
		}
		
		Connection connection = null;
		
		try {
			connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
            
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);
            
            ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
            
            GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
            
            logger.debug("login mobile user loading");
            
            while(resultSet.next()) {
            	
            	String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);
            	String deviceID = DBConnectionPoolManager.getString(resultSet, "device_id", null);
            	String pushKey = DBConnectionPoolManager.getString(resultSet, "push_key", null);
            	int serverConnection = DBConnectionPoolManager.getInt(resultSet, "server_connection");
            	int connectType = DBConnectionPoolManager.getInt(resultSet, "connect_type");
            	
            	logger.debug("mobile user info (userID : " + userID + ", deviceID : " + deviceID + ", pushKey : " + pushKey + ", serverConnection : " + serverConnection + ", connectType : " + connectType + ")");
            	
            	if(pushKey == null || pushKey.trim().isEmpty())
            		pushKey = deviceID;
            	
            	try {
            		TCPServerConnection noConnection = new NoConnectionTCPServerConnection();
	            	connectionTable.addConnectionThisNS(userID, noConnection, deviceID, pushKey, connectType, 1, "DB Login", "", 0);
	            	MobileConnectTable.getInstance().setMobileConnectInfo(userID, deviceID, noConnection, connectType, "DB Login", "", 0, 0);
	            	connectionTable.setBackground(deviceID);
	            	clientRunner.sendConnectionUser(userID, 1, connectType, noConnection.hashCode(), deviceID);
            	} catch (IndyIOException e) {
            		logger.error(e);
            	} catch (InterruptedException e) {
            		logger.error(e);
            	}
            }
            
            resultSet.close();
            statement.close();
            
		} catch (SQLException e) {
			logger.error(e);
		}finally {
			if(connection != null) {
				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			
		}
	}
	
	private void insertDBConfirmMsg(ConfirmMsgRequest message) {
		
		InsertDBThreadTable insertDBThreadTable = InsertDBThreadTable.getInstance();
		insertDBThreadTable.putQueryNode(new InsertDBConfirmMsgQueryNode(message));		
	}
	
	private void insertDBSendMessage(AbstreactSendMessageRequest message) {
		
		InsertDBThreadTable insertDBThreadTable = InsertDBThreadTable.getInstance();
		insertDBThreadTable.putQueryNode(new InsertDBSendMessageQueryNode(message));	
	}
	
	private void insertDBAndSendingChatReadOK(ChatDataServerRequest message) {

		InsertDBReadOKThreadTable insertTable = InsertDBReadOKThreadTable.getInstance();
		insertTable.putQueryNode(message);
	}
	
	public void sendingChatReadOK(ChatDataServerRequest message) {
		ChatDataServerResponse sendMessage = new ChatDataServerResponse(message);
		String senderID = message.getSendID();

		sendingMessage(senderID, message.getDestID(), sendMessage);
		
		logger.debug("Send ChatDataServerResponse (messageSize : " + sendMessage.getMessageSize() + ", messageRealSize : " + sendMessage.getMessageRealSize() + ", roomKey : " + sendMessage.getRoomKey() + ", roomType : " + sendMessage.getRoomType() +
				", lineKey : " + sendMessage.getLineKey() + ", lineNumber : " + sendMessage.getLineNumber() + ", unreadCount : " + sendMessage.getUnreadCount() + ", chatSendDate : " + sendMessage.getChatSendDate() + 
				", chatIP : " + sendMessage.getChatIP() + ", chatPort : " + sendMessage.getChatPort() + ", fontSize : " + sendMessage.getFontInfo().getFontSize() + ", fontStyles : " + sendMessage.getFontInfo().getFontStyles() + 
				", fontColor : " + sendMessage.getFontInfo().getColor() + ", fontName : " + sendMessage.getFontInfo().getFontName() + ", sendID : " + sendMessage.getSendID() + ", sendName : " + sendMessage.getSendName() + 
				", encryptKey : " + sendMessage.getEncryptKey() + ", chatCmd : " + sendMessage.getChatCmd() + ", chatKeySize : " + sendMessage.getChatKeySize() + ", chatDataSize : " + sendMessage.getChatDataSize() + 
				", destIDSize : " + sendMessage.getDestIDSize() + ", chatKey : " + sendMessage.getChatKey() + ", chatData : " + sendMessage.getChatData() + ", destID : " + sendMessage.getDestID() + ")");
	}
	
	private void insertDBChat(AbstractChatDataServerRequest message) {
		
		try {
			
			int chatCmd = message.getChatCmd();

			if(chatCmd == 15030 ||
					chatCmd == 0 ||
					chatCmd == 15022 ||
					chatCmd == 15031 ||
					chatCmd == 15001 ||
					chatCmd == 15002 ||
					chatCmd == 15035 ||
					chatCmd == 15039 ||
					chatCmd == 15089) {
				InsertDBThreadTable insertDBThreadTable = InsertDBThreadTable.getInstance();
				
				if(chatCmd == 15030 || chatCmd == 0 
						|| chatCmd == 15035) {
					insertDBThreadTable.putQueryNode(new UpdateInsertDBChatDataQueryNode(message));
				} else if(chatCmd == 15001 ||
						chatCmd == 15002) {
					insertDBThreadTable.putQueryNode(new InsertDBChatUserQueryNode(message));
				}
				
				// 채팅 메시지 저장 로직
				if(chatCmd == 15001 ||
					chatCmd == 15002 ||
					chatCmd == 15030 ||
					chatCmd == 0 ||
					chatCmd == 15035) {

					insertDBThreadTable.putQueryNode(new InsertUpdateDBChatListQueryNode(message));
					insertDBThreadTable.putQueryNode(new InsertDBChatRecvQueryNode(message));
				}				
				
				if(useTblChatLine &&
						(chatCmd == 15030 ||
						chatCmd == 0 ||
						chatCmd == 15001 ||
						chatCmd == 15002 ||
						chatCmd == 15035)
					) { 					
					insertDBThreadTable.putQueryNode(new InsertDBChatLineQueryNode(message));
				}
				
				if(chatCmd == 15031) {
					insertDBThreadTable.putQueryNode(new UpdateDBChatListQueryNode(message));
				}

				if (chatCmd == 15039) {
					insertDBThreadTable.putQueryNode(new DeleteDBChatRecvQueryNode(message));
				}

				// 삭제 대상 유저를 채팅 수신 목록에서 삭제
				if (chatCmd == 15002 && message.getLineKey().equals("DELETE_CHAT_RECV")) {
					insertDBThreadTable.putQueryNode(new DeleteDBChatRecv4DelUserQueryNode(message));
				}
				
				// 채팅 목록의 unreadCount 0 처리
				if (chatCmd == 15089) {
					insertDBThreadTable.putQueryNode(new UpdateDBChatZeroListQueryNode(message));
				}
			}		
		} catch(Exception e) {
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0;i<ste.length;i++)
				logger.error(ste[i]);
		}
		
	}

}
