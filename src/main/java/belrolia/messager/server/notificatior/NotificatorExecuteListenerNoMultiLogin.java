/*
 * Handles a client's ConnectRequest on a server that allows one login per user. It first reads the
 * push key, device ID, language, IP and a second connect time out of the pipe-separated buttonInfo
 * field, and records the login in the stats log and the database, depending on config flags. It
 * then settles any earlier login: for PC it warns and polls the old PC connections, and for mobile
 * it warns and disconnects the old mobile session. Finally it registers the new connection in
 * ServerConnectionTable, tells GatewayClientRunner about it and replies with a ConnectResponse.
 * Every table used is a shared singleton, and the check-and-register step runs while holding this
 * object's monitor.
 */
package belrolia.messager.server.notificatior;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.InsertMobileDupInfoQueryNode;
import belrolia.messager.common.db.save.node.InsertPCDupInfoQueryNode;
import belrolia.messager.common.repository.temp.MobileConnectionTable;
import belrolia.messager.message.notificator.recv.ConnectRequest;
import belrolia.messager.message.notificator.send.ConnectResponse;
import belrolia.messager.message.notificator.send.DupUserResponse;
import belrolia.messager.server.notificatior.struct.dev.MobileConnectTable;
import belrolia.messager.server.notificatior.struct.dev.MultiLanguageTypeTable4MobilePush;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;

/**
 * Connect handler used when one user may not stay logged in from several places; every other
 * message is left to NotificatorExecuteListener.
 */
public class NotificatorExecuteListenerNoMultiLogin extends NotificatorExecuteListener
{
	/**
	 * Built eagerly, so getInstance_2 and getInstance always return this one object, and
	 * synchronized(this) in accept locks across all connections.
	 */
	private static NotificatorExecuteListenerNoMultiLogin instance = new NotificatorExecuteListenerNoMultiLogin();
	
	/**
	 * Private, so the singleton above is the only instance.
	 */
	private NotificatorExecuteListenerNoMultiLogin(){}
	
	public static NotificatorExecuteListenerNoMultiLogin getInstance_2()
	{
		return instance;
	}
	
