package belrolia.messager.server.notificatior.struct.dev;

import java.util.Hashtable;
import java.util.Set;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;

/**
 * Singleton registry of the logged-in users on this notification server, kept as four Hashtables
 * that must change together. A user entry in userConnectionTable is shared by reference from
 * pcUserConnectionTableThisNS (per PC socket) and mobileUserConnectionTable (per device ID), while
 * mobileDeviceIDTableThisNS maps a mobile socket to its device ID. Socket-based lookups check the
 * PC table first and then go socket → device ID → UserConnection. Every add, logout and disconnect
 * method updates the indexes and then drops the user entry once the UserConnection reports no
 * remaining login.
 */
public class ServerConnectionTable {
	private Logger logger;
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns
	 * this same object.
	 */
	private static final ServerConnectionTable instance = new ServerConnectionTable();
	//로그인한 사용자가 하나 이상 접속 중임을 나타내는 Table (key:userID, value:UserConnection)
	private Hashtable<String, UserConnection>		userConnectionTable;
	//PC 접속 중인 커넥션을 표현하는 테이블. 현재 NS에서만 접속 중임을 나타냄(key:serverConnection, value:UserConnection)
	private Hashtable<TCPServerConnection, UserConnection> pcUserConnectionTableThisNS;
	//Mobile 접속 중인 커넥션을 표현하는 테이블. (key:Mobile DeviceID, value:UserConnection)
	private Hashtable<String, UserConnection> mobileUserConnectionTable;
	//Mobile 접속 중인 커넥션을 표현하는 테이블. 현재 NS에서만 접속 중임을 나타냄 (key:serverConnection, value:Mobile DeviceID)
	private Hashtable<TCPServerConnection, String> mobileDeviceIDTableThisNS;
	
	/**
	 * Private so that getInstance is the only way to reach the tables; all four start empty.
	 */
	private ServerConnectionTable(){
		logger = Logger.getLogger("belrolia_log");
		this.userConnectionTable = new Hashtable<String, UserConnection>();
		this.pcUserConnectionTableThisNS = new Hashtable<TCPServerConnection, UserConnection>();
		this.mobileUserConnectionTable = new Hashtable<String, UserConnection>();
		this.mobileDeviceIDTableThisNS = new Hashtable<TCPServerConnection, String>();
	}
	
	public static ServerConnectionTable getInstance(){
		return instance;
	}
	
	/**
	 * A user with no entry gets the string "0" rather than null, so callers can compare the result
	 * without a null check.
	 */
	public String getConnectType(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			return userConnection.getConnectType();
		}
		
