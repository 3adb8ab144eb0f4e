/*
 * Accepts client messages over TCP, queues database requests, waits for their results and writes a
 * typed reply back to the connection that asked. onConnect stores each connection in
 * connectionTable keyed by its hashCode. Every result carries that hashcode, and the sending
 * methods look the connection up by it; if the entry has been removed or cleared, sendingMessage
 * sends nothing. Messages the fetcher parser does not recognise are parsed again as common
 * messages and dispatched back to this listener.
 */
package belrolia.messager.server.fetcher;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.ReloadRuleRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.execute.DBExecuteListener;
import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.daemon.fetch.FetcherDeleteDBTask;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.fetcher.FetcherRecvMessage;
import belrolia.messager.message.fetcher.recv.SQLRequest;
import belrolia.messager.message.fetcher.recv.UnkownedMessage;
import belrolia.messager.message.fetcher.send.DeleteSucessResponse;
import belrolia.messager.message.fetcher.send.InsertSucessResponse;
import belrolia.messager.message.fetcher.send.SQLErrorResponse;
import belrolia.messager.message.fetcher.send.SelectSucessLZ4Respone;
import belrolia.messager.message.fetcher.send.SelectSucessResponse;
import belrolia.messager.message.fetcher.send.UpdateSucessResponse;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.fetcher.db.FetcherDeleteResult;
import belrolia.messager.server.fetcher.db.FetcherExecuteDBThreadManager;
import belrolia.messager.server.fetcher.db.FetcherInsertResult;
import belrolia.messager.server.fetcher.db.FetcherMultiExecuteDBThreadManager;
import belrolia.messager.server.fetcher.db.FetcherQueryExecuteError;
import belrolia.messager.server.fetcher.db.FetcherSelectResult;
import belrolia.messager.server.fetcher.db.FetcherUpdateResult;

/**
  * File : FetcherExecuteListener.java
  *
  * 클라이언트로 부터 수신되는 메시지를 처리하는 모듈이다.<br>
  * DB 작업을 요청하는 메시지를 수신하면, <br>
  * 데이터베이스 처리를 위한 작업큐에 메시지를 넣는다.
  *
  */

public class FetcherExecuteListener extends CommonExecuteListener implements FetcherMessageAcceptor, DBExecuteListener{
	
	/**
	 * Read once when the class loads. Being static final, a later configuration reload does not
	 * change the timeout given to new connections.
	 */
	private static final int readTimeOut = ConfigFactory.getConfig().runningConfig.getService().getReadTimeOut();
	
	/**
	 * Eagerly created singleton; FetcherSingleServer passes this instance to the server runner.
	 */
	private static FetcherExecuteListener instance = new FetcherExecuteListener();

	/**
	 * 클라이언트와의 TCP소켓 정보가 담겨있는 객체를 저장할 해쉬테이블.
	 * 처리 결과에는 요청한 클라이언트 접속 객체의 해쉬코드가 담겨있다.
	 * 객체를 관리하기 위한 키(KEY)는 접속한 클라이언트 접속 객체의 해쉬코드이다.
	 */
	private Hashtable<Integer, TCPServerConnection> connectionTable = new Hashtable<Integer, TCPServerConnection>();
	
	/**
	 * Private, so getInstance is the only way to obtain the listener.
	 */
	private FetcherExecuteListener(){
		
	}

	public static FetcherExecuteListener getInstance(){
		return instance;
	}

	/**
	 * The table entry is removed before the socket is closed, so a result that arrives afterwards
	 * finds no connection and is silently dropped. A close failure is logged, not rethrown.
	 */
	@Override
	public void onDisconnect(TCPServerConnection serverConnection){
		
		connectionTable.remove(serverConnection.hashCode());
		
		try{
			
			this.disconnect(serverConnection);
			
		}catch(IndyIOException e){
			logger.error(e);
		}
	}
	
	@Override
	public void serverStart(){
		logger.info("fetcher server started");
	}
	