	@Override
	public void accept(ConnectRequest message, TCPServerConnection serverConnection)
	{		
		logger.trace(this.getClass() + ".accept(ConnectRequest message, TCPServerConnection serverConnection)");

		logger.info("Recv ConnectRequest (userID : " + message.getUserID() + ", state : " + message.getState() 
				+ ", connectType : " + message.getConnectType() + ", groupCode : " + message.getGroupCode() + ", orgGroupCode1 : " + message.getOrgGroupCode1()
				+ ", orgGroupCode2 : " + message.getOrgGroupCode2() + ", orgGroupCode3 : " + message.getOrgGroupCode3() + ", connectIP : " + message.getConnectIP()
				+ ", connectTime : " + message.getConnectTime() + ", buttonInfo : " + message.getButtonInfo() + ")");
		
		// Both default to empty, so a buttonInfo with no usable key field still gives non-null
		// values to every table call below.
		String pushKey = "";
		String deviceID = "";
		String[] temp4LangaugeType = message.getButtonInfo().split("[|]");
		// Field 0 may hold lines joined by carriage returns; the last one is the push key, so
		// "x\rKEY" gives "KEY".
		String[] temp4DeviceID = temp4LangaugeType[0].split("\r");
		
		// String.split drops trailing empty strings, so a field 0 of only "\r" splits to a
		// zero-length array; this check stops the index below from going to -1.
		if (temp4DeviceID.length > 0) 
		{
			pushKey = temp4DeviceID[temp4DeviceID.length - 1];
			deviceID = pushKey;
		}
		
		// The device ID starts out equal to the push key and is replaced only when field 8 exists,
		// that is, when there are at least 9 fields.
		if (temp4LangaugeType.length >= 9) { deviceID = temp4LangaugeType[8]; }
		
		if (temp4LangaugeType.length > 1 && temp4LangaugeType[1].trim().isEmpty() == false)
		{
			String langaugeType = temp4LangaugeType[1];
			MultiLanguageTypeTable4MobilePush multiLanguageTypeTable = MultiLanguageTypeTable4MobilePush.getInstance();
			// The language code is stored under the push key, not under the user ID, and field 1
			// must parse as an int.
			multiLanguageTypeTable.addLanguageSet(pushKey, Integer.parseInt(langaugeType));
		}
		
		// Types 4 to 7 are treated as mobile and types below 4 as non-mobile; types above 7 get no
		// login log in the block below.
		int connectType = message.getConnectType();

		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		AbstractConfig config = ConfigFactory.getConfig();
		
		/**
		 * LOG 기록
		 */
		String clientIP = serverConnection.getIOHandler().getSocket().getRemoteSocketAddress().toString();
		
		// An InterruptedException from the logging calls is only logged, so login handling goes on
		// even if a log entry is lost.
		try
		{
			// 모바일 임시 로그인 로그 //
			if (config.getIsMobileTempConnectDBLog() && 4 <= connectType && connectType <= 7)	
			{ 
				// Written for every mobile connect, before the already-logged-in check, so
				// repeated connects from one device are also recorded here.
				MobileConnectionTable connectTable = MobileConnectionTable.getInstance();
				connectTable.insertConnectionInfo(Integer.toString(connectType), message.getUserID(), deviceID);
			}
			
			// 사용자 로그인 로그 //
			logger.debug("userID : " + message.getUserID() + ", "+ connectionTable.isLogin(message.getUserID(), deviceID));
			
			
			// isLogin is checked before addConnectionThisNS runs below, so it reflects earlier
			// connections only; a first mobile login for this user and device passes.
			if (4 <= connectType && connectType <= 7 
					&& connectionTable.isLogin(message.getUserID(), deviceID) == false)			// 모바일일때는 배경에서 전송될때 중복전송로그를 쌓지 않음
			{
				statsLogger.info("(Login    ) userID : " + message.getUserID() + ", connectType : " + connectType + ", IP : " + clientIP + ", deviceID : " + deviceID);
				
				if (config.getIsConnectDBLog() == true)			{ insertLoginLog(message, serverConnection); }
				// dbProcessMobileLogin receives both values, because after field 8 the device ID
				// and the push key can differ.
				if (config.getIsMobileConnectDBLog() == true)	{ dbProcessMobileLogin(message, deviceID, pushKey, serverConnection); }	
			}
			// 모바일 외 처리 //
			else if ( connectType < 4)
			{
				statsLogger.info("(Login    ) userID : " + message.getUserID() + ", connectType : " + connectType + ", IP : " + clientIP);
				
				if (config.getIsConnectDBLog() == true)			{ insertLoginLog(message, serverConnection); }
			}
		}
		catch(InterruptedException e) { logger.error(e); }	
		
		boolean isSending = true;																								// 다른 로그인 접속을 끊을때는 요청에 대한 응답은 하지 않도록 하기 위해 사용한다.
		// Only field 1 of connectIP is used here, as the MAC, and an input with no pipe leaves the
		// MAC empty.
		String[] temp = message.getConnectIP().split("[|]");
		String connectMac = "";
		String connectIP = "";
		if (temp.length >= 2){ connectMac = temp[1]; }
		else				 { connectMac = ""; }
		if (temp4LangaugeType.length >= 5) 	{ connectIP = temp4LangaugeType[4]; }
		else 								{ connectIP = ""; }
		// A null, blank or non-numeric connect time becomes 0 rather than failing the login.
		long connectTime = 0;
		if (message.getConnectTime() != null && message.getConnectTime().trim().isEmpty() == false)
		{
			try 	{ connectTime = Long.parseLong(message.getConnectTime()); } 
			catch (NumberFormatException e) 	{ connectTime = 0;	}
		}
		else 									{ connectTime = 0; }
		// The second time comes from buttonInfo field 5 and falls back to 0 the same way; both
		// values are later stored in MobileConnectTable.
		long connectTime2 = 0;
		if (temp4LangaugeType.length >= 6) 
		{
			try 	{  connectTime2 = Long.parseLong(temp4LangaugeType[5]); }
			catch (NumberFormatException e) 	{ connectTime2 = 0;	}
		}
		else 									{ connectTime2 = 0; }
		
		/**
		 * 중복 로그인 처리와 Login 정보 추가
		 */
		try
		{
			// The PC check and the PC duplicate handling run outside the lock, so the one-second
			// polling in pcDupUserProcess does not hold this object's monitor.
			boolean isPCLogin = connectionTable.isPCLogin(message.getUserID());
			if (isPCLogin == true) 								// PC 이면서 로그인 되어있을때 //
			{
				pcDupUserProcess(serverConnection, message.getUserID(), connectIP, connectMac, deviceID);
			}
			// 임계 영역 관리 //
			synchronized (this)
			{
				// Duplicate mobile handling runs only when the user has no PC login, has a mobile
				// login, and this device ID has no mobile connection yet; a reconnect from the
				// same device skips it.
				if (isPCLogin == false && connectionTable.isMobileLogin(message.getUserID()) == true && connectionTable.getMobileServerConnection(deviceID) == null)	// 모바일 이면서 로그인 되어있을때 //
				{
					// mobileDupUserProcess returns true on its single path; if it throws, the rest
					// of this block is skipped and isSending keeps its earlier value.
					isSending = mobileDupUserProcess(message.getUserID(), serverConnection, connectTime, connectTime2, deviceID, connectType, connectIP, connectMac);
				}
					
				if (isSending == true)
				{
					// The new connection is added only after any duplicate has been handled, so
					// the checks above never see the connection that is logging in.
					connectionTable.addConnectionThisNS(message.getUserID(), serverConnection, deviceID, pushKey, connectType, message.getState(), 
							connectIP, connectMac, connectTime);
					
					// The state is read back from the table after the add instead of being taken
					// from the request.
					int state = connectionTable.getState(message.getUserID());
					// The connection's hashCode is passed as its identifier, along with the state
					// read back above.
					clientRunner.sendConnectionUser(message.getUserID(), state, connectType, serverConnection.hashCode(), deviceID);
					
					// 모바일 로그인 연결 정보를 추가 //
					if (4 <= connectType && connectType <= 7)
					{
						// This entry is what mobileDupUserProcess later reads with
						// getMobileConnectInfobyUserID when the same user logs in from another
						// device.
						MobileConnectTable.getInstance().setMobileConnectInfo(message.getUserID(), deviceID, serverConnection, connectType, connectIP, connectMac, connectTime, connectTime2);
					}
				}
			}
		}
		catch (InterruptedException e) { logger.error(e);}		
		catch (IndyIOException e) { logger.error(e); }
		
		/**
		 * 로그인에 대한 응답
		 */
		if (isSending == true)
		{
			// The response carries the server's own time as 14 digits, yyyyMMddHHmmss, not the
			// time the client sent.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date currentDate = new Date();
			String connectTimeString = dateFormat.format(currentDate); 
			
			// All other fields are echoed unchanged from the request, including the raw
			// pipe-separated connectIP.
			ConnectResponse sendMessage 
			= new ConnectResponse(message.getState(), message.getConnectType(), message.getUserID(), 
					message.getGroupCode(), message.getOrgGroupCode1(), message.getOrgGroupCode2(), message.getOrgGroupCode3(), 
					message.getConnectIP(), connectTimeString);
			sendingMessage(sendMessage, serverConnection); 
			logger.debug("Send ConnectResponse (state : " + sendMessage.getState() + ", connectType : " + sendMessage.getConnectType() + ", userID : " + sendMessage.getUserID() 
					+ ", groupCode : " + sendMessage.getGroupCode() + ", orgGroupCode1 : " + sendMessage.getOrgGroupCode1() + ", orgGroupCode2 : " + sendMessage.getOrgGroupCode2()
					+ ", orgGroupCode3 : " + sendMessage.getOrgGroupCode3() + ", connectIP : " + sendMessage.getConnectIP() + ", connectTime : " + sendMessage.getConnectTime() + ")");
		}
	}
	
