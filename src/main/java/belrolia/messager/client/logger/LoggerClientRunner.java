package belrolia.messager.client.logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.logger.message.LoggerRecvMessage;
import belrolia.messager.client.logger.message.recv.RequestSendTodayLogResponse;
import belrolia.messager.client.logger.message.recv.UnkownedMessage;
import belrolia.messager.client.logger.message.send.ConnectionRequest;
import belrolia.messager.client.logger.message.send.SendLogFileByTodayFinishRequest;
import belrolia.messager.client.logger.message.send.SendLogFileByTodayRequest;
import belrolia.messager.client.logger.message.send.SendLogFileDataByTodayRequest;
import belrolia.messager.client.logger.message.send.SendLogFileDataRequest;
import belrolia.messager.client.logger.message.send.SendLogFileEndByTodayRequest;
import belrolia.messager.client.logger.message.send.SendLogFileEndRequest;
import belrolia.messager.client.logger.message.send.SendLogFileRequest;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.logger.LoggerSendingThreadTable;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.message.BaseMessage;
import belrolia.messager.storage.logger.LogFileLoadStorage;

/**
 *
 *	LoggerClientRunner
 *	Logger 서버로부터 응답을 받아내서 메시지처리 해주는 
 *	LoggerClient 서버가 갖는 사용자 정의 메시지들을 LoggerRecvMessage 상속 클래스를 정의하여 처리 패킷에 따른 처리를 구현하고
 *	ClientRunner.java 을 상속받은 LoggerClientRunner.java 에서 메시지 처리에 따른 이벤트를 LoggerMessageAcceptor.java 인터페이스 클래스로 
 *	구현하고 이를 상속받아 LoggerClient 서버가 주어진 메시지 처리에 따른 행위들 작성함
 * 
 */
public class LoggerClientRunner extends ClientRunner implements LoggerMessageAcceptor
{	
	
	/**
	 * Stays null when the running LoggerService has no master logger, so callers must check for
	 * null.
	 */
	private static LoggerClientRunner instance = null;
	private static final SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd");
	private static String					serviceName	= ConfigFactory.getConfig().runningConfig.getServiceName();
	/**
	 * Captured when the instance is built, so later config changes are not seen by accept.
	 */
	private AbstractConfig.Service			service = ConfigFactory.getConfig().runningConfig.getService();
	
	
	
	public static LoggerClientRunner getInstance()
	{
		// The config is cast before the cached instance is checked, so every call needs a
		// LoggerService running config.
		ConfigStruct.LoggerService.MasterLoggerService masterLogger = ((ConfigStruct.LoggerService)ConfigFactory.getConfig().runningConfig.getService()).getMasterLogger();
		
		// Not synchronized; two first calls at once could each build an instance.
		if ( instance != null )
			return instance;
		
		// 마스터 로거 정보가 없을 경우 null 반환
		if ( masterLogger != null )
			instance = new LoggerClientRunner(masterLogger.getIP(), masterLogger.getPort());
		else
			logger.debug("it service has not master logger service");
			
		return instance;
	}
	
	private LoggerClientRunner(String ip, int port)
	{
		super(ip, port);
	}
	
	
	/**
	 * Logger 서버는 각 서버에서 금일까지의 로그 파일을 한번에 보내줄것을 요구함
	 */
	@Override
	public void accept(RequestSendTodayLogResponse message, TCPClient tcpClient)
	{
		
			// The send only runs on a logger service; any other service just logs an error.
			if ( this.service instanceof ConfigStruct.LoggerService )
			{
				try
				{
					sendLogFileByToday();
				}
				catch (InterruptedException e)
				{
					logger.error(e);
				}
				catch (IOException e)
				{
					logger.error(e);
				}
			}
			else
				logger.error("This service cannot has LoggerClientRunner (Only has Logger Service)");

	}
	
