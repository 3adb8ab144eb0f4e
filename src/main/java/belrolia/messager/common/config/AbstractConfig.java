/*
 * Declares the configuration contract as an abstract class. It holds two log-name constants, a
 * certification-mode enum, nested abstract types for database, log, certification, service, server
 * and sync-field settings, and many abstract getters and setters that a concrete subclass
 * implements. Concrete code lives in RunningConfig and in Service. RunningConfig stores the
 * current server and service names and reads the GS address and port from the matching Service,
 * falling back to fixed values. Service keeps its name, a log-settings list and a running flag.
 * Callers set RunningConfig's names before relying on its lookups.
 */
package belrolia.messager.common.config;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractConfig {
    /**
     * Compile-time constants, so callers compile the string in directly; changing either value
     * requires those callers to be rebuilt.
     */
    public static final String logName = "belrolia_log";
    public static final String statsLogName = "belrolia_stats_log";

    public AbstractConfig() {
    }

    /**
     * A nested enum is implicitly static; reordering these constants changes their ordinal()
     * values and compareTo results.
     */
    public static enum CertifyMode {
    	local,
    	httpServer,
    	httpClent,
    	jar,
    	/* 확인되지 않은 정의 */
    	unkowned
    }

    /**
     * Inner class tied to one AbstractConfig, yet each lookup goes through
     * ConfigFactory.getConfig() at call time rather than through its enclosing instance.
     */
    public class RunningConfig {
        private String serverName;
        private String serviceName;
        public String getServerName() {
            return serverName;
        }
        public String getServiceName() {
            return serviceName;
        }
        /**
         * Both names are null until this runs, and each call replaces them together.
         */
        public void setName(String serverName, String serviceName) {
            this.serverName = serverName;
            this.serviceName = serviceName;
        }
        
        /**
         * Returns whatever ConfigFactory's config maps serviceName to, with no fallback, unlike
         * the two getters below.
         */
        public Service getService() {
            return ConfigFactory.getConfig().getService(serviceName);
        }
        
        public String getGSIP() {
            Service s = ConfigFactory.getConfig().getService(serviceName);
            if (s != null){
                return s.getGSIP();
            }
            
            return "127.0.0.1";
        }
        
        /**
         * Same lookup as getGSIP; a null Service gives the fixed port 12550. Both methods read
         * each Service's GS values, not the config-wide getGSIP and getGSPort declared below.
         */
        public int getGSPort() {
            Service s = ConfigFactory.getConfig().getService(serviceName);
            if (s != null){
                return s.getGSPort();
            }
            
            return 12550;
        }
    }

    /**
     * Public and not final: one RunningConfig is created per config object, and callers may
     * replace it.
     */
    public RunningConfig runningConfig = new RunningConfig();

// ----------------------------------------------------
//                서버 설정
// ----------------------------------------------------

    public abstract boolean hasStatsLog();

    public abstract void setButtonDir(String buttonDir);
    
    public abstract String getButtonsDir();

    public abstract int getChallengeSize();
    
    public abstract int getClientIntSize();

	public abstract int getConnectTimeSize();
	
	public abstract int getDataLength();
	
	/**
	 * Like the other nested abstract classes here, DBConfig is an inner class, so a concrete
	 * subclass must be created with an enclosing AbstractConfig instance. The port comes back as a
	 * String, while the connection limit is an int.
	 */
	public abstract class DBConfig {
		public abstract String getConfigName();
		public abstract String getConnectServer();
		public abstract String getUserName();
		public abstract String getUserPassword();
		public abstract int getMaxConnection();
		public abstract String getDriverClassName();
		public abstract DBType getDBType();
		public abstract String getDBName();
		public abstract String getDataSourceName();
        public abstract String getDBPort();
	}
	
	/**
	 * Two separate DBConfig objects are exposed: a default one and an archive one.
	 */
	public abstract DBConfig getDefaultDBConfig();
	
	public abstract DBConfig getArchiveDBConfig();
	
	/**
	 * Base of the log settings. DailyRollingLogConfig adds no members, so only its type sets it
	 * apart; RollingLogConfig adds a size string and a file count.
	 */
	public abstract class LogConfig {
		public abstract String getName();
		public abstract String getFilePath();
		public abstract String getLevel();
	}
	
	public abstract class DailyRollingLogConfig extends LogConfig {
	}
	
	public abstract class RollingLogConfig extends LogConfig {
		public abstract String getFileSize();
		public abstract int getFileCount();
	}
	
	/**
	 * Config-wide log settings read by index, separate from each Service's own log list and from
	 * Server.getLogConfigs.
	 */
	public abstract int getLogConfigSize();
	
	public abstract LogConfig getLogConfig(int index);

	/**
	 * Certification settings looked up by key through getExtendCertify; the HTTP variant adds a
	 * URL and the DB variant a connect server.
	 */
	public abstract class ExtendCertify {
		public abstract String getName();
	}
	
	public abstract class HttpExtendCertify extends ExtendCertify {
		public abstract String getURL();
	}
	
	public abstract class DBExtendCertify extends ExtendCertify {
		public abstract String getConnectServer();
	}
	
	public abstract ExtendCertify getExtendCertify(String key);
	
	public abstract int getDestGubunSize();

	/**
	 * Partly concrete: the name, a list of log settings and a running flag live here, while
	 * addresses, ports, timeouts and the owning Server are left to subclasses.
	 */
	public abstract class Service {
	    private String serviceName;
	    
	    /**
	     * The name is fixed here; no setter changes it later.
	     */
	    public Service(String serviceName){	
	        this.serviceName = serviceName;
	    }
	    
        /**
         * Declared after the constructor but initialized before the constructor body runs, since
         * Java runs field initializers first; each Service gets its own list.
         */
        private Vector<LogConfig> logConfigVector = new Vector<LogConfig>();
	    
	    /**
	     * Protected, so entries are added by subclasses or this package; each Vector method is
	     * synchronized on its own.
	     */
	    protected void addLogConfig(LogConfig logConfig) {
	        logConfigVector.addElement(logConfig);
	    }
	    
	    public int getLogConfigSize() {
	        return logConfigVector.size();
	    }
	    
	    /**
	     * The index must be from 0 to getLogConfigSize()-1; with two entries, i = 2 throws
	     * ArrayIndexOutOfBoundsException from Vector.elementAt.
	     */
	    public LogConfig getLogConfig(int i) {
	        return logConfigVector.elementAt(i);
	    }
	    
	    /**
	     * Starts true, so a new Service counts as running until setIsRunning(false) is called;
	     * this flag is separate from the abstract isActive.
	     */
	    private boolean isRunning = true;
	    
	    public void setIsRunning(boolean yn){
	        isRunning = yn;
	    }
	    
	    public boolean isRunning() {
	        return isRunning;
	    }

        public abstract int getReadTimeOut();
		public abstract Server getServer();
		public abstract String getIP();
        public abstract String getPublicIP();
		public abstract int getPort();
        public abstract int getPublicPort();
		public abstract String getParams();
		public abstract String getGSIP();
		public abstract int getGSPort();
		public abstract int getGSReadTimeOut();
		
		public String getServiceName() {
		    return serviceName;
		}
		public abstract boolean isActive();
		/**
		 * Hands the acceptor and an untyped param to the subclass, which defines what is done with
		 * them.
		 */
		public abstract void processConfig(ServiceConfigAcceptor acceptor, Object param);
	}
	
	public abstract Service getDispatcherService();

	public abstract int getDomainSize();
	
	public abstract int getEncryptSize();
	
	public abstract int getExtentionSize();

	public abstract int getFontNameSize();
	
	/**
	 * Config-wide GS address and port, distinct from the per-Service values that RunningConfig
	 * reads.
	 */
	public abstract String getGSIP();
	
	public abstract int getGSPort();
	
	public abstract int getGroupCodeSize();
	
	public abstract int getGubunSize();
	
	public abstract int getStateGubunSize();
	
	public abstract int getHashCodeSize();
	
	public abstract int getIPSize();
	
	public abstract boolean getIsBigEndianinClient();
	
	public abstract int getKeySize();
	
	public abstract int getLinkActionSize();
	
	public abstract int getLinkKeySize();
	
	public abstract int getLinkOptionSize();
	
	public abstract int getLinkRecvTimeSize();
	
	public abstract int getLinkSystemNameSize();
	
	public abstract int getCountSystemNameSize();
	
	public abstract int getOrgGroupCodeSize();
	
	public abstract String getPrivateKeyFileName();
	
	public abstract String getPublicKeyFileName();
	
	public abstract int getPukCertKeySize();

	public abstract int getFileCertKeySize();
	
	public abstract String getRC4Key();
	
	public abstract String getRC4Key4Login();
	
	public abstract String getRC4Key4Licence();
	public abstract int getResDateSize();
	
	public abstract int getSCSServiceReadTimeout();
	
	public abstract String getSecurityAlgorithm();
	
	public abstract int getSecurityKeySize();
	
	public abstract int getSendDateSize();

	/**
	 * Servers are looked up by name through getServer; each one resolves its own services by name
	 * and exposes log settings as an Iterator rather than by index.
	 */
	public abstract class Server {
		public abstract String getServerName();
		public abstract Service getService(String serviceName);
		public abstract String getFileSaveDir();
		public abstract String getFileBoxSaveDir();
        public abstract String getLogDir();
        public abstract Iterator<LogConfig> getLogConfigs();
	}
	
	public abstract Server getServer(String serverName);
	
	public abstract int getServerIntSize();
    
    public abstract int getServerNameSize();

    /**
     * Service lookup by name across the whole config, alongside the per-Server lookup.
     */
    public abstract Service getService(String serviceName);
    
    public abstract int getSessionSize();
    
    public abstract int getSubjectSize();
    
    public abstract int getUserIDSize();
    
    public abstract int getUserNameSize();
    
    public abstract int getUserPasswordSize();
    
    public abstract int getVersionSize();
    
    public abstract int getNewsKindNameSize();
    
    public abstract int getSqlKeySize();
    
    public abstract int getHostNameSize();
    
    public abstract int getTelNumSize();
    
    public abstract int getPhoneKindSize();
    
    public abstract int getRoomKeySize();
    
    public abstract int getDateSize();
    
    public abstract int getFetchSqlKeySize();
    
    public abstract int getSqlNameSize();
    
    public abstract int getSqlDataSize();
    
    public abstract int getSqlFieldSize();
    
    public abstract String getRuntimeHour();
    
    public abstract String getRuntimeMinute();
    
    public abstract String getRuntimePeriodHour();
    
    public abstract void nextService();
    
    public abstract String getMessage2OutFilePath();
    
    public abstract String getMobileMessage2OutFilePath();
    
    public abstract String getMessageFileKey();
    
    public abstract boolean getMultiLogin();
    
    public abstract boolean getMobileMultiLogin();
    
    public abstract boolean getPCMultiLogin();
    
    public abstract int getLeaveMessageDurationDay();
    
    public abstract boolean getServerSaved();
    
    public abstract boolean useTblChatLine();
    
    public abstract boolean isMessageServerTime();
    
    /**
     * Iterators over all services and servers, as an alternative to lookup by name.
     */
    public abstract Iterator<Service> getServiceIterator();
    
    public abstract Iterator<Server> getServerIterator();
    
    public abstract String getClientUpgradeDir();
    
    public abstract String getClientProductName();
    
    /**
     * reloadConfig and intiConfig declare checked exceptions, InterruptedException and IOException
     * respectively, that callers must catch or declare.
     */
    public abstract void reloadConfig() throws InterruptedException;
    
    public abstract String getCurrentClientVersion();
    
    /**
     * Setter paired with getCurrentClientVersion, so the value can change through the config
     * object.
     */
    public abstract void setCurrentClientVersion(String version);
    
    /**
     * Returns one of the CertifyMode constants declared at the top of this class.
     */
    public abstract CertifyMode getCertifyMethod();
    
    public abstract boolean getNoCase();
    
    public abstract boolean getIdHangul();
    
    public abstract boolean getUseUserName();
    
    public abstract String getServerCertifyUseMethod();
    
    public abstract String getServerCertifyUrl();
    
    public abstract String getServerCertifyUrlOpt();
    
    public abstract String getClientCertifyUseMethod();
    
    public abstract String getClientCertifyUrl();
    
    public abstract String getClientCertifyUrlOpt();
    
    public abstract void intiConfig() throws IOException;
    
    public abstract String getPushConfigFilePath();
    
    public abstract String getWebContentDirPath();
    
	public abstract WithoutField4Sync getWithoutField4Sync();
	
	/**
	 * One boolean per user field, plus hasTrue; isPortSipID has no matching getter in
	 * NoValueDefault4Sync below.
	 */
	public abstract class WithoutField4Sync  {
		public abstract boolean isUserPass();
		public abstract boolean isUserGroupCode();
		public abstract boolean isUserGroupName();
		public abstract boolean isUserAddGroupCode1();
		public abstract boolean isUserAddGroupName1();
		public abstract boolean isUserAddGroupCode2();
		public abstract boolean isUserAddGroupName2();
		public abstract boolean isUserAddGroupCode3();
		public abstract boolean isUserAddGroupName3();
		public abstract boolean isUserZipno();
		public abstract boolean isUserAddress();
		public abstract boolean isUserBirthday();
		public abstract boolean isUserTelHome();
		public abstract boolean isUserTelMobile();
		public abstract boolean isUserTelOffice();
		public abstract boolean isUserTelCompany();
		public abstract boolean isUserTelFax();
        
        public abstract boolean isUserTelIpphone();
        public abstract boolean isUserTelIpphoneTrk();
        public abstract boolean isUserTelIpphoneIp();
        public abstract boolean isUserTelIpphoneKind();
        
        public abstract boolean isUserIpphoneHostname();
        
		public abstract boolean isUserEmail();
		public abstract boolean isUserHomepage();
		public abstract boolean isUserPicturePos();
		public abstract boolean isUserGubun();
		public abstract boolean isUserCaption1();
		public abstract boolean isUserField1();
		public abstract boolean isUserCaption2();
		public abstract boolean isUserField2();
		public abstract boolean isUserCaption3();
		public abstract boolean isUserField3();
		public abstract boolean isUserCaption4();
		public abstract boolean isUserField4();
		public abstract boolean isUserCaption5();
		public abstract boolean isUserField5();

        public abstract boolean isPortSipID();
        
		public abstract boolean hasTrue();
	}
	
	public abstract NoValueDefault4Sync getNoValueDefault4Sync();
	
	/**
	 * One String per user field, mostly mirroring the flags in WithoutField4Sync, plus hasValue.
	 */
	public abstract class NoValueDefault4Sync {

		public abstract String getUserPass();
		public abstract String getUserGroupCode();
		public abstract String getUserGroupName();
		public abstract String getUserAddGroupCode1();
		public abstract String getUserAddGroupName1();
		public abstract String getUserAddGroupCode2();
		public abstract String getUserAddGroupName2();
		public abstract String getUserAddGroupCode3();
		public abstract String getUserAddGroupName3();
		public abstract String getUserZipno();
		public abstract String getUserAddress();
		public abstract String getUserBirthday();
		public abstract String getUserTelHome();
		public abstract String getUserTelMobile();
		public abstract String getUserTelOffice();
		public abstract String getUserTelCompany();
		public abstract String getUserTelFax();
		
        public abstract String getUserTelIpphone();
        public abstract String getUserTelIpphoneTrk();
        public abstract String getUserTelIpphoneIp();
        public abstract String getUserTelIpphoneKind();
        
        public abstract String getUserTelIpphoneHostname();
        
		public abstract String getUserEmail();
		public abstract String getUserHomepage();
		public abstract String getUserPicturePos();
		public abstract String getUserGubun();
		public abstract String getUserCation1();
		public abstract String getUserField1();
		public abstract String getUserCation2();
		public abstract String getUserField2();
		public abstract String getUserCation3();
		public abstract String getUserField3();
		public abstract String getUserCation4();
		public abstract String getUserField4();
		public abstract String getUserCation5();
		public abstract String getUserField5();
		
		public abstract boolean hasValue();
	}

	/**
	 * Setter and getter pair for the user name separator.
	 */
	public abstract void setUserNameSeparator(String unSeparator);
	
	public abstract String getUserNameSeparator();
	
	/**
	 * Push options come as setter and getter pairs, so they can be changed through the config
	 * object at run time.
	 */
	public abstract void setUsePushService(boolean usePush);
	
    public abstract boolean getUsePushService();
	
	public abstract void setSendingOnlyNoConnect(boolean b);
	
	public abstract void setSendingChatPush(boolean b);
	
    public abstract void setSendingMessagePush(boolean b);
    
    public abstract void setSendingAlertPush(boolean b);
    
    public abstract void setSendingFilePush(boolean b);
    
    public abstract void setIsUsingLeaveAlert(boolean b);
    
    public abstract boolean getSendingOnlyNoConnect();
	
	public abstract boolean getSendingChatPush();
	
    public abstract boolean getSendingMessagePush();
    
    public abstract boolean getSendingAlertPush();
    
    public abstract boolean getSendingFilePush();
    
    public abstract boolean isUsingLeaveAlert();
    
    /**
     * These DB logging flags have getters only, so nothing in this class lets callers change them.
     */
    public abstract boolean getIsMobileTempConnectDBLog();
    
    public abstract boolean getIsMobileConnectDBLog();
    
    public abstract boolean getIsConnectDBLog();
    
    public abstract boolean getIsMobileDeviceConnectDBLog();
    
	/**
	 * Also read-only; no setters are declared for these two flags.
	 */
	public abstract boolean getSendingMessage4DupPC();
	
	public abstract boolean getSendingMessage4DupMobile();
}
