/*
 * Serves one side of a file-transfer server: each call to onExecute parses one filer message from
 * a connection and processMessage routes it back to the matching accept overload here. Uploads run
 * UploadFileRequest, then any number of UploadFileSendRequest chunks, then UploadEndRequest.
 * Downloads run DownloadFileRequest, then DownloadSendRequest, which streams the whole file.
 * Per-connection state lives in the FileSaveStorage and FileLoadStorage singletons, keyed by the
 * connection's hashCode, and in two user tables that only the login handler fills and onDisconnect
 * clears. Messages the filer parser does not recognise fall back to the common parser, and send
 * failures are only logged.
 */
package belrolia.messager.server.filer;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.message.BaseMessage;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.filer.FilerRecvMessage;
import belrolia.messager.message.filer.recv.DownLoadURLFile;
import belrolia.messager.message.filer.recv.DownloadFileRequest;
import belrolia.messager.message.filer.recv.DownloadSendRequest;
import belrolia.messager.message.filer.recv.ErrorRequest;
import belrolia.messager.message.filer.recv.GetUpgradeDataRequest;
import belrolia.messager.message.filer.recv.LoginReadyRequest;
import belrolia.messager.message.filer.recv.LogoutRequest;
import belrolia.messager.message.filer.recv.UnkownedMessage;
import belrolia.messager.message.filer.recv.UploadEndRequest;
import belrolia.messager.message.filer.recv.UploadFileRequest;
import belrolia.messager.message.filer.recv.UploadFileSendRequest;
import belrolia.messager.message.filer.send.DownLoadURLFileResponse;
import belrolia.messager.message.filer.send.DownloadEndResponse;
import belrolia.messager.message.filer.send.DownloadReadyResponse;
import belrolia.messager.message.filer.send.DownloadSendResponse;
import belrolia.messager.message.filer.send.ErrorResponse;
import belrolia.messager.message.filer.send.LoginReadyResponse;
import belrolia.messager.message.filer.send.PutUpgradeDataResponse;
import belrolia.messager.message.filer.send.ServerBusyResponse;
import belrolia.messager.message.filer.send.UploadEndResponse;
import belrolia.messager.message.filer.send.UploadReadyResponse;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.storage.file.FileLoadStorage;
import belrolia.messager.storage.file.FileSaveStorage;
import belrolia.messager.storage.file.client.LoadClientUpgrade;
import belrolia.messager.storage.file.http.HttpClientForDocViewer;

/**
 * filer의 수신 메시지를 처리하는 클래스
 * ExecuteListener 클래스는 데몬으로 동작하면서 수신메시지를 처리한다.
 * 
 */
public class FilerExecuteListener extends CommonExecuteListener implements FilerMessageAcceptor{
	/**
	 * Eager singleton created when the class loads; the private constructor keeps every handler
	 * working against the same tables.
	 */
	private static FilerExecuteListener instance = new FilerExecuteListener();
	public static FilerExecuteListener getInstance()
	{
		return instance;
	}
	
	/**
	 * Static initializers run top to bottom, so serverName and serviceName must stay above
	 * readTimeOut, whose lookup reads both of them.
	 */
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String  serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();	
	private static final int readTimeOut = ConfigFactory.getConfig().getServer(serverName).getService(serviceName).getReadTimeOut();	
	
	/**
	 * Maps a logged-in user id to its connection; Hashtable is synchronized, so concurrent
	 * connection threads can update it without extra locking.
	 */
	private Hashtable<String, TCPServerConnection> connectionTable = new Hashtable<String, TCPServerConnection>();
	/**
	 * Reverse map from connection hashCode to user id, read by the stats lines for uploads and
	 * downloads; connections that never sent LoginReadyRequest yield null there.
	 */
	private Hashtable<Integer, String> connectionHash = new Hashtable<Integer, String>();
	/**
	 * Separate named logger that records transfer statistics apart from the debug and error log.
	 */
	private Logger statsLogger = Logger.getLogger("belrolia_stats_log");
	