	/**
	 * Asks the single server to stop, then always ends the JVM with status 1, even when stopping
	 * threw.
	 */
	@Override
	public void serverStop(){
		
		FetcherSingleServer server = FetcherSingleServer.getInstance();
		
		try{
			
			server.serverStopping();
			
		}catch(IndyIOException e){
			logger.error(e);
		}
		
		System.exit(1);

	}
	
	@Override
	public void cleanUP(){
	}
	
	/**
	 * Registration happens here, before this connection can send a request, because replies are
	 * routed only through the connectionTable entry keyed by hashCode.
	 */
	@Override
	public void onConnect(TCPServerConnection serverConnection){
		
		super.onConnect(serverConnection);
		
		/**
		 * 설정에 지정된 읽기 타임아웃을 적용한다.
		 */
		serverConnection.setReadTimeOut(readTimeOut);
		
		/**
		 * 객체의 해쉬코드를 키로 하여, 객체를 관리하기 위한 해쉬 테이블을 사용
		 */
		connectionTable.put(serverConnection.hashCode(), serverConnection);
	}
	
	/**
	 * The isConnected guard means calling this on an already closed connection does nothing.
	 */
	@Override
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException{
		if(serverConnection.isConnected()) serverConnection.disconnect();
	}

	/**
	 * Parses one message from the connection and calls processMessage, which calls back the
	 * matching accept overload. A read timeout, other Indy errors and null pointers are logged at
	 * debug; anything else is logged at error. None of these propagate to the caller.
	 */
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException{
		
		logger.trace(this.getClass() + ".onExecute(ServerConnection : " + serverConnection.hashCode() + ")");
		
		try {
			FetcherRecvMessage recvMessage = FetcherRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		} catch(ReadTimedOutException indye) {
			/**
			 * 읽기 타임아웃 시간동안 메시지가 들어오지 않았을 때 발생한다.
			 */
			logger.debug(indye);
		} catch(IndyException indye){
			logger.debug(indye);
		} catch(NullPointerException e){
			logger.debug(e);
		} catch(Exception e){
			logger.error(e);
		}
	}
	
