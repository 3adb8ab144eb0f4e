/*
 * Keeps, for one user, the open TCP sessions in two tables: desktop entries keyed by the socket
 * object and mobile entries keyed by device ID, plus an integer login state in which 0 means
 * logged out. Callers register sessions through addConnection, which picks the table by connect
 * type, and remove them one at a time or in bulk. Each removal path sets the state back to 0 once
 * both tables are empty. Mobile entries also carry a push key and a foreground flag, and only
 * background entries appear in the push-key and background device-ID listings. Listing methods
 * return freshly built arrays, while the bulk logout methods close sockets outside the lock before
 * clearing the tables under the write lock.
 */
package belrolia.messager.server.notificatior.struct.dev;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Tracks every live connection of one user: PC connections keyed by their socket, mobile
 * connections keyed by device ID. All reads and writes of the tables and state go through the
 * read/write lock.
 */
public class UserConnection {
	/**
	 * Static, so every instance writes to the same named log category.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Desktop session; it is stored in pcConnectionTable under this same socket, so the field and
	 * the table key refer to one object.
	 */
	protected class PCConnection extends OneConnection {
		TCPServerConnection serverConnection = null;
		
		PCConnection(TCPServerConnection serverConnection, int connectType, String ip, String mac) {
			super(connectType, ip, mac);
			this.serverConnection = serverConnection;
		}		
	}
	
	/**
	 * Mobile session stored under its device ID. The socket can be swapped by addConnection when
	 * the same device reconnects, so serverConnection is not fixed for the entry's lifetime.
	 * isForeground starts true, and setBackground and setForeground flip it.
	 */
	protected class MobileConnection extends OneConnection {
		TCPServerConnection serverConnection = null;
		String deviceID;
		String pushKey;

		boolean isForeground = true;
		long connectTime = 0;
		
		MobileConnection(TCPServerConnection serverConnection, String deviceID, String pushKey, int connectType, String ip, String mac, long connectTime) {
			super(connectType, ip, mac);
			this.deviceID = deviceID;
			this.pushKey = pushKey;
			this.serverConnection = serverConnection;
			this.connectTime = connectTime;
		}		
	}
	
	/**
	 * Fields shared by both session kinds; connectType also decides, in addConnection, which table
	 * an entry goes into.
	 */
	protected abstract class OneConnection {
		protected int connectType;
		protected String ip;
		protected String mac;
	
		OneConnection(int connectType, String ip, String mac) {
			this.connectType = connectType;
			this.ip = ip;
			this.mac = mac;
		}

	}
	
	/**
	 * Guards both tables, the state field and the mutable fields of the entries (isForeground and
	 * a mobile entry's socket). Hashtable locks only single calls, so iterating values() and
	 * check-then-put sequences still need this lock.
	 */
	protected ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Every key is the socket of its own entry, so one socket maps to at most one desktop entry.
	 */
	protected Hashtable<TCPServerConnection, PCConnection> pcConnectionTable = new Hashtable<TCPServerConnection, PCConnection>();
	/**
	 * One entry per device ID; a second login from the same device updates the existing entry
	 * instead of adding one.
	 */
	protected Hashtable<String, MobileConnection> mobileConnectionTable = new Hashtable<String, MobileConnection>();

	protected String userID;
	/**
	 * 0 means logged out; removal methods write 0 when both tables become empty, and any other
	 * value comes from the constructor or setState.
	 */
	protected int state;
	
	UserConnection(String userID, int state) {
		this.userID = userID;
		this.state = state;
	}		

	void setState(int state) throws InterruptedException {
		lock.writeLock();
		try{
			this.state = state;
		}
		finally{
			lock.writeUnlock();
		}	
	}
	
	int getState() throws InterruptedException {
		lock.readLock();
		try{
			return this.state;
		}
		finally{
			lock.readUnlock();
		}	
	}

	String getUserID() throws InterruptedException {
		lock.readLock();
		try{
			return this.userID;
		}
		finally{
			lock.readUnlock();
		}		
	}
	
