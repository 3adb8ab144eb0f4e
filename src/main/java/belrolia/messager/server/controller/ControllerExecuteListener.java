/*
 * Runs the controller side of the server as a single shared listener: each onExecute call parses
 * one ControllerRecvMessage from a connection and the message calls back into the matching
 * overloaded accept method. Handlers answer directly, forward work to service client runners held
 * in CommonClientRunnerTable, or queue SQL on ControllerExecuteDBThread, whose results are sent
 * back through the sendResultStruct overloads. The shared state is connectionTable, which maps a
 * connection's hash code to the connection; onConnect fills it, disconnect empties it, and DB
 * results and broadcasts read it. Replies are not written inline: sendingMessage queues them on a
 * per-connection sending thread from ControllerSendingThreadTable and creates that thread on the
 * first send.
 */
package belrolia.messager.server.controller;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.common.CommonClientInterface;
import belrolia.messager.client.common.CommonClientRunnerTable;
import belrolia.messager.client.common.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.init.InitDB;
import belrolia.messager.common.xml.config.XMLConfig;
import belrolia.messager.controller.ServiceController;
import belrolia.messager.controller.ServiceControllerFactory;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.message.controller.recv.AddClassRequest;
import belrolia.messager.message.controller.recv.AddUserRequest;
import belrolia.messager.message.controller.recv.AllServiceCleanNStopRequest;
import belrolia.messager.message.controller.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.controller.recv.AnalysisLogRequest;
import belrolia.messager.message.controller.recv.ClientUpgradeVersionRequest;
import belrolia.messager.message.controller.recv.DBInitRequest;
import belrolia.messager.message.controller.recv.ExecuteDBRequest;
import belrolia.messager.message.controller.recv.FileEndSendRequest;
import belrolia.messager.message.controller.recv.FileSendRequest;
import belrolia.messager.message.controller.recv.GetAllServiceInfoRequest;
import belrolia.messager.message.controller.recv.GetServiceConfigRequest;
import belrolia.messager.message.controller.recv.GetServiceConfigResponse;
import belrolia.messager.message.controller.recv.GetServiceInfoRequest;
import belrolia.messager.message.controller.recv.ReloadRepositoryRequest;
import belrolia.messager.message.controller.recv.ReloadServerConfigRequest;
import belrolia.messager.message.controller.recv.SendFileKindRequest;
import belrolia.messager.message.controller.recv.ServiceCleanNStopRequest;
import belrolia.messager.message.controller.recv.ServiceStartRequest;
import belrolia.messager.message.controller.recv.ServiceStopRequest;
import belrolia.messager.message.controller.recv.SetConfigRequest;
import belrolia.messager.message.controller.recv.SyncDatabaseRequest;
import belrolia.messager.message.controller.recv.UnkownedMessage;
import belrolia.messager.message.controller.recv.UserClassMappingRequest;
import belrolia.messager.message.controller.recv.UserLogoutByInitRequest;
import belrolia.messager.message.controller.send.ClientUpgradeVersionResponse;
import belrolia.messager.message.controller.send.ExecuteDBResponse;
import belrolia.messager.message.controller.send.FileEndSendResponse;
import belrolia.messager.message.controller.send.GetAllServiceInfoResponse;
import belrolia.messager.message.controller.send.GetServiceInfoResponse;
import belrolia.messager.message.controller.send.SendFileKindResponse;
import belrolia.messager.message.controller.send.ServiceCleanNStopResponse;
import belrolia.messager.message.controller.send.ServiceStartResponse;
import belrolia.messager.message.controller.send.ServiceStopResponse;
import belrolia.messager.message.controller.send.SetConfigResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.controller.ControllerSendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.controller.db.ControllerExecuteDBThread;
import belrolia.messager.server.controller.db.ErrorStruct;
import belrolia.messager.server.controller.db.QueryStruct;
import belrolia.messager.server.controller.db.ResultStruct;