	/**
	 * Blocks the calling thread until the database side sets a result on the message, then sends
	 * the reply for that result type. The wait has no time limit.
	 */
	@Override
	public void accept(SQLRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		
		logger.trace(this.getClass() + ".accept(SQLRequestRequest message, TCPServerConnection serverConnection)");
		
		logger.debug(new StringBuilder("Recv SQLRequestRequest").append(
				" (userID : ").append(message.getUserID()).append(
				", key : ").append(message.getKey()).append(
				", sqlName : ").append(message.getSqlName()).append(
				", sqlWhereData : ").append(message.getSqlWhereData()).append(
				", sqlWhereKind : ").append(message.getSqlWhereKind()).append(
				", dbKind : ").append(message.getDbKind()).append(
				", rowCount : ").append(message.getRowCount()).append(
				", rowOrPage : ").append(message.getRowOrPage()).append(
				", dml : ").append(message.getDml()).append(
				", sqlSize : ").append(message.getSqlSize()).append(				
				", sql : ").append(message.getSql()).append(
				")").toString());
		
		// The multi-threaded manager's singleton is used through the FetcherExecuteDBThreadManager
		// type.
		FetcherExecuteDBThreadManager dbThreadManager = FetcherMultiExecuteDBThreadManager.getInstance();
		
			/**
			 * sql의 값이 null이거나, 공백이면, 모바일 클라이언트가 보낸 메시지로 인지하고
			 * sql의 값에 유의 값이 존재하면, PC 클라이언트가 보낸 메시지로 인지하여
			 * message와 접속한 클라이언트 접속 정보를 DB 처리를 위한 큐로 넣는다.
			 */
			if(message.getSql() == null || message.getSql().trim().isEmpty()){
				
				// The null test runs before trim, so a null SQL does not throw. Blank SQL such as
				// "  " trims to "" and also takes this branch.
				logger.debug("dbThread using mobile");
				dbThreadManager.putSQLMessageUsingMobile(message, serverConnection);
			}else{
				
				logger.debug("dbThread using pc");
				dbThreadManager.putSQLMessageUsingPC(message, serverConnection);
			}
		
		/**
		 * Queue에 작업을 등록하고 작업의 결과값이 설정될 때까지 대기한다.
		 */
		while(message.getQueryResultStruct() == null){
			// Checks every 10 ms. An interrupt is logged and the loop keeps polling, so
			// interrupting does not end the wait.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
		
		QueryResultStruct result = message.getQueryResultStruct();
		
		if(result != null){
			
			// This test must stay ahead of the plain FetcherSelectResult branch, because both
			// match a select result. A select named GET_CHAT_COLLRECT_LZ4 gets the compressed
			// reply; any other sqlName gets the uncompressed one.
			if((result instanceof FetcherSelectResult) && message.getSqlName().equals("GET_CHAT_COLLRECT_LZ4")){
				
				this.sendingFetcherSelectResultLZ4((FetcherSelectResult)result);
			}else if(result instanceof FetcherSelectResult){
				
				this.sendingFetcherSelectResult((FetcherSelectResult)result);
			}else if(result instanceof FetcherDeleteResult){
				
				this.sendingFetcherDeleteResult((FetcherDeleteResult)result);
			}else if(result instanceof FetcherInsertResult){
				
				this.sendingFetcherInsertResult((FetcherInsertResult)result);
			}else if(result instanceof FetcherUpdateResult){
				
				this.sendingFetcherUpdateResult((FetcherUpdateResult)result);
			}else if(result instanceof FetcherQueryExecuteError){
				
				this.sendingFetcherQueryError((FetcherQueryExecuteError)result);
			}else{
				// For a result type outside these five, the client gets no reply at all; the
				// failure is only logged.
				logger.error("result is unkowned");
			}
		}else{
			logger.error("result is null");
		}
	}

	/**
	 * The type and size the fetcher parser already read are passed on, so the common parser reads
	 * only the body from the same connection. processMessage then routes to one of the
	 * recvMessage4Common or recvMessage4GS overloads below.
	 */
	@Override
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		
		logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
		
		/**
		 * Fetcher 메시지가 아니면 공통 메시지로 다시 해석하여 처리한다.
		 */
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}

	/**
	 * Empty: results reach this class through the result set on the SQLRequest, which accept polls
	 * for, not through this callback.
	 */
	@Override
	public void executeDB(QueryResultStruct result){
		
	}
	
	/**
	 * 조건에 맞은 데이터를 담은 결과물을 클라이언트로 보내주기 위한 메소드
	 * LZ4 알고리즘을 사용하여 결과물을 압축하고, 압축된 결과물과 메시지를 전송한다.
	 * 
	 * @param result FetcherSelectResult - 압축 전 UTF-8 바이트로 변환할 결과 데이터
	 */
	private void sendingFetcherSelectResultLZ4(FetcherSelectResult result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		int rowOrPage = result.getRowOrPage();
		// The tag is wrapped in fixed markers. For example, a tag "<row/>" becomes
		// "<table><result_start /><row/><result_end /></table>".
		String resultXML = "<table><result_start />";
				resultXML += result.getTag();
				resultXML += "<result_end /></table>";
		int connectionHashcode = result.getConnectionHashcode();
		
		try{
			
			byte[] resultData = resultXML.getBytes("UTF-8");
			
			// The uncompressed byte count goes into the response beside the compressed bytes,
			// because an LZ4 block made by compress does not record its original length.
			int decompressedLength = resultData.length;

			LZ4Factory factory = LZ4Factory.fastestInstance();
			LZ4Compressor compressor = factory.fastCompressor();

			// A buffer of the worst-case size means compress cannot run out of room, even for
			// input that does not shrink.
			int maxCompressendLength = compressor.maxCompressedLength(decompressedLength);
			byte[] compressed = new byte[maxCompressendLength];

			int compressedLength = compressor.compress(resultData, 0, decompressedLength, compressed, 0, maxCompressendLength);

			// The result is trimmed to the bytes actually written. For example, if 1,000 input
			// bytes compress to 300, a 300-byte array is sent rather than the larger worst-case
			// buffer.
			byte[] compressedData = new byte[compressedLength];
			
			System.arraycopy(compressed, 0, compressedData, 0, compressedLength);
			
			SelectSucessLZ4Respone sendMessage = new SelectSucessLZ4Respone(userID, key, dbKind, dml, rowOrPage, decompressedLength, compressedData);
			
			// This is null if the connection has disconnected or the table was cleared;
			// sendingMessage then skips the send.
			TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
			
			this.sendingMessage(sendMessage, serverConnection);
			
			// The log holds the full uncompressed XML, so at debug level its size grows with the
			// result.
			logger.debug(new StringBuilder("send SelectSucessLZ4Respone").append(
					" (userID : ").append(sendMessage.getUserID()).append(
					", key : ").append(sendMessage.getKey()).append(
					", dbKind : ").append(sendMessage.getDbKind()).append(
					", dml : ").append(sendMessage.getDml()).append(
					", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
					", returnRow : ").append(sendMessage.getRetrunRow()).append(
					", resultSize : ").append(sendMessage.getResultSize()).append(
					", oriXML : ").append(resultXML).append(
					")").toString());
			
		}catch(UnsupportedEncodingException e){
			
			// UTF-8 is required on every Java platform, so this branch is not expected to run; if
			// it did, no reply would be sent.
			logger.error(e);
		}
	}
	