	/**
	 * Joins the connect types of all entries with "|", desktop entries first and then mobile
	 * entries. For desktop types 1 and 2 and one mobile type 5 the result is "1|2|5", though the
	 * order inside each table follows Hashtable iteration rather than insertion. With state 0 it
	 * returns "" even if entries remain.
	 */
	String getConnectType() throws InterruptedException {
		lock.readLock();
		try{
			// state 0 means logged out
			if(this.state != 0){
				String connectType = "";
				PCConnection pcConnection;
				MobileConnection mobileConnection;
				Iterator<PCConnection> pcConnectionIterator = this.pcConnectionTable.values().iterator();
				while(pcConnectionIterator.hasNext()){
					pcConnection = pcConnectionIterator.next();
					logger.debug("pc connection this ns : " + pcConnection.connectType);
					// The separator is added only once the string already holds a value, so there
					// is none before the first type.
					if(connectType.isEmpty()){
						connectType += pcConnection.connectType;
					}
					else{
						connectType += "|" + pcConnection.connectType;
					}
				}
				Iterator<MobileConnection> mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
				while(mobileConnectionIterator.hasNext()){
					mobileConnection = mobileConnectionIterator.next();
					logger.debug("mobile connection : " + mobileConnection.connectType);
					if(connectType.isEmpty()){
						connectType += mobileConnection.connectType;
					}
					else{
						connectType += "|" + mobileConnection.connectType;
					}
				}				
				return connectType;
			}
			else{
				return "";
			}
		}
		finally{
			lock.readUnlock();
		}	
	}

	/**
	 * The result depends only on whether the stored state differs from the given state.
	 */
	boolean isChangedState(int state, int connectType) throws InterruptedException {
		lock.readLock();
		try{
			if(this.state != state){
				return true;
			}
			else{
				return false;
			}
		}
		finally{
			lock.readUnlock();
		}	
	}
	
	/**
	 * A device that reconnects under the same ID updates its entry in place, so the count does not
	 * grow.
	 */
	int getServerConnectionSize() throws InterruptedException {
		lock.readLock();
		try{
			return this.pcConnectionTable.size() + this.mobileConnectionTable.size();
		}
		finally{
			lock.readUnlock();
		}	
	}

