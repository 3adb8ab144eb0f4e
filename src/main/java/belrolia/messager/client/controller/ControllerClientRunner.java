/*
 * Acts as the controller-side messaging client. Its send methods turn arguments into request
 * message objects and hand each one to the inherited sendingMessage. Incoming traffic arrives
 * through processMessage, which parses one ControllerRecvMessage from the TCP connection and
 * passes the runner itself to that message. The accept overloads are the receiving side, and each
 * one only writes the response's fields to the log: at debug level, or at error level for
 * UnkownedMessage. The host and port go to ClientRunner, and this class fills in its hooks: the
 * controller's sending-thread table plus empty onConnect and retryCountIs5 bodies.
 */
package belrolia.messager.client.controller;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.controller.message.ControllerRecvMessage;
import belrolia.messager.client.controller.message.recv.AddClassResponse;
import belrolia.messager.client.controller.message.recv.AddUserResponse;
import belrolia.messager.client.controller.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.controller.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.controller.message.recv.ExecuteDBResponse;
import belrolia.messager.client.controller.message.recv.FileEndSendResponse;
import belrolia.messager.client.controller.message.recv.GetAllServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.GetServiceConfigResponse;
import belrolia.messager.client.controller.message.recv.GetServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.InitRepositoryResponse;
import belrolia.messager.client.controller.message.recv.SendFileKindResponse;
import belrolia.messager.client.controller.message.recv.ServiceCleanNStopResponse;
import belrolia.messager.client.controller.message.recv.ServiceStartResponse;
import belrolia.messager.client.controller.message.recv.ServiceStopResponse;
import belrolia.messager.client.controller.message.recv.SetConfigResponse;
import belrolia.messager.client.controller.message.recv.UnkownedMessage;
import belrolia.messager.client.controller.message.recv.UserClassMappingResponse;
import belrolia.messager.client.controller.message.send.AddClassRequest;
import belrolia.messager.client.controller.message.send.AddUserRequest;
import belrolia.messager.client.controller.message.send.AllServiceCleanNStopRequest;
import belrolia.messager.client.controller.message.send.AnalysisLogByTodayRequest;
import belrolia.messager.client.controller.message.send.AnalysisLogRequest;
import belrolia.messager.client.controller.message.send.ClientUpgradeVersionRequest;
import belrolia.messager.client.controller.message.send.DBInitRequest;
import belrolia.messager.client.controller.message.send.ExecuteDBRequest;
import belrolia.messager.client.controller.message.send.FileEndSendRequest;
import belrolia.messager.client.controller.message.send.FileSendRequest;
import belrolia.messager.client.controller.message.send.GetAllServiceInfoRequest;
import belrolia.messager.client.controller.message.send.GetServiceConfigRequest;
import belrolia.messager.client.controller.message.send.GetServiceInfoRequest;
import belrolia.messager.client.controller.message.send.ReloadRepositoryRequest;
import belrolia.messager.client.controller.message.send.ReloadServerConfigRequest;
import belrolia.messager.client.controller.message.send.SendFileKindRequest;
import belrolia.messager.client.controller.message.send.ServiceCleanNStopRequest;
import belrolia.messager.client.controller.message.send.ServiceStartRequest;
import belrolia.messager.client.controller.message.send.ServiceStopRequest;
import belrolia.messager.client.controller.message.send.SetConfigRequest;
import belrolia.messager.client.controller.message.send.SyncDatabaseRequest;
import belrolia.messager.client.controller.message.send.UserClassMappingRequest;
import belrolia.messager.client.controller.message.send.UserLogoutByInitRequest;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.controller.ControllerSendingThreadTable;

/**
 * Implementing ControllerMessageAcceptor is what lets processMessage pass the runner to parsed
 * messages. Any overload added to that interface must also be implemented here, or this class
 * stops compiling.
 */
public class ControllerClientRunner extends ClientRunner implements ControllerMessageAcceptor {

	/**
	 * Passes host and port straight to ClientRunner; this class declares no fields of its own.
	 */
	public ControllerClientRunner(String host, int port)
	{
		super(host, port);
	}
	
	@Override
	public void accept(ExecuteDBResponse message) {
		
		// getClass() is concatenated through Class.toString, so the trace line reads "class " plus
		// the fully qualified runtime class name, followed by the method signature; the same
		// pattern opens every handler and processMessage.
		logger.trace(getClass() + ".accept(ExecuteDBResponse message)");
		// Both the row count and the whole result XML go into one debug line, so the log line
		// grows with the result; the response is not stored or passed on anywhere else in this
		// method.
		logger.debug(new StringBuilder("Controller Client Recv ExecuteDBResponse (resultSize : ").append(message.getResultSize()).append(", resultXML : ").append(message.getResultXML()).append(")").toString());

	}