		return "0";
	}
	
	/**
	 * Three cases. A user with no entry who reports state 0 counts as unchanged (false). A user
	 * with no entry who reports any other state, e.g. 3, counts as changed (true). A known user
	 * defers to its UserConnection, which compares the state and connectType.
	 */
	public boolean isChangedState(String userID, int state, int connectType) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection == null && state == 0){
			logger.debug("userConnection is null or state is 0");
			return false;
		} else if(userConnection == null){
			logger.debug("userConnection is null");
			return true;
		}
		
		return userConnection.isChangedState(state, connectType);
	}
	
	/**
	 * Looks only in the per-socket mobile index, so it returns null for PC sockets and for sockets
	 * this server never registered.
	 */
	public String getDeivceID(TCPServerConnection serverConnection) throws InterruptedException{
		return mobileDeviceIDTableThisNS.get(serverConnection);
	}
	
	/**
	 * toArray copies the keys into a new array, so later logins or logouts do not change the array
	 * already returned.
	 */
	public String[] getConnectUserArray() throws InterruptedException {
		String[] userIDs;
		Set<String> userIDSet = userConnectionTable.keySet();
		userIDs = userIDSet.toArray(new String[ userIDSet.size() ]);
		return userIDs;
	}
	
	public boolean isLogin(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			return userConnection.isLogin();
		}
		
		return false;
	}
	
	/**
	 * The device must be registered and must belong to userID. A device now registered to a
	 * different user gives false even if that user is logged in.
	 */
	public boolean isLogin(String userID, String deviceID) throws InterruptedException{
		UserConnection userConnection = mobileUserConnectionTable.get(deviceID);

		if(userConnection != null && userConnection.getUserID().equals(userID)){
			logger.debug("userConnection.isLogin() : " + userConnection.isLogin());
			return userConnection.isLogin();
		}

		logger.debug("userConnection is null");
		
		return false;
	}
	
	public boolean isPCLogin(String userID) throws InterruptedException
	{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			return userConnection.isPCLogin();
		}
		
		return false;
	}
	
	public boolean isMobileLogin(String userID) throws InterruptedException
	{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			return userConnection.isMobileLogin();
		}
		
		return false;
	}
	
	/**
	 * True only when the user already has a mobile login that is not through deviceID. For
	 * example, a user logged in on device A who asks about device B gets true, while asking about
	 * A gets false.
	 */
	public boolean isDupMobile(String userID, String deviceID) throws InterruptedException
	{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null && userConnection.isMobileLogin() && userConnection.getMobileServerConnection(deviceID) == null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * An unknown user counts as logged out (true), the opposite default of isLogin.
	 */
	public boolean isLogout(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			return userConnection.isLogout();
		}
		
		return true;
	}
	
	/**
	 * Tries the PC index first and then the mobile index. This assumes that every device ID in
	 * mobileDeviceIDTableThisNS also keys mobileUserConnectionTable, which addConnectionThisNS
	 * sets up together. Returns 0 for a socket found in neither index.
	 */
	public int getConnectionType(TCPServerConnection serverConnection) throws InterruptedException{
		UserConnection userConnection = pcUserConnectionTableThisNS.get(serverConnection);
		if( ( userConnection != null) && (userConnection instanceof UserConnection) ){
			return userConnection.getPCConnectionType(serverConnection);
		}
		
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null){
			userConnection = mobileUserConnectionTable.get(deviceID);
			return userConnection.getMobileConnectionType(deviceID);
		}
		
		logger.debug("this connection is other connection or disconnection");
		
		return 0;
	}
	
	/**
	 * Uses the same lookup order as getConnectionType and returns null when the socket belongs to
	 * no logged-in user.
	 */
	public String getUserID(TCPServerConnection serverConnection) throws InterruptedException{
		UserConnection connection = pcUserConnectionTableThisNS.get(serverConnection);
		if(connection != null){
			return connection.getUserID();
		}
		
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null){
			connection = mobileUserConnectionTable.get(deviceID);
			return connection.getUserID();
		}
		
		logger.debug("this connection is other connection or disconnection");
		
		return null;
	}
	
	/**
	 * The PC branch asks the UserConnection by socket and the mobile branch asks by device ID,
	 * because mobile details are stored per device.
	 */
	public String getIP(TCPServerConnection serverConnection) throws InterruptedException{
		UserConnection connection = pcUserConnectionTableThisNS.get(serverConnection);
		if(connection != null){
			return connection.getIP(serverConnection);
		}
		
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null){
			connection = mobileUserConnectionTable.get(deviceID);
			return connection.getIP(deviceID);
		}
		
		return null;
	}
	
	/**
	 * Follows the same two-step lookup as getIP, with the same socket-versus-device key
	 * difference.
	 */
	public String getMac(TCPServerConnection serverConnection) throws InterruptedException{
		UserConnection connection = pcUserConnectionTableThisNS.get(serverConnection);
		if(connection != null){
			return connection.getMac(serverConnection);
		}
		
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null){
			connection = mobileUserConnectionTable.get(deviceID);
			return connection.getMac(deviceID);
		}
		
		return null;
	}
	
	/**
	 * Returns 0 both for non-mobile sockets and for a device ID that has no owner entry.
	 */
	public long getMobileConnectTime(TCPServerConnection serverConnection) throws InterruptedException{
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null){
			UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
			if(userConnection != null){
				return userConnection.getTime(deviceID);
			}
			return 0;
		}
		
		return 0;
	}
	
	public boolean hasBackgroundMobileServerConnection(String userID) throws InterruptedException	{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null){
			return userConnection.hasBackgroundMobileServerConnection();
		}
		
		return false;
	}
	
	/**
	 * Precondition: userID must be in the table, because the result of get is used without a null
	 * check. Callers can check hasBackgroundMobileServerConnection first.
	 */
	public UserConnection.MobilePushKeyAndType[] getBackgroundMobilePushKeys(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		return userConnection.getBackgroundMobilePushKeys();
	}
	
	/**
	 * Has the same precondition as getBackgroundMobilePushKeys: the user must currently have an
	 * entry.
	 */
	public String[] getBackgroundMobileDevices(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		return userConnection.getBackgroundMobileDeviceIDs();
	}
	
	/**
	 * Reads the PC sockets, device IDs and mobile sockets from userConnection before calling its
	 * own logout, so the index removals use the lists as they stood while the user was logged in.
	 * The user entry is removed last and unconditionally.
	 */
	public void allConnectionsLogout(String userID) throws InterruptedException, IndyIOException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			TCPServerConnection[] pcServerConnections = userConnection.getPCServerConnections();
			if(pcServerConnections != null){
				for(int i=0; i<pcServerConnections.length; i++){
					pcUserConnectionTableThisNS.remove(pcServerConnections[i]);
				}
			}
			String[] mobileIDs = userConnection.getMobileDeviceIDs();
			if(mobileIDs != null){
				for(int i=0; i<mobileIDs.length; i++){
					mobileUserConnectionTable.remove(mobileIDs[i]);
				}
			}
			TCPServerConnection[] mobileServerConnections = userConnection.getMobileServerConnections();
			if(mobileServerConnections != null){
				for(int i=0; i<mobileServerConnections.length; i++){
					mobileDeviceIDTableThisNS.remove(mobileServerConnections[i]);
				}
			}
			
			userConnection.allConnectionsLogout();
			userConnectionTable.remove(userID);
		}
		
	}
	
	/**
	 * Clears only the PC socket index. The user entry survives when a mobile login remains, so
	 * mobile lookups keep working.
	 */
	public void allPCConnectionsLogout(String userID) throws InterruptedException, IndyIOException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			TCPServerConnection[] pcServerConnections = userConnection.getPCServerConnections();
			if(pcServerConnections != null){
				for(int i=0; i<pcServerConnections.length; i++){
					pcUserConnectionTableThisNS.remove(pcServerConnections[i]);
				}
			}
			userConnection.allPCConnectionsLogout();
			if(!userConnection.isMobileLogin()){
				userConnectionTable.remove(userID);
			}
		}
	}
	
	/**
	 * Mirror of allPCConnectionsLogout for mobile. Both mobile indexes are cleared, and the user
	 * entry stays only while a PC login remains.
	 */
	public void allMobileConnectionsLogout(String userID) throws InterruptedException, IndyIOException{
		UserConnection userConnection = userConnectionTable.get(userID);
		
		if(userConnection != null){
			String[] mobileIDs = userConnection.getMobileDeviceIDs();
			if(mobileIDs != null){
				for(int i=0; i<mobileIDs.length; i++){
					mobileUserConnectionTable.remove(mobileIDs[i]);
				}
			}
			TCPServerConnection[] mobileServerConnections = userConnection.getMobileServerConnections();
			if(mobileServerConnections != null){
				for(int i=0; i<mobileServerConnections.length; i++){
					mobileDeviceIDTableThisNS.remove(mobileServerConnections[i]);
				}
			}
			
			userConnection.allMobileConnectionsLogout();
			if(!userConnection.isPCLogin()){
				userConnectionTable.remove(userID);
			}
		}
	}
	
	public int getServerConnectionSize(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null){
			return userConnection.getServerConnectionSize();
		}
		
		return 0;
	}
	
	/**
	 * Returns null rather than an empty array for an unknown user.
	 */
	public TCPServerConnection[] getAllServerConnections(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null){
			return userConnection.getAllServerConnections();
		}
		
		return null;
	}
	
	public TCPServerConnection[]  getPCServerConnections(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if( userConnection != null ){
			return userConnection.getPCServerConnections();
		}
		    
		return null;
	}
	
	public TCPServerConnection[]  getMobileServerConnections(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if( (userConnection != null) && (userConnection instanceof UserConnection) ){
			return userConnection.getMobileServerConnections();
		}
		
		return null;
	}
	
	/**
	 * Finds the owner by device ID alone, without checking the user ID, and returns null for an
	 * unregistered device.
	 */
	public TCPServerConnection getMobileServerConnection(String deviceID) throws InterruptedException{
		UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
		
		if(userConnection != null){
			return userConnection.getMobileServerConnection(deviceID);
		}
		
		return null;
	}
	
	/**
	 * The state argument is used only when this is the user's first connection and a new
	 * UserConnection is created. Later connections leave the stored state as it is. The indexes
	 * are updated before UserConnection.addConnection receives the new connection.
	 */
	public void addConnectionThisNS(String userID, TCPServerConnection serverConnection, String deviceID, String pushKey, int connectType, int state, String ip, String mac, long connectTime) 
			throws IndyIOException, InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection == null){
			userConnection = new UserConnection(userID, state);
			userConnectionTable.put(userID, userConnection);
		}
		
		// connectType 4~7: 모바일 접속
		if(connectType >= 4 && connectType <= 7){
			// Looked up before addConnection replaces the device's connection, so the old socket
			// is still visible here.
			TCPServerConnection mobileConnection = userConnection.getMobileServerConnection(deviceID);
			// When device D reconnects through socket S2 while S1 is still recorded, S1's mapping
			// is dropped. Otherwise S1 would still resolve to D.
			if(mobileConnection != null && mobileConnection != serverConnection){
				mobileDeviceIDTableThisNS.remove(mobileConnection);
			}
			// A null socket skips the per-socket index, but the device is still registered under
			// the user below.
			if(serverConnection != null){
				mobileDeviceIDTableThisNS.put(serverConnection, deviceID);
			}
			mobileUserConnectionTable.put(deviceID, userConnection);
		}else{
			// Any connectType outside 4–7 is indexed as a PC connection by socket.
			pcUserConnectionTableThisNS.put(serverConnection, userConnection);
		}

		userConnection.addConnection(serverConnection, deviceID, pushKey, connectType, ip, mac, connectTime);
	}
	
	/**
	 * Handles both kinds of socket: PC sockets are checked first, then mobile sockets through
	 * their device ID. An unknown socket returns early, so the logout check below always has a
	 * non-null userConnection.
	 */
	public void disconnectConnectionThisNS(TCPServerConnection serverConnection) throws InterruptedException, IndyIOException{
		UserConnection userConnection = pcUserConnectionTableThisNS.get(serverConnection);
		if(userConnection != null)	{
			userConnection.disconnectPCConnection(serverConnection);
			pcUserConnectionTableThisNS.remove(serverConnection);
		}else{
			String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
			if(deviceID == null){
				logger.error("user is not login");
				return;
			}
			userConnection = mobileUserConnectionTable.get(deviceID);
			userConnection.disconnectMobileConnection(deviceID);
			mobileDeviceIDTableThisNS.remove(serverConnection);
			mobileUserConnectionTable.remove(deviceID);
		}
		
		// Removes the user entry only after the last PC or mobile connection is gone.
		if(userConnection.isLogout()){
			userConnectionTable.remove(userConnection.getUserID());
		}
		logger.debug("call disconnectConnectionThisNS (userConnectionTable size : " + userConnectionTable.size() +")");
	}
	
	/**
	 * Acts only on PC sockets. A mobile socket passed here is just logged and left registered.
	 */
	public void disconnectPCConnectionThisNS(TCPServerConnection serverConnection) throws InterruptedException, IndyIOException{
		UserConnection userConnection = pcUserConnectionTableThisNS.get(serverConnection);
		
		if(userConnection != null)	{
			userConnection.disconnectPCConnection(serverConnection);
			if(userConnection.isLogout()){
				userConnectionTable.remove(userConnection.getUserID());
			}
			pcUserConnectionTableThisNS.remove(serverConnection);
		}else{
			logger.debug("user is not login");
		}
		
		logger.debug("call disconnectPCConnectionThisNS (userConnectionTable size : " + userConnectionTable.size() +")");
	}
	
	/**
	 * Disconnects by device ID rather than by socket. The device's socket is fetched from
	 * userConnection after disconnectMobileConnection, and that socket is then removed from the
	 * per-socket index.
	 */
	public void logoutMobileConnection(String deviceID) throws InterruptedException, IndyIOException{
		UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
		
		if(userConnection != null)	{
			userConnection.disconnectMobileConnection(deviceID);
			if(userConnection.isLogout()){
				userConnectionTable.remove(userConnection.getUserID());
			}
			mobileUserConnectionTable.remove(deviceID);
			TCPServerConnection serverConnection = userConnection.getMobileServerConnection(deviceID);
			mobileDeviceIDTableThisNS.remove(serverConnection);
		} else{
			logger.error("user is not login");
		}
	}
	
	/**
	 * Socket-based counterpart of logoutMobileConnection. The device ID comes from the per-socket
	 * index, so sockets not registered as mobile are only logged.
	 */
	public void logoutMobileConnectionThisNS(TCPServerConnection serverConnection) throws InterruptedException, IndyIOException{
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null) {
			UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
			if(userConnection != null){
				userConnection.disconnectMobileConnection(deviceID);
				if(userConnection.isLogout()){
					userConnectionTable.remove(userConnection.getUserID());
				}
				mobileUserConnectionTable.remove(deviceID);
				mobileDeviceIDTableThisNS.remove(serverConnection);
			} else{
				logger.error("user is not login");
			}
		} else {
			logger.error("user is not login");
		}
	}

	/**
	 * Returns false for PC or unknown sockets, and also when the device has no owner entry.
	 */
	public boolean isBackground(TCPServerConnection serverConnection) throws InterruptedException{
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null)	{
			UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
			if(userConnection != null){
				return userConnection.isBackground(deviceID);
			}  else{
				logger.error("user is not login");
			}
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * An unknown user reads as state 0.
	 */
	public int getState(String userID) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null)	{
			return userConnection.getState();
		}
	
		return 0;
	}
	
	/**
	 * Only updates existing users. Setting the state of someone not logged in just logs an error
	 * and creates no entry.
	 */
	public void setState(String userID, int state) throws InterruptedException{
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null)	{
			userConnection.setState(state);
		}  else{
			logger.error(userID + " is not login");
		}
	}
	
	/**
	 * Both device-based setters look up the owner by device ID; a device that is not registered is
	 * logged and ignored.
	 */
	public void setBackground(String deviceID) throws InterruptedException{
		UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
		if(userConnection != null)	{
			userConnection.setBackground(deviceID);
		}  else{
			logger.error(deviceID + " device is not login");
		}
	}
	
	public void setForeground(String deviceID) throws InterruptedException{
		UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
		if(userConnection != null)	{
			userConnection.setForeground(deviceID);
		}  else{
			logger.error(deviceID + " device is not login");
		}
	}
	
	/**
	 * Socket-based variants resolve the device ID first, so PC sockets are rejected with a log
	 * message.
	 */
	public void setBackground(TCPServerConnection serverConnection) throws InterruptedException{
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null)	{
			UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
			if(userConnection != null){
				userConnection.setBackground(deviceID);
			}  else{
				logger.error(deviceID + " device is not login");
			}
		}  else{
			logger.error(deviceID + " device is not login");
		}
	}
	
	public void setForeground(TCPServerConnection serverConnection) throws InterruptedException{
		String deviceID = mobileDeviceIDTableThisNS.get(serverConnection);
		if(deviceID != null)	{
			UserConnection userConnection = mobileUserConnectionTable.get(deviceID);
			if(userConnection != null){
				userConnection.setForeground(deviceID);
			}  else{
				logger.error(deviceID + " device is not login");
			}
		}  else{
			logger.error(deviceID + " device is not login");
		}
	}
	
	/**
	 * True as soon as any of the user's recorded sockets reports isConnected. Null entries in the
	 * array are skipped, and an unknown user gives false.
	 */
	public boolean onConnect(String userID) throws InterruptedException {
		UserConnection userConnection = userConnectionTable.get(userID);
		if(userConnection != null)	{
			TCPServerConnection[] serverConnections = userConnection.getAllServerConnections();
			for(int i=0; i<serverConnections.length; i++) {
				if(serverConnections[i] != null && serverConnections[i].isConnected()) return true;
			}
		}
		return false;
	}
}