	/**
	 * PC 중복 처리 
	 * 
	 * @param serverConnection 중복로그인 체크하기 위한 서버커넥션
	 * @param userID 중복처리 하고자 하는 사용자 ID
	 * @param dupClientIPAddress 클라이언트 IP 주소
	 * @param dupMacAddress 클라이언트 MAC 주소
	 * @throws InterruptedException
	 */
	private void pcDupUserProcess(TCPServerConnection serverConnection, String userID, String dupClientIPAddress, String dupMacAddress, String deviceID) throws InterruptedException
	{
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		// Null or an empty array means no PC connection to warn, and the method returns at once.
		TCPServerConnection[] userLoginedConnections = serverConnectionTable.getPCServerConnections(userID);
		if (userLoginedConnections != null && userLoginedConnections.length > 0)
		{
			// 중복 로그인 전송
			DupUserResponse sendMessage = new DupUserResponse(userID, dupClientIPAddress, dupClientIPAddress, dupMacAddress, deviceID);

			// 해당 클라이언트에게 모두 중복 로그인 전송
			for (int i = 0; i < userLoginedConnections.length; i++)
			{
				// Compared by reference, so only the very connection object that sent this request
				// is skipped.
				if (userLoginedConnections[i] != serverConnection)					// 자신 제외 //
				{
					AbstractConfig config = ConfigFactory.getConfig();
					// PC 사용자 중복 로그인 //
					if (config.getIsConnectDBLog() == true)							{ insertPCDupLog(userID, userLoginedConnections[i]); }
					sendingMessage(sendMessage, userLoginedConnections[i]);	 
					logger.info("send DupUserResponse (userID : " + sendMessage.getUserID() + ")");
				}

				// The counter is reset for each old connection, but the loop waits on the user's
				// whole PC login state, not on this single connection.
				int tryLoginCheck = 0;
				// 로그아웃될 때까지 1초마다 재전송, 5회 초과 시 PC 접속 전체 종료 //
				while (serverConnectionTable.isPCLogin(userID))
				{
					// Sleeps before each resend, so a user who logs out within the first second
					// gets no resend.
					Thread.sleep(1000);
					logger.info("retry send dup message (retry counter : " + tryLoginCheck + ", userID : " + sendMessage.getUserID() + ")");
					sendingMessage(sendMessage, userLoginedConnections[i]);
					// The pre-increment means five resends pass without action. On the sixth, 6 >
					// 5, every PC connection of the user is cut, and this repeats each second
					// until isPCLogin turns false.
					if (++tryLoginCheck > 5)
					{
						userPCAllConnectOut(userID);
					}
				}
			}
		}
	}
	