	/**
	 * Stops at the first mobile entry whose flag is false; with no mobile entries it returns
	 * false.
	 */
	boolean hasBackgroundMobileServerConnection() throws InterruptedException {
		lock.readLock();
		try{
			Iterator<MobileConnection> mobileConnectionIterator;
			MobileConnection mobileConnection;
			
			mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				mobileConnection = mobileConnectionIterator.next();
				if(!mobileConnection.isForeground){
					return true;
				}
			}
			return false;
		}
		finally{
			lock.readUnlock();
		}	
	}
	
	/**
	 * Holds values copied from a live entry under the read lock, so callers can use them after the
	 * lock is released.
	 */
	public class MobilePushKeyAndType{
		public String deviceID;
		public String pushKey;
		public int connectType;
		
		MobilePushKeyAndType(String deviceID, String pushKey, int connectType){
			this.deviceID = deviceID;
			this.pushKey = pushKey;
			this.connectType = connectType;
		}
	} 
	
	/**
	 * Collects only mobile entries marked background, for example the ones setBackground was
	 * called for.
	 */
	MobilePushKeyAndType[] getBackgroundMobilePushKeys() throws InterruptedException {
		lock.readLock();
		try{
			Iterator<MobileConnection> mobileConnectionIterator;
			MobileConnection mobileConnection;
			ArrayList<MobilePushKeyAndType> resultArray = new ArrayList<MobilePushKeyAndType>();
			

			mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				mobileConnection = mobileConnectionIterator.next();				
				if(!mobileConnection.isForeground){
					resultArray.add(new MobilePushKeyAndType(mobileConnection.deviceID, mobileConnection.pushKey, mobileConnection.connectType));
				}
			}
			
			// Callers get null, not an empty array, when no device is in the background, so they
			// must check for null.
			if(resultArray.isEmpty()){
				return null;
			}
			
			return resultArray.toArray(new MobilePushKeyAndType[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}	
	}
	
	/**
	 * Uses the same background filter as getBackgroundMobilePushKeys and also returns null when
	 * nothing matches.
	 */
	String[] getBackgroundMobileDeviceIDs() throws InterruptedException {
		lock.readLock();
		try{
			Iterator<MobileConnection> mobileConnectionIterator;
			MobileConnection mobileConnection;
			ArrayList<String> resultArray = new ArrayList<String>();
			

			mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				mobileConnection = mobileConnectionIterator.next();				
				if(!mobileConnection.isForeground){
					resultArray.add(mobileConnection.deviceID);
				}
			}
			
			if(resultArray.isEmpty()){
				return null;
			}
			
			return resultArray.toArray(new String[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}	
	}
	
	/**
	 * Lists every mobile device regardless of the foreground flag, and returns null up front when
	 * the table is empty.
	 */
	String[] getMobileDeviceIDs() throws InterruptedException {
		lock.readLock();
		try{
			if(this.mobileConnectionTable.isEmpty()){
				return null;
			}

			Iterator<MobileConnection> mobileConnectionIterator;
			MobileConnection mobileConnection;
			ArrayList<String> resultArray = new ArrayList<String>();
						
			mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				mobileConnection = mobileConnectionIterator.next();				
				resultArray.add(mobileConnection.deviceID);
			}
			
			return resultArray.toArray(new String[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}	
	}	
	
	
	/**
	 * The device ID must be registered, because the lookup result is dereferenced without a check.
	 */
	int getMobileConnectionType(String deviceID) throws InterruptedException {
		lock.readLock();
		try{
			OneConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			return oneConnection.connectType;
		}
		finally{
			lock.readUnlock();
		}	
	}
	
	boolean hasPCServerConnection(TCPServerConnection serverConnection) throws InterruptedException {
		lock.readLock();
		try{
			OneConnection oneConnection = this.pcConnectionTable.get(serverConnection);
			if(oneConnection == null){
				return false;
			}
			else{
				return true;
			}
		}
		finally{
			lock.readUnlock();
		}
	}	
	
	/**
	 * Goes by the tables, not by the state field, so it can disagree with state after setState.
	 */
	boolean isLogin() throws InterruptedException {
		lock.readLock();
		try{					
			return !(this.pcConnectionTable.isEmpty() && this.mobileConnectionTable.isEmpty());
		}
		finally{
			lock.readUnlock();
		}				
	}
	
	boolean isPCLogin() throws InterruptedException {
		lock.readLock();
		try{					
			return !(this.pcConnectionTable.isEmpty());
		}
		finally{
			lock.readUnlock();
		}				
	}	
	
	boolean isMobileLogin() throws InterruptedException {
		lock.readLock();
		try{					
			return !(this.mobileConnectionTable.isEmpty());
		}
		finally{
			lock.readUnlock();
		}				
	}	
	
	/**
	 * Always the exact opposite of isLogin.
	 */
	boolean isLogout() throws InterruptedException {
		lock.readLock();
		try{			
			return (this.pcConnectionTable.isEmpty() && this.mobileConnectionTable.isEmpty());
		}
		finally{
			lock.readUnlock();
		}		
	}
	
	/**
	 * Only background entries are reported by the background listings. An unknown device ID is
	 * logged and nothing changes.
	 */
	void setBackground(String deviceID) throws InterruptedException {
		lock.writeLock();
		try{
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			if(oneConnection != null){
				oneConnection.isForeground = false;
			}
			else{
				logger.error(this.userID+" has not mobile connection");
			}
		}
		finally{
			lock.writeUnlock();
		}
	}
	
	void setForeground(String deviceID) throws InterruptedException {
		lock.writeLock();
		try{
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			if(oneConnection != null){
				oneConnection.isForeground = true;
			}
			else{
				logger.error(this.userID+" has not mobile connection");
			}
		}
		finally{
			lock.writeUnlock();
		}
	}	
	
	/**
	 * Returns false for an unknown device, the same as isBackground does, so the two are not
	 * opposites in that case.
	 */
	boolean isForeground(String deviceID) throws InterruptedException {		
		lock.readLock();
		try{
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			if(oneConnection != null){
				return oneConnection.isForeground;
			}
			else{
				logger.error(this.userID+" has not mobile connection");
				return false;
			}
		}
		finally{
			lock.readUnlock();
		}
	}
	
	boolean isBackground(String deviceID) throws InterruptedException {		
		lock.readLock();
		try{
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			if(oneConnection != null){
				return !oneConnection.isForeground;
			}
			else{
				logger.error(this.userID+" has not mobile connection");
				return false;
			}
		}
		finally{
			lock.readUnlock();
		}
	}		
	
	/**
	 * The socket list is a snapshot taken under the read lock, so disconnect() runs outside the
	 * lock. A failure on one socket is logged and the remaining sockets are still closed. The
	 * tables and state are then reset under the write lock, closing any socket added meanwhile.
	 */
	void allConnectionsLogout() throws InterruptedException, IndyIOException{
		TCPServerConnection[] serverConnections = this.getAllServerConnections();
		
		// The snapshot is null when both tables are empty, and then the loop is skipped.
		if(serverConnections != null){
			for(int i=0;i<serverConnections.length;i++){
				try{
					// Called without checking isConnected; each socket's exception is caught, so
					// one failure does not stop the loop.
					serverConnections[i].disconnect();
				}
				catch(Exception e){
					logger.error(e);
				}
			}
		}
		
		lock.writeLock();
		try{
			// Sockets added or swapped in after the snapshot are closed here as well.
			Iterator<PCConnection> pcConnectionIterator = this.pcConnectionTable.values().iterator();
			while(pcConnectionIterator.hasNext()){
				this.disconnectIfConnected(pcConnectionIterator.next().serverConnection);
			}
			Iterator<MobileConnection> mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				this.disconnectIfConnected(mobileConnectionIterator.next().serverConnection);
			}
			this.pcConnectionTable.clear();
			this.mobileConnectionTable.clear();
			// State is reset only after both tables have been emptied, all under the same write
			// lock.
			this.state = 0;
		}
		finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Called while the write lock is held. It skips null sockets and sockets that are no longer
	 * connected, so sockets already closed by the snapshot pass are left alone. Exceptions are
	 * logged so that clearing can go on.
	 */
	private void disconnectIfConnected(TCPServerConnection serverConnection){
		if(serverConnection == null){
			return;
		}
		try{
			if(serverConnection.isConnected()){
				serverConnection.disconnect();
			}
		}
		catch(Exception e){
			logger.error(e);
		}
	}
	
	/**
	 * Desktop-only counterpart of allConnectionsLogout. For one desktop and one mobile session,
	 * the desktop socket is closed and its entry dropped, while the mobile entry and the state are
	 * kept.
	 */
	void allPCConnectionsLogout() throws InterruptedException, IndyIOException{
		TCPServerConnection[] serverConnections = this.getPCServerConnections();
		
		if(serverConnections != null){
			for(int i=0;i<serverConnections.length;i++){
				try{
					serverConnections[i].disconnect();
				}
				catch(Exception e){
					logger.error(e);
				}
			}
		}
		lock.writeLock();
		try{
			Iterator<PCConnection> pcConnectionIterator = this.pcConnectionTable.values().iterator();
			while(pcConnectionIterator.hasNext()){
				this.disconnectIfConnected(pcConnectionIterator.next().serverConnection);
			}
			this.pcConnectionTable.clear();
			// State drops to 0 only when no mobile session remains.
			if(this.mobileConnectionTable.isEmpty()){
				this.state = 0;
			}
		}
		finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * Mobile-only counterpart; the state drops to 0 only when no desktop session remains.
	 */
	void allMobileConnectionsLogout() throws InterruptedException, IndyIOException{
		TCPServerConnection[] serverConnections = this.getMobileServerConnections();
		
		if(serverConnections != null){
			for(int i=0;i<serverConnections.length;i++){
				try{
					serverConnections[i].disconnect();					
				}
				catch(Exception e){
					logger.error(e);
				}
			}
		}
		lock.writeLock();
		try{
			Iterator<MobileConnection> mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			while(mobileConnectionIterator.hasNext()){
				this.disconnectIfConnected(mobileConnectionIterator.next().serverConnection);
			}
			this.mobileConnectionTable.clear();
			if(this.pcConnectionTable.isEmpty()){
				this.state = 0;
			}
		}
		finally{
			lock.writeUnlock();
		}
	}	
	
	/**
	 * Unlike the bulk logouts, this closes the socket while the write lock is held. A missing
	 * device is logged and leaves the state unchanged.
	 */
	void disconnectMobileConnection(String deviceID) throws IndyIOException, InterruptedException{
		lock.writeLock();
		try{		
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			
			if(oneConnection == null){
				logger.error(this.userID+" : no login serverConnection");
				return;
			}
			
			// The entry is removed even when disconnect throws, because the exception is caught
			// here.
			if(oneConnection.serverConnection.isConnected()) {
				try{
				oneConnection.serverConnection.disconnect();
				}
				catch(Exception e){
					logger.error(e);
				}
			}
			this.mobileConnectionTable.remove(deviceID);
			
			
			// Removing the user's last session in either table puts the state back to logged out.
			if(this.pcConnectionTable.isEmpty() && this.mobileConnectionTable.isEmpty()){
				this.state = 0;
			}
		}
		finally{
			lock.writeUnlock();
		}		
	}
	
	/**
	 * The socket must be registered as a desktop session, because the lookup result is
	 * dereferenced without a check.
	 */
	int getPCConnectionType(TCPServerConnection serverConnection) throws InterruptedException {
		lock.readLock();
		try{
			
			OneConnection oneConnection = this.pcConnectionTable.get(serverConnection);
			return oneConnection.connectType;
		}
		finally{
			lock.readUnlock();
		}					
	}	
	
	/**
	 * The array is a snapshot: sockets added or removed afterwards are not reflected, and an empty
	 * table gives null.
	 */
	TCPServerConnection[] getPCServerConnections() throws InterruptedException{
		lock.readLock();
		try{
			if(this.pcConnectionTable.isEmpty()){
				return null;
			}
						
			Iterator<PCConnection> pcConnectionIterator = this.pcConnectionTable.values().iterator();
			ArrayList<TCPServerConnection> resultArray = new ArrayList<TCPServerConnection>();
			
			while(pcConnectionIterator.hasNext()){
				resultArray.add(pcConnectionIterator.next().serverConnection);
			}
			
			return resultArray.toArray(new TCPServerConnection[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}
	}
	
	TCPServerConnection[] getMobileServerConnections() throws InterruptedException{
		lock.readLock();
		try{
			if(this.mobileConnectionTable.isEmpty()){
				return null;
			}
						
			Iterator<MobileConnection> mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			ArrayList<TCPServerConnection> resultArray = new ArrayList<TCPServerConnection>();
			
			while(mobileConnectionIterator.hasNext()){
				resultArray.add(mobileConnectionIterator.next().serverConnection);
			}
			
			return resultArray.toArray(new TCPServerConnection[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}			
	}
	
	/**
	 * Desktop sockets come first, then mobile ones; both tables are read under one read lock, so
	 * the snapshot is consistent. Returns null when both are empty.
	 */
	TCPServerConnection[] getAllServerConnections() throws InterruptedException{
		lock.readLock();
		try{
						
			Iterator<PCConnection> pcConnectionIterator = this.pcConnectionTable.values().iterator();
			Iterator<MobileConnection> mobileConnectionIterator = this.mobileConnectionTable.values().iterator();
			ArrayList<TCPServerConnection> resultArray = new ArrayList<TCPServerConnection>();
			
			while(pcConnectionIterator.hasNext()){
				resultArray.add(pcConnectionIterator.next().serverConnection);
			}
			
			while(mobileConnectionIterator.hasNext()){
				resultArray.add(mobileConnectionIterator.next().serverConnection);
			}
			
			if(resultArray.isEmpty()){
				return null;
			}
			
			return resultArray.toArray(new TCPServerConnection[resultArray.size()]);
		}
		finally{
			lock.readUnlock();
		}
	}
	
	/**
	 * Returns null for an unknown device. The returned socket can later be swapped for another by
	 * addConnection for the same device.
	 */
	TCPServerConnection getMobileServerConnection(String deviceID) throws InterruptedException{
		lock.readLock();
		try{
			MobileConnection oneConnection = this.mobileConnectionTable.get(deviceID);
			
			if(oneConnection == null){
				return null;
			}
			
			return oneConnection.serverConnection;
		}
		finally{
			lock.readUnlock();
		}		
	}	
	
	/**
	 * Searches only the desktop table, so a mobile socket gives null here; mobile addresses are
	 * looked up by device ID through the String overload.
	 */
	String getIP(TCPServerConnection serverConnection) throws InterruptedException{
		lock.readLock();
		try{
			PCConnection oneConnection = this.pcConnectionTable.get(serverConnection);
			if(oneConnection == null){
				return null;
			}
			
			return oneConnection.ip;
		}
		finally{
			lock.readUnlock();
		}		
	}
	
	String getIP(String deviceID) throws InterruptedException{
		lock.readLock();
		try{
			MobileConnection oneConnection =  this.mobileConnectionTable.get(deviceID);
			
			if(oneConnection == null){
				return null;
			}
			
			return oneConnection.ip;
		}
		finally{
			lock.readUnlock();
		}
	}
	
	/**
	 * Like getIP, each overload searches only one table: the socket overload searches desktop
	 * entries and the String overload searches mobile entries.
	 */
	String getMac(TCPServerConnection serverConnection) throws InterruptedException{
		lock.readLock();
		try{
			PCConnection oneConnection = this.pcConnectionTable.get(serverConnection);
			if(oneConnection == null){
				return null;
			}
			
			return oneConnection.mac;
		}
		finally{
			lock.readUnlock();
		}
	}
	
	String getMac(String deviceID) throws InterruptedException{
		lock.readLock();
		try{
			MobileConnection oneConnection =  this.mobileConnectionTable.get(deviceID);
			
			if(oneConnection == null){
				return null;
			}
			
			return oneConnection.mac;
		}
		finally{
			lock.readUnlock();
		}
	}	
	
	/**
	 * Returns 0 for an unknown device, which cannot be told apart from a stored connect time of 0.
	 */
	long getTime(String deviceID) throws InterruptedException{
		lock.readLock();
		try{
			MobileConnection oneConnection =  this.mobileConnectionTable.get(deviceID);
			
			if(oneConnection == null){
				return 0;
			}
			
			return oneConnection.connectTime;
		}
		finally{
			lock.readUnlock();
		}
	}
	
	/**
	 * Types 4 to 7 go to the mobile table under deviceID, and every other type goes to the desktop
	 * table under the socket. Neither path changes the state field. Because Hashtable rejects null
	 * keys, a mobile type needs a non-null deviceID and a desktop type needs a non-null socket.
	 */
	void addConnection(TCPServerConnection serverConnection, String deviceID, String pushKey, int connectType, String ip, String mac, long connectTime) throws IndyIOException, InterruptedException{
		lock.writeLock();
		try{
			PCConnection oneConnection;
			PCConnection tempConnection;
			MobileConnection mobileOneConnection;
			MobileConnection tempMobileConnection;
						
			// connect types 4 to 7 are mobile clients, keyed by device ID
			if(connectType >= 4 && connectType <= 7){									
				tempMobileConnection = this.mobileConnectionTable.get(deviceID);
				if(tempMobileConnection==null){											
					mobileOneConnection = new MobileConnection(serverConnection, deviceID, pushKey, connectType, ip, mac, connectTime);
					this.mobileConnectionTable.put(deviceID, mobileOneConnection);
				}
				else{
					// A repeat call with a null socket, or with the socket already stored, leaves
					// the entry as it is.
					if(serverConnection != null){	
						if(tempMobileConnection.serverConnection != serverConnection){
							if(tempMobileConnection.serverConnection.isConnected()){
								try{
									// The device's previous socket is closed while the write lock
									// is held, and a failure is only logged.
									tempMobileConnection.serverConnection.disconnect();
								}
								catch(Exception e){
									logger.error(e);
								}
							}
							// Only the socket and the foreground flag are replaced. For example,
							// when device A moves from socket s1 to s2, s1 is closed and the entry
							// keeps its old push key, type, addresses and connect time, but
							// becomes foreground again.
							tempMobileConnection.serverConnection = serverConnection;
							tempMobileConnection.isForeground = true;
						}						
					}
				}
			}
			else{
				tempConnection = this.pcConnectionTable.get(serverConnection);
				// A socket that is already registered keeps its original type, address and MAC,
				// because a new entry is created only when the lookup finds nothing.
				if(tempConnection==null){										
					oneConnection = new PCConnection(serverConnection, connectType, ip, mac);		
					this.pcConnectionTable.put(serverConnection, oneConnection);
				}
				else if(tempConnection.serverConnection != serverConnection){
					// This branch only logs; the table stays as it is.
					logger.error("has not case");
				}
			}			
		}
		finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * Runs entirely under the write lock. The socket must not be null, since it is both a
	 * Hashtable key and dereferenced later. An unregistered socket is closed anyway and the case
	 * is logged.
	 */
	void disconnectPCConnection(TCPServerConnection serverConnection) throws InterruptedException, IndyIOException{
		lock.writeLock();
		try{
			PCConnection oneConnection = this.pcConnectionTable.get(serverConnection);
			
			if(oneConnection==null){				
				try{
					serverConnection.disconnect();						
				}
				catch(Exception e){
					logger.error(e);
				}
				logger.error(this.userID+" : no login serverConnection");
			}			
			else{
				this.pcConnectionTable.remove(serverConnection);
			}
			
			// For a registered socket this is where it gets closed, and the isConnected check
			// skips sockets that are already closed.
			if(serverConnection.isConnected()){
				try{
					serverConnection.disconnect();
				}
				catch(Exception e){
					logger.error(e);
				}
			}
			
			// Closing the last desktop session while no mobile session exists marks the user as
			// logged out.
			if(this.pcConnectionTable.isEmpty() && this.mobileConnectionTable.isEmpty()){
				this.state = 0;
			}
		}
		finally{
			lock.writeUnlock();
		}		
	}
}