	/**
	 * 조건에 맞은 데이터를 담은 결과물을 클라이언트로 보내주기 위한 메소드
	 * 
	 * @param result
	 */
	private void sendingFetcherSelectResult(FetcherSelectResult result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		int rowOrPage = result.getRowOrPage();
		int resultRow = result.getResultRow();
		String resultXML = "<table><result_start />";
				resultXML += result.getTag();
				resultXML += "<result_end /></table>";
		int connectionHashcode = result.getConnectionHashcode();
		
		// The same wrapped XML is sent uncompressed, together with the row count from the result.
		SelectSucessResponse sendMessage = new SelectSucessResponse(userID, key, dbKind, dml, rowOrPage, resultRow, resultXML);
		
		TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
		
		this.sendingMessage(sendMessage, serverConnection);
		
		logger.debug(new StringBuilder("send SelectSucessResponse").append(
				" (userID : ").append(sendMessage.getUserID()).append(
				", key : ").append(sendMessage.getKey()).append(
				", dbKind : ").append(sendMessage.getDbKind()).append(
				", dml : ").append(sendMessage.getDml()).append(
				", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
				", returnRow : ").append(sendMessage.getReturnRow()).append(
				", resultSize : ").append(sendMessage.getResultSize()).append(
				", result : ").append(sendMessage.getResult()).append(
				")").toString());
	}
	
	/**
	 * 데이터 입력 요청에 대한 결과물을 클라이언트로 보내주기 위한 메소드
	 * 리턴값은 Insert문으로 추가된 데이터 row 수를 발송한다.
	 * 
	 * @param result FetcherInsertResult - insert문으로 추가된 row 수를 표현
	 */
	private void sendingFetcherInsertResult(FetcherInsertResult result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		// Row-changing statements always report rowOrPage as 0, whatever the request carried.
		int rowOrPage = 0;
		int insertRow = result.getInsertRowCount();
		int connectionHashcode = result.getConnectionHashcode();
		// The count is sent twice: as a number and as text. For example, 3 inserted rows gives
		// insertRow 3 and "ROWEFFECT=3".
		String resultMessage = new StringBuilder("ROWEFFECT=").append(insertRow).toString();
		
		InsertSucessResponse sendMessage = new InsertSucessResponse(userID, key, dbKind, dml, rowOrPage, insertRow, resultMessage);
		
		TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
		
		this.sendingMessage(sendMessage, serverConnection);
		
		logger.debug(new StringBuilder("send InsertSucessResponse").append(
				" (userID : ").append(sendMessage.getUserID()).append(
				", key : ").append(sendMessage.getKey()).append(
				", dbKind : ").append(sendMessage.getDbKind()).append(
				", dml : ").append(sendMessage.getDml()).append(
				", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
				", returnRow : ").append(sendMessage.getReturnRow()).append(
				", resultSize : ").append(sendMessage.getResultSize()).append(
				", result : ").append(sendMessage.getResult()).append(
				")").toString());
	}
	
