/*
 * Singleton listener for the logger server: it stores log files uploaded by connected clients and
 * runs log statistics analysis on request. onExecute parses one message per call and hands that
 * message this listener to process. Uploads are tracked in LogFileSaveStorage, keyed by the
 * connection's hash code. A today-analysis round is shared state: checkRecvServerConnection, index
 * and analysisRequester record which clients must still finish uploading, which index is analysed
 * and who gets the reply.
 */
package belrolia.messager.server.logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.client.message.BaseMessage;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.common.send.AnalysisLogByTodayResponse;
import belrolia.messager.message.logger.LoggerRecvMessage;
import belrolia.messager.message.logger.recv.ConnectionRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayFinishRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndRequest;
import belrolia.messager.message.logger.recv.SendLogFileRequest;
import belrolia.messager.message.logger.recv.UnkownedMessage;
import belrolia.messager.message.logger.send.RequestSendTodayLogResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.logger.LoggerSendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.logger.analyzer.StatsLogAnalyzerManager;
import belrolia.messager.storage.logger.LogFileSaveStorage;

public class LoggerExecuteListener extends CommonExecuteListener implements LoggerMessageAcceptor {
	
	/**
	 * Read timeout applied to each new connection in onConnect. It is read once from the running
	 * configuration when the class loads, so a later config reload does not change it.
	 */
	private static final int		readTimeOut	= ConfigFactory.getConfig().runningConfig.getService().getReadTimeOut();
	
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance is the only way
	 * to reach it.
	 */
	private static LoggerExecuteListener instance = new LoggerExecuteListener();
	/**
	 * Clients that sent a ConnectionRequest, each listed at most once. These are the clients asked
	 * to upload today's log when a round starts.
	 */
	private List<TCPServerConnection> serverConnectionList = new ArrayList<TCPServerConnection>();
	/**
	 * Null when no today-analysis round is running. During a round it holds the clients whose
	 * upload has not finished yet.
	 */
	private HashSet<TCPServerConnection> checkRecvServerConnection = null;
	/**
	 * Log index passed to analyseLogToday when the round completes; reset to null afterwards.
	 */
	private String index;
	private TCPServerConnection analysisRequester;
	
	private LoggerExecuteListener(){}
	
	public static LoggerExecuteListener getInstance(){
		return LoggerExecuteListener.instance;
	}
		
	/**
	 * A dropped connection goes through disconnect, so a client lost in the middle of a round
	 * still counts as finished.
	 */
	public void onDisconnect(TCPServerConnection serverConnection){	
		try{
			disconnect(serverConnection);
		}catch(IndyIOException e){
			logger.error(e);
		}
	}
	
	@Override
	public void serverStart(){
		logger.info("logger server started");
	}
	