public class ControllerExecuteListener extends CommonExecuteListener implements ControllerMessageAcceptor{

	/**
	 * Read once when the class loads, so a later reloadConfig call does not change it; onConnect
	 * applies it to every new connection, which is why onExecute treats ReadTimedOutException as a
	 * normal idle case.
	 */
	private static final int readTimeOut = ConfigFactory.getConfig().getSCSServiceReadTimeout();
	
	/**
	 * Created eagerly during class initialization, so the private constructor, and with it the
	 * client runner table setup, runs before getInstance first returns.
	 */
	private static ControllerExecuteListener instance = new ControllerExecuteListener();
	
	public static ControllerExecuteListener getInstance(){
		return instance;
	}
	
	/**
	 * Hashtable, so single get, put and remove calls are synchronized; the key is the connection's
	 * hash code, and a later connection with the same hash code replaces the earlier entry.
	 */
	private Hashtable<Integer, TCPServerConnection> connectionTable = new Hashtable<Integer, TCPServerConnection>();
	
	private ControllerExecuteListener(){		
		// make sure the client runner table is initialized
		CommonClientRunnerTable.getInstance(); 
	}

	/**
	 * No reply is sent here; the query is queued together with this connection's hash code, and
	 * that same hash is what the sendResultStruct overloads use to find the connection again in
	 * connectionTable when the result is ready.
	 */
	public void accept(ExecuteDBRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ExecuteDBRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ExecuteDBRequest (sqlSize : " + message.getSqlSize() + ", sql : " + message.getSql() + ")");
		ControllerExecuteDBThread executeDBThread = ControllerExecuteDBThread.getInstance();
		executeDBThread.putQuery(serverConnection.hashCode(), message.getRowSize(), 
				message.getSql(), message.getSqlType(), message.getKey());
        }
	