	/**
	 * 데이터 변경 요청에 대한 결과물을 클라이언트로 보내주기 위한 메소드
	 * 변경 요청에 따라 변경된 row의 수를 같이 보내준다.
	 * 
	 * @param result FetcherUpdateResult - update문으로 변경된 row 수를 표현
	 */
	private void sendingFetcherUpdateResult(FetcherUpdateResult result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		// As with inserts, rowOrPage is fixed at 0, and the text form is "ROWEFFECT=" followed by
		// the updated count.
		int rowOrPage = 0;
		int updateRowCount = result.getUpdateRowCount();
		int connectionHashcode = result.getConnectionHashcode();
		String resultMessage = new StringBuilder("ROWEFFECT=").append(updateRowCount).toString();
		
		UpdateSucessResponse sendMessage = new UpdateSucessResponse(userID, key, dbKind, dml, rowOrPage, updateRowCount, resultMessage);
		
		TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
		
		this.sendingMessage(sendMessage, serverConnection);
		
		logger.debug(new StringBuilder("send UpdateSucessResponse").append(
				" (userID : ").append(sendMessage.getUserID()).append(
				", key : ").append(sendMessage.getKey()).append(
				", dbKind : ").append(sendMessage.getDbKind()).append(
				", dml : ").append(sendMessage.getDml()).append(
				", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
				", returnRow : ").append(sendMessage.getReturnRow()).append(
				", resultSize : ").append(sendMessage.getResultSize()).append(
				", result : ").append(sendMessage.getResult()).append(
				")").toString());
	}
	
	/**
	 * 데이터 삭제 요청에 대한 결과물을 클라이언트로 보내주기 위한 메소드
	 * Delete문으로 삭제한 row 수를 같이 보내준다.
	 * 
	 * @param result FetcherDeleteResult - delete문으로 삭제된 row 수를 표현
	 */
	private void sendingFetcherDeleteResult(FetcherDeleteResult result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		// As with inserts, rowOrPage is fixed at 0, and the text form is "ROWEFFECT=" followed by
		// the deleted count.
		int rowOrPage = 0;
		int deleteRowCount = result.getDeleteRowCount();
		int connectionHashcode = result.getConnectionHashcode();
		String resultMessage = new StringBuilder("ROWEFFECT=").append(deleteRowCount).toString();
		
		DeleteSucessResponse sendMessage = new DeleteSucessResponse(userID, key, dbKind, dml, rowOrPage, deleteRowCount, resultMessage);
		
		TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
		
		this.sendingMessage(sendMessage, serverConnection);
		
		logger.debug(new StringBuilder("send DeleteSucessResponse").append(
				" (userID : ").append(sendMessage.getUserID()).append(
				", key : ").append(sendMessage.getKey()).append(
				", dbKind : ").append(sendMessage.getDbKind()).append(
				", dml : ").append(sendMessage.getDml()).append(
				", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
				", returnRow : ").append(sendMessage.getReturnRow()).append(
				", resultSize : ").append(sendMessage.getResultSize()).append(
				", result : ").append(sendMessage.getResult()).append(
				")").toString());
	}
	