	/**
	 * 모바일 중복 처리 
	 * 
	 * @param userID 사용자 ID
	 * @param serverConnection 로그인한 사용자 커넥션
	 * @throws IndyIOException
	 * @throws InterruptedException
	 */
	private boolean mobileDupUserProcess(String userID, TCPServerConnection serverConnection, long connectTime, long connectTime2, String deviceID, int connectType, String connectIP, String connectMac) throws IndyIOException, InterruptedException
	{
		// 상태 테이블 // 
		MobileConnectTable.MobileConnectInfo oldMobileConnectInfo = MobileConnectTable.getInstance().getMobileConnectInfobyUserID(userID);
		ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
		AbstractConfig config = ConfigFactory.getConfig();
		
		// Precondition: the caller checked isMobileLogin, so an old entry is expected. Its type
		// and device ID are read here, before userMobileAllConnectOut runs below.
		int dupConnectType = connectionTable.getConnectionType(oldMobileConnectInfo.getServerConnection());
		String dupDeviceID = connectionTable.getDeivceID(oldMobileConnectInfo.getServerConnection());
		
		if (config.getIsConnectDBLog() == true)							
		{ 
			// Both rows describe the old connection. One is the duplicate record and the other a
			// forced logout carrying the old connection type.
			insertMobileDupLog(userID, oldMobileConnectInfo.getServerConnection()); 			// 중복 로그
			insertLogoutLog(userID, dupConnectType, oldMobileConnectInfo.getServerConnection());	// 강제 로그아웃	
		}
		// The mobile login record cleared belongs to the old device, not to the one logging in
		// now.
		if (config.getIsMobileConnectDBLog() == true)	{ dbProcessMobileLogout(userID, dupDeviceID); } // 모바일 정보 처리
		// An empty device ID is replaced only in the warning message; the caller still registers
		// the original value.
		if (deviceID.trim().isEmpty() == true) { deviceID = "pc_device_id"; }
		
		DupUserResponse sendMessage = new DupUserResponse(userID, connectIP, connectIP, connectMac, deviceID);
		// The warning goes only to the one connection stored in MobileConnectTable for this user,
		// before everything is disconnected.
		sendingMessage(sendMessage, oldMobileConnectInfo.getServerConnection()); 
		logger.info("send DupUserResponse (userID : " + sendMessage.getUserID() + ", xml : " + sendMessage.getXML() + ")");
		
		// All of the user's mobile connections are closed; accept then adds the new one while
		// still holding the lock.
		userMobileAllConnectOut(userID);		// 전체 접속을 끊고 새로운 접속을 갱신
		
		return true;	
	}
	