	/**
	 * Final step of a file upload: the order is SendFileKindRequest to open the file, any number
	 * of FileSendRequest chunks, then this request. The data is written under this connection's
	 * hash code, then the file is closed, and the reply state is 1 on success or 2 if writing or
	 * closing is interrupted or fails.
	 */
	public void accept(FileEndSendRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(FileEndSendRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv FileEndSendRequest (data : " + message.getData() + ")");
		FileSaveStorage fileSaveStorage = FileSaveStorage.getFileSaveStorage();
		try{
			// The whole payload array is written, so the chunk length is the array length the
			// message parser produced.
			fileSaveStorage.saveFile(serverConnection.hashCode(), message.getData(), message.getData().length);
			fileSaveStorage.closeFile(serverConnection.hashCode());
			
			//case success
			FileEndSendResponse sendMessage = new FileEndSendResponse(1);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send FileEndSendResponse (state : " + sendMessage.getState() + ")");
		}catch(InterruptedException e){
			//case failed
			FileEndSendResponse sendMessage = new FileEndSendResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send FileEndSendResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}catch(IOException e){
			//case failed
			FileEndSendResponse sendMessage = new FileEndSendResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send FileEndSendResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}
	}
	
	/**
	 * Middle chunk of an upload: on success nothing is sent back and the file stays open for the
	 * next chunk. A failure is reported with FileEndSendResponse state 2, the same message type
	 * used for the final chunk, and the file is not closed here.
	 */
	public void accept(FileSendRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(FileSendRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv FileSendRequest (data : " + message.getData() + ")");
		FileSaveStorage fileSaveStorage = FileSaveStorage.getFileSaveStorage();
		try{
			fileSaveStorage.saveFile(serverConnection.hashCode(), message.getData(), message.getData().length);
		}catch(InterruptedException e){
			//case failed
			FileEndSendResponse sendMessage = new FileEndSendResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send FileEndSendResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}catch(IOException e){
			//case failed
			FileEndSendResponse sendMessage = new FileEndSendResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send FileEndSendResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}
	}
	
	/**
	 * Sends back the process info string for one named service; if the controller throws
	 * IOException only the error is logged and the requester gets no reply.
	 */
	public void accept(GetServiceInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetServiceInfoRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv GetServiceInfoRequest (serviceName : " + message.getServiceName() + ")");
		ServiceController serverController = ServiceControllerFactory.getController();
		try{			
			String serviceProcessInfo = serverController.getServiceProcessInfo(message.getServiceName());
			
			GetServiceInfoResponse sendMessage 
				= new GetServiceInfoResponse(message.getServiceName(), serviceProcessInfo);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send GetServiceInfoResponse (serviceName : " + sendMessage.getServiceName() 
					+ ", processInfo : " + sendMessage.getProcessInfo() + ")");
		}catch(IOException e){
			logger.error(e);
		}
	}
	
	/**
	 * Opens an upload for this connection: the connection hash is first registered with the
	 * storage, then a file of the requested kind and name is created under that hash. A false
	 * return from createFile means the kind was not found and yields state 2, as do interruption
	 * and IO errors; only a successful create yields state 1.
	 */
	public void accept(SendFileKindRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SendFileKindRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SendFileKindRequest (fileKind : " + message.getFileKind() 
			+ ", fileNameLength : " + message.getFileNameLength() + ", fileName : " + message.getFileName() + ")");
		
		FileSaveStorage fileSaveStorage = FileSaveStorage.getFileSaveStorage();
		try{
			// Must come before createFile, because saveFile and closeFile in the later requests
			// look the file up by the same connection hash.
			fileSaveStorage.loginUser(serverConnection.hashCode(), 2);
			
			if( fileSaveStorage.createFile(serverConnection.hashCode(), 
					message.getFileKind(), message.getFileName())==true ){
				//case success
				SendFileKindResponse sendMessage = new SendFileKindResponse(1);
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send SendFileKindResponse (state : " + sendMessage.getState() + ")");
			}else{
				logger.error("not found file kind");
				SendFileKindResponse sendMessage = new SendFileKindResponse(2);
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send SendFileKindResponse (state : " + sendMessage.getState() + ")");
			}
		}catch(InterruptedException e){
			SendFileKindResponse sendMessage = new SendFileKindResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send SendFileKindResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}catch(IOException e){
			SendFileKindResponse sendMessage = new SendFileKindResponse(2);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send SendFileKindResponse (state : " + sendMessage.getState() + ")");
			logger.error(e);
		}
	}

	/**
	 * A ServiceStartResponse with result 1 is sent only when serviceRunning returns normally. On
	 * IOException no reply is sent at all; the exception and then each stack frame are logged one
	 * line at a time.
	 */
	public void accept(ServiceStartRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ServiceStartRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ServiceStartRequest (startServiceName : " + message.getServiceName() + ")");
		ServiceController serverController = ServiceControllerFactory.getController();
		try{
			serverController.serviceRunning(message.getServiceName());
			ServiceStartResponse sendMessage 
				= new ServiceStartResponse(message.getServiceName(), 1);
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send ServiceStartResponse (startServiceName : " + sendMessage.getServiceName() 
					+ ", result : " + sendMessage.getResult() + ")");
		}catch(IOException e){
			logger.error(e);
			StackTraceElement[] stackTraces = e.getStackTrace();
			for(int i=0; i<stackTraces.length; i++){
				logger.error(stackTraces[i]);
			}
		}	
	}
		
	/**
	 * The reply always carries result 1, including when serviceStop threw IOException; the failure
	 * appears only in the log.
	 */
	public void accept(ServiceStopRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ServiceStopRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ServiceStopRequest (serviceName : " + message.getServiceName() + ")");
		ServiceController serverController = ServiceControllerFactory.getController();
		try{
			serverController.serviceStop(message.getServiceName());		
		}catch(IOException e){
			logger.error(e);
		}
		
		ServiceStopResponse sendMessage 
			= new ServiceStopResponse(message.getServiceName(), 1);
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send ServiceStopResponse (startServiceName : " + sendMessage.getServiceName() 
				+ ", result : " + sendMessage.getResult() + ")");
	}
	
	/**
	 * Stores the received config XML for the given server ident through the service controller,
	 * then reloads this process's config so later ConfigFactory reads see it. The reply result is
	 * 1 even if the reload was interrupted.
	 */
	public void accept(SetConfigRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SetConfigRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv SetConfigRequest (serverIdent : " + message.getServerIdent() + "config xml : " + message.getConfigXML() + ")");
		ServiceController serverController = ServiceControllerFactory.getController();
		serverController.setConfigXML(message.getServerIdent(), message.getConfigXML());
		try{
			// Must run after setConfigXML so the reload reads the newly stored XML; readTimeOut
			// stays unchanged because it is a static final read at class load.
			ConfigFactory.getConfig().reloadConfig();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		SetConfigResponse sendMessage = new SetConfigResponse(1);
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send SetConfigResponse (result : " + sendMessage.getResult() + ")");
	}
	
	/**
	 * Broadcast only: every registered client runner is asked to reload the given repository type,
	 * and the controller connection receives no reply.
	 */
	public void accept(ReloadRepositoryRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(InitRepositoryRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv InitRepositoryRequest (repositoryType : " + message.getRepositoryType() + ")");
		
		sendReloadRepository2Service(message.getRepositoryType());
	}

	/**
	 * Only logs the XML; nothing is stored and no reply is sent.
	 */
	public void accept(AddUserRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AddUserRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv AddUserRequest (xml : "+ message.getXML() + ")");
	}

	/**
	 * Only logs the XML; nothing is stored and no reply is sent.
	 */
	public void accept(AddClassRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AddClassRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv AddClassRequest (xml : " + message.getXML() + ")");
	}

	/**
	 * Only logs the XML; nothing is stored and no reply is sent.
	 */
	public void accept(UserClassMappingRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(UserClassMappingRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv UserClassMappingRequest (xml : " + message.getXML() + ")");
	}

	/**
	 * Creates the database tables through InitDB; interruption and SQL errors are logged, and no
	 * reply is sent whether or not it succeeds.
	 */
	public void accept(DBInitRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(DBInitRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv DBInitRequest");
		try {
			InitDB initDB = InitDB.getInstance();
			initDB.createTable();
		} catch (InterruptedException e) {
			logger.error(e);
		} catch (SQLException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Returns the current config as XML, which works only when the active config is an XMLConfig.
	 * For any other config type, or when reading the XML throws IOException, only an error is
	 * logged and the requester gets no reply.
	 */
	public void accept(GetServiceConfigRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetServiceConfigRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv GetServiceConfigRequest");
		AbstractConfig config = ConfigFactory.getConfig();
		if(config instanceof XMLConfig){
			try {
				String xml = ((XMLConfig)config).getConfigXML();
				GetServiceConfigResponse sendMessage = new GetServiceConfigResponse(xml);
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send ServiceStartResponse (xml : " + sendMessage.getXML() + ")");
			} catch (IOException e) {
				logger.error(e);
			}
		}else{
			logger.error("config is not xml type");
		}
	}

	/**
	 * The service controller builds the info for all services in one call; on IOException nothing
	 * is sent back.
	 */
	public void accept(GetAllServiceInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(GetAllServiceInfoRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv GetAllServiceInfoRequest");
		ServiceController serviceController = ServiceControllerFactory.getController();
		try {
			GetAllServiceInfoResponse sendMessage = new GetAllServiceInfoResponse(serviceController.getAllServiceInfo());
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send GetAllServiceInfoResponse (xml : " + sendMessage.getResultXML() + ")");
		} catch (IOException e) {
			logger.error(e);
		}
	}
		
	/**
	 * Forwards a clean-and-stop to the one runner registered under the service name, then replies
	 * with state 1 even when no runner with that name exists.
	 */
	public void accept(ServiceCleanNStopRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ServiceCleanNStopRequest message, TCPServerConnection serverConnection");
		logger.debug("Recv ServiceCleanNStopRequest (serviceName : " + message.getServiceName() + ")");
		sendServiceStop2Service(message.getServiceName());
		
		ServiceCleanNStopResponse sendMessage = new ServiceCleanNStopResponse(1);
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send ServiceCleanNStopResponse");
	}
		
	/**
	 * Asks only the runner registered under the given name to send the all-services
	 * clean-and-stop; no reply goes back to the controller connection.
	 */
	public void accept(AllServiceCleanNStopRequest message, TCPServerConnection serverConnection)
		throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AllServiceCleanNStopRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv AllServiceCleanNStopRequest (serviceName : " + message.getServiceName() + ")");
		sendAllServiceStop2Service(message.getServiceName());
	}

	/**
	 * Broadcasts the version to every client runner first, then echoes the same version back to
	 * the requester as confirmation.
	 */
	public void accept(ClientUpgradeVersionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ClientUpgradeVersionRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ClientUpgradeVersionRequest (client version : " + message.getVersion() + ")");
		
		sendClientUpgradeVersion(message.getVersion());
		
		ClientUpgradeVersionResponse sendMessage = new ClientUpgradeVersionResponse(message.getVersion());
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send ClientUpgradeVersionResponse (version : " + sendMessage.getVersion() + ")");
	}

	/**
	 * Goes to the dedicated DB sync runner only, not to all runners; no reply is sent.
	 */
	public void accept(SyncDatabaseRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(SyncDatabaseRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SyncDatabaseRequest (syncDataType : " + message.getSyncDataType() 
				+ ", sqlKey : " + message.getSqlKey() + ")");
		
		sendSyncDatabase2DBSync(message.getSyncDataType(), message.getSqlKey());
	}
	
	/**
	 * Broadcast to every client runner with no reply.
	 */
	public void accept(ReloadServerConfigRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(ReloadServerConfigRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ReloadServerConfigRequest");
		
		sendReloadServerConfig();
	}

	/**
	 * Broadcast of the user id to every client runner with no reply.
	 */
	public void accept(UserLogoutByInitRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(UserLogoutByInitRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv UserLogoutByInitRequest (userID : " + message.getUserID() + ")");
		
		sendUserLogoutByInit(message.getUserID());
	}

	/**
	 * Broadcast of the stats date to every client runner with no reply; the results arrive later
	 * through the runners.
	 */
	public void accept(AnalysisLogRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AnalysisLogRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv AnalysisLogRequest (statsDate : " + message.getStatsDate() + ")");
		
		sendAnalysisLog(message.getStatsDate());
	}

	/**
	 * Broadcasts the index to every runner; the answer comes back asynchronously through
	 * recvMessage4CommonClient, which forwards it to every connected controller, not only this
	 * one.
	 */
	public void accept(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(AnalysisLogRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv AnalysisLogByTodayRequest (index : " + message.getIndex() + ")");
		
		sendAnalysisLogByToday(message.getIndex());
	}

	/**
	 * Reached when the controller parser does not recognize the type: the type and size already
	 * read are handed to the common message parser, which reads the rest of the message from the
	 * same connection. The result is then dispatched back to this listener through the common
	 * message set.
	 */
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection");
		CommonRecvMessage recvMessage = 
			CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		
		recvMessage.processMessage(this, serverConnection);
	}
	
	/**
	 * Called with a runner's AnalysisLogByTodayResponse: a controller-side
	 * AnalysisLogByTodayResponse built with the no-argument constructor is queued to every
	 * connection in connectionTable. The fields of the incoming message are not read.
	 */
	public void recvMessage4CommonClient(AnalysisLogByTodayResponse message) {
		belrolia.messager.message.controller.send.AnalysisLogByTodayResponse sendMessage 
			= new belrolia.messager.message.controller.send.AnalysisLogByTodayResponse();
		
		logger.debug("connectionTable size : " + connectionTable.size());
		Iterator<TCPServerConnection> serverConnectionIterator = connectionTable.values().iterator();
		while(serverConnectionIterator.hasNext()){
			TCPServerConnection serverConnection = serverConnectionIterator.next();
			sendingMessage(sendMessage, serverConnection);
			logger.debug("Send AnalysisLogByTodayResponse");
		}
	}

	/**
	 * The controller does not serve the common-form SyncDatabaseRequest; it is logged as an error
	 * and dropped.
	 */
	protected void recvMessage4Common(belrolia.messager.message.common.recv.SyncDatabaseRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.SyncDatabaseRequest message)");
		logger.error("ControllerExecute has not function of SyncDatabaseRequest");
	}

	/**
	 * Accepted and only traced; there is no further effect.
	 */
	protected void recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
	}

	@Override
	protected void recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
	}

	@Override
	protected void recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}
	
	@Override
	protected void recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}
	
	/**
	 * Removing the table entry first stops later DB results and analysis broadcasts from looking
	 * this connection up. If a sending thread exists, teardown is handed to the sending table; if
	 * not and the socket is still open, the connection is closed directly and the missing thread
	 * is logged.
	 */
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException{
		SendingThreadTable sendingTable = ControllerSendingThreadTable.getInstance();
		
		// connections are keyed by their hash code
		connectionTable.remove(serverConnection.hashCode());
		
		try {
			if(sendingTable.hasThread(serverConnection)){
				sendingTable.removeConnection(serverConnection);
			}else if(serverConnection.isConnected()){
				logger.error("has not sending thread (serverConnection:" 
						+ serverConnection.hashCode() + ")");
				serverConnection.disconnect();
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Runs the base connect handling first, then sets the read timeout so each read in onExecute
	 * returns after readTimeOut instead of blocking forever. Finally it registers the connection
	 * under its hash code so DB results and broadcasts can reach it.
	 */
	public void onConnect(TCPServerConnection serverConnection) {
		super.onConnect(serverConnection);
		logger.debug("client connect (serverConnection : " + serverConnection.hashCode() + ")");
		serverConnection.setReadTimeOut(readTimeOut);
		
		connectionTable.put(new Integer(serverConnection.hashCode()), serverConnection);
	}
		
	/**
	 * Delegates to disconnect and logs any IndyIOException instead of letting it leave the
	 * callback.
	 */
	public void onDisconnect(TCPServerConnection serverConnection) {
		logger.debug("client disconnect (serverConnection : " + serverConnection.hashCode() + ")");
		try {
			disconnect(serverConnection);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}
		
	/**
	 * Each call parses and handles at most one message from the connection. A read timeout is
	 * swallowed silently because an idle connection is normal. Any other exception is logged and
	 * not rethrown, so one bad message does not end the call with an error; for
	 * NullPointerException each stack frame is also logged.
	 */
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException 
	{
		logger.trace(this.getClass() + ".onExecute(ServerConnection : " +serverConnection.hashCode() + ")");
		try {
	        // messageParse reads the message type and body; processMessage then calls the accept
	        // overload for the concrete type, which is how control reaches the handlers above.
	        ControllerRecvMessage recvMessage = ControllerRecvMessage.messageParse(serverConnection);
	        recvMessage.processMessage(this, serverConnection);
        }catch(ReadTimedOutException e){
        	// no message arrived within the read timeout
        }catch(IndyException indye){
        	logger.error(indye);
        }catch(NullPointerException e){
        	logger.error(e);
        	StackTraceElement[] ste = e.getStackTrace();
        	for(int i=0; i<ste.length; ++i)
        		logger.error(ste[i]);
        }catch(Exception e){
        	logger.error(e);
        }
	}
	
	/**
	 * Sends the query's boolean outcome as the text "true" or "false" in the result field,
	 * together with the SQL type and the request key, so the requester can match the reply to the
	 * ExecuteDBRequest it sent.
	 */
	public void sendResultStruct(QueryStruct qs) {
		TCPServerConnection serverConnection = connectionTable.get(qs.getConnectionHash());
		ExecuteDBResponse sendMessage 
			= new ExecuteDBResponse(Boolean.toString(qs.getResult()), qs.getSQLType(), qs.getKey());
		sendingMessage(sendMessage, serverConnection);
	}

	
	/**
	 * Pages a row result into several ExecuteDBResponse messages of viewRowSize rows each, marking
	 * the first page with <result_start /> and the last with <result_end />. For example, 25 rows
	 * with viewRowSize 10 give getTag(0,10) with the start marker, getTag(10,20), and
	 * getTag(20,30) with the end marker, because 25 <= 30. With 20 rows the end marker goes on the
	 * second page, since 20 <= 20, so no empty trailing page is sent.
	 */
	public void sendResultStruct(ResultStruct rs) {
		TCPServerConnection serverConnection = connectionTable.get(rs.getConnectionHash());
		int viewRowSize = rs.getViewRowSize();
		try{
			// The positive check also guarantees currentIndex grows on every pass, so the while
			// loop always ends; with viewRowSize 0 or less the whole result goes out as one
			// message built by the no-argument getTag, without start or end markers.
			if(viewRowSize > 0){
			int currentIndex = 0;
				if(rs.getRowSize() > 0){
					while(currentIndex < rs.getRowSize()){
						String resultXML = "<table>";
						if(currentIndex == 0)
							resultXML += "<result_start />";
						
						// The upper bound can exceed the row count on the last page, as 30 against
						// 25 rows in the example, and is passed to getTag as is.
						resultXML += rs.getTag(currentIndex, currentIndex + viewRowSize);
						currentIndex += viewRowSize;
						
						if(rs.getRowSize() <= currentIndex)
							resultXML += "<result_end />";
						resultXML += "</table>";
						
						ExecuteDBResponse sendMessage 
							= new ExecuteDBResponse(resultXML, rs.getSQLType(), rs.getKey());
						sendingMessage(sendMessage, serverConnection);
						logger.debug("Send ExecuteDBResponse (key : " + sendMessage.getKey() + ", resultXML : "
								+ sendMessage.getResultXML() + ")");
					}
				}else{
					// A paged query with no rows still sends exactly one message carrying both
					// markers, so the receiver can see that the result is complete and empty.
					String resultXML = "<table><result_start /><result_end /></table>";
					ExecuteDBResponse sendMessage 
						= new ExecuteDBResponse(resultXML, rs.getSQLType(), rs.getKey());
					sendingMessage(sendMessage, serverConnection);
					logger.debug("Send ExecuteDBResponse (key : " + sendMessage.getKey() + ", resultXML : "
							+ sendMessage.getResultXML() + ")");
				}
			}else{
				String resultXML = "<table>" + rs.getTag() + "</table>";
				ExecuteDBResponse sendMessage 
					= new ExecuteDBResponse(resultXML, rs.getSQLType(), rs.getKey());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send ExecuteDBResponse (key : " + sendMessage.getKey() + ", resultXML : "
						+ sendMessage.getResultXML() + ")");
			}
		}catch(InterruptedException e){
			logger.error(e);
		}
	}
	
	/**
	 * Errors travel in the same ExecuteDBResponse type as successful results, with the error text
	 * in the field that otherwise holds the result XML, plus the same SQL type and key.
	 */
	public void sendResultStruct(ErrorStruct es){
		TCPServerConnection serverConnection = connectionTable.get(es.getConnectionHash());
		ExecuteDBResponse sendMessage 
			= new ExecuteDBResponse(es.getErrorMessage(), es.getSQLType(), es.getKey());
		sendingMessage(sendMessage, serverConnection);
	}
	
	/**
	 * Targets only the runner registered under this service name; if none is found the request is
	 * logged and nothing is sent.
	 */
	private void sendServiceStop2Service(String serviceName){
		CommonClientInterface clientRunner 
			= CommonClientRunnerTable.getInstance().getCommonClientRunner(serviceName);
		logger.debug("service name : " + serviceName);
		
		if(clientRunner != null){
			clientRunner.sendServiceCleanNStopRequest();
		}else{
			logger.error("client runner is null (service name : " + serviceName + ")");
		}
	}

	/**
	 * Same lookup as sendServiceStop2Service, but asks the named runner to send the all-services
	 * clean-and-stop; a missing runner is only logged.
	 */
	private void sendAllServiceStop2Service(String serviceName){
		CommonClientInterface clientRunner 
			= CommonClientRunnerTable.getInstance().getCommonClientRunner(serviceName);
		logger.debug("service name : " + serviceName);
		if(clientRunner != null){			
			clientRunner.sendAllServiceCleanNStopRequest();
		}else{
			logger.error("client runner is null (service name : " + serviceName + ")");
		}
	}
	
	/**
	 * Each broadcast helper walks every registered client runner in the order the table's iterator
	 * yields them; with no runners registered nothing is sent.
	 */
	private void sendReloadRepository2Service(int repositoryType){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendReloadRepositoryRequest(repositoryType);
		}
	}
	
	private void sendClientUpgradeVersion(String version){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendClientUpgradeVersion(version);
		}
	}

	/**
	 * Uses the dedicated DB sync runner from the runner table instead of iterating all runners.
	 */
	private void sendSyncDatabase2DBSync(int syncDataType, String sqlKey){
		CommonClientInterface dbSyncCommonClientRunner 
			= CommonClientRunnerTable.getInstance().getDBSyncClientRunner();
		dbSyncCommonClientRunner.sendSyncDB(syncDataType, sqlKey);
	}
	
	private void sendReloadServerConfig(){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendReloadServerConfig();
		}
	}

	private void sendUserLogoutByInit(String userID){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendUserLogoutByInit(userID);
		}
	}

	private void sendAnalysisLog(String statsDate){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendAnalysisLog(statsDate);
		}
	}

	private void sendAnalysisLogByToday(String index){
		Iterator<CommonClientInterface> clientIterator 
			= CommonClientRunnerTable.getInstance().getAllCommonClientRunner();
		while(clientIterator.hasNext()){
			CommonClientInterface clientRunner = clientIterator.next();
			clientRunner.sendAnalysisLogByToday(index);
		}
	}
	
	
	/**
	 * Only logs that the control server started; the connection setup happens in onConnect.
	 */
	public void serverStart() {
		logger.info("control server started");
	}
	
	/**
	 * Every reply in this class goes through here, so handlers return once the message is queued,
	 * not when it is written. The sending thread for a connection is created lazily on its first
	 * message; if createThread returns false, or the call is interrupted, the message is dropped
	 * and only an error is logged.
	 */
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection){
		SendingThreadTable sendingTable = ControllerSendingThreadTable.getInstance();
		try {
			boolean hasThread = false;
			if(sendingTable.hasThread(serverConnection)){
				hasThread = true;
			}else{
				hasThread = sendingTable.createThread(serverConnection);
			}
			
			if(hasThread){
				sendingTable.putMessage(serverConnection, message);
			}else{
				logger.error("sending falied");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}

	}
	 


	public void cleanUP() {
	}

	/**
	 * Asks the single server instance to stop and logs an IndyIOException if one occurs. The JVM
	 * then exits with status 1 in both cases, so this call never returns.
	 */
	public void serverStop() {
		ControllerSingleServer singleServer = ControllerSingleServer.getInstance();
		try {
			singleServer.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		System.exit(1);
	}

}
