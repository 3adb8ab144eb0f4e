/*
 * Serves presencer requests through one shared listener instance. onExecute parses one message
 * from a connection and passes control back through the message's processMessage, which lands in
 * the matching accept overload. Each accept queries the class-info or user repository, wraps the
 * XML or bytes in a response and writes it through sendingMessage, which logs and absorbs send
 * failures. The server and service names, the read timeout and the case-insensitive search flag
 * are read from the running configuration once, when the class is initialized. onConnect applies
 * that timeout to each new connection, and onExecute closes a connection whose read times out.
 */
package belrolia.messager.server.presencer;

import java.io.UnsupportedEncodingException;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.message.presencer.recv.GetAllUsersRequest;
import belrolia.messager.message.presencer.recv.GetBaseClassRequest;
import belrolia.messager.message.presencer.recv.GetChildClassGroupRequest;
import belrolia.messager.message.presencer.recv.GetChildClassRequest;
import belrolia.messager.message.presencer.recv.GetClassUserNodeRequest;
import belrolia.messager.message.presencer.recv.GetClassUserRequest;
import belrolia.messager.message.presencer.recv.GetConditionRequest;
import belrolia.messager.message.presencer.recv.GetFriendsUsersRequest;
import belrolia.messager.message.presencer.recv.GetUsersInfoLZ4Request;
import belrolia.messager.message.presencer.recv.GetUsersInfoRequest;
import belrolia.messager.message.presencer.recv.UnkownedMessage;
import belrolia.messager.message.presencer.send.GetAllUsersResponse;
import belrolia.messager.message.presencer.send.GetBaseClassResponse;
import belrolia.messager.message.presencer.send.GetChildClassGroupResponse;
import belrolia.messager.message.presencer.send.GetChildClassResponse;
import belrolia.messager.message.presencer.send.GetClassUserNodeResponse;
import belrolia.messager.message.presencer.send.GetClassUserResponse;
import belrolia.messager.message.presencer.send.GetConditionResponse;
import belrolia.messager.message.presencer.send.GetFriendsUsersResponse;
import belrolia.messager.message.presencer.send.GetUsersInfoLZ4Response;
import belrolia.messager.message.presencer.send.GetUsersInfoResponse;
import belrolia.messager.server.CommonExecuteListener;