	@Override
	public void accept(UnkownedMessage message, TCPClient tcpClient)
	{
		logger.trace(getClass()+".accept(UnkownedMessage message)");
		logger.error("Logger Client Recv UnkownedMessage (messageType : "+message.getMessageType()+", messageSize : "+message.getMessageSize()+")");
	}
	
	
	/**
	 * 금일자 로그 조각들을 하나씩 설정 파일을 리드하여 해당 경로에 저장된 일자별 로그 파일을 읽고 Logger 서버로 전송하는 메시지 처리 모듈
	 * 각 로그파일마다 로그 전송이 완료되면 SendLogFileEndByTodayRequest 패킷을 전송하고
	 * 마지막으로 이용중인 모든 로그 파일 전송을 완료하면 SendLogFileByTodayFinishRequest 패킷을 전송함.
	 * 
	 *
	 * @param	void
	 * @return	void
	 * @throws InterruptedException
	 * @throws IOException
	 */
	public void sendLogFileByToday() throws InterruptedException, IOException
	{
		// Shadows the field of the same name; only the loop's current service is meant here.
		AbstractConfig.Service service = null;
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator = config.getServiceIterator();
		LogFileLoadStorage loadStorage = LogFileLoadStorage.getInstance();
		
		//config 파일을 리드하여 사용중인 모든 서비스 로그 정보를 반복적으로 읽음
		while ( serviceIterator.hasNext() )
		{			
			service = serviceIterator.next();

			if ( service != null )
			{
			    // Only notificator and filer services have their logs sent; all others are
			    // skipped.
			    if ( service instanceof ConfigStruct.NotificatorService || service instanceof ConfigStruct.FilerService )
			    {					
					
					// Done before createFile so the storage has a slot for this port whether or
					// not a file exists.
					loadStorage.loginUser(service.getPort(), 0);
					
					logger.debug("service name : " + service.getServiceName());
					
					// 해당 서버의 로그 파일 정보를 찾음
					boolean hasFile = loadStorage.createFile(service.getPort(), service.getServiceName());
					
					// 해당 서버의 로그 파일이 존재할 때
					if ( hasFile )
					{
						// 로그파일 사이즈 읽음
						int fileSize = (int)loadStorage.getFileSize(service.getPort());
						
						// Send Request Message (1)
						// 금일 로그파일 전송 요청패킷 전송을 위해 파일 이름/사이즈 정보로 buid시킴
						SendLogFileByTodayRequest sendLogFileByToday = new SendLogFileByTodayRequest(service.getServiceName(), fileSize);

						// 금일 로그파일 전송 요청패킷 전송
						sendingMessage(sendLogFileByToday);
						logger.debug("Logger Client Send SendLogFileByToday (serviceName : "+sendLogFileByToday.getServiceName()+", loadSize : "+sendLogFileByToday.getLoadSize()+")");

						// 버퍼 사이즈 만큼 파일을 읽기 위한 버퍼
						byte[] data = new byte[BaseMessage.dataLength];
						int loadSize = 0;
						int readedSize = 0;
						
						// 버퍼 사이즈 만큼 파일을 읽고, 다 읽은 사이즈가 로그 파일 사이즈보다 작을 경우에는 전부 전송
						while ( true )
						{
							// Reuses one buffer, so each message must be sent before the next load
							// overwrites it.
							loadSize = loadStorage.loadFile(service.getPort(), data);

							logger.debug("loadSize : "+loadSize);			

							// Total 전송한 사이즈를 Total 사이즈로 계속 더함
							readedSize += loadSize;
							
							// Stops on a short read or once the file size is reached. If the file
							// is exactly one buffer long, the first full read stops here, so that
							// chunk goes out as the end message rather than a data message.
							if ( loadSize != BaseMessage.dataLength || readedSize >= fileSize )
							{
								break;
							}

							// Send Request Message (2)
							// 파일패킷 전송 
							SendLogFileDataByTodayRequest sendLogFileDataByTodayMessage = new SendLogFileDataByTodayRequest(fileSize-readedSize, data);
							sendingMessage(sendLogFileDataByTodayMessage);
							logger.debug("Logger Client Send SendLogFileDataByTodayRequest (remaindDataSize : "+sendLogFileDataByTodayMessage.getRemaindDataSize()+")");
						}
						
						// 마지막 파일 전송/종료 패킷 - 잔여 파일패킷 전송과 그 외의 정보들(파일수신종료 등) 전송
						if ( (loadSize > 0 && loadSize < BaseMessage.dataLength) || readedSize >= fileSize)
						{
							// Send Request Message (3)
							// 파일 패킷 전송
							SendLogFileEndByTodayRequest sendLogFileEndByTodayMessage = new SendLogFileEndByTodayRequest(loadSize, data);
							sendingMessage(sendLogFileEndByTodayMessage);
							logger.debug("Logger Client Send SendLogFileEndByTodayRequest (dataSize : "+sendLogFileEndByTodayMessage.getDataSize()+")");
						}
						else
						{

							// Send Request Message (3)
							// 파일 전송 완료 및 이름/사이즈 정보 만 전송
							SendLogFileEndByTodayRequest sendLogFileEndByTodayMessage = new SendLogFileEndByTodayRequest(0, data);
							sendingMessage(sendLogFileEndByTodayMessage);
							logger.debug("Logger Client Send SendLogFileEndByTodayRequest (dataSize : "+sendLogFileEndByTodayMessage.getDataSize()+")");
						}
					}
					// Runs whether or not a file was found, pairing with loginUser above.
					loadStorage.closeFile(service.getPort());
			    }
			}
		}	
		

		// Send Request Message (5)
		// 모든 로그 파일 전송 및 응답대기 클리어 패킷 전송
		SendLogFileByTodayFinishRequest sendLogFileByTodayFinishMessage = new SendLogFileByTodayFinishRequest();
		// Sent even when no file was found, so the server always receives a finish message.
		sendingMessage(sendLogFileByTodayFinishMessage);
		logger.debug("Logger Client Send SendLogFileByTodayFinishRequest");
	}
	

	
	/**
	 * Same chunked send as sendLogFileByToday, but for the file named with yesterday's date and
	 * with no finish message at the end.
	 */
	public void sendLogFileByYesterDay() throws InterruptedException, IOException
	{
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// SimpleDateFormat is not thread-safe, and this shared static instance is used without a
		// lock.
		String dateString = dateFormat.format(yesterday.getTime());
		
		
		AbstractConfig.Service service = null;
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator = config.getServiceIterator();
		LogFileLoadStorage loadStorage = LogFileLoadStorage.getInstance();

		while ( serviceIterator.hasNext() )
		{			
			service = serviceIterator.next();

			if ( service != null )
			{
			    if ( service instanceof ConfigStruct.NotificatorService || service instanceof ConfigStruct.FilerService )
			    {					
					loadStorage.loginUser(service.getPort(), 0);
					
					logger.debug("service name : " + service.getServiceName() + ", dateString : " + dateString);
					
					boolean hasFile = loadStorage.createFile(service.getPort(), service.getServiceName(), dateString);
					
					if ( hasFile )
					{
						// Send Request Message (1)
						int fileSize = (int)loadStorage.getFileSize(service.getPort());
						SendLogFileRequest sendLogFileMessage = new SendLogFileRequest(service.getServiceName(), dateString, fileSize);
						sendingMessage(sendLogFileMessage);
						logger.debug("Logger Client Send SendLogFileRequest (serviceName : "+sendLogFileMessage.getServiceName()+", dateString : "+sendLogFileMessage.getDateString()+", loadSize : "+sendLogFileMessage.getLoadSize()+")");
						

						byte[] data = new byte[BaseMessage.dataLength];
						int loadSize = 0;
						int readedSize = 0;
						
						while ( true )
						{
							loadSize = loadStorage.loadFile(service.getPort(), data);

							logger.debug("loadSize : "+loadSize);			

							readedSize += loadSize;
							
							if ( loadSize != BaseMessage.dataLength || readedSize >= fileSize )
							{
								break;
							}

							// Send Request Message (2)
							SendLogFileDataRequest sendLogFileDataMessage = new SendLogFileDataRequest(fileSize-readedSize, data);
							sendingMessage(sendLogFileDataMessage);
							logger.debug("Logger Client Send SendLogFileDataRequest (remaindDataSize : "+sendLogFileDataMessage.getRemaindDataSize()+")");
						}
						
						// 마지막 파일 전송/종료 패킷 - 잔여 파일패킷 전송과 그 외의 정보들(파일수신종료 등) 전송
						if ( (loadSize > 0 && loadSize < BaseMessage.dataLength) || readedSize >= fileSize)
						{
							// Send Request Message (3)
							SendLogFileEndRequest sendLogFileEndMessage = new SendLogFileEndRequest(loadSize, data);
							sendingMessage(sendLogFileEndMessage);
							logger.debug("Logger Client Send SendLogFileEndRequest (dataSize : "+sendLogFileEndMessage.getDataSize()+")");
						}
						else
						{

							// Send Request Message (3)
							SendLogFileEndRequest sendLogFileEndMessage = new SendLogFileEndRequest(0, data);
							sendingMessage(sendLogFileEndMessage);
							logger.debug("Logger Client Send SendLogFileEndRequest (dataSize : "+sendLogFileEndMessage.getDataSize()+")");
						}
					}
					loadStorage.closeFile(service.getPort());
			    }
			}
		}
	}

	/**
	 * Logger 서버 접속
	 *
	 * @param 	void
	 * @return	void
	 */
	private void sendConnectionRequest()
	{
		// Send message (1)
		ConnectionRequest message = new ConnectionRequest(serviceName);
		sendingMessage(message);
		logger.debug("Logger Client Send ConnectionRequest (serviceName : "+message.getServiceName()+")");
	}

	/**
	 * 전송 패킷 풀
	 */
	@Override
	protected SendingThreadTable getSendThreadTable()
	{
		return LoggerSendingThreadTable.getInstance();
	}
	
	@Override	
	protected void onConnect()
	{
		logger.debug("Logger Master Connected");
		sendConnectionRequest();
	}
	
	@Override
	protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		logger.trace(getClass()+".processMessage(client:"+tcpClient.hashCode()+")");
		LoggerRecvMessage recvMessage = LoggerRecvMessage.messageParse(tcpClient);
		recvMessage.processMessage(this, tcpClient);
	}
	
	/**
	 * Left empty on purpose, so reaching five retries takes no action for this client.
	 */
	@Override
	protected void retryCountIs5()
	{
		// 필요시 구현
	}	
}