	@Override
	public void serverStop(){
		LoggerSingleServer server = LoggerSingleServer.getInstance();
		try {
			server.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		System.exit(1);
	}
	
	@Override
	public void cleanUP(){
	}
	
	public void onConnect(TCPServerConnection serverConnection){
		super.onConnect(serverConnection);
		// The base handling runs first; then reads on this connection are bounded by the
		// configured timeout.
		serverConnection.setReadTimeOut(LoggerExecuteListener.readTimeOut);
	}
		
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException {
		logger.trace(this.getClass()+".onExecute(ServerConnection : "+serverConnection.hashCode()+")");
		
		try{			
			LoggerRecvMessage recvMessage = LoggerRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
			
		}catch(ReadTimedOutException indye){
			logger.error(indye);		
		}catch(IndyException indye){
			logger.error(indye);		
			
		}catch(NullPointerException e){
			logger.error(e);		
			StackTraceElement ste[] = e.getStackTrace();
			for(int i=0; i<ste.length;i++){
				logger.error(ste[i]);
			}
			disconnect(serverConnection);
			return;
			
		}catch(Exception e){
			logger.error(e);		
			StackTraceElement ste[] = e.getStackTrace();
			for(int i=0; i<ste.length;i++){
				logger.error(ste[i]);
			}
			return;		
		}

	}

	
	/**
	 * LoggerMessageAcceptor Interface로 부터 메소드를 Implements 한다. 
	 */
	public void accept(ConnectionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(ConnectionRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv ConnectionRequest (serviceName : "+message.getServiceName()+")");
		
		// The contains check keeps one entry per client even if it repeats ConnectionRequest.
		if(!serverConnectionList.contains(serverConnection)){
			serverConnectionList.add(serverConnection);
		}
	}
	
	/**
	 * Opens a dated upload for this client. The connection's hash code is the storage key, so the
	 * later data and end messages on the same connection write into the file created here. Storage
	 * failures are only logged.
	 */
	public void accept(SendLogFileRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileRequest (serviceName : "+message.getServiceName()+", dateString : "+message.getDateString()+", loadSize : "+message.getLoadSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
	
		try{
			saveStorage.loginUser(serverConnection.hashCode(), 1);	
			saveStorage.createFile(serverConnection.hashCode(), message.getServiceName(), message.getDateString());
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	public void accept(SendLogFileDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileDataRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileDataRequest (remaindDataSize : "+message.getRemaindDataSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
		try{
			// Every data message is written with the fixed BaseMessage.dataLength. Only the end
			// message supplies its own size, so a shorter last chunk has to arrive as the end
			// message.
			saveStorage.saveFile(serverConnection.hashCode(), message.getData(), BaseMessage.dataLength);
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	public void accept(SendLogFileEndRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileEndRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileEndRequest (dataSize : "+message.getDataSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
		try{
			saveStorage.saveFile(serverConnection.hashCode(), message.getData(), message.getDataSize());
			saveStorage.closeFile(serverConnection.hashCode());
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	public void accept(SendLogFileByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileByTodayRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileByTodayRequest (serviceName : "+message.getServiceName()+", loadSize : "+message.getLoadSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
	
		try{
			saveStorage.loginUser(serverConnection.hashCode(), 1);	
			saveStorage.createFile(serverConnection.hashCode(), message.getServiceName());
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	public void accept(SendLogFileDataByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileDataByTodayRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileDataByTodayRequest (remaindDataSize : "+message.getRemaindDataSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
		try{
			saveStorage.saveFile(serverConnection.hashCode(), message.getData(), BaseMessage.dataLength);
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	public void accept(SendLogFileEndByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileEndByTodayRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileEndByTodayRequest (dataSize : "+message.getDataSize()+")");
		
		LogFileSaveStorage saveStorage = LogFileSaveStorage.getInstance();
		try{
			saveStorage.saveFile(serverConnection.hashCode(), message.getData(), message.getDataSize());
			saveStorage.closeFile(serverConnection.hashCode());
		}catch(InterruptedException e){
			logger.error(e);
		}catch(IOException e){
			logger.error(e);
		}	
	}
	
	/**
	 * Marks one client as done in the current round. When no client is pending, it runs
	 * analyseLogToday with the stored index, replies to the requester and resets the round state.
	 * Example: with A and B pending, A finishing leaves B and nothing runs; B finishing leaves
	 * none, so analysis runs.
	 */
	public void accept(SendLogFileByTodayFinishRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(SendLogFileByTodayFinishRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv SendLogFileByTodayFinishRequest");
		
		if(checkRecvServerConnection != null){
			checkRecvServerConnection.remove(serverConnection);
		}
		// With no round in progress the set is null, so this branch is taken too; index is then
		// null, and only the error is logged before the reset.
		if(checkRecvServerConnection == null || checkRecvServerConnection.isEmpty()){	
			StatsLogAnalyzerManager statsManager = StatsLogAnalyzerManager.getInstance();
			
			try{
				if(index != null){
					statsManager.analyseLogToday(index);
					if(analysisRequester != null){
						sendingMessage(new AnalysisLogByTodayResponse(), analysisRequester);
					}
				}else{
					logger.error("log index is null");
				}		
			}catch(IOException e){
				logger.error(e);
			}
			// The round state is cleared even when the analysis threw, so the next
			// AnalysisLogByTodayRequest can start a new round.
			checkRecvServerConnection = null;
			index = null;
			analysisRequester = null;
		}
	}
	
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		logger.trace(this.getClass()+".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
		// Messages the logger parser does not recognise are read again as common messages, using
		// their type and size, and processed with this listener.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}
	
	
	/**
	 * 연결별 송신 스레드에 메시지를 넣어 전송한다.
	 */
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection){
		// Each connection has its own sending thread in the logger table, created on first use.
		// The message is queued only if a thread exists or was just created; otherwise it is
		// dropped with an error log.
		SendingThreadTable sendingTable = LoggerSendingThreadTable.getInstance();
		try{
			boolean hasThread = false;
			if( sendingTable.hasThread(serverConnection) ){
				hasThread = true;
			}else{
				hasThread = sendingTable.createThread(serverConnection);
			}
			if(hasThread){
				sendingTable.putMessage(serverConnection, message);
			}else{
				logger.error("sending failed");
			}
		}catch(InterruptedException e){
			logger.error(e);
		}
	}
	
	
	protected void recvMessage4Common(SyncDatabaseRequest message){
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.SyncDatabaseRequest message)");

	}
	
	protected void recvMessage4Common(ReloadServerConfigRequest message){
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
	
		LogConfiger logConfiger = LogConfiger.getInstance();
		// A server config reload only reinitialises logging for the logger component.
		logConfiger.initLogConfig("logger");

	}
	
	protected void recvMessage4Common(UserLogoutByInitRequest message){
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");

	}
	
	/**
	 * Runs the analysis for the requested date right away, without asking clients for uploads and
	 * without sending a reply.
	 */
	protected void recvMessage4Common(AnalysisLogRequest message){
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
		logger.debug("Recv AnalysisLogRequest to Common (statsDate : "+message.getStatsDate()+")");
				
		StatsLogAnalyzerManager statsLogManager = StatsLogAnalyzerManager.getInstance();
		try{
			statsLogManager.analyseLog(message.getStatsDate());
		}catch(IOException e){
			logger.error(e);
		}
		
	}
	
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection commonServerConnection){
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	
		// The index is stored before the round check. A request that arrives during a round
		// therefore replaces the index that round will analyse, but it starts nothing new.
		this.index = message.getIndex();
		if( checkRecvServerConnection != null ){
			logger.debug("checkRecvServerConnection is not null");
			return;
		}
		// Each connected client is asked to upload today's log and is recorded as pending.
		// Example: three connected clients give a pending set of three, and the analysis runs once
		// the third finishes or disconnects.
		if(serverConnectionList.size() != 0){
			analysisRequester = commonServerConnection;
			checkRecvServerConnection = new HashSet<TCPServerConnection>();
			RequestSendTodayLogResponse sendMessage = new RequestSendTodayLogResponse();
			for(int i=0 ; i<serverConnectionList.size(); i++){
				TCPServerConnection serverConnection = serverConnectionList.get(i);
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send RequestSendTodayLogResponse");
				checkRecvServerConnection.add(serverConnection);
			}		
		}else{
			// With no clients connected there is nothing to wait for, so the analysis runs now and
			// the requester is answered directly.
			StatsLogAnalyzerManager statsManager = StatsLogAnalyzerManager.getInstance();
			try{
				statsManager.analyseLogToday(this.index);
				
				AnalysisLogByTodayResponse sendMessage = new AnalysisLogByTodayResponse();
				sendingMessage(sendMessage, commonServerConnection);
			}catch(IOException e){
				logger.error(e);
			}
		}	
	}
	
	
	public void recvMessageFormGS(ReloadUserRepositoryResponse message){
		logger.trace(this.getClass()+".recvMessage4GS(belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse message)");
	}
	
	/**
	 * Removes the client from the connected list. If the client is still pending in a round, its
	 * disconnect counts as its finish request, so the round does not wait on it forever.
	 */
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException{
		if(serverConnectionList.contains(serverConnection)){
			serverConnectionList.remove(serverConnection);
		}
		if(checkRecvServerConnection != null && checkRecvServerConnection.contains(serverConnection)){
			try{
				// The cast selects the SendLogFileByTodayFinishRequest overload. Null is
				// acceptable because that handler never reads the message.
				accept((SendLogFileByTodayFinishRequest)null, serverConnection);
			}catch(NotConnectedException e){
				logger.error(e);
			}
		}
	}

}