public class PresencerExecuteListener extends CommonExecuteListener implements
		PresencerMessageAcceptor {
	/**
	 * Static initializers run top to bottom. The server and service names are therefore set before
	 * readTimeOut uses them to look up the service, and all four values exist before the static
	 * block below builds the instance.
	 */
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	private static final int readTimeOut = ConfigFactory.getConfig().getServer(serverName)
			.getService(serviceName).getReadTimeOut();
	/**
	 * Selects the byIgnoreCase repository queries in the all-users, class-user and condition
	 * searches. It is read once and no code shown reassigns it.
	 */
	private static boolean searchIgnoreCase = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig.getService()).isSearchIgnoreCase();
	
	//static 변수
	private static PresencerExecuteListener instance;
	static{
		// Created eagerly when the class loads, so getInstance hands the same object to every
		// caller and no lazy locking is needed.
		instance = new PresencerExecuteListener();
	}
	public static PresencerExecuteListener getInstance(){
		return instance;
	}
	
	//////////////////////////////////////////////////////////////////
	// 생성자
	//////////////////////////////////////////////////////////////////
	
	private PresencerExecuteListener() {
		// Singleton Pattern
	}

	//////////////////////////////////////////////////////////////////
	// 추상메소드 accept()
	//////////////////////////////////////////////////////////////////
	
	/**
	 * accept 오버라이딩.
	 * [설명] 사용자 전체 조회 Identify AllUser
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetAllUsersRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetAllUsersRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetAllUsersRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetAllUsersRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ", searchWord : " + message.getSearchWord() + ")");

		AbstractClassInfoRepository classInfos = AbstractRepositoryFactory
				.getRepositoryFactory().getClassInfoRepository();
		try {
			String xml = "";
			// The NUL character is appended in both branches and only in this handler; every other
			// accept sends the repository XML unchanged.
			if(searchIgnoreCase)
				xml = classInfos.getAllUserbyIgnoreCase(
					message.getOrgGroupCode(), message.getClassID(),
					message.getSearchWord())
					+ "\0";
			else
				xml = classInfos.getAllUser(
						message.getOrgGroupCode(), message.getClassID(),
						message.getSearchWord())
						+ "\0";
			GetAllUsersResponse sendMessage = new GetAllUsersResponse(xml);

			// sendingMessage absorbs send errors, so the debug log below runs even when the client
			// did not receive the response.
			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetAllUsersResponse (xml : "
					+ sendMessage.getXML() + ")");

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 최상위클래스 조회 Identify BaseClassInfo
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetBaseClassRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetBaseClassRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetBaseClassRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetBaseClassRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ")");

		// No repository is queried here; the response is built from the org group code alone.
		// Catching a checked InterruptedException means the constructor can throw it, and in that
		// case nothing is sent.
		try {
			GetBaseClassResponse sendMessage = new GetBaseClassResponse(
					message.getOrgGroupCode(), 0);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetBaseClassResponse (xml : "
					+ sendMessage.getXML() + ")");

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 하위그룹리스트 조회 Identify ChildClassGroup
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetChildClassGroupRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetChildClassGroupRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetChildClassGroupRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetChildClassGroupRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ")");

		AbstractClassInfoRepository classInfos = AbstractRepositoryFactory
				.getRepositoryFactory().getClassInfoRepository();
		try {

			// This is the same getChildClass query, with the same arguments, as the
			// GetChildClassRequest handler below; only the response type differs.
			String xml = classInfos.getChildClass(message.getOrgGroupCode(),
					message.getGroupCode(), message.getClassID());
			GetChildClassGroupResponse sendMessage = new GetChildClassGroupResponse(
					xml);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetChildClassGroupResponse (xml : " + xml + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 하위클래스전체 조회 Identify ChildClass
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetChildClassRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetChildClassRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetChildClassRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetChildClassRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ")");

		AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getClassInfoRepository();
		try {
			String xml = classInfoRepository.getChildClass(
					message.getOrgGroupCode(), message.getGroupCode(),
					message.getClassID());

			GetChildClassResponse sendMessage = new GetChildClassResponse(xml);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetChildClassResponse (xml : "
					+ sendMessage.getXML() + ")");

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 사용자정보 클래스 일부조회 Identify ClassUser
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetClassUserRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetClassUserRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetClassUserRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetClassUserRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ", userName : " + message.getUserName() + ")");

		// Filters one class's users by name. The group code is logged but not passed to either
		// query variant.
		AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getClassInfoRepository();
		try {
			String xml = "";
			if(searchIgnoreCase)
				xml = classInfoRepository.getClassUserbyIgnoreCase(
					message.getOrgGroupCode(), message.getClassID(),
					message.getUserName());
			else
				xml = classInfoRepository.getClassUser(
						message.getOrgGroupCode(), message.getClassID(),
						message.getUserName());
				
			GetClassUserResponse sendMessage = new GetClassUserResponse(xml);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetClassUserResponse (xml : "
					+ sendMessage.getXML() + ")");

		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 사용자정보 조건별 조회 IdentifyCondition
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetConditionRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetConditionRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetCondictionRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetCondictionRequest (searchCommand : "
				+ message.getSearchCommand() + ")");

		// The pipe is written as the regex class [|] because a bare | would be an empty
		// alternation and split between every character. For example, "name|kim" gives ["name",
		// "kim"].
		String[] commands = message.getSearchCommand().split("[|]");
		// split drops trailing empty strings, so "name|" and "name" both give one element and an
		// empty search word. An empty command gives [""], so commands[0] always exists.
		String searchWord = commands.length > 1 ? commands[1] : "";
		// 커맨드받은 검색조건, 검색단어
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();
		// Unlike the other handlers, an interrupted search still sends a response, carrying the
		// empty string set here.
		String xml = "";
		try {
			if(searchIgnoreCase)
				xml = userRepository.searchUserInfosXMLbyIgnoreCase(commands[0], searchWord);
			else
				xml = userRepository.searchUserInfosXML(commands[0],
						searchWord);
		} catch (InterruptedException e) {
			logger.error(e);
		}

		// 응답 XML 문서 생성
		GetConditionResponse sendMessage = new GetConditionResponse(xml);

		sendingMessage(sendMessage, serverConnection);

		// 로그 bodyXML 출력
		logger.debug("Send GetAllUsersRequest (xml : " + sendMessage.getXML());
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 사용자상세정보 일부조회 Identify UsersInfo
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetUsersInfoRequest, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetUsersInfoRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetUsersInfoRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetUsersInfoRequest (userIDs : "
				+ message.getUserIDs() + ")");

		try {
			// The response is built directly from the requested IDs with no repository call here.
			// The catch shows that its constructor may throw InterruptedException, and then
			// nothing is sent.
			GetUsersInfoResponse sendMessage = new GetUsersInfoResponse(
					message.getUserIDs());

			sendingMessage(sendMessage, serverConnection);
			// 로그 bodyXML 출력
			logger.debug("Send GetUsersInfoResponse (xml : "
					+ sendMessage.getXML() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * accept 오버라이딩.
	 * [설명] 사용자상세정보 일부조회 LZ4 압축 전송 Identify UsersInfoLZ4
	 * @see belrolia.messager.server.presencer.PresencerMessageAcceptor#accept(belrolia.messager.message.presencer.recv.GetUsersInfoLZ4Request, org.indy.TCPServerConnection)
	 */
	@Override
	public void accept(GetUsersInfoLZ4Request message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetUsersInfoLZ4Request message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetUsersInfoLZ4Request (userIDs : "
				+ message.getUserIDs() + ")");

		// Fetches the same user-info XML as the friends handler, but sends it LZ4-compressed
		// instead of as text.
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();

		String originalXML;
		try {
			originalXML = userRepository.getUserInfosXML(message.getUserIDs());
			// Lengths count UTF-8 bytes, not characters; "é" alone gives decompressedLength 2.
			byte[] by = originalXML.getBytes("UTF-8");
			int decompressedLength = by.length;

			// Compress data
			LZ4Factory factory = LZ4Factory.fastestInstance();
			LZ4Compressor compressor = factory.fastCompressor();
			// maxCompressedLength is LZ4's worst-case output size for this input, so compress
			// cannot overrun the buffer. compress returns the number of bytes it actually wrote.
			int maxCompressendLength = compressor
					.maxCompressedLength(decompressedLength);

			byte[] compressed = new byte[maxCompressendLength];
			int compressedLength = compressor.compress(by, 0,
					decompressedLength, compressed, 0, maxCompressendLength);

			// 압축된 길이만큼만 복사
			byte[] restored = new byte[compressedLength];
			System.arraycopy(compressed, 0, restored, 0, compressedLength);
			GetUsersInfoLZ4Response sendMessage = new GetUsersInfoLZ4Response(
					restored, decompressedLength);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send GetUsersInfoLZ4Response (originalSize : "
					+ sendMessage.getOriginalSize() + " originalXML : "
					+ originalXML + ")");

		} catch (InterruptedException e) {
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
	}

	/**
	 * Looks up one user's node within a class by org group code, class ID and user ID. The group
	 * code is logged but not passed to the query.
	 */
	@Override
	public void accept(GetClassUserNodeRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetClassUserNodeRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetClassUserNodeRequest (orgGroupCode : "
				+ message.getOrgGroupCode() + ", groupCode : "
				+ message.getGroupCode() + ", classID : " + message.getClassID()
				+ ", userID : " + message.getUserID() + ")");
		AbstractClassInfoRepository classInfoRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getClassInfoRepository();
		try {
			String xml = classInfoRepository.getClassUserNode(
					message.getOrgGroupCode(), message.getClassID(),
					message.getUserID());

			GetClassUserNodeResponse sendMessage = new GetClassUserNodeResponse(
					xml);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetClassUserNodeResponse (xml : "
					+ sendMessage.getXML() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Returns user-info XML for the requested IDs. It uses the same repository call as the LZ4
	 * handler, but sends the text uncompressed.
	 */
	@Override
	public void accept(GetFriendsUsersRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(GetFriendsUsersRequest message, TCPServerConnection serverConnection");
		// 로그 bodyXML 출력
		logger.debug("Recv GetFriendsUsersRequest (userIDs : "
				+ message.getUserIDs() + ")");
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();
		try {
			String xml = userRepository.getUserInfosXML(message.getUserIDs());

			GetFriendsUsersResponse sendMessage = new GetFriendsUsersResponse(
					xml);

			sendingMessage(sendMessage, serverConnection);

			// 로그 bodyXML 출력
			logger.debug("Send GetFriendsUsersResponse (xml : "
					+ sendMessage.getXML() + ")");
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	@Override
	public void accept(UnkownedMessage message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// 로그 출력
		logger.trace(this.getClass()
				+ ".accept(UnkownedMessage message, TCPServerConnection serverConnection");

		// Parses the message again as a common message from the type and size it carries plus the
		// connection. The result is then dispatched back to this listener, in the same way
		// onExecute dispatches presencer messages.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(
				message.getMessageType(), message.getMessageSize(),
				serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}

	//////////////////////////////////////////////////////////////////
	// 추상메소드 recvMessage4Common()
	//////////////////////////////////////////////////////////////////

	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
	}

	/**
	 * Only the logging configuration is reloaded, under the "ps" key. The static configuration
	 * values above keep what was read when the class loaded.
	 */
	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace(this.getClass()
				+ ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		LogConfiger.getInstance().initLogConfig("ps");
	}

	/**
	 * Logout-by-init and the two log-analysis requests below are only traced here, with no other
	 * action. The database sync request above does nothing at all.
	 */
	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		logger.trace(this.getClass()
				+ ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
	}

	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		logger.trace(this.getClass()
				+ ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}

	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}

	//////////////////////////////////////////////////////////////////
	// delegate 메소드 disconnect(), onConnect(), onDisconnect(), onExecute()
	// serverStart(), sendingMessage()
	//////////////////////////////////////////////////////////////////
	@Override
	public void disconnect(TCPServerConnection serverConnection)
			throws IndyIOException {
		// The isConnected check makes this a no-op on a closed connection, so onDisconnect and the
		// error paths in onExecute can call it without checking first.
		logger.trace(this.getClass() + ".disconnect");
		// 연결되어 있으면 끊는다.
		if (serverConnection.isConnected())
			serverConnection.disconnect();
	}

	@Override
	public void onConnect(TCPServerConnection serverConnection) {
		// The superclass handling runs first, then the configured read timeout is set. Reads that
		// exceed it come back to onExecute as ReadTimedOutException, which closes the connection.
		super.onConnect(serverConnection);
		
		serverConnection.setReadTimeOut(readTimeOut);
	}

	@Override
	public void onDisconnect(TCPServerConnection serverConnection) {
		logger.debug("client disconnect (serverConnection :"
				+ serverConnection.hashCode() + ")");
		
		try {
			// An IndyIOException from closing is logged and swallowed, so the disconnect callback
			// itself never throws it.
			disconnect(serverConnection);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	public void onExecute(TCPServer tcpServer,
			TCPServerConnection serverConnection) throws IndyException {
		logger.trace(this.getClass() + ".onExecute(ServerConnection : "
				+ serverConnection.hashCode() + ")");

		try {
			// Reads exactly one message per call. processMessage then calls back the accept
			// overload for the message's concrete type.
			PresencerRecvMessage recvMessage = PresencerRecvMessage
					.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		} catch (ReadTimedOutException indye) {
			// 로그 출력
			logger.debug(indye);
			// A timed-out read closes the connection. Other Indy errors are only logged, and the
			// connection stays open.
			disconnect(serverConnection);
		} catch (IndyException indye) {
			// 로그 출력
			logger.error(indye);
		} catch (NullPointerException e) {
			// A NullPointerException during parsing or handling is logged at debug level and
			// treated like a lost client: the connection is closed.
			logger.debug(e);
			disconnect(serverConnection);
		} catch (Exception e) {
			// Any other exception is logged, and the connection is left as it is.
			logger.error(e);
		}
	}

	@Override
	public void serverStart() {
		logger.info("presencer server started");
	}

	@Override
	protected void sendingMessage(SendMessage message,
			TCPServerConnection serverConnection) {
		// Send failures are logged and absorbed here. The accept methods declare
		// NotConnectedException and IndyIOException, but sends made through this method never
		// raise them.
		try {
			//메시지 보냄
			message.sendMessage(serverConnection);
		} catch (NotConnectedException e) {
			logger.error(e);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	@Override
	public void cleanUP() {

	}

	@Override
	public void serverStop() 
	{
		// Stops the shared server, then exits the JVM with status 1 whether or not serverStopping
		// threw.
		PresencerSingleServer server = PresencerSingleServer.getInstance();
		try {
			server.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		System.exit(1);
	}
}
