/*
 * Handles dispatcher client connections through one shared instance: each onExecute call parses
 * one request from the socket and hands this listener to the parsed message, which calls back into
 * the matching accept overload. Most handlers build a response and write it through
 * sendingMessage, which logs write failures instead of throwing. Configuration is read into static
 * fields when the class loads; only dsServerConfig is replaced later, by the reload request. The
 * server-info path picks an NS service and builds an XML endpoint list from config and
 * ServiceConnectTable. The leave-message path drains three per-user queue tables and then sends an
 * end marker, and serverStop saves those tables before exiting the JVM.
 */
package belrolia.messager.server.dispatcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.licence.AbstractLicence;
import belrolia.messager.common.licence.LicenceReporter;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.security.RC4Coder;
import belrolia.messager.daemon.DaemonTaskManager;
import belrolia.messager.message.ByteSendMessage;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.message.dispatcher.recv.ChangePasswordRequest;
import belrolia.messager.message.dispatcher.recv.CheckServerRequest;
import belrolia.messager.message.dispatcher.recv.DupCheckRequest;
import belrolia.messager.message.dispatcher.recv.GetBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.GetLeaveMsgRequest;
import belrolia.messager.message.dispatcher.recv.GetRulesRequest;
import belrolia.messager.message.dispatcher.recv.GetServerInfoRequest;
import belrolia.messager.message.dispatcher.recv.HandshakeRequest;
import belrolia.messager.message.dispatcher.recv.SaveBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.SetSessionRequest;
import belrolia.messager.message.dispatcher.recv.TCPKeepAliveRequest;
import belrolia.messager.message.dispatcher.recv.UnkownedMessage;
import belrolia.messager.message.dispatcher.recv.UpgradeCheckRequest;
import belrolia.messager.message.dispatcher.send.CheckServerResponse;
import belrolia.messager.message.dispatcher.send.EndLeaveMsgResponse;
import belrolia.messager.message.dispatcher.send.GetBuddyDataResponse;
import belrolia.messager.message.dispatcher.send.GetRulesResponse;
import belrolia.messager.message.dispatcher.send.GetServerInfoNNoLoginUserResponse;
import belrolia.messager.message.dispatcher.send.GetServerInfoResponse;
import belrolia.messager.message.dispatcher.send.HandshakeResponse;
import belrolia.messager.message.dispatcher.send.NoUserIDResponse;
import belrolia.messager.message.dispatcher.send.UpgradeCheckResponse;
import belrolia.messager.message.gateway.send.NotificatorWrappingMessageResponse;
import belrolia.messager.message.gateway.send.SendLinkAlertResponse;
import belrolia.messager.message.gateway.send.SendLinkAlertTalkResponse;
import belrolia.messager.message.notificator.send.LinkAlertResponse;
import belrolia.messager.message.notificator.send.LinkAlertTalkResponse;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.gateway.GatewayExecuteListener;
import belrolia.messager.server.gateway.struct.NSConnectTable;
import belrolia.messager.server.gateway.struct.NotificatorMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertTalkMessageQueueTable;
import belrolia.messager.server.gateway.struct.ServiceConnectTable;
import belrolia.messager.server.struct.MessageQueueTable;

