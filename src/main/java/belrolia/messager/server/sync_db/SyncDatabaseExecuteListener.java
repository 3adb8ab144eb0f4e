/*
 * Handles connections for the sync database server through one shared listener. onExecute reads
 * one message per call with SyncDatabaseRecvMessage.messageParse, and the parsed message
 * dispatches back to this listener through processMessage. Types that parser cannot place arrive
 * in accept and are parsed again as common messages. Archive responses go to the shared
 * ArchivePostgresExecuteDBThread, reload responses and sync requests rerun extend, alert or
 * counter tasks, and replies are queued on a per-connection sending thread created on first send.
 * The runningSync flag is the only mutable state shared across requests.
 */
package belrolia.messager.server.sync_db;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.ArchiveChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveFileChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.ReloadSyncResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepository2SyncResponse;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.daemon.alert.AlertDaemonTaskManager;
import belrolia.messager.daemon.counter.CounterDaemonTaskManager;
import belrolia.messager.daemon.extend.ExtendRunningManager;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.sync_database.SyncDatabaseRecvMessage;
import belrolia.messager.message.sync_database.recv.UnkownedMessage;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.sync_database.SyncDatabaseSendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.sync_db.archive.backup.ArchivePostgresExecuteDBThread;

public class SyncDatabaseExecuteListener extends CommonExecuteListener implements SyncDatabaseMessageAcceptor{
	/**
	 * Read once when the class loads and applied to each connection in onConnect; a
	 * ReloadServerConfigRequest only reinitialises logging, so a changed timeout is not picked up
	 * while the process runs.
	 */
	private static final int readTimeOut = ConfigFactory.getConfig().runningConfig.getService().getReadTimeOut();
	/**
	 * Created eagerly at class load behind a private constructor, so every caller,
	 * SyncDatabaseSingleServer.serverRunning included, shares this one instance and its
	 * runningSync flag.
	 */
	private static SyncDatabaseExecuteListener instance = new SyncDatabaseExecuteListener();
	
	/**
	 * Set by a user sync request (type 1): a keyed one clears it at once, a full one through
	 * setRunningOver; while true, further sync requests are dropped.
	 */
	private boolean runningSync = false;

	private SyncDatabaseExecuteListener(){
	}
	
	public static SyncDatabaseExecuteListener getInstance(){
		return instance;
	}
	
	/**
	 * Nothing in this class calls it; after a full user sync it is the only way to clear
	 * runningSync, and until then every sync request is ignored.
	 */
	public void setRunningOver(){	
		this.runningSync = false;
	}

	@Override
	public void accept(UnkownedMessage message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
		
		// The sync parser could not type this message, so its type and size are handed to the
		// common parser together with the connection, and the result dispatches back to this
		// listener.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(
				message.getMessageType(),
				message.getMessageSize(), 
				serverConnection);
		