	private FilerExecuteListener() {}
	
	
	public void accept(DownloadFileRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace ( this.getClass() + ".accept(DownloadFileRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv DownloadFileRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );
		
		// The storage tracks the opened file by serverConnection.hashCode(), so the later
		// DownloadSendRequest on the same connection reads this same file.
		FileLoadStorage fileLoadStorage = FileLoadStorage.getInstance();
		
		try {
			// A false result means the requested file could not be opened, and the client gets an
			// ErrorResponse instead of DownloadReadyResponse.
			if( fileLoadStorage.createFile(serverConnection.hashCode(), message.getData()) ) {
				String fileName = fileLoadStorage.getFileName(serverConnection.hashCode());
				long	fileSize = fileLoadStorage.getFileSize(serverConnection.hashCode());
				
				// Name and size are sent up front so the client knows how many bytes the
				// DownloadSendRequest stream will deliver.
				DownloadReadyResponse	sendMessage = new DownloadReadyResponse(fileName, (int)fileSize, message.getGubun());
				sendingMessage(sendMessage, serverConnection);
				logger.debug(	"Send DownloadReadyResponse"
						+ " (file size : " + sendMessage.getMessageSize()
						+ ", gubun : " + sendMessage.getGubun()
						+ ", data : " + sendMessage.getData() 
						+ ")" );				
			}
			else {
				ErrorResponse	sendMessage = new ErrorResponse(message.getGubun(), "file download failed : file not found");
				sendingMessage(sendMessage, serverConnection);
				logger.debug(	"Send ErrorResponse"
						+ " (gubun : " + sendMessage.getGubun()
						+ ", data : " + sendMessage.getData() 
						+ ")" );
			}
		}
		catch(InterruptedException	e) {
			// Interruption inside the storage is reported as server busy rather than as a missing
			// file.
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server down load failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);			
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );
			logger.error(e);			
		}
	}

	
	public void accept(DownloadSendRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(DownloadSendRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv DownloadSendRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );
		
		FileLoadStorage fileLoadStorage = FileLoadStorage.getInstance();
		
		try {
			// One reusable buffer of BaseMessage.dataLength bytes; each chunk message is built
			// from it, so a chunk is sent before the next loadFile overwrites it.
			byte[]  data = new byte[BaseMessage.dataLength];
			int loadSize = 0;
			long readedSize = 0;	
			long fileSize = fileLoadStorage.getFileSize(serverConnection.hashCode());	
			
			do {
				
				// A 10 ms pause before every read; a file of 50 full chunks therefore takes at
				// least 500 ms, and this sleep is one source of the InterruptedException handled
				// below.
				Thread.sleep(10);		
				
				loadSize = fileLoadStorage.loadFile(serverConnection.hashCode(), data);
				
				readedSize+=loadSize;
				
				logger.debug("loadSize : " + loadSize + ", readedSize : " + readedSize + ", fileSize : " + fileSize);
				
				// The loop stops on a short or negative read, or once the running total reaches
				// the file size. With dataLength D and a 2.5·D file, the first two reads of D are
				// sent as chunks and the third read of 0.5·D breaks out. With a 2·D file, the
				// second read breaks out because readedSize reaches fileSize.
				if( ( loadSize != BaseMessage.dataLength && loadSize != 0 ) || readedSize >= fileSize ) {
					
					break;
				}
				else {
					// A zero-byte read that has not yet reached fileSize is still sent, as a
					// 140-byte chunk of the buffer, and the loop keeps reading.
					if( loadSize == 0 ) loadSize = 140;
					
					DownloadSendResponse	sendMessage = new DownloadSendResponse(loadSize, message.getGubun(), data);
					sendingMessage(sendMessage, serverConnection);
					logger.debug(	"Send DownloadSendResponse"
							+ " (file size : " + sendMessage.getMessageSize()
							+ ", gubun : " + sendMessage.getGubun()
							+ ", data : " + sendMessage.getData() 
							+ ")" );		
				}	
			} while(true);		
			
			// The last read is sent as DownloadEndResponse rather than DownloadSendResponse. In
			// the 2·D example this carries the final full D bytes, and in the 2.5·D example the
			// closing 0.5·D bytes. The file is closed only after the end message is sent.
			if( ( loadSize > 0 && loadSize < BaseMessage.dataLength ) || readedSize >= fileSize ) {
				DownloadEndResponse	sendMessage = new DownloadEndResponse(loadSize, message.getGubun(), data);
				sendingMessage(sendMessage, serverConnection);		
				fileLoadStorage.closeFile(serverConnection.hashCode());
				logger.debug(	"Send DownloadEndResponse"
						+ " (file size : " + sendMessage.getMessageSize()
						+ ", gubun : " + sendMessage.getGubun()
						+ ", data : " + sendMessage.getData() 
						+ ")" );	
				
				// Stats are written only for non-empty files; the user id comes from
				// connectionHash and is null if this connection never logged in.
				if( fileSize > 0 ) {
					statsLogger.info(	"(DownFile ) userID : " + connectionHash.get(serverConnection.hashCode())
									+ ", fileSize : " + fileSize);
				}
				
				return;
				
			}
			else if( loadSize < 0 ) {
				DownloadEndResponse	sendMessage = new DownloadEndResponse(0, message.getGubun(), new byte[0]);
				sendingMessage(sendMessage, serverConnection);	
				fileLoadStorage.closeFile(serverConnection.hashCode());
				logger.debug(	"Send DownloadEndResponse"
						+ " (file size : " + sendMessage.getMessageSize()
						+ ", gubun : " + sendMessage.getGubun()
						+ ", data : " + sendMessage.getData() 
						+ ")" );	
				return;
			}
			
			else {
				ErrorResponse	sendMessage = new ErrorResponse(message.getGubun(), "file download failed : file not found");
				sendingMessage(sendMessage, serverConnection);
				fileLoadStorage.closeFile(serverConnection.hashCode());
				logger.debug(	"Send ErrorResponse"
						+ " (file size : " + sendMessage.getMessageSize()
						+ ", gubun : " + sendMessage.getGubun()
						+ ", data : " + sendMessage.getData() 
						+ ")" );	
				logger.error("file not found (load size : " + loadSize + ")");
			}			
		} catch(InterruptedException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server down load send failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);	
			// The file is closed here too so an interrupted download does not keep the storage
			// entry open; a failure while closing is only logged.
			try {
				fileLoadStorage.closeFile(serverConnection.hashCode());
			} catch (InterruptedException e1) {
				logger.error(e1);
			} catch (IOException e1) {
				logger.error(e1);
			}
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );			
			logger.error(e);
			
		}  catch(IOException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server upload end failed : io exception");
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );			
			logger.error(e);
		} 
		
	}

	
	/**
	 * Client-side error reports are only logged; no reply is sent and no storage state changes.
	 */
	public void accept(ErrorRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(ErrorRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv ErrorRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );			
	}
	
	public void accept(LoginReadyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(LoginReadyRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv LoginReadyRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );	
		// Hashtable rejects null keys, so a null user id makes put throw NullPointerException,
		// which onExecute answers by disconnecting. A second login under the same user id replaces
		// the earlier connection in this table.
		connectionTable.put(message.getData(), serverConnection);	
		connectionHash.put(new Integer(serverConnection.hashCode()), message.getData());	
		
		
		FileSaveStorage fileSaveStorage = FileSaveStorage.getInstance();
		FileLoadStorage fileLoadStorage = FileLoadStorage.getInstance();
		
		try {
			// Both storages register the connection's hashCode with the gubun value before any
			// upload or download uses them.
			fileSaveStorage.loginUser(serverConnection.hashCode(), message.getGubun());
			fileLoadStorage.loginUser(serverConnection.hashCode(), message.getGubun());
			
			LoginReadyResponse sendMessage = new LoginReadyResponse(message);					
			sendingMessage(sendMessage, serverConnection);	
			logger.debug(	"Send LoginReadyRequest"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );
			
		} catch(InterruptedException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server login failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);	
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );	
			logger.error(e);
		} 		
	}

	
	public void accept(LogoutRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(LogoutRequest message, TCPServerConnection serverConnection)");
		logger.debug("Recv LogoutRequest");
		// Logging out just drops the socket; table cleanup happens in onDisconnect, which the
		// server invokes for the closed connection.
		disconnect(serverConnection);		
	}


	public void accept(UploadEndRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(UploadEndRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv UploadEndRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );		
		
		FileSaveStorage fileSaveStorage = FileSaveStorage.getInstance();
		FileLoadStorage fileLoadStorage = FileLoadStorage.getInstance();
		
		try {
			// Name and size are read before closeFile, because they go into UploadEndResponse
			// after the file is closed.
			String fileName = fileSaveStorage.getFileName(serverConnection.hashCode());
			long	fileSize = fileSaveStorage.getFileSize(serverConnection.hashCode());
			fileSaveStorage.closeFile(serverConnection.hashCode());
			// The load side is closed as well, so any download file this connection still has open
			// is released at the end of an upload.
			fileLoadStorage.closeFile(serverConnection.hashCode());
			UploadEndResponse	sendMessage = new UploadEndResponse(fileName, (int)fileSize, message.getGubun());		
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send UploadEndResponse"
					+ " (file size : " + sendMessage.getMessageSize()
					+ ", gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );	
		
			// The stats line uses the response's message size and the user id recorded at login.
			statsLogger.info(	"(UpFile   ) userID : " + connectionHash.get(serverConnection.hashCode())
							+ ", fileSize : " + sendMessage.getMessageSize());	
			
		} catch(InterruptedException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server upload end failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);		
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );	
			logger.error(e);
		} catch(IOException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server upload end failed : io exception");
			sendingMessage(sendMessage, serverConnection);	
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );					
			logger.error(e);
		} 
		
	}


	public void accept(UploadFileRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(UploadFileRequest message, TCPServerConnection serverConnection)");
		logger.debug(	"Recv UploadFileRequest"
						+ " (gubun : " + message.getGubun()
						+ ", data : " + message.getData() 
						+ ")" );			
		FileSaveStorage fileSaveStorage = FileSaveStorage.getInstance();
		
		try {
									
			// createFile's result is ignored, so UploadReadyResponse is sent whenever no exception
			// is thrown.
			fileSaveStorage.createFile(serverConnection.hashCode(), message.getData());	
			UploadReadyResponse	sendMessage = new UploadReadyResponse(message.getGubun(), message.getData());		
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send UploadReadyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );				
		} catch(InterruptedException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server upload file failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );				
			logger.error(e);
		} catch(IOException	e) {
			ServerBusyResponse	sendMessage = new ServerBusyResponse (message.getGubun(), "file server upload file failed : io exception");
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send ServerBusyResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );				
			logger.error(e);
		} 
		
	}


	public void accept(UploadFileSendRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(UploadFileSendRequest message, TCPServerConnection serverConnection)");
		// A zero message size logs the payload as a String, while other sizes log the byte array
		// reference.
		if(message.getMessageSize() == 0 ) {
			logger.debug(	"Recv UploadFileSendRequest"
					+ " (gubun : " + message.getGubun()
					+ ", data : " + new String(message.getData()) 
					+ ")" );	
		}
		else {
			logger.debug(	"Recv UploadFileSendRequest"
					+ " (gubun : " + message.getGubun()
					+ ", data : " + message.getData() 
					+ ")" );			
		}
		
		FileSaveStorage fileSaveStorage = FileSaveStorage.getInstance();
		try {
			// Successful chunks get no reply; the client hears back only on failure or at
			// UploadEndRequest.
			fileSaveStorage.saveFile(serverConnection.hashCode(), message.getData(), message.getMessageSize());
			
		} catch(InterruptedException	e) {
			ErrorResponse	sendMessage = new ErrorResponse(message.getGubun(), "file upload send failed : interrupted exception");
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send ErrorResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );
			logger.error(e);
		} catch(IOException	e) {
			ErrorResponse	sendMessage = new ErrorResponse(message.getGubun(), "file upload send failed : io exception");
			sendingMessage(sendMessage, serverConnection);
			logger.debug(	"Send ErrorResponse"
					+ " (gubun : " + sendMessage.getGubun()
					+ ", data : " + sendMessage.getData() 
					+ ")" );
			logger.error(e);
		} 
		
	}

	public void accept(GetUpgradeDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(GetUpgradeDataRequest message, TCPServerConnection serverConnection)");
		logger.debug(	new String("Recv GetUpgradeDataRequest")
			+ " (user id : " + message.getUserID()+ ")" );	
		
		LoadClientUpgrade clientUpgrade = LoadClientUpgrade.getInstance();
		
		try {
			// The whole upgrade payload from LoadClientUpgrade goes out in one message; if it is
			// interrupted, the error is only logged and the client receives nothing.
			PutUpgradeDataResponse sendMessage = new	PutUpgradeDataResponse(clientUpgrade.getByteData());
			sendingMessage(sendMessage, serverConnection);	
			logger.debug( "Send PutUpgradeDataResponse" );
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void accept(DownLoadURLFile message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(DownLoadURLFile message, TCPServerConnection serverConnection)");

		HttpClientForDocViewer httpClient = HttpClientForDocViewer.getInstance();
		
		try {
			// The client's data is turned into a document-viewer URL over HTTP. Any exception is
			// logged and the client gets no response at all.
			String url = httpClient.getDocViewerURL(message.getData());
			
			DownLoadURLFileResponse sendMessage = new DownLoadURLFileResponse(message.getGubun(), url);
			sendingMessage(sendMessage, serverConnection);	
			logger.debug( "Send DownLoadURLFileResponse (gubun : " + sendMessage.getGubun() + ", data : " + sendMessage.getData() + ")"  );
		} catch (Exception e) {
			logger.error( "HttpClientForDocViewer error"  );	
			logger.error(e);
		}
	}


	/**
	 * Database sync requests are accepted and ignored by this server.
	 */
	protected void recvMessage4Common(SyncDatabaseRequest message) {		
	}


	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace (this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		//저장되었거나 하던 작업중에 클라언트 업데이트 관련 작업이 있을 경우 작업파일을 모두 다시 생성한다.
		String currentVersion = ConfigFactory.getConfig().getCurrentClientVersion();	
		try {
			// Rebuilds the upgrade file for the client version now in the configuration, so later
			// GetUpgradeDataRequest replies serve the reloaded version.
			LoadClientUpgrade.getInstance().createFile(currentVersion);
		} catch (InterruptedException e) {
			logger.error(e);
		}	
		//저장되었거나 하던 작업중에 로그레벨이 변경될 경우 로그 작업을 모두 다시 생성한다.
		LogConfiger.getInstance().initLogConfig("fs");
	}


	/**
	 * User logouts triggered by initialisation only produce a trace line here; no connection or
	 * table is touched.
	 */
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		logger.trace (this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");		
	}


	/**
	 * Log-analysis requests, with or without the today variant below, are accepted but do nothing
	 * on this server.
	 */
	protected void recvMessage4Common(AnalysisLogRequest message) {
		logger.trace (this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
		
	}
	
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) {
		logger.trace (this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
		
	}


	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.trace (this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
		// Reads the body again through the common parser using the type and size already decoded,
		// then dispatches so that the recvMessage4Common overloads above can handle it.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}
	
	/**
	 * A user-repository reload from the gateway closes every open file in both storages, which
	 * cuts off any uploads and downloads in progress.
	 */
	public void recvMessageFormGS(ReloadUserRepositoryResponse message) {
		logger.trace (this.getClass() + ".recvMessageFormGS(belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse message)");
		
		statsLogger.info("(Sync     ) userID : belrolia_system");
		
		FileSaveStorage fileSaveStorage = FileSaveStorage.getInstance();
		FileLoadStorage fileLoadStorage = FileLoadStorage.getInstance();
		
		try {
			fileSaveStorage.allFileClose();
			fileLoadStorage.allFileClose();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	
	/**
	 * Disconnecting only when still connected lets the logout, timeout and NullPointerException
	 * paths all call this without checking first.
	 */
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {
		logger.trace (this.getClass() + ".disconnect");
		
		if( serverConnection.isConnected() ) {
			serverConnection.disconnect();
		}
	}


	public void onConnect(TCPServerConnection serverConnection) {		
		super.onConnect(serverConnection);
		
		// The configured timeout applies to every read on this connection; when it expires,
		// onExecute catches ReadTimedOutException and drops the connection.
		serverConnection.setReadTimeOut(readTimeOut);
			
		logger.debug("on Connect");
	}


	public void onDisconnect(TCPServerConnection serverConnection) {
		logger.debug("disconnect");
		
		// Looks up the user id first, because connectionTable is keyed by user id and can only be
		// cleaned through this reverse map.
		String userID = connectionHash.get(serverConnection.hashCode());
		// connections that never logged in have no user id
		if( userID != null ) {
			// Hashtable.remove throws on a null key, so skipping it here keeps cleanup of
			// anonymous connections from failing.
			connectionTable.remove(userID);
		}
		connectionHash.remove(serverConnection.hashCode());
	}

	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection)	throws IndyException {
		logger.trace (this.getClass() + ".onExecute(serverConnection : " + serverConnection.hashCode() + ")" );
		try {
			// Each call reads and handles exactly one message; a handler that blocks, such as a
			// long download, holds up this connection's next message.
			FilerRecvMessage recvMessage = FilerRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		}
		catch(ReadTimedOutException  indye) {
			disconnect(serverConnection);
			logger.debug(indye);
		}
		catch(IndyException  indye) {
			logger.error(indye);
		}
		catch(java.lang.NullPointerException e) {
			disconnect(serverConnection);
			logger.debug(e);			
			StackTraceElement[] ste = e.getStackTrace();
			
			for(int i = 0; i<ste.length; i++) {
				logger.debug(ste[i]);
			}
			
		}
		catch(Exception e) {
			logger.error(e);
		} 		
	}

	public void serverStart(){
		logger.info("filer server started");			
	}
	
	/**
	 * Send failures are logged and swallowed, so a handler keeps running after a failed send; the
	 * download loop, for instance, goes on reading and sending chunks.
	 */
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection){
		try {
			message.sendMessage(serverConnection);
		} catch (NotConnectedException e) {
			logger.error(e);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}
	
	public void cleanUP(){
		
	}
	
	/**
	 * Asks the single filer server to stop, then exits the JVM with status 1 whether or not
	 * stopping threw.
	 */
	public void serverStop() {
		FilerSingleServer server  = FilerSingleServer.getInstance();
		try {
			server.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		System.exit(1);
	}
}