	@Override
	public void accept(FileEndSendResponse message) {
	
		logger.trace(getClass() + ".accept(FileEndSendResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv FileEndSendResponse (state : ").append(message.getState()).append(")").toString());
	}

	@Override
	public void accept(GetServiceInfoResponse message) {
	
		logger.trace(getClass() + ".accept(GetServiceInfoResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv GetServiceInfoResponse (serviceName : ").append(message.getServiceName()).append(", processInfo : ").append(message.getProcessInfo()).append(")").toString());
	}

	@Override
	public void accept(SendFileKindResponse message) {
		
		logger.trace(getClass() + ".accept(SendFileKindResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv SendFileKindResponse (state : ").append(message.getState()).append(")").toString());
	}

	@Override
	public void accept(ServiceStartResponse message) {
		
		logger.trace(getClass() + ".accept(ServiceStartResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv ServiceStartResponse (result : ").append(message.getResult()).append(", serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	@Override
	public void accept(ServiceStopResponse message) {
		
		logger.trace(getClass() + ".accept(ServiceStopResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv ServiceStopResponse (serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	@Override
	public void accept(SetConfigResponse message) {
		
		logger.trace(getClass() + ".accept(SetConfigResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv SetConfigResponse (result : ").append(message.getResult()).append(")").toString());
	}

	@Override
	public void accept(InitRepositoryResponse message) {
		
		logger.trace(getClass() + ".accept(InitRepositoryResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv InitRepositoryResponse (result : ").append(message.getResult()).append(", serviceName : ").append(message.getServiceName()).append(")").toString());
	}

	@Override
	public void accept(AddUserResponse message) {
		
		logger.trace(getClass() + ".accept(AddUserResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv AddUserResponse (result : ").append(message.getResult()).append(", serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	@Override
	public void accept(AddClassResponse message) {
	
		logger.trace(getClass() + ".accept(AddClassResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv AddClassResponse (result : ").append(message.getResult()).append(", serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	@Override
	public void accept(UserClassMappingResponse message) {
		
		logger.trace(getClass() + ".accept(UserClassMappingResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv UserClassMappingResponse (result : ").append(message.getResult()).append(", serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	@Override
	public void accept(GetAllServiceInfoResponse message) {
		
		logger.trace(getClass() + ".accept(GetAllServiceInfoResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv GetAllServiceInfoResponse (resultXML : ").append(message.getResultXML()).append(")").toString());

	}

	@Override
	public void accept(ServiceCleanNStopResponse message) {
		
		logger.trace(getClass() + ".accept(ServiceCleanNStopResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv ServiceCleanNStopResponse (result : ").append(message.getResult()).append(")").toString());

	}

	@Override
	public void accept(AnalysisLogByTodayResponse message) {
		
		logger.trace(getClass() + ".accept(AnalysisLogByTodayResponse message)");
		// Unlike the other handlers, nothing is read from this response; only its arrival is
		// logged.
		logger.debug("Controller Client Recv AnalysisLogByTodayResponse");
		
	}
	
	@Override
	public void accept(GetServiceConfigResponse message) {
		
		logger.trace(getClass() + ".accept(GetServiceConfigResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv GetServiceConfigResponse (xml : ").append(message.getXML()).append(")").toString());
	}

	@Override
	public void accept(ClientUpgradeVersionResponse message) {
		
		logger.trace(getClass() + ".accept(ClientUpgradeVersionResponse message)");
		logger.debug(new StringBuilder("Controller Client Recv ClientUpgradeVersionResponse (version : ").append(message.getVersion()).append(")").toString());
	}
	
	@Override
	public void accept(UnkownedMessage message) {
		
		logger.trace(getClass() + ".accept(UnkownedMessage message)");
		// The only handler that logs at error level; it records the type code and size the message
		// reports, and nothing else is done with it here.
		logger.error(new StringBuilder("Controller Client Recv UnkownedMessage (messageType : ").append(message.getMessageType()).append(", messageSize : ").append(message.getMessageSize()).append(")").toString());
	}

	
	/**
	 * Delegates to ClientRunner with no extra steps; any IndyIOException from the superclass
	 * propagates.
	 */
	@Override
	public void disConnection() throws IndyIOException {

		super.disConnection();	
	}

	

	/**
	 * All senders below share one pattern: build the request from the arguments, pass it to
	 * sendingMessage, then log at debug level by reading values back through the message's
	 * getters, so the log shows what the message object holds. None of them waits for or returns a
	 * reply; a reply, if the server sends one, can only reach this class through processMessage.
	 * Logging comes after the hand-off, so if construction or sending throws, no send is logged;
	 * since no checked exception is declared, such a failure must be unchecked.
	 */
	public void sendConfigRequest(String serverIdent, String configXML) {
		
		SetConfigRequest message = new SetConfigRequest(serverIdent, configXML);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send SetConfigRequest (serverIdent : ").append(message.getServerIdent()).append(", configXML : ").append(message.getConfigXML()).append(")").toString());

	}

	public void sendExecuteDBRequest(int rowSize, String sql, String key, int sqlType) {
		
		ExecuteDBRequest message = new ExecuteDBRequest(rowSize, sql, key, sqlType);
		sendingMessage(message);
		// The log records rowSize, the SQL length from getSqlSize and the full SQL text, but
		// neither the key nor sqlType.
		logger.debug(new StringBuilder("Controller Client Send ExecuteDBRequest (rowSize : ").append(message.getRowSize()).append(", sqlSize : ").append(message.getSqlSize()).append(", sql : ").append(message.getSql()).append(")").toString());

	}

	/**
	 * The byte array is carried in the message but never logged; only a fixed line is written, so
	 * file contents stay out of the log (sendFileSendRequest behaves the same way).
	 */
	public void sendFileEndRequest(byte[] data) {
		
		FileEndSendRequest message = new FileEndSendRequest(data);
		sendingMessage(message);
		logger.debug("Controller Client Send FileEndSendRequest");
		
	}

	/**
	 * fileKind is forwarded as given, with no range check here; its meaning is set by
	 * SendFileKindRequest and whatever reads it.
	 */
	public void sendFileKindRequest(int fileKind, String fileName) {
		
		SendFileKindRequest message = new SendFileKindRequest(fileKind, fileName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send SendFileKindRequest (fileKind : ").append(message.getFileKind()).append(", fileName : ").append(message.getFileName()).append(")").toString());

	}

	/**
	 * Same as sendFileEndRequest apart from the request class: raw bytes in, a fixed log line out.
	 */
	public void sendFileSendRequest(byte[] data) {
	
		FileSendRequest message = new FileSendRequest(data);
		sendingMessage(message);
		logger.debug("Controller Client Send FileSendRequest");
	}

	public void sendGetServiceInfoRequest(String serviceName) {
	
		GetServiceInfoRequest message = new GetServiceInfoRequest(serviceName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send GetServiceInfoRequest (serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	public void sendServiceStartRequest(String serviceName) {
		
		ServiceStartRequest message = new ServiceStartRequest(serviceName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send ServiceStartRequest (serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	public void sendServiceStopRequest(String serviceName) {
		
		ServiceStopRequest message = new ServiceStopRequest(serviceName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send ServiceStopRequest (serviceName : ").append(message.getServiceName()).append(")").toString());
	}
	
	/**
	 * repositoryType is passed through unchecked, like the other int codes in this class.
	 */
	public void sendReloadRepository(int repositoryType) {
		
		ReloadRepositoryRequest message = new ReloadRepositoryRequest(repositoryType);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send ReloadRepositoryRequest (repositoryType : ").append(message.getRepositoryType()).append(")").toString());
	}
	
	public void sendAddUser(String xml) {
		
		AddUserRequest message = new AddUserRequest(xml);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send AddUserRequest (xml : ").append(message.getXML()).append(")").toString());

	}
	
	public void sendAddClass(String xml) {
		
		AddClassRequest message = new AddClassRequest(xml);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send AddClassRequest (xml : ").append(message.getXML()).append(")").toString());

	}
	
	public void sendUserClassMapping(String xml) {
		
		UserClassMappingRequest message = new UserClassMappingRequest(xml);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send UserClassMappingRequest (xml : ").append(message.getXML()).append(")").toString());

	}
	
	public void sendServiceClean(String serviceName) {
		
		ServiceCleanNStopRequest message = new ServiceCleanNStopRequest(serviceName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send ServiceCleanNStopRequest (serviceName : ").append(message.getServiceName()).append(")").toString());

	}
	
	/**
	 * Differs from sendServiceClean only in the request class it builds; both take a single
	 * service name and log it.
	 */
	public void sendAllServiceCleanNStop(String serviceName) {
		
		AllServiceCleanNStopRequest message = new AllServiceCleanNStopRequest(serviceName);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send AllServiceCleanNStopRequest (serviceName : ").append(message.getServiceName()).append(")").toString());

	}

	/**
	 * Like sendAllServiceInfo, sendGetServiceConfig and sendReloadServerConfig, this builds a
	 * request with no arguments, so its log line holds only the message name.
	 */
	public void sendDBInit() {
		
		DBInitRequest message = new DBInitRequest();
		sendingMessage(message);
		logger.debug("Controller Client Send DBInitRequest");
	}

	
	public void sendAllServiceInfo() {
		
		GetAllServiceInfoRequest message = new GetAllServiceInfoRequest();
		sendingMessage(message);
		logger.debug("Controller Client Send GetAllServiceInfoRequest");
	}
	
	public void sendGetServiceConfig() {

		GetServiceConfigRequest message = new GetServiceConfigRequest();
		sendingMessage(message);
		logger.debug("Controller Client Send GetServiceConfigRequest");
	}
	
	public void sendSyncDatabase(int syncDataType,String sqlKey) {
		
		SyncDatabaseRequest message = new SyncDatabaseRequest(syncDataType,sqlKey);
		sendingMessage(message);
		// The log label says "SyncDatabase" rather than the request class name used by the other
		// senders, which matters when searching logs.
		logger.debug(new StringBuilder("Controller Client Send SyncDatabase (syncDataType : ").append(message.getSyncDataType()).append(", sqlKey : ").append(message.getSqlKey()).append(")").toString());

	}
	
	public void sendClientUpgradeVersion(String version) {

		ClientUpgradeVersionRequest message = new ClientUpgradeVersionRequest(version);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send ClientUpgradeVersionRequest (version : ").append(message.getVersion()).append(")").toString());
	}
	
	public void sendReloadServerConfig() {

		ReloadServerConfigRequest message = new ReloadServerConfigRequest();
		sendingMessage(message);
		logger.debug("Controller Client Send ReloadServerConfigRequest");

	}
	

	public void sendUserLogoutByInit(String userID) {

		UserLogoutByInitRequest message = new UserLogoutByInitRequest(userID);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send UserLogoutByInitRequest (userID : ").append(message.getUserID()).append(")").toString());
	
	}
	
	public void sendAnalysisLog(String statsDate) {

		AnalysisLogRequest message = new AnalysisLogRequest(statsDate);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send AnalysisLogRequest (statsDate : ").append(message.getStatsDate()).append(")").toString());
	
	}
	
	public void sendAnalysisLogByToday(String index) {

		// index is a String forwarded as given; any format it must follow is left to
		// AnalysisLogByTodayRequest and the receiver.
		AnalysisLogByTodayRequest message = new AnalysisLogByTodayRequest(index);
		sendingMessage(message);
		logger.debug(new StringBuilder("Controller Client Send AnalysisLogByTodayRequest (index : ").append(message.getIndex()).append(")").toString());
	
	}

	/**
	 * Empty override of the ClientRunner hook: the controller client sends nothing and sets up
	 * nothing of its own when onConnect is called.
	 */
	@Override
	protected void onConnect() {
		
		
	}

	/**
	 * Handles one incoming message per call. The four declared exceptions (peer disconnect, read
	 * timeout, not connected, general I/O) are not caught here, so they reach the caller.
	 */
	@Override
	protected
	void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// hashCode distinguishes TCPClient instances in trace output.
		logger.trace(getClass() + ".processMessage(client:" + tcpClient.hashCode() + ")");
		
		// The parsed message is used with no null check, so a null result from messageParse would
		// throw NullPointerException on the next line.
		ControllerRecvMessage recvMessage = ControllerRecvMessage.messageParse(tcpClient);
		
		// Control moves to the parsed message's own processMessage with this runner as the
		// argument; the accept overloads above are what the runner offers it.
		recvMessage.processMessage(this);
	}
	

	/**
	 * No action is taken when ClientRunner calls this hook.
	 */
	@Override
	protected void retryCountIs5() {
		
	}

	/**
	 * Returns whatever ControllerSendingThreadTable.getInstance() supplies; no per-runner table is
	 * created here.
	 */
	@Override
	protected SendingThreadTable getSendThreadTable() {

		return ControllerSendingThreadTable.getInstance();
	}


}