	/**
	 * 쿼리 수행시 예외사항이 발생했을 경우, 해당 메시지를 클라이언트로 보내주기 위한 메소드
	 * 오류 종류에 따라 응답 메시지 타입을 정한다.
	 * 
	 * @param result FetcherQueryExecuteError - 오류 종류와 오류 메시지를 표현
	 */
	private void sendingFetcherQueryError(FetcherQueryExecuteError result){
		
		String userID = result.getUserID();
		String key = result.getKey();
		int dbKind = result.getDBKind();
		int dml = result.getDml();
		int rowOrPage = result.getRowOrPage();
		// Error replies always report zero result rows.
		int resultRow = 0;
		int messageType = -1;
		String errorMessage = result.getMessage();
		int connectionHashcode = result.getConnectionHashcode();
		
		// Each error kind selects its own response message type. An unlisted kind falls through to
		// default and shares the queryError type.
		switch(result.getErrorType()){
		case noSQL:
			messageType = 25001;
			break;
		case notDBConnect:
			messageType = 25009;
			break;
		case error:
			messageType = 25010;
			break;
		case queryError:
			messageType = 25011;
			break;
		case noData:
			messageType = 25016;
			break;
		case busy:
			messageType = 25099;
			break;
		default:
			messageType = 25011;
			break;
		}
		
		SQLErrorResponse sendMessage = new SQLErrorResponse(messageType, userID, key, dbKind, dml, rowOrPage, resultRow, errorMessage);
		
		TCPServerConnection serverConnection = connectionTable.get(connectionHashcode);
		
		this.sendingMessage(sendMessage, serverConnection);
		
		logger.debug(new StringBuilder("send SQLErrorResponse").append(
				" (type name :").append(result.getErrorType().name()).append(
				", userID : ").append(sendMessage.getUserID()).append(
				", key : ").append(sendMessage.getKey()).append(
				", dbKind : ").append(sendMessage.getDbKind()).append(
				", dml : ").append(sendMessage.getDml()).append(
				", rowOrPage : ").append(sendMessage.getRowOrPage()).append(
				", resultSize : ").append(sendMessage.getResultSize()).append(
				", result : ").append(sendMessage.getResult()).append(
				")").toString());
	}

	/**
	 * Database sync requests are accepted and ignored by the fetcher.
	 */
	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
	}

	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		
		// Only the logging configuration for "fetch" is reloaded; readTimeOut and the listening
		// port keep their startup values.
		LogConfiger.getInstance().initLogConfig("fetch");
	}

	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		// Only traced; a logout request changes no state here.
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
		
		
	}

	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		// Only traced; log analysis requests are not acted on by the fetcher.
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
		
	}
	
	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
		
	}

	/**
	 * Clears every connection entry without closing the sockets. Any result still pending for an
	 * existing connection then finds no entry and is dropped, and new entries appear only as
	 * clients reconnect through onConnect. The delete task then runs on this thread; an interrupt
	 * is logged, not rethrown.
	 */
	public void recvMessage4GS(ReloadUserRepositoryResponse message) {
		
		logger.trace(this.getClass() + ".recvMessageFormGS(belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse message)");

		logger.info(new StringBuilder("connection table clear (connectionTable size : ").append(connectionTable.size()).append(")").toString());
		connectionTable.clear();
		
		FetcherDeleteDBTask fetchDeleteDBTask = FetcherDeleteDBTask.getInstance();
		
		try {
			fetchDeleteDBTask.jobRunning();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Same steps as the user repository reload: the whole connection table is cleared, then
	 * FetcherDeleteDBTask runs.
	 */
	public void recvMessage4GS(ReloadRuleRepositoryResponse message) {
		
		logger.trace(this.getClass() + ".recvMessageFormGS(belrolia.messager.client.gateway.message.recv.ReloadRuleRepositoryResponse message)");

		logger.info(new StringBuilder("connection table clear (connectionTable size : ").append(connectionTable.size()).append(")").toString());
		connectionTable.clear();
		
		FetcherDeleteDBTask fetchDeleteDBTask = FetcherDeleteDBTask.getInstance();
		
		try {
			fetchDeleteDBTask.jobRunning();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * A null connection is skipped, and send failures are logged rather than thrown, so a reply to
	 * a client that has gone cannot break the caller.
	 */
	@Override
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection) {
		
		if(serverConnection != null){
		
			try{
				message.sendMessage(serverConnection);
			}catch (NotConnectedException e) {
				logger.error(e);
			}catch(IndyIOException e){
				logger.error(e);
			}
		}
	}
}