public class DispatcherExecuteListener extends CommonExecuteListener implements
		DispatcherMessageAcceptor {

	/**
	 * Static initializers run in textual order, so serverName and serviceName must be assigned
	 * before the fields below that use them, including the singleton at the instance field, whose
	 * constructor runs while static initialization is still in progress.
	 */
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	
	/**
	 * An instance field set when the singleton is constructed and replaced by the
	 * ReloadServerConfigRequest handler; getServerInfoXML reads it on every call, so reloaded
	 * values show up in later server-info replies.
	 */
	private ConfigStruct.DispatcherService dsServerConfig = ((ConfigStruct.DispatcherService) ConfigFactory.getConfig().getServer(serverName).getService(serviceName));
	
	/**
	 * Static final and read once at class load, so unlike dsServerConfig a config reload does not
	 * change it; onConnect applies it to each new connection.
	 */
	private static final int readTimeOut = ConfigFactory.getConfig().getServer(serverName).getService(serviceName).getReadTimeOut();
	
	/**
	 * Also fixed at class load and not refreshed on reload; it enables the case-insensitive
	 * fallback in the GetRulesRequest handler and the lowercasing of IDs in the
	 * GetServerInfoRequest handler.
	 */
	private static final boolean userIDCaseInsensitive = ((ConfigStruct.DispatcherService) ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getUserIDCaseInsensitive();

	/**
	 * Eager singleton, declared after the static config fields so they are already set when the
	 * constructor's field initializer reads serverName and serviceName.
	 */
	private static DispatcherExecuteListener instance = new DispatcherExecuteListener();

	/**
	 * Private so that getInstance is the only way to reach the listener.
	 */
	private DispatcherExecuteListener() {
	}

	public static DispatcherExecuteListener getInstance() {
		return instance;
	}

	/**
	 * process message for belrolia.messager.message.dispatcher.recv.
	 * CheckServerRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(CheckServerRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(CheckServerRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv CkeckServerRequest");
		// The reply carries nothing from the request and is sent unconditionally, so a client can
		// use it to check that the dispatcher is alive.
		CheckServerResponse sendMessage = new CheckServerResponse();
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send CheckServerResponse");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.GetBuddyDataRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(GetBuddyDataRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(GetBuddyDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv GetBuddyDataRequest (userID : " + message.getUserID() + ")");
		String userContacts = "";
		try {
			// Looks up the stored contacts for the requested ID; if the lookup is interrupted, the
			// reply is still sent with an empty contacts string rather than being skipped.
			userContacts = AbstractRepositoryFactory.getRepositoryFactory()
					.getUserRepository().getUserInfo(message.getUserID())
					.getUserContacts();
		} 
		catch (InterruptedException e) {
			userContacts = "";
			logger.error(e);
		} 
		GetBuddyDataResponse sendMessage = new GetBuddyDataResponse(
				message.getUserID(), userContacts);
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send GetBuddyDataResponse (userID : " + sendMessage.getUserID() + ", contacts : " + sendMessage.getUserContacts() + ")");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.GetRulesRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(GetRulesRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(GetRulesRequest message, TCPServerConnection serverConnection)");
		// The password is masked as asterisks in every log line of this handler; only the ID, IP
		// and size fields are written out.
		logger.debug("Recv GetRulesRequest" 
				+ " (userID : " + message.getUserID() 
				+ ", userPassword : " + "****" 
				+ ", connectIP : " + message.getConnectIP()
				+ ", serverSize : " + message.getServerSize()
				+ ", ruleSize : " + message.getRuleSize()
				+ ")");
		
		logger.debug("message size : " + message.getMessageSize());
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();
		try {
			// Three outcomes: an exact ID match gets a GetRulesResponse, a case-insensitive match
			// (only when enabled) gets one too, and anything else gets a NoUserIDResponse. An
			// interrupted lookup sends no reply at all.
			AbstractUserInfo userInfo = userRepository.getUserInfo(message.getUserID());
			if (userInfo != null) {
				GetRulesResponse sendMessage = new GetRulesResponse(
						message.getUserID(), message.getUserPassword(),
						message.getConnectIP());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send GetRulesResponse"
						+ " (userID : " + sendMessage.getUserID() 
						+ ", userPassword : " + "****" 
						+ ", connectIP : " + sendMessage.getConnectIP()
						+ ", serverSize : " + sendMessage.getServerSize()
						+ ", ruleSize : " + sendMessage.getRuleSize()
						+ ", ruleXML : " + sendMessage.getRuleXML()
						+ ")");
			}
			else if(userIDCaseInsensitive){
				// Only reached when the exact lookup returned null and case-insensitive IDs are
				// enabled in the dispatcher config.
				AbstractUserInfo userInfobyCaseInsensitive = userRepository.getUserInfobyCaseInsensitive(message.getUserID());
				if(userInfobyCaseInsensitive != null){
					// The reply carries the ID as stored in the repository rather than as typed,
					// e.g. request "Alice" matched to stored "alice" replies with "alice", so the
					// client learns the stored spelling.
					GetRulesResponse sendMessage = new GetRulesResponse(
							userInfobyCaseInsensitive.getUserID(), message.getUserPassword(),
							message.getConnectIP());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send GetRulesResponse"
							+ " (userID : " + sendMessage.getUserID() 
							+ ", userPassword : " + "****" 
							+ ", connectIP : " + sendMessage.getConnectIP()
							+ ", serverSize : " + sendMessage.getServerSize()
							+ ", ruleSize : " + sendMessage.getRuleSize()
							+ ", ruleXML : " + sendMessage.getRuleXML()
							+ ")");
				}
				else {
					// Case-insensitive lookup also failed; the request's own ID, password and IP
					// are echoed back in the rejection.
					NoUserIDResponse sendMessage = new NoUserIDResponse(
							message.getUserID(), message.getUserPassword(),
							message.getConnectIP());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send NoUserIDResponse"
							+ " (userID : " + sendMessage.getUserID() 
							+ ", userPassword : " + "****" 
							+ ", connectIP : " + sendMessage.getConnectIP()
							+ ", serverSize : " + sendMessage.getServerSize()
							+ ", ruleSize : " + sendMessage.getRuleSize()
							+ ")");
				}
			} 
			else {
				// Reached when the exact lookup failed and case-insensitive matching is disabled.
				NoUserIDResponse sendMessage = new NoUserIDResponse(
						message.getUserID(), message.getUserPassword(),
						message.getConnectIP());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send NoUserIDResponse"
						+ " (userID : " + sendMessage.getUserID() 
						+ ", userPassword : " + "****" 
						+ ", connectIP : " + sendMessage.getConnectIP()
						+ ", serverSize : " + sendMessage.getServerSize()
						+ ", ruleSize : " + sendMessage.getRuleSize()
						+ ")");
				logger.debug("send message size : " + sendMessage.getMessageSize());
			}
		} catch (InterruptedException e) {
			// Interrupted during lookup or send; nothing further is written, so the client
			// receives no rules or rejection for this request.
			logger.error(e);
		}
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.GetServerInfoRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(GetServerInfoRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
					+ ".accept(GetServerInfoRequest message, TCPServerConnection serverConnection)");
		logger.info("Recv GetServerInfoRequest (user id : "
				+ message.getUserID() + ")");
		// Only the text before the first carriage return is treated as the ID, trimmed, e.g.
		// "alice \rxyz" gives "alice"; a leading "\r" gives an empty first element, which the
		// branch below handles by disconnecting.
		String[] userIDArray = message.getUserID().split("\r");
		String userID = userIDArray[0].trim();
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();
		// The marker is searched in the whole raw field, not the split ID, and its presence
		// switches to a reply carrying the repository's no-login user ID instead of server info.
		if(message.getUserID().contains("BELROLIA_GET_CONNECT_USER_ID")){
			try{
				String noLoginUserID = userRepository.getNoLoginUserID();
				GetServerInfoNNoLoginUserResponse sendMessage = new GetServerInfoNNoLoginUserResponse(noLoginUserID);
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send GetServerInfoNNoLoginUserResponse" + " (xml : " + sendMessage.getXML() + ")");
			}
			catch(InterruptedException e){
				logger.error(e);
			}
		}
		else{
			try {
				// A field whose first character is "\r" has no ID before the separator, so the
				// connection is closed without a reply.
				if(!message.getUserID().substring(0,1).equals("\r")){
					if(userIDCaseInsensitive){
						// Lowercasing here means the NS selection in getServerInfoXML receives the
						// same key whatever casing the client sent.
						userID = userID.toLowerCase();
					}
					String serverInfoXML = getServerInfoXML(userID);		
					GetServerInfoResponse sendMessage = new GetServerInfoResponse(
							serverInfoXML);
					sendingMessage(sendMessage, serverConnection);
					logger.info("Send GetServerInfoResponse" + " (xml : " + sendMessage.getXML() + ")");
				}
				else{
					// Goes through onDisconnect, which logs and closes the socket only if it is
					// still connected.
					onDisconnect(serverConnection);
				}
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.HandshakeRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(HandshakeRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(HandshakeRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv HandshakeRequest (userID : " + message.getUserID()
				+ ", pukCertKey : " + message.getPukCertKey()
				+ ", callenge : " + message.getChallenge()
				+ ", session : " + message.getSession() + ")");
		// The response is built from the user ID alone; the key, challenge and session fields of
		// the request are only logged.
		HandshakeResponse sendMessage = new HandshakeResponse(
				message.getUserID());
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send HandshakeResponse" + " (userID : " + sendMessage.getUserID() 
				+ ", publicKey : " + sendMessage.getPublicKey()
				+ ", challenge : " + sendMessage.getChallenge() 
				+ ", session : " + sendMessage.getSession() 
				+ ")");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.GetLeaveMsgRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(GetLeaveMsgRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(LeaveMsgRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv GetLeaveMsgRequest (userID : " + message.getUserID() + ")");
		
		try {
			// messenger message
			NotificatorMessageQueueTable messageQueueTable = NotificatorMessageQueueTable
					.getInstance();
			// Queue lookups are keyed by the requested user ID; a null queue means nothing was
			// stored for that user, and that table is skipped.
			MessageQueueTable<NotificatorWrappingMessageResponse, NotificatorWrappingMessageResponse, String>.MessageQueue messageQueue = messageQueueTable
					.getMessageQueue(message.getUserID());
			int leaveMsgCount = 0;
			if (messageQueue != null) {
				NotificatorWrappingMessageResponse sendMessage = null;
				// Drains until pollMessage returns null; each stored wrapping message is resent as
				// its raw bytes through ByteSendMessage, not re-encoded.
				while ((sendMessage = messageQueue
						.pollMessage()) != null) {
					ByteSendMessage byteSendMessage = new ByteSendMessage(
							sendMessage.getMessageByte());
					sendingMessage(byteSendMessage, serverConnection);
					logger.debug("LeaveMsg Send (leaveMsg : "+ ++leaveMsgCount + ", byteDataLength : "+ byteSendMessage.getByteDataLength() + ")");
				}
			}
			
			// by LinkAlert
			SendLinkAlertMessageQueueTable linkAlertMessageQueueTable = SendLinkAlertMessageQueueTable.getInstance();
			// For this table the polled entries are LinkAlertResponse objects, the second type
			// parameter, and are sent as they are.
			MessageQueueTable<SendLinkAlertResponse, LinkAlertResponse, String>.MessageQueue linkAlertMessageQueue = linkAlertMessageQueueTable.getMessageQueue(message.getUserID());
			int leaveMsgCountbyLinkAlert = 0;
			if(linkAlertMessageQueue != null){
				LinkAlertResponse sendMessage = null;
				while((sendMessage = linkAlertMessageQueue.pollMessage()) != null){
					sendingMessage(sendMessage, serverConnection);
					logger.debug("LeaveMsg Send by LinkAlert (leaveMsg : "+ ++leaveMsgCountbyLinkAlert + ")");
				}
			}
			
			SendLinkAlertTalkMessageQueueTable linkAlertTalkMessageQueueTable = SendLinkAlertTalkMessageQueueTable.getInstance();
			// The talk queue reuses leaveMsgCountbyLinkAlert, so log numbering continues from the
			// link-alert count, e.g. two link alerts then talk messages logged as 3, 4.
			MessageQueueTable<SendLinkAlertTalkResponse, LinkAlertTalkResponse, String>.MessageQueue linkAlertTalkMessageQueue = linkAlertTalkMessageQueueTable.getMessageQueue(message.getUserID());
			if(linkAlertTalkMessageQueue != null){
				LinkAlertTalkResponse sendMessage = null;
				while((sendMessage = linkAlertTalkMessageQueue.pollMessage()) != null){
					sendingMessage(sendMessage, serverConnection);
					logger.debug("LeaveMsg Send by LinkAlertTalk (leaveMsg : "+ ++leaveMsgCountbyLinkAlert + ")");	
				}
			}
				
			// Sent only after all three queues are drained, marking the end of the backlog for the
			// client; an interrupt earlier in the try block skips it.
			EndLeaveMsgResponse sendEndMessage = new EndLeaveMsgResponse();
			sendingMessage(sendEndMessage, serverConnection);
			logger.debug("Send EndLeaveMsgResponse");
		} catch (InterruptedException e) {
			logger.error(e);
		} 
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.SaveBuddyDataRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(SaveBuddyDataRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(SaveBuddyDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SaveBuddyDataRequest (userID : " + message.getUserID()
				+ ", xml : " + message.getXML() + ")");
		
		try {
			AbstractUserRepository userRepository = AbstractRepositoryFactory
					.getRepositoryFactory().getUserRepository();
			// Stores the client's XML as the user's contacts; no acknowledgement is sent back on
			// this connection.
			userRepository.setUserContacts(message.getUserID(), message.getXML());
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.SetSessionRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(SetSessionRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger
				.trace(this.getClass()
						+ ".accept(SetSessionRequest message, TCPServerConnection serverConnection)");
		// Only logged; no state changes and no reply.
		logger.debug("Recv SetSessionRequest (userID : " + message.getUserID() 
				+ ", pukCertKey : " + message.getPukCertKey()
				+ ", callenge : " + message.getChallenge() 
				+ ", session : " + message.getSession() 
				+ ")");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.TCPKeepAliveRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(TCPKeepAliveRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// Nothing is sent back; its only effect is that a message arrived, so onExecute's read did
		// not time out.
		logger.trace(this.getClass()
				+ ".accept(TCPKeepAlive message, TCPServerConnection serverConnection)");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.UpgradeCheckRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(UpgradeCheckRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger
				.trace(this.getClass()
						+ ".accept(UpgradeCheckRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv UpgradeCheckRequest (version : " + message.getVersion() + ")");
	
		try {
			// The reply ignores the client's reported version; its content comes from
			// UpgradeCheckResponse's own config, which the reload handler refreshes.
			UpgradeCheckResponse sendMessage = new UpgradeCheckResponse();
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send UpgradeCheckRequest (xml : "	+ sendMessage.getXML() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.DupCheckRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(DupCheckRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(DupCheckRequest message, TCPServerConnection serverConnection)");
		// Only logged; no reply is sent.
		logger.debug("Recv DupCheckRequest (userID : " + message.getUserID() + ")");
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.ChangePasswordRequest
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(ChangePasswordRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass()
				+ ".accept(ChangePasswordRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ChangePasswordRequest"
				+ " (userID : " + message.getUserID()
				+ ", userPassword : " + "****"
				+ ", userGubun : " + message.getUserGubun()
				+ ", userData : " + message.getUserData()
				+ ")");

		// The password arrives RC4-encrypted and is decrypted before being placed in the XML.
		RC4Coder rc4Coder = RC4Coder.getInstance();
		String userPassword = rc4Coder.decrypt(message.getUserPassword());

		// "&" is replaced first so the entities produced by later replacements are not escaped
		// again: "a<b" becomes "a&lt;b", whereas escaping "&" last would give "a&amp;lt;b".
		userPassword = userPassword.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;").replace("\"",
						"&quot;");
		// the user ID is escaped like the password so it cannot break out of the attribute
		String userID = message.getUserID() == null ? null : message.getUserID()
				.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
		// Built by string concatenation, e.g. ID alice and password p&w give
		// <persons><person><user_id value="alice" /><user_pass value="p&amp;w"
		// /></person></persons>; a null ID is written as the text null.
		String changePasswordXML = "<persons>" + "<person>" + "<user_id value=\""
				+ userID + "\" />" + "<user_pass value=\""
				+ userPassword + "\" />" + "</person>" + "</persons>";
		// The change is forwarded through the gateway listener singleton; the dispatcher sends
		// nothing back to this client.
		GatewayExecuteListener executeListener = GatewayExecuteListener.getInstance();
		executeListener.sendChangePasswordUserUsingXML(changePasswordXML);
	}

	/**
	 * process message for
	 * belrolia.messager.message.dispatcher.recv.UnkownedMessage
	 * 
	 * @param message
	 * @param serverConnection
	 * @exception NotConnectedException, IndyIOException
	 */
	@Override
	public void accept(UnkownedMessage message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger
				.trace(this.getClass()
						+ ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
		
		// A type the dispatcher parser did not recognize is parsed again as a common message,
		// reusing the type and size already read from the stream.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message
				.getMessageType(), message.getMessageSize(), serverConnection);
		
		// This listener is passed in so the common message can call back into it, which is how
		// requests such as the reload request reach the recvMessage4Common overloads.
		recvMessage.processMessage(this, serverConnection);
	}

	/**
	 * process message for
	 * belrolia.messager.message.common.recv.SyncDatabaseRequest
	 * 
	 * @param message
	 */
	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
	}

	/**
	 * process message for
	 * belrolia.messager.message.common.recv.ReloadServerConfigRequest
	 * 
	 * @param message
	 */
	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		// Only the dispatcher service config is reloaded here; serverName, serviceName,
		// readTimeOut and userIDCaseInsensitive keep the values they had at class load.
		logger.trace(this.getClass()
					+ ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		
		dsServerConfig = ((ConfigStruct.DispatcherService) ConfigFactory.getConfig().getServer(serverName).getService(serviceName));
		
		// Refreshes the config the upgrade-check reply is built from, so later UpgradeCheckRequest
		// replies use the reloaded values.
		UpgradeCheckResponse.reloadServerConfig();
		
		LogConfiger logConfiger = LogConfiger.getInstance();
		// Reinitializes logging with the "ds" key so logging changes take effect without a
		// restart.
		logConfiger.initLogConfig("ds");
	}

	/**
	 * process message for
	 * belrolia.messager.message.common.recv.UserLogoutByInitRequest
	 * 
	 * @param message
	 */
	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		// Only traced; the dispatcher takes no action for this request.
		logger
				.trace(this.getClass()
						+ ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
	}

	/**
	 * process message for
	 * belrolia.messager.message.common.recv.AnalysisLogRequest
	 * 
	 * @param message
	 */
	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		// Only traced; the dispatcher takes no action for this request.
		logger.trace(this.getClass()
				+".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}

	/**
	 * process message for
	 * belrolia.messager.message.common.recv.AnalysisLogByTodayRequest
	 * 
	 * @param message
	 * @param serverConnection
	 */
	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection) {
		// Only traced; nothing is written to the connection.
		logger
				.trace(this.getClass()
						+ ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}

	/**
	 * package 외부의 DispatcherService를 위한 disconnect 메소드
	 * 
	 * @param serverConnection
	 * @exception IndyIOException
	 */
	@Override
	public void disconnect(TCPServerConnection serverConnection)
			throws IndyIOException {
		logger.trace(this.getClass() + ".disconnect");
		// Closes only while connected, so calling this again on a connection that is already
		// closed does nothing.
		if (serverConnection.isConnected()) {
			serverConnection.disconnect();
		}
	}

	/**
	 * 클라이언트 접속시 최초의 동작.
	 * 
	 * @param serverConnection
	 */
	@Override
	public void onConnect(TCPServerConnection serverConnection) {
		// The parent's connect handling runs first, then the read timeout is set so that reads in
		// onExecute on this connection can end with ReadTimedOutException.
		super.onConnect(serverConnection);
		logger.debug("client connect (serverConnection : "
				+ serverConnection.hashCode() + ")");
		serverConnection.setReadTimeOut(readTimeOut);
	}

	/**
	 * socket 접속 해제
	 * 
	 * @param serverConnection
	 */
	@Override
	public void onDisconnect(TCPServerConnection serverConnection) {
		logger.debug("client disconnect (serverConnection :"
				+ serverConnection.hashCode() + ")");
		
		try {
			// onDisconnect declares no checked exceptions, so the IndyIOException from disconnect
			// is logged here instead of rethrown.
			disconnect(serverConnection);
		} 
		catch (IndyIOException e) {
			logger.error(e);
		}
	}

	/**
	 * client 통신의 main loop
	 * 
	 * @param tcpServer
	 * @param serverConnection
	 * @exception IndyException
	 */
	public void onExecute(TCPServer tcpServer,
			TCPServerConnection serverConnection) throws IndyException {
		logger.trace(this.getClass() + ".onExecute(serverConnection : "
				+ serverConnection.hashCode() + ")");
		try {
			// Reads and parses one message per call; the parsed object is handed this listener so
			// it can call the accept overload for its own type.
			DispatcherRecvMessage recvMessage = DispatcherRecvMessage
					.messageParse(serverConnection);

			recvMessage.processMessage(this, serverConnection);
		} 
		catch (ReadTimedOutException indye) {
			// A read timeout closes the connection; other IndyException failures in the next catch
			// are only logged and leave the connection open.
			disconnect(serverConnection);
			logger.debug(indye);
		} 
		catch (IndyException indye) {
			logger.error(indye);
		}
		catch(NullPointerException e){
			// A NullPointerException during parsing or handling also closes the connection, and is
			// logged only at debug level.
			disconnect(serverConnection);
			logger.debug(e);
		}
		catch(ArrayIndexOutOfBoundsException e){
			// Index errors and any other exception are logged with each stack frame on its own
			// line, and the connection is left open.
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0; i<ste.length; i++){
				logger.error(ste[i]);
			}
		}
		catch(Exception e){
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0; i<ste.length; i++){
				logger.error(ste[i]);
			}
		}
	}

	/**
	 * 서버 작동시작.
	 */
	@Override
	public void serverStart() {
		logger.info("dispatcher server started");
	}

	/**
	 * client socket의 write buffer에 message 내용을 전송.
	 * 
	 * @param message
	 * @param serverConnection
	 */
	@Override
	protected void sendingMessage(SendMessage message,
			TCPServerConnection serverConnection) {
		// Write failures are logged and not rethrown, so callers continue; for example the
		// leave-message loops keep polling their queues after a failed write.
		try {
			message.sendMessage(serverConnection);
		} 
		catch (NotConnectedException e) {
			logger.error(e);
		} 
		catch (IndyIOException e) {
			logger.error(e);
		}
	}

	/**
	 * No per-listener cleanup is done.
	 */
	@Override
	public void cleanUP() {
	}
	
	/**
	 * 서버 종료
	 * 1. SendMessage2OutDaemon 작업 실행
	 * 2. 서버 통신 서비스 종료
	 * 3. Message Queue 정보 파일 생성
	 * 4. JVM 종료
	 */
	@Override
	public void serverStop() {
		try {
			// Each shutdown step catches and logs its own failure, so a failing step does not stop
			// the later ones from running.
			DaemonTaskManager daemonTaskManager = DaemonTaskManager.getInstance();
			daemonTaskManager.runTask("SendMessage2OutDaemon");
		} 
		catch(InterruptedException e) {	logger.error(e);}
		
		DispatcherSingleServer server = DispatcherSingleServer.getInstance(); 
		try {
			server.serverStopping();
		} 
		catch (IndyIOException e) {
			logger.error(e);
		}
		
		try{
			// All three queue tables are saved in one try block; an exception from one save skips
			// the saves after it.
			NotificatorMessageQueueTable.saveMessageQueueTable();
			SendLinkAlertMessageQueueTable.saveMessageQueueTable();		
			SendLinkAlertTalkMessageQueueTable.getInstance();
			SendLinkAlertTalkMessageQueueTable.saveMessageQueueTable();
		} 
		catch (InterruptedException e) {
			logger.error(e);
		} 
		catch (IOException e) {
			logger.error(e);
		}
		// The JVM exits with status 1 whether or not the steps above succeeded.
		System.exit(1);
	}
	
	/**
	 * return xml string containing versions and IP, Port of the services.
	 * 
	 * @param userID
	 * @return XML string containing server info
	 * @throws InterruptedException
	 */
	private String getServerInfoXML(String userID) throws InterruptedException {
		// The NS service is chosen before any XML is built; its name is then looked up three times
		// in ConfigFactory for the public IP, IP and port.
		String nsServiceName = setNSService(userID);
		ServiceConnectTable serviceConnectTable = ServiceConnectTable.getInstance();
		logger.debug("userID : " + userID + ", ns service name : " + nsServiceName);
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<server_info>");
		// Attribute values are single-quoted and inserted from config as they are; the order of
		// elements here fixes the layout of the reply.
		xmlBuffer.append("<current ver='" + dsServerConfig.getCurrentClientVersion() + "' hash='" + dsServerConfig.getUpgradeFileHashValue() + "'/>");
		xmlBuffer.append("<current_etc ver='" + dsServerConfig.getCurrentEtcClientVersion()	+ "'/>");
		xmlBuffer.append("<current_mobile ver='" + dsServerConfig.getCurrentMobileVersion()	+ "'/>");
		xmlBuffer.append("<chat_ns use='" + dsServerConfig.getChatNS() + "'/>");
		xmlBuffer.append("<contact_hash value='" + dsServerConfig.getContactHash()	+ "'/>");
		// The CS, PS, FS, HTTP and fetch fragments come ready-made from ServiceConnectTable rather
		// than being built here.
		xmlBuffer.append(serviceConnectTable.getCSConfig());
		xmlBuffer.append("<NS pubip='"
				+ ConfigFactory.getConfig().getService(nsServiceName).getPublicIP() + "' ip='"
				+ ConfigFactory.getConfig().getService(nsServiceName).getIP()	
				+ "' port='" + ConfigFactory.getConfig().getService(nsServiceName).getPort() + "'/>");
		xmlBuffer.append(serviceConnectTable.getPSConfig());
		xmlBuffer.append(serviceConnectTable.getFSConfig());
		// VS, RS and the fetch fragment are included only when their config flags are set; FBOX,
		// file box and SVR_BOX are always written.
		if (dsServerConfig.hasVedioService()) {
			xmlBuffer.append("<VS pubip='" + dsServerConfig.getVSPublicIP()
					+ "' ip='" + dsServerConfig.getVSIP() + "' port='"
					+ dsServerConfig.getVSPublicPort() + "'/>");
		}
		if (dsServerConfig.hasRemoteService()) {
			xmlBuffer.append("<RS pubip='" + dsServerConfig.getRSPublicIP()
					+ "' ip='" + dsServerConfig.getRSIP() + "' port='"
					+ dsServerConfig.getRSPublicPort() + "'/>");
		}
		
		xmlBuffer.append(serviceConnectTable.getHTTPConfig());
		
		if (dsServerConfig.hasFetcher()) {
			xmlBuffer.append(serviceConnectTable.getFetchConfig());
		}
		xmlBuffer.append(dsServerConfig.getTempServices());
		xmlBuffer.append("<FBOX pubip='" + dsServerConfig.getFBOXPublicIP()
				+ "' ip='" + dsServerConfig.getFBOXIP() + "' port='"
				+ dsServerConfig.getFBOXPublicPort() + "'/>");
		xmlBuffer.append("<file_box_name value='" + dsServerConfig.getFileBoxName() + "'/>");
		
		xmlBuffer.append("<SVR_BOX box_info='" + dsServerConfig.getSVRBOXInfo() + "'/>");
		xmlBuffer.append("<UserAuth method='" + dsServerConfig.getUserAuthMethod() + "' ");
		if(dsServerConfig.getUserAuthUrl() != null){
			try {
				xmlBuffer.append("URL_URL='" + URLEncoder.encode(dsServerConfig.getUserAuthUrl(), "UTF-8") + "' ");
				
			} catch (UnsupportedEncodingException e) {
				logger.error(e);
			}
		}
		if(dsServerConfig.getUserAuthUrlOpt() != null){
			xmlBuffer.append("URL_option='" + dsServerConfig.getUserAuthUrlOpt() + "' ");
		}	
		// The UserAuth tag is closed even when both URL attributes are absent, giving <UserAuth
		// method='X' />.
		xmlBuffer.append("/>");
		// At most one warning is added: an expired licence first, then an expired demo licence,
		// and overuse only when the status is neither; the overuse element is named license while
		// the other two are named licence.
		AbstractLicence.LicenceStatus status = AbstractLicence.getInstance().getLicenceStatus();
		if (status == AbstractLicence.LicenceStatus.overTimeLicence) {
			xmlBuffer.append("<licence warn='license_expired'/>");
		} else if (status == AbstractLicence.LicenceStatus.overTimeDemoLicence) {
			xmlBuffer.append("<licence warn='demo_expired'/>");
		} else if (LicenceReporter.getInstance().isOverUseLicence()) {
			xmlBuffer.append("<license warn='license_overuse'/>");
		}
		// This second chat_ns element always has use TRUE, in addition to the config-driven one
		// written near the top.
		xmlBuffer.append("<chat_ns use='TRUE' />");
		xmlBuffer.append("</server_info>");
		// Advanced after every fragment of this reply has been read, so all table-supplied parts
		// of one reply come from the same table state.
		serviceConnectTable.nextService();
		return xmlBuffer.toString();
	}

	/**
	 * Select the NS service with the fewest connections for the user.
	 * 
	 * @return NSService Name
	 * @throws InterruptedException
	 */
	private String setNSService(String userID) throws InterruptedException {
		NSConnectTable nsConnectionTable = NSConnectTable.getInstance();
		// Delegates the choice to NSConnectTable with the (possibly lowercased) user ID; the
		// returned name must be a service known to ConfigFactory, since getServerInfoXML reads its
		// IP and port from there.
		return nsConnectionTable.getMinConnectNS(userID);
	}
}
