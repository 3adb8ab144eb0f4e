package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class ConfigStruct extends AbstractConfig{


	public class DailyRollingLogConfig extends AbstractConfig.DailyRollingLogConfig{
		private String name;
		private String filePath;
		private String level;
		public DailyRollingLogConfig() {
			super();
		}
		public void setName(String name){
			this.name=name;
		}
		public void setFilePath(String filePath){
			this.filePath=filePath;
		}
		public void setLevel(String level){
			this.level=level;
		}
		@Override
		public String getName(){
			return name;
		}
		@Override
		public String getFilePath(){
			return filePath;
		}
		@Override
		public String getLevel(){
			return level;
		}
	}

	public class RollingLogConfig extends AbstractConfig.RollingLogConfig{

		private String name;
		private String filePath;
		private String level;
		private String fileSize;
		private int fileCount;
		public RollingLogConfig() {
			super();
		}
		public void setName(String name){
			this.name=name;
		}
		public void setFilePath(String filePath){
			this.filePath=filePath;
		}
		public void setLevel(String level){
			this.level=level;
		}
		public void setFileSize(String fileSize){
			this.fileSize=fileSize;
		}
		public void setFileCount(int fileCount){
			this.fileCount=fileCount;
		}
		@Override
		public String getName(){
			return name;
		}
		@Override
		public String getFileSize(){
			return fileSize;
		}
		@Override
		public int getFileCount(){
			return fileCount;
		}
		@Override
		public String getFilePath(){
			return filePath;
		}
		@Override
		public String getLevel(){
			return level;
		}
	}

	/**
	 * One lock guards the config fields, the server table and the service-to-server map for every
	 * service object built from this instance. Inner services lock it as `lock`, and
	 * InsertDBConfig locks it as `NotificatorService.this.lock`.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	protected static Logger logger = Logger.getLogger("belrolia_log");

	private Vector<LogConfig> logConfigVector = new Vector<LogConfig>();

	private Hashtable<String, Server> serverTable = new Hashtable<String, Server>();

	private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();

	private String gsIP = null;
	private int gsPort = -1;

	private Hashtable<String,String> service2ServerName = new Hashtable<String,String>();

	public class NotificatorService extends Service{
		private boolean isActive;
		private int stateSyncMillis;
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		private int readTimeOut;
		private String params;

		private String gsIP;
		private int gsPort;
		private int gsReadTimeOut;

		public class InsertDBConfig extends DBConfig{

			private int threadCount=3;
			private int readOKThreadCount=3;
			public InsertDBConfig() {}
			public void setThreadCount(int threadCount){
				try{
					// If waiting for the lock is interrupted, the error is only logged and the
					// assignment still runs unlocked. The finally block then releases a write lock
					// this thread never took.
					NotificatorService.this.lock.writeLock();
				}catch (InterruptedException ex){
					logger.error(ex);
				}
				try{
					this.threadCount=threadCount;
				}finally{
					NotificatorService.this.lock.writeUnlock();
				}
			}
			public int getThreadCount(){
				try{
					NotificatorService.this.lock.readLock();
				}catch (InterruptedException ex){
					logger.error(ex);
				}
				try{
					return threadCount;
				}finally{
					NotificatorService.this.lock.readUnlock();
				}
			}
			/**
			 * The ready-OK thread count is read and written without the lock, unlike threadCount.
			 */
			public void setReadOKThreadCount(int threadCount){
				this.readOKThreadCount=threadCount;
			}
			public int getReadOKThreadCount(){
				return readOKThreadCount;
			}
		}

		/**
		 * This starts false until setIsArchive is called.
		 */
		private boolean isArchive = false;
		private Hashtable <String,InsertDBConfig> insertDBConfigTable = new Hashtable<String,InsertDBConfig>();

		public NotificatorService(String serviceName) {
			super(serviceName);
		}
		/**
		 * Each call builds a new InsertDBConfig under the shared write lock. A second call with
		 * the same name replaces the first entry, and only the returned instance stays in the
		 * table.
		 */
		public InsertDBConfig setInsertDBConfig(String name){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				InsertDBConfig dbConfig= new InsertDBConfig();
				dbConfig.setConfigName(name);
				insertDBConfigTable.put(name, dbConfig);
				return dbConfig;
			}finally{
				lock.writeUnlock();
			}
		}
		public InsertDBConfig getInsertDBConfig(String name){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				return insertDBConfigTable.get(name);
			}finally{
				lock.readUnlock();
			}
		}
		public InsertDBConfig[] getInsertDBConfigAll(){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				// The array is sized and filled while the read lock is held, so its length matches
				// the table at that moment. With no entries it is an empty array, not null.
				return insertDBConfigTable.values().toArray(new InsertDBConfig[insertDBConfigTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public int getReadTimeOut() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				return readTimeOut;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public Server getServer() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				// The server is found in two steps, service name to server name and then server
				// name to Server. It is null if either step has no entry, and Hashtable.get throws
				// on a null server name.
				String serverName=service2ServerName.get(this.getServiceName());
				return serverTable.get(serverName);
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public int getPort() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return port;
			}finally{
				lock.readUnlock();
			}
		}
		public int getStateSyncMillis() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return stateSyncMillis;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public boolean isActive() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return isActive;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor,Object object) {
			acceptor.configAccept(this,object);
		}
		public void setIsActive(boolean isActive){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.isActive=isActive;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setIP(String ip) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPort(int port){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.port=port;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPublicIP(String publicIP) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPublicPort(int publicPort){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.publicPort=publicPort;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setReadTimeOut(int readTimeOut){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				this.readTimeOut=readTimeOut;
			}finally{
				lock.writeUnlock();
			}
		}
		/**
		 * This stores into stateSyncMillis, which getStateSyncMillis returns.
		 */
		public void setStateSyncMills(int stateSyncMills) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.stateSyncMillis = stateSyncMills;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setIsArchive(boolean isArchive){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.isArchive=isArchive;
			}finally{
				lock.writeUnlock();
			}
		}
		public boolean getIsArchive(){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return isArchive;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getIP() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getPublicIP() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public int getPublicPort() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}
		public void setParams(String params){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				this.params=params;
			}finally{
				lock.writeUnlock();
			}
		}
		@Override
		public String getParams(){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return params;
			}finally{
				lock.readUnlock();
			}
		}
		/**
		 * The gateway fields here are set and read without the lock, unlike the other connection
		 * fields. They shadow the outer gsIP and gsPort, so they hold per-service values, and a
		 * new service starts with null and 0, not the outer -1.
		 */
		public void setGSIP(String gsIP) {
			this.gsIP = gsIP;
		}
		public void setGSPort(int gsPort){
			this.gsPort=gsPort;
		}
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}
		@Override
		public String getGSIP() {
			return gsIP;
		}
		@Override
		public int getGSPort(){
			return gsPort;
		}
		@Override
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
	}

	public class PresenceService extends Service {

		private boolean isActive;
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		private int readTimeOut;
		private String params;

		private String gsIP;
		private int gsPort;
		private int gsReadTimeOut;

		// 	유저검색 조건
		private boolean searchIgnoreCase = false;
		private boolean searchUserAliasName = true;
		private boolean searchUserField1 = false;
		private boolean searchUserField2 = false;
		private boolean searchUserField3 = false;
		private boolean searchUserField4 = false;
		private boolean searchUserField5 = false;
		private boolean searchUserBigo = false;
		
		/**
		 * This default is returned until setDefaultIpphoneState replaces it.
		 */
		private String defaultIpphoneState = "99";

		public PresenceService(String serviceName) {
			super(serviceName);
		}
		@Override
		public int getReadTimeOut() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return readTimeOut;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public Server getServer() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				String serverName=service2ServerName.get(this.getServiceName());
				return serverTable.get(serverName);
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public int getPort() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return port;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getIP() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getPublicIP() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public int getPublicPort() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public boolean isActive() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return isActive;
			}finally{
				lock.readUnlock();
			}
		}
		public boolean isSearchIgnoreCase() {
			return searchIgnoreCase;
		}
		public boolean isSearchUserAliasName() {
			return searchUserAliasName;
		}
		public boolean isSearchUserField1() {
			return searchUserField1;
		}
		public boolean isSearchUserField2() {
			return searchUserField2;
		}
		public boolean isSearchUserField3() {
			return searchUserField3;
		}
		public boolean isSearchUserField4() {
			return searchUserField4;
		}
		public boolean isSearchUserField5() {
			return searchUserField5;
		}
		public boolean isSearchUserBigo() {
			return searchUserBigo;
		}
		public String getDefaultIpphoneState() {
			return defaultIpphoneState;
		}
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor,Object object) {
			acceptor.configAccept(this,object);

		}
		public void setIsActive(boolean isActive){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.isActive=isActive;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setIP(String ip) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPort(int port){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.port=port;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPublicIP(String publicIP) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setPublicPort(int publicPort){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.publicPort=publicPort;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setReadTimeOut(int readTimeOut){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				this.readTimeOut=readTimeOut;
			}finally{
				lock.writeUnlock();
			}
		}
		@Override
		public String getParams(){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return params;
			}finally{
				lock.readUnlock();
			}
		}
		public void setParams(String params){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				this.params=params;
			}finally{
				lock.writeUnlock();
			}
		}
		public void setGSIP(String gsIP) {
			this.gsIP = gsIP;
		}
		public void setGSPort(int gsPort){
			this.gsPort=gsPort;
		}
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}
		@Override
		public String getGSIP() {
			return gsIP;
		}
		@Override
		public int getGSPort(){
			return gsPort;
		}
		@Override
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
		public void setSearchIgnoreCase(boolean searchIgnoreCase) {
			this.searchIgnoreCase = searchIgnoreCase;
		}
		public void setSearchUserAliasName(boolean searchUserAliasName) {
			this.searchUserAliasName = searchUserAliasName;
		}
		public void setSearchUserField1(boolean searchUserField1) {
			this.searchUserField1 = searchUserField1;
		}
		public void setSearchUserField2(boolean searchUserField2) {
			this.searchUserField2 = searchUserField2;
		}
		public void setSearchUserField3(boolean searchUserField3) {
			this.searchUserField3 = searchUserField3;
		}
		public void setSearchUserField4(boolean searchUserField4) {
			this.searchUserField4 = searchUserField4;
		}
		public void setSearchUserField5(boolean searchUserField5) {
			this.searchUserField5 = searchUserField5;
		}
		public void setSearchUserBigo(boolean searchUserBigo) {
			this.searchUserBigo = searchUserBigo;
		}
		public void setDefaultIpphoneState(String defaultIpphoneState) {
			this.defaultIpphoneState = defaultIpphoneState;
		}
	}

	/**
	 * Each server has its own lock and service table, separate from the outer lock and table.
	 * Services added here are not visible through the outer serviceTable or service2ServerName.
	 */
	public class Server extends AbstractConfig.Server{

		private String serverName;

		private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();

		private String fileSaveDir;
		private String fileBoxSaveDir;
		private String logDir;

		private Vector<LogConfig> logConfigVector = new Vector<LogConfig>();

		/**
		 * This lock guards only this server's fields and collections.
		 */
		private ReadWriteLock lock = new ReadWriteLock();

		public Server(String serverName) {
			super();
			this.serverName = serverName;
		}

		/**
		 * A second service under the same name replaces the first. Hashtable rejects a null name
		 * or service.
		 */
		public void addService(String serviceName, Service service) {
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				serviceTable.put(serviceName, service);
			}finally{
				lock.writeUnlock();
			}
		}
		@Override
		public String getServerName() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return serverName;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public Service getService(String serviceName) {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
					return serviceTable.get(serviceName);
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getFileSaveDir() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return fileSaveDir;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public String getFileBoxSaveDir() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return fileBoxSaveDir;
			}finally{
				lock.readUnlock();
			}

		}
		@Override
		public String getLogDir() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				return logDir;
			}finally{
				lock.readUnlock();
			}
		}
		@Override
		public Iterator<LogConfig> getLogConfigs() {
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}
			try{
				// The copy is taken under the read lock, so callers iterate a snapshot. Log
				// configs added later do not appear, and the iterator cannot hit a
				// concurrent-modification failure from those additions.
				Vector<LogConfig> logConfigVector=(Vector<LogConfig>)this.logConfigVector.clone();
				return logConfigVector.iterator();
			}finally{
				lock.readUnlock();
			}
		}
		public void setFileSaveDir(String fileSaveDir){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.fileSaveDir=fileSaveDir;
			}finally{
				lock.writeUnlock();
			}

		}
		public void setFileBoxSaveDir(String fileBoxSaveDir){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.fileBoxSaveDir=fileBoxSaveDir;
			}finally{
				lock.writeUnlock();
			}

		}
		public void setLogDir(String logDir){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				this.logDir=logDir;
			}finally{
				lock.writeUnlock();
			}
		}
		/**
		 * Entries are appended in call order, and duplicates by name are kept. The new log config
		 * is created as an inner object of this Server's enclosing ConfigStruct.
		 */
		public void addDailyRollingLogConfig(String name,String dir, String level){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				// The whole object is built and filled before it is added, so readers never see a
				// half-set entry.
				DailyRollingLogConfig logConfig =
						new DailyRollingLogConfig();
				logConfig.setName(name);
				logConfig.setFilePath(dir);
				logConfig.setLevel(level);
				logConfigVector.addElement(logConfig);
			}finally{
				lock.writeUnlock();
			}
		}
		/**
		 * Entries are appended in call order, and duplicates by name are kept.
		 */
		public void addRollingLogConfig(String name,String dir, String level,String fileSize, String fileCount){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
				RollingLogConfig logConfig =
						new RollingLogConfig();
				logConfig.setName(name);
				logConfig.setFilePath(dir);
				logConfig.setLevel(level);
				logConfig.setFileSize(fileSize);
				// The file count must be a decimal integer string, for example "5" gives 5. A null
				// or non-numeric value throws NumberFormatException before the entry is added, and
				// the finally block still releases the lock.
				logConfig.setFileCount(Integer.valueOf(fileCount));
				logConfigVector.addElement(logConfig);
			}finally{
				lock.writeUnlock();
			}
		}
	}

}