		recvMessage.processMessage(this, serverConnection);
	}
	
	public void recvMessageFromGS(ArchiveChatResponse message){
		// The archive handlers do no database work here; chat and file-chat responses go to
		// putChat and sent messages go to putMessage on the shared ArchivePostgresExecuteDBThread
		// instance.
		ArchivePostgresExecuteDBThread archiveExecuteDBThread = ArchivePostgresExecuteDBThread.getInstance();
		archiveExecuteDBThread.putChat(message);
	}
	
	public void recvMessageFromGS(ArchiveFileChatResponse message){
		ArchivePostgresExecuteDBThread archiveExecuteDBThread = ArchivePostgresExecuteDBThread.getInstance();
		archiveExecuteDBThread.putChat(message);
	}
	
	public void recvMessageFromGS(ArchiveSendMessageResponse message){
		ArchivePostgresExecuteDBThread archiveExecuteDBThread = ArchivePostgresExecuteDBThread.getInstance();
		archiveExecuteDBThread.putMessage(message);
	}
	
	/**
	 * Both reload responses rerun every extend task, the same work as an orgUserType sync request
	 * that names no sql_key.
	 */
	public void recvMessageFromGS(ReloadSyncResponse message){
		ExtendRunningManager runningManager = ExtendRunningManager.getInstance();
		
		try {
			runningManager.runAllTask();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	public void recvMessageFromGS(ReloadUserRepository2SyncResponse message){
		ExtendRunningManager runningManager = ExtendRunningManager.getInstance();
		
		try {
			runningManager.runAllTask();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
		// The check comes before the switch, so while a full user sync holds the flag, alert and
		// counter reloads are dropped as well, with nothing logged.
		if(runningSync == true) return;

		ExtendRunningManager runningManager;
		AlertDaemonTaskManager alertTaskManager;
		CounterDaemonTaskManager counterTaskManager; 
		
		// Types 1 to 3 from SyncDataType have cases; archiveUserType (4) has none and ends in the
		// error log below, like any other unknown value.
		switch(message.getSyncDataType()){
		case SyncDataType.orgUserType :
			// only the user sync holds the flag; setRunningOver clears it after a full sync
			runningSync = true;
			runningManager = ExtendRunningManager.getInstance();
			
			// A request that names a sql_key runs that key's task here and is then over; one that
			// names none runs every task, and RunningOverSave ends it.
			try {
				if (message.getSqlKey().isEmpty()) {
					runningManager.runAllTask();
				} else {
					runningManager.runTask(message.getSqlKey());
					runningSync = false;
				}
			} catch (InterruptedException e) {
				logger.error(e);
			}

			break;
		case SyncDataType.sendMsgType :
			alertTaskManager = AlertDaemonTaskManager.getInstance();

			try {
				// Stop, init, run: the alert services are stopped before the set is rebuilt and
				// started again, and an interrupt at any step skips the steps after it.
				alertTaskManager.stoppingAllService();
				alertTaskManager.initAlertService();
				alertTaskManager.runningAllService();
			} catch (InterruptedException e) {
				logger.error(e);
			}

			break;
		case SyncDataType.countButtonType :
			counterTaskManager = CounterDaemonTaskManager.getInstance();

			try {
				// Same stop, init, run order as the alert case, applied to the counter services.
				counterTaskManager.stoppingAllService();
				counterTaskManager.initCounterService();
				counterTaskManager.runningAllService();
			} catch (InterruptedException e) {
				logger.error(e);
			}

			break;
		default :
			logger.error(new StringBuilder("unkowned sync database type (type : ")
			.append(message.getSyncDataType()).append(")").toString());
		}
	}
	
	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		// Only logging is reloaded, under the sync_db name.
		LogConfiger.getInstance().initLogConfig(
				"sync_db");		
	}

	/**
	 * This override and the next two only write a trace line; the sync server takes no action on
	 * logout or log analysis requests.
	 */
	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
		
	}

	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
		
	}

	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");	
	}

	@Override
	public void onConnect(TCPServerConnection serverConnection) {
		super.onConnect(serverConnection);
		
		// Set after the parent's connect handling, so an idle read in onExecute ends in
		// ReadTimedOutException after readTimeOut, which onExecute treats as no message.
		serverConnection.setReadTimeOut(readTimeOut);
	}
	
	@Override
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {
		logger.trace(this.getClass() + ".disconnect");

		SendingThreadTable sendingTable = SyncDatabaseSendingThreadTable.getInstance();
		
		try{		
			// sendingMessage creates sending threads lazily, so a connection that was never sent
			// anything has none. In that case the connection is logged and closed here if it is
			// still open; a closed connection without a thread needs nothing.
			if(sendingTable.hasThread(serverConnection)){
				sendingTable.removeConnection(serverConnection);
			}else if(serverConnection.isConnected() == true){
				logger.error(new StringBuilder()
						.append("has not sending thread (serverConnection:")
						.append(serverConnection.hashCode())
						.append(")")
						.toString());
				
				serverConnection.disconnect();
			}
		}catch(InterruptedException e){
			logger.error(e);
		}
	}
	
	@Override
	public void onDisconnect(TCPServerConnection serverConnection) {
		logger.debug(new StringBuilder("client disconnect (serverConnection :")
				             .append(serverConnection.hashCode())
				             .append(")")
				             .toString());

		try{
			// Routes through disconnect so the connection's sending thread is also removed from
			// the table.
			disconnect(serverConnection);
		}catch(IndyIOException e){
			logger.error(e);
		}
	}

	@Override
	public void serverStart() {
		logger.info("sync database server started");
	}

	@Override
	public void serverStop() {
		SyncDatabaseSingleServer server = SyncDatabaseSingleServer.getInstance();
		
		try{
			server.serverStopping();
		}catch(IndyIOException e){
			logger.error(e);
		}

		// serverStop never returns: after the stop attempt, whether or not serverStopping threw,
		// the JVM exits with status 1.
		System.exit(1);
	}

	@Override
	public void cleanUP() {
	}

	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection)
			throws IndyException {
		logger.trace(this.getClass() + ".onExecute(ServerConnection : " + serverConnection.hashCode() + ")");

		try {
			// Each call parses and handles at most one message from the connection.
			SyncDatabaseRecvMessage recvMessage = SyncDatabaseRecvMessage.messageParse(
					serverConnection);			 

			recvMessage.processMessage(this, serverConnection);
		
		} catch(ReadTimedOutException e){
			// no message within the read timeout; wait for the next call
			
		} catch(IndyException indye){
			logger.error(indye);
			
		} catch(NullPointerException np){
			// ignored silently

		} catch(Exception e){
			logger.error(e);
		}
	}

	@Override
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection) {
		SendingThreadTable sendingTable = SyncDatabaseSendingThreadTable.getInstance();
		
		try{
			boolean hasThread = false;
			
			if(sendingTable.hasThread(serverConnection) == true){
				hasThread = true;
			}else{
				hasThread = sendingTable.createThread(serverConnection);
			}
			
			if(hasThread){
				// The message is only queued on the connection's sending thread, not written here;
				// when no thread exists and createThread reports false, the message is dropped and
				// only logged.
				sendingTable.putMessage(serverConnection, message);
			}else{
				logger.error("sending failed");
			}
		}catch(InterruptedException e){
			logger.error(e);
		}
	}
}
