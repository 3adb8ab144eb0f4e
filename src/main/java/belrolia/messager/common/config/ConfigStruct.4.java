package belrolia.messager.common.config;

import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class ConfigStruct extends AbstractConfig{
	
	/**
	 * Every getter and setter here locks the enclosing ConfigStruct's lock, not the Service lock.
	 * All DBConfig objects created under one ConfigStruct therefore share a single reader/writer
	 * lock.
	 */
	public class DBConfig extends AbstractConfig.DBConfig{
		@Override
		public String getConfigName() {
			// Reads take the shared read lock so that a value is never read while a setter holds
			// the write lock. The same lock/try/finally pattern repeats in each getter below.
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return configName;}
			finally { lock.readUnlock(); }
		}
		@Override
		public String getConnectServer() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return connectServer;}
			finally { lock.readUnlock(); }
		}

		@Override
		public String getDataSourceName() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return dbSourceName;}
			finally { lock.readUnlock(); }
		}
		
		@Override
		public String getDBName() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return dbName;}
			finally { lock.readUnlock(); }
		}

		@Override
		public String getDBPort() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return dbPort;}
			finally { lock.readUnlock(); }
		}

		@Override
		public DBType getDBType() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return dbType;}
			finally { lock.readUnlock(); }
		}

		@Override
		public String getDriverClassName() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return driverClassName;}
			finally { lock.readUnlock(); }
		}

		@Override
		public int getMaxConnection() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return maxConnection;}
			finally { lock.readUnlock(); }
		}
		
		@Override
		public String getUserName() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return userName;}
			finally { lock.readUnlock(); }
		}

		@Override
		public String getUserPassword() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return userPassword;}
			finally { lock.readUnlock(); }
		}
		
		private String configName;
		private String dbSourceName;
		private DBType dbType;
		private String driverClassName;
		private String connectServer;
		private String dbName;
		private String dbPort;
		private String userName;
		private String userPassword;
		private int maxConnection;
		
		
		public DBConfig() { super();}
		
		public void setConfigName(String configName){			
			// Writes take the exclusive write lock, and the finally block releases it even if the
			// assignment throws. The same pattern repeats in each setter below.
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}				
			
			try{this.configName = configName;}
			finally{ lock.writeUnlock(); }
		}
		public void setConnectServer(String connectServer){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.connectServer = connectServer;}
			finally{ lock.writeUnlock(); }
		}
		public void setDBName(String dbName){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.dbName = dbName;}
			finally{ lock.writeUnlock(); }
		}
		public void setDBPort(String dbPort){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.dbPort = dbPort;}
			finally{ lock.writeUnlock(); }
		}
		public void setDBSourceName(String dbSourceName){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.dbSourceName = dbSourceName;}
			finally{ lock.writeUnlock(); }
		}
		/**
		 * The name must match a DBType constant name exactly, with case counted. A null argument
		 * throws NullPointerException at the first equals call, but the finally block still
		 * releases the write lock.
		 */
		public void setDBType(String dbType){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{
				if( dbType.equals(ConfigStruct.DBType.postgresql.name()) ){
					this.dbType = ConfigStruct.DBType.postgresql;
					// Only postgresql fills in driverClassName here. The other types keep whatever
					// value driverClassName already had, so a config switched away from postgresql
					// still reports the postgresql driver.
					this.driverClassName = "org.postgresql.Driver";
				}
				else if( dbType.equals(ConfigStruct.DBType.mysql.name()) ){
					this.dbType = ConfigStruct.DBType.mysql;
				}
				else if( dbType.equals(ConfigStruct.DBType.memsql.name()) ){
					this.dbType = ConfigStruct.DBType.memsql;
				}
				else if( dbType.equals(ConfigStruct.DBType.mssql.name()) ){
					this.dbType = ConfigStruct.DBType.mssql;
				}
				else{
					 // An unrecognised type name clears dbType to null instead of throwing, so
					 // callers of getDBType must expect null.
					 this.dbType = null;	
				}				
			}
			finally{ lock.writeUnlock(); }
		}
		public void setMaxConnection(int maxConnection){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.maxConnection = maxConnection;}
			finally{ lock.writeUnlock(); }
		}
		public void setUserName(String userName){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.userName = userName;}
			finally{ lock.writeUnlock(); }
		}
		public void setUserPassword(String userPassword){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{this.userPassword = userPassword;}
			finally{ lock.writeUnlock(); }
		}		
	}	
	
	/**
	 * Unlike DBConfig, this class takes no lock, so it is meant to be filled in completely before
	 * it is shared. Service.addDailyRollingLogConfig does exactly that.
	 */
	public class DailyRollingLogConfig extends AbstractConfig.DailyRollingLogConfig{
		@Override
		public String getName() {
			return name;
		}
		@Override
		public String getFilePath() {
			return filePath;
		}
		@Override
		public String getLevel() {
			return level;
		}
		
		private String name;
		private String filePath;
		private String level;
		
		public DailyRollingLogConfig() {super();}
		
		public void setName(String name){
			this.name = name;
		}
		public void setFilePath(String filePath){
			this.filePath = filePath;			
		}
		public void setLevel(String level){
			this.level = level;			
		}
	}	
	
	/**
	 * This class takes no lock either. fileSize is kept as the raw string, while fileCount has
	 * already been parsed to an int by the caller.
	 */
	public class RollingLogConfig extends AbstractConfig.RollingLogConfig{
		@Override
		public String getName() {
			return name;
		}
		@Override
		public String getFileSize() {
			return fileSize;
		}
		@Override
		public int getFileCount() {
			return fileCount;
		}
		@Override
		public String getFilePath() {
			return filePath;
		}
		@Override
		public String getLevel() {
			return level;
		}
		
		private String name;
		private String filePath;
		private String level;
		private String fileSize;
		private int fileCount;
		
		public RollingLogConfig() {super();}
		
		public void setName(String name){
			this.name = name;
		}
		public void setFilePath(String filePath){
			this.filePath = filePath;			
		}
		public void setLevel(String level){
			this.level = level;			
		}
		public void setFileSize(String fileSize){
			this.fileSize = fileSize;			
		}
		public void setFileCount(int fileCount){
			this.fileCount = fileCount;			
		}
	}
	
	/**
	 * Each flag defaults to false and is changed only through its setter. A true flag marks the
	 * matching user field for this sync setting.
	 */
	public class WithoutField4Sync extends AbstractConfig.WithoutField4Sync{
		@Override
		public boolean isUserPass(){return isUserPass;};
		
		public void setIsUserPass(boolean isUserPass) {
			this.isUserPass = isUserPass;
		};
		@Override
		public boolean isUserGroupCode(){return isUserGroupCode;};		
		public void setIsUserGroupCode(boolean isUserGroupCode) {
			this.isUserGroupCode = isUserGroupCode;
		};
		@Override
		public boolean isUserGroupName(){return isUserGroupName;};		
		
		public void setIsUserGroupName(boolean isUserGroupName) {
			this.isUserGroupName = isUserGroupName;
		};
		@Override
		public boolean isUserAddGroupCode1(){return isUserAddGroupCode1;};
		
		public void setIsUserAddGroupCode1(boolean isUserAddGroupCode1) {
			this.isUserAddGroupCode1 = isUserAddGroupCode1;
		};
		@Override
		public boolean isUserAddGroupName1(){return isUserAddGroupName1;};
		
		public void setIsUserAddGroupName1(boolean isUserAddGroupName1) {
			this.isUserAddGroupName1 = isUserAddGroupName1;
		};
		@Override
		public boolean isUserAddGroupCode2(){return isUserAddGroupCode2;};
		
		public void setIsUserAddGroupCode2(boolean isUserAddGroupCode2) {
			this.isUserAddGroupCode2 = isUserAddGroupCode2;
		};
		@Override
		public boolean isUserAddGroupName2(){return isUserAddGroupName2;};
		
		public void setIsUserAddGroupName2(boolean isUserAddGroupName2) {
			this.isUserAddGroupName2 = isUserAddGroupName2;
		};
		@Override
		public boolean isUserAddGroupCode3(){return isUserAddGroupCode3;};
		
		public void setIsUserAddGroupCode3(boolean isUserAddGroupCode3) {
			this.isUserAddGroupCode3 = isUserAddGroupCode3;
		};
		@Override
		public boolean isUserAddGroupName3(){return isUserAddGroupName3;};
		
		public void setIsUserAddGroupName3(boolean isUserAddGroupName3) {
			this.isUserAddGroupName3 = isUserAddGroupName3;
		};
		
		@Override
		public boolean isUserZipno(){return isUserZipno;};
		
		public void setIsUserZipno(boolean isUserZipno) {
			this.isUserZipno = isUserZipno;
		};
		@Override
		public boolean isUserAddress(){return isUserAddress;};
		
		public void setIsUserAddress(boolean isUserAddress) {
			this.isUserAddress = isUserAddress;
		};
		@Override
		public boolean isUserBirthday(){return isUserBirthday;};
		
		public void setIsUserBirthday(boolean isUserBirthday) {
			this.isUserBirthday = isUserBirthday;
		};
		@Override
		public boolean isUserTelHome(){return isUserTelHome;};
		
		public void setIsUserTelHome(boolean isUserTelHome) {
			this.isUserTelHome = isUserTelHome;
		};
		@Override
		public boolean isUserTelMobile(){return isUserTelMobile;};
		
		public void setIsUserTelMobile(boolean isUserTelMobile) {
			this.isUserTelMobile = isUserTelMobile;
		};
		@Override
		public boolean isUserTelOffice(){return isUserTelOffice;};
		
		public void setIsUserTelOffice(boolean isUserTelOffice) {
			this.isUserTelOffice = isUserTelOffice;
		};
		@Override
		public boolean isUserTelCompany(){return isUserTelCompany;};
		
		public void setIsUserTelCompany(boolean isUserTelCompany) {
			this.isUserTelCompany = isUserTelCompany;
		};
		@Override
		public boolean isUserTelFax(){return isUserTelFax;};
		
		public void setIsUserTelFax(boolean isUserTelFax) {
			this.isUserTelFax = isUserTelFax;
		};
		@Override
		public boolean isUserTelIpphone(){return isUserTelIpphone;};
		
		public void setIsUserTelIpphone(boolean isUserTelIpphone) {
			this.isUserTelIpphone = isUserTelIpphone;
		};
		@Override
		public boolean isUserTelIpphoneTrk(){return isUserTelIpphoneTrk;};
		
		public void setIsUserTelIpphoneTrk(boolean isUserTelIpphoneTrk) {
			this.isUserTelIpphoneTrk = isUserTelIpphoneTrk;
		};
		@Override
		public boolean isUserTelIpphoneIp(){return isUserTelIpphoneIp;};
		
		public void setIsUserTelIpphoneIp(boolean isUserTelIpphoneIp) {
			this.isUserTelIpphoneIp = isUserTelIpphoneIp;
		};
		@Override
		public boolean isUserTelIpphoneKind(){return isUserTelIpphoneKind;};
		
		public void setIsUserTelIpphoneKind(boolean isUserTelIpphoneKind) {
			this.isUserTelIpphoneKind = isUserTelIpphoneKind;
		};
		@Override
		public boolean isUserIpphoneHostname(){return isUserIpphoneHostname;};
		
		public void setIsUserIpphoneHostname(boolean isUserIpphoneHostname) {
			this.isUserIpphoneHostname = isUserIpphoneHostname;
		};
		
		@Override
		public boolean isUserEmail(){return isUserEmail;};
		
		public void setIsUserEmail(boolean isUserEmail) {
			this.isUserEmail = isUserEmail;
		};
		@Override
		public boolean isUserHomepage(){return isUserHomepage;};
		
		public void setIsUserHomepage(boolean isUserHomepage) {
			this.isUserHomepage = isUserHomepage;
		};
		@Override
		public boolean isUserPicturePos(){return isUserPicturePos;};
		
		public void setIsUserPicturePos(boolean isUserPicturePos) {
			this.isUserPicturePos = isUserPicturePos;
		};
		@Override
		public boolean isUserGubun(){return isUserGubun;};
		
		public void setIsUserGubun(boolean isUserGubun) {
			this.isUserGubun = isUserGubun;
		};
		@Override
		public boolean isUserCaption1(){return isUserCaption1;};
		
		public void setIsUserCaption1(boolean isUserCaption1) {
			this.isUserCaption1 = isUserCaption1;
		};
		@Override
		public boolean isUserField1(){return isUserField1;};
		
		public void setIsUserField1(boolean isUserField1) {
			this.isUserField1 = isUserField1;
		};
		@Override
		public boolean isUserCaption2(){return isUserCaption2;};
		
		public void setIsUserCaption2(boolean isUserCaption2) {
			this.isUserCaption2 = isUserCaption2;
		};
		@Override
		public boolean isUserField2(){return isUserField2;};
		
		public void setIsUserField2(boolean isUserField2) {
			this.isUserField2 = isUserField2;
		};
		@Override
		public boolean isUserCaption3(){return isUserCaption3;};
		
		public void setIsUserCaption3(boolean isUserCaption3) {
			this.isUserCaption3 = isUserCaption3;
		};
		@Override
		public boolean isUserField3(){return isUserField3;};
		
		public void setIsUserField3(boolean isUserField3) {
			this.isUserField3 = isUserField3;
		};
		@Override
		public boolean isUserCaption4(){return isUserCaption4;};
		
		public void setIsUserCaption4(boolean isUserCaption4) {
			this.isUserCaption4 = isUserCaption4;
		};
		@Override
		public boolean isUserField4(){return isUserField4;};
		
		public void setIsUserField4(boolean isUserField4) {
			this.isUserField4 = isUserField4;
		};
		@Override
		public boolean isUserCaption5(){return isUserCaption5;};
		
		public void setIsUserCaption5(boolean isUserCaption5) {
			this.isUserCaption5 = isUserCaption5;
		};
		@Override
		public boolean isUserField5(){return isUserField5;};
		
		public void setIsUserField5(boolean isUserField5) {
			this.isUserField5 = isUserField5;
		};

		@Override
		public boolean isPortSipID() { return isPortSipID; }
		
		public void setPortSipID(boolean isPortSipID) {
			this.isPortSipID = isPortSipID;
		};
		
		// isPortSipID is not part of this check
		@Override
		public boolean hasTrue(){
			if(
			isUserPass || 
			isUserGroupCode || 
			isUserGroupName || 
			isUserAddGroupCode1 || 
			isUserAddGroupName1 || 
			isUserAddGroupCode2 || 
			isUserAddGroupName2 || 
			isUserAddGroupCode3 || 
			isUserAddGroupName3 || 
		  
			isUserZipno || 
			isUserAddress || 
			isUserBirthday || 
			isUserTelHome || 
			isUserTelMobile || 
			isUserTelOffice || 
			isUserTelCompany || 
			isUserTelFax || 
			isUserTelIpphone || 
			isUserTelIpphoneTrk || 
			isUserTelIpphoneIp || 
			isUserTelIpphoneKind || 
			isUserIpphoneHostname || 
			isUserEmail || 
			isUserHomepage || 
			isUserPicturePos || 
			isUserGubun || 
			isUserCaption1 || 
			isUserField1 || 
			isUserCaption2 || 
			isUserField2 || 
			isUserCaption3 || 
			isUserField3 || 
			isUserCaption4 || 
			isUserField4 || 
			isUserCaption5 || 
			isUserField5
			){
				return true;
			}
			else{
				return false;
			}
		};
		
		private boolean isUserPass = false;
		private boolean isUserGroupCode = false;
		private boolean isUserGroupName = false;
		private boolean isUserAddGroupCode1 = false;
		private boolean isUserAddGroupName1 = false;
		private boolean isUserAddGroupCode2 = false;
		private boolean isUserAddGroupName2 = false;
		private boolean isUserAddGroupCode3 = false;
		private boolean isUserAddGroupName3 = false;
		  
		private boolean isUserZipno = false;
		private boolean isUserAddress = false;
		private boolean isUserBirthday = false;
		private boolean isUserTelHome = false;
		private boolean isUserTelMobile = false;
		private boolean isUserTelOffice = false;
		private boolean isUserTelCompany = false;
		private boolean isUserTelFax = false;
		private boolean isUserTelIpphone = false;
		private boolean isUserTelIpphoneTrk = false;
		private boolean isUserTelIpphoneIp = false;
		private boolean isUserTelIpphoneKind = false;
		private boolean isUserIpphoneHostname = false;
		private boolean isUserEmail = false;
		private boolean isUserHomepage = false;
		private boolean isUserPicturePos = false;
		private boolean isUserGubun = false;
		private boolean isUserCaption1 = false;
		private boolean isUserField1 = false;
		private boolean isUserCaption2 = false;
		private boolean isUserField2 = false;
		private boolean isUserCaption3 = false;
		private boolean isUserField3 = false;
		private boolean isUserCaption4 = false;
		private boolean isUserField4 = false;
		private boolean isUserCaption5 = false;
		private boolean isUserField5 = false;
		private boolean isPortSipID = false;
		
		public WithoutField4Sync() {
			super();			
		}		
	}
	
	/**
	 * Each Service keeps its own lock and its own log config list. These shadow the ConfigStruct
	 * fields of the same names, so entries added here never appear in the outer list.
	 */
	public abstract class Service extends AbstractConfig.Service{
		protected ReadWriteLock lock = new ReadWriteLock();	
		Vector<AbstractConfig.LogConfig> logConfigVector = new Vector<AbstractConfig.LogConfig>();
		
		public Service(String serviceName) {
			super(serviceName);
		}
		
		/**
		 * The entry is fully populated before it is appended to the list, so readers only ever see
		 * complete entries. Duplicate names are not checked, and each call appends a new entry.
		 */
		public void addDailyRollingLogConfig(String name, String filePath, String level){
			ConfigStruct.DailyRollingLogConfig logConfig
			= new ConfigStruct.DailyRollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(filePath);
			logConfig.setLevel(level);
			
			// Vector.addElement is synchronized, so concurrent adds cannot corrupt the list. The
			// order in which the entries land still depends on which thread calls first.
			logConfigVector.addElement(logConfig);
			
		}		
		/**
		 * fileCount arrives as text and is parsed here. Entries are added in call order, so the
		 * index passed to getLogConfig follows that order.
		 */
		public void addRollingLogConfig(String name, String filePath, String level, String fileSize, String fileCount){
			ConfigStruct.RollingLogConfig logConfig
			= new ConfigStruct.RollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(filePath);
			logConfig.setLevel(level);
			logConfig.setFileSize(fileSize);
			// Integer.valueOf throws NumberFormatException for null, empty or non-numeric text
			// such as "10MB". In that case nothing is appended to the list.
			logConfig.setFileCount(Integer.valueOf(fileCount));
			
			logConfigVector.addElement(logConfig);
		}
		/**
		 * The size can change between this call and a later getLogConfig call if another thread
		 * adds an entry in between.
		 */
		public int getLogConfigVectorSize(){
			return logConfigVector.size();
		}		
		@Override
		public AbstractConfig.LogConfig getLogConfig(int index){
			return logConfigVector.elementAt(index);
		};		
	}
	
	/**
	 * This is the lock used by the DBConfig inner class. Service objects do not use it because
	 * they have their own lock.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	/**
	 * This logger is shared by all instances. It records an InterruptedException when a lock wait
	 * is interrupted.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private Vector<AbstractConfig.LogConfig> logConfigVector 
	= new Vector<AbstractConfig.LogConfig>();

}