	/**
	 * Mobile Duplicate 전송로그 
	 * 
	 * @param userID 사용자 ID
	 * @param serverConnection 중복 사용자 커넥션
	 * @throws InterruptedException
	 */
	private void insertMobileDupLog(String userID, TCPServerConnection serverConnection) throws InterruptedException
	{
		// Reads the old connection's details from the table while they are still there, then
		// queues one insert node on the DefaultSaveDBThread singleton.
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		int connectType = serverConnectionTable.getConnectionType(serverConnection);
		String dupIP = serverConnectionTable.getIP(serverConnection);
		String dupMac = serverConnectionTable.getMac(serverConnection);
		String dupDeviceID = serverConnectionTable.getDeivceID(serverConnection);
		
		InsertMobileDupInfoQueryNode queryNode = new InsertMobileDupInfoQueryNode(userID, connectType, dupIP, dupMac, dupDeviceID);
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		dbThread.putSaveNode(queryNode);
		
	}
	
	/**
	 * Mobile Duplicate 전송로그 처리
	 * 
	 * @param userID 사용자 ID
	 * @param connectType 커넥션 헤드 번호
	 * @param ip 중복 처리 IP
	 * @param mac 중복 처리 Mac 
	 * @param deviceID 중복처리할 DeviceID
	 */
	private void insertMobileDupLog(String userID, int connectType, String ip, String mac, String deviceID)
	{
		// Same insert as the overload above, but the caller supplies the values, so nothing is
		// read from ServerConnectionTable.
		InsertMobileDupInfoQueryNode queryNode = new InsertMobileDupInfoQueryNode(userID, connectType, ip, mac, deviceID);
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		dbThread.putSaveNode(queryNode);
	}
	
	/**
	 * PC Duplicate 전송로그 
	 * 
	 * @param userID 사용자 ID
	 * @param serverConnection 중복 사용자 커넥션
	 * @throws InterruptedException
	 */
	private void insertPCDupLog(String userID, TCPServerConnection serverConnection) throws InterruptedException
	{
		// Same steps as insertMobileDupLog, but it builds an InsertPCDupInfoQueryNode for the PC
		// duplicate table.
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		int connectType = serverConnectionTable.getConnectionType(serverConnection);
		String dupIP = serverConnectionTable.getIP(serverConnection);
		String dupMac = serverConnectionTable.getMac(serverConnection);
		String dupDeviceID = serverConnectionTable.getDeivceID(serverConnection);

		
		InsertPCDupInfoQueryNode queryNode = new InsertPCDupInfoQueryNode(userID, connectType, dupIP, dupMac, dupDeviceID);
		DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
		dbThread.putSaveNode(queryNode);
	}
	
	/**
	 * Static methods are not overridden, so NotificatorExecuteListener.getInstance() does not
	 * reach this one; only a call made through this class name returns this handler.
	 */
	public static NotificatorExecuteListener getInstance()
	{
		return getInstance_2();
	}
}
