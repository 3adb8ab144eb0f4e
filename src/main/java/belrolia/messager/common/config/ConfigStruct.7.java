package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class ConfigStruct extends AbstractConfig {
	/**
	 * One read-write lock guards all service and server tables changed by the methods below; the
	 * push and SIP inner classes read those tables without taking it.
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	protected static Logger logger = Logger.getLogger("belrolia_log");


	private DBConfig defaultDBConfig = new DBConfig();
	private DBConfig archiveDBConfig = null;
	
	private Vector<LogConfig> logConfigVector = new Vector<LogConfig>(); 
	private Hashtable<String, ExtendCertify> extendCertifyTable = new Hashtable<String, ExtendCertify>();
	
	private Hashtable<String, Server> serverTable = new Hashtable<String, Server>();
	private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();
	private WithoutField4Sync withOutField = new WithoutField4Sync();
	private NoValueDefault4Sync noValueDefault = new NoValueDefault4Sync();
	
	private DispatcherService dsService = null; 
	private String gsIP = null;
	private int gsPort = -1;
	
	private Vector<CustomerService> csServices = new Vector<CustomerService>();
	/**
	 * Index fields for each service vector; none of the methods here read or change them, and
	 * removing a service does not adjust them.
	 */
	private int csIndex = 0;
	private Vector<NotificatorService> nsServices = new Vector<NotificatorService>();
	private int nsIndex = 0;
	private Vector<PresenceService> psServices = new Vector<PresenceService>();
	private int psIndex = 0;
	private Vector<FilerService> fsServices = new Vector<FilerService>();
	private int fsIndex = 0;
	private Vector<HTTPService> httpServices = new Vector<HTTPService>();
	private int httpIndex = 0;	
	private Vector<FetchService> fetchServices = new Vector<FetchService>();
	private int fetchIndex = 0;
	
	private DBSyncService dbSyncService = null;
	
	private SyncPortSIPService syncPortSIPService = null;

	private LoggerService loggerService = null;
	private PushService pushService = null;
	private RemoteService remoteService = null;
	private VedioService vedioService = null;
	
	private String tempServices = "";

	/**
	 * Maps a service name to the name of its server; every add and set method writes it, and the
	 * service getServer methods read it.
	 */
	private Hashtable<String, String> service2ServerName = new Hashtable<String, String>();

	
	/**
	 * Byte widths of integers on the client and server side; the flag below marks client integers
	 * as not big-endian.
	 */
	private final int clientIntSize = 4;
	private final int serverIntSize = 4;

	/**
	 * Field sizes look like fixed buffer lengths, many with one extra byte, for example 51 for a
	 * user ID, and so 50 usable bytes if the last byte ends the string.
	 */
	private final int userIDSize = 51;
	private final int userPasswordSize = 101;
	private final int userNameSize = 101;
	private final int ipSize = 51;
	private final int groupCodeSize = 21;
	private final int orgGroupCodeSize = 11;
	private final int connectTimeSize = 15;
	private final int fontNameSize = 101;
	private final int extentionSize = 11;
	private final boolean isBigEndianinClient = false;
	private final int pukCertKeySize = 513;
	private final int fileCertKeySize = 128;
	private final int challengeSize = 33;
	private final int sessionSize = 33;
	private final int encryptSize = 129;
	private final int keySize = 71;
	private final int gubunSize = 11;
	private final int stateGubunSize = 3;
	private final int subjectSize = 201;
	private final int sendDateSize = 16;
	private final int resDateSize = 16;
	private String securityAlgorithm;
	
	private final String publicKeyFileName = "../security_key/public.key";
	private final String privateKeyFileName = "../security_key/private.key";
	private final String clientUpgradeDir = "../client_upgrade/";
	
	private boolean hasStatsLog = false;
	
	private String buttonsDir = "../buttons";
	
	private final int securityKeySize = 512;
	private final String rc4Key = "RC4_KEY_PLACEHOLDER";
	private String rc4Key4Login = "RC4_KEY_PLACEHOLDER";
	private final String rc4Key4Licence = "LICENCE_KEY_PLACEHOLDER";
	private final String message2OutFilePath = "../message/backupMessage";
	private final String mobileMessage2OutFilePath = "../message/backupMobileMessage";
	private final String messageFileKey = "MESSAGE_FILE_KEY_PLACEHOLDER";
	/**
	 * Fixed data block length of 4096.
	 */
	private final int dataLengthSize = 4096;

	private final int hashCodeSize = 33;

	private final int newsKindNameSize = 201;

	private final int versionSize = 6;
	private final int serverNameSize = 50;
	private final int linkActionSize = 51;
	private final int linkKeySize = 61;
	private final int linkRecvTimeSize = 21;
	private final int linkSystemNameSize = 41;
	private final int linkLinkOptionSize = 101;
	private final int countSystemNameSize = 101;
	private final int domainSize = 51;
	private final int destGubunSize = 3;
	private final int sqlKeySize = 32;
	private final int hostNameSize = 51;
	private final int telNumSize = 31;
	private final int phoneKindSize = 101;
	private final int roomKeySize = 129;
	
	private final int dateSize = 21;
	
	private final int fetchSqlKeySize = 129;
	
    private final int sqlNameSize = 101;
    private final int sqlDataSize = 513;
    private final int sqlFieldSize = 51;
    private String runTimeHour = "1";
    private String runTimeMinute = "0";
    private String runtimePeriodHour = "0";
	
	private String currentClientVersion;
	private String productName = "BelroLia";
	private String upgradeOption = "0";
	private String upgradeCounter = "10";
	private String memberUrl = "";
	private String urlOpt = "";

    private String upgradeFileHashValue;
	private String currentEtcClientVersion;
	private String currentMobileVersion;
	private boolean certUseUserName = false;

	
	private String chatNS;
	private String contactHash = "C510B1A0C279872A06779ED3C8FFBCBA";
	
	private String userAuthMethod;
	private String userAuthUrl = null;
	private String userAuthUrlOptione = null;
	private boolean multiLogin = false;
	private boolean mobileMultiLogin = true;
    private boolean pcMultiLogin = true;
	private int leaveMessageDurationDay = 30;
	private boolean serverSaved = false;
	
	private boolean useTblChatLine = true;
	private boolean isMessageServerTime = false;

	private CertifyMode certifyMethod = CertifyMode.local;

	private boolean noCase = false;
	private boolean idHangul = false;
	private boolean useUserName = false;
	private String clientCertifyUseMethod;
	private String clientCertifyUrl;
	private String clientCertifyUrlOpt;
    private String serverCertifyUseMethod;
    private String serverCertifyUrl;
    private String serverCertifyUrlOpt;
	private final String pushConfigFilePath = "../push_key/push_config.ini";
	private final String webContentDirPath = "../www";
	
	private String userNameSeparator = ";";

	private boolean usePushService = false;
	private boolean sendingOnlyNoConnect = false;
	private boolean sendingChatPush = true;
	private boolean sendingMessagePush = true;
	private boolean sendingAlertPush = true;
	private boolean sendingFilePush = true;
	private boolean isUsingLeaveAlert = true;
	
	private boolean isMobileTempConnectDBLog = false;
	private boolean isMobileConnectDBLog = false;
	private boolean isConnectDBLog = false;
	private boolean isMobileDeviceConnectDBLog = false;
	private boolean sendingMessage4DupPC = false;
	private boolean sendingMessage4DupMobile = false;

	public class PushService extends Service {
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		private int readTimeout;
		private String params;
		private String gsIP;
		private int gsPort;
		/**
		 * Gateway read timeout defaults to 30 * 1000 = 30000, which reads as milliseconds; the
		 * plain readTimeout has no default and stays 0 until it is set.
		 */
		private int gsReadTimeOut = 30 * 1000;
		public PushService(String serviceName){
			super(serviceName);
		}
		public void setReadTimeOut(int readTimeout){
			this.readTimeout = readTimeout;
		}
		public int getReadTimeOut(){
			return readTimeout;
		}
		public AbstractConfig.Server getServer(){
			// Resolves the owning server through two lookups by name; this yields null if the
			// service was never attached through a set or add method, or after removeService
			// dropped its mapping.
			String serverName = service2ServerName.get(getServiceName());
			Server server = serverTable.get(serverName);
			return server;
		}
		public void setIP(String ip){
			this.ip = ip;
		}
		public String getIP(){
			return ip;
		}
		public void setPublicIP(String publicIP){
		    this.publicIP = publicIP;
		}
		public String getPublicIP(){
		    return publicIP;
		}
		public void setPort(int port){
			this.port = port;
		}
		public int getPort(){
			return port;
		}
		public void setPublicPort(int publicPort){
		    this.publicPort = publicPort;
		}
		public int getPublicPort(){
		    return publicPort;
		}
		public void setParams(String params){
			this.params = params;
		}
		public String getParams(){
			return params;
		}
		public void setGSIP(String gsIP){
			this.gsIP = gsIP;
		}
		public String getGSIP(){
			return gsIP;
		}
		public void setGSPort(int gsPort){
			this.gsPort = gsPort;
		}
		public int getGSPort(){
			return gsPort;
		}
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
		public boolean isActive(){
			// Always reports inactive, whatever endpoints were configured.
			return false;
		}		
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			acceptor.configAccept(this, obj);
		}
	}

	
	public class SyncPortSIPService extends Service {
        private String ip;
        private int port;
        private String publicIP;
        private int publicPort;
        private int readTimeout;
        private String params;
        private String gsIP;
        private int gsPort;
        /**
         * Same 30000 default as the push service; only the gateway timeout has a default.
         */
        private int gsReadTimeOut = 30 * 1000;
		
        /**
         * The API and account fields start as empty strings rather than null, so a getter returns
         * "" until the matching setter is called.
         */
        private String apiServerURL = "";
        private String defaultPassword = "";
        private String defaultWebPassword = "";
        private String adminUserID = "";
        private String adminUserPassword = "";
		
		public SyncPortSIPService(String serviceName){
			super(serviceName);
		}
		public void setReadTimeOut(int readTimeout){
			this.readTimeout = readTimeout;
		}
		public int getReadTimeOut(){
			return readTimeout;
		}
		public AbstractConfig.Server getServer(){
			String serverName = service2ServerName.get(getServiceName());
			Server server = serverTable.get(serverName);
			return server;
		}
		public void setIP(String ip){
			this.ip = ip;
		}
		public String getIP(){
			return ip;
		}
		public void setPublicIP(String publicIP){
		    this.publicIP = publicIP;
		}
		public String getPublicIP(){
		    return publicIP;
		}
		public void setPort(int port){
			this.port = port;
		}
		public int getPort(){
			return port;
		}
		public void setPublicPort(int publicPort){
		    this.publicPort = publicPort;
		}
		public int getPublicPort(){
		    return publicPort;
		}
		public void setParams(String params){
			this.params = params;
		}
		public String getParams(){
			return params;
		}
		public void setGSIP(String gsIP){
			this.gsIP = gsIP;
		}
		public String getGSIP(){
			return gsIP;
		}
		public void setGSPort(int gsPort){
			this.gsPort = gsPort;
		}
		public int getGSPort(){
			return gsPort;
		}
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
		public boolean isActive(){
			return false;
		}		
		public void setAPIServerURL(String apiServerURL){
			this.apiServerURL = apiServerURL;
		}
		public String getAPIServerURL(){
			return apiServerURL;
		}
		
		public void setDefaultPassword(String defaultPassword){
			this.defaultPassword = defaultPassword;
		}
		public String getDefaultPassword(){
			return defaultPassword;
		}		
		
		public void setDefaultWebPassword(String defaultWebPassword){
			this.defaultWebPassword = defaultWebPassword;
		}
		public String getDefaultWebPassword(){
			return defaultWebPassword;
		}		
		
		public void setAdminUserID(String adminUserID){
			this.adminUserID = adminUserID;
		}
		public String getAdminUserID(){
			return adminUserID;
		}		
		
		public void setAdminUserPassword(String adminUserPassword){
			this.adminUserPassword = adminUserPassword;
		}
		public String getAdminUserPassword(){
			return adminUserPassword;
		}	
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			acceptor.configAccept(this, obj);
		}
	}	
		
	/**
	 * Holds only its own and its public endpoint. The server, params and gateway getters log an
	 * error and return null or 0 instead of throwing, so callers must check those results.
	 */
	public class RemoteService extends Service {
		protected ReadWriteLock lock = new ReadWriteLock();	
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		public RemoteService(String serviceName){
			super(serviceName);
		}
	    public void setIP(String ip){
	        this.ip = ip;
	    }
	    public void setPublicIP(String publicIP){
	        this.publicIP = publicIP;
	    }
	    public void setPort(int port){
	        this.port = port;
	    }
	    public void setPublicPort(int publicPort){
	        this.publicPort = publicPort;
	    }
		public int getReadTimeOut(){
			return 0;
		}
		public AbstractConfig.Server getServer(){
			logger.error("Remote service can not control");
			return null;		
		}
		public String getIP(){
			return ip;
		}
		public String getPublicIP(){
		    return publicIP;
		}
		public int getPort(){
			return port;
		}
		public int getPublicPort(){
		    return publicPort;
		}
		public String getParams(){
			logger.error("Remote service has not params");
			return null;
		}
		public String getGSIP(){
			logger.error("Remote service has not gateway");
			return null;		
		}
		public int getGSPort(){
			logger.error("Remote service has not gateway");
			return 0;		
		}
		public int getGSReadTimeOut(){
			logger.error("Remote service has not gateway");
			return 0;		
		}

		public boolean isActive(){
			return false;
		}		
		/**
		 * Config processing is refused with a logged error; the acceptor is never called for this
		 * service.
		 */
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			logger.error("Remote service can not control");
		}
	}
	
	
	
	/**
	 * Same shape as RemoteService: endpoint only, every other getter logs an error and returns
	 * null or 0.
	 */
	public class VedioService extends Service {
		protected ReadWriteLock lock = new ReadWriteLock();	
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		public VedioService(String serviceName){
			super(serviceName);
		}
		public void setIP(String ip){
            this.ip = ip;
        }
        public void setPublicIP(String publicIP){
            this.publicIP = publicIP;
        }
        public void setPort(int port){
            this.port = port;
        }
        public void setPublicPort(int publicPort){
            this.publicPort = publicPort;
        }	   

		public int getReadTimeOut(){
			return 0;
		}
		public AbstractConfig.Server getServer(){
			logger.error("vedio service can not control");
			return null;		
		}
		public String getIP(){
			return ip;
		}
        public String getPublicIP(){
            return publicIP;
        }
        public int getPort(){
            return port;
        }
        public int getPublicPort(){
            return publicPort;
        }
		public String getParams(){
			logger.error("vedio service has not params");
			return null;
		}
		public String getGSIP(){
			logger.error("vedio service has not gateway");
			return null;		
		}
		public int getGSPort(){
			logger.error("vedio service has not gateway");
			return 0;		
		}
		public int getGSReadTimeOut(){
			logger.error("vedio service has not gateway");
			return 0;		
		}
		public boolean isActive(){
			return false;
		}		
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			logger.error("vedio service can not control");
		}
	}	
	
	public CustomerService addCSService(String serverID, String serviceID){
		try{
			// If the wait for the write lock is interrupted, the exception is only logged and the
			// method goes on without the lock; the finally block still calls writeUnlock, so a
			// lock that was never taken is released.
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			CustomerService csService =  new CustomerService(serviceID);
			csServices.addElement(csService);
			// serverTable.get(serverID) returns null for a server never registered through
			// addServer, so the call throws NullPointerException; the service is by then already
			// in csServices, leaving it listed without a server or serviceTable entry.
			serverTable.get(serverID).addService(csService.getServiceName(), csService);
			serviceTable.put(serviceID, csService);
			service2ServerName.put(csService.getServiceName(), serverID);
			return csService;	
		}finally{
			lock.writeUnlock();
		}
	}

	public FilerService addFSService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			FilerService fsService =  new FilerService(serviceID);
			fsServices.addElement(fsService);
			serverTable.get(serverID).addService(fsService.getServiceName(), fsService);
			serviceTable.put(serviceID, fsService);
			service2ServerName.put(fsService.getServiceName(), serverID);
			return fsService;	
		}finally{
			lock.writeUnlock();
		}
	}

	
	public NotificatorService addNSService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			NotificatorService nsService =  new NotificatorService(serviceID);
			nsServices.addElement(nsService);
			serverTable.get(serverID).addService(nsService.getServiceName(), nsService);
			serviceTable.put(serviceID, nsService);
			service2ServerName.put(nsService.getServiceName(), serverID);
			return nsService;	
		}finally{
			lock.writeUnlock();
		}
	}
	
	public PresenceService addPSService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			PresenceService psService =  new PresenceService(serviceID);
			psServices.addElement(psService);
			serverTable.get(serverID).addService(psService.getServiceName(), psService);
			serviceTable.put(serviceID, psService);
			service2ServerName.put(psService.getServiceName(), serverID);
			return psService;	
		}finally{
			lock.writeUnlock();
		}
	}
	
	public IPPhoneService addIPPhoneService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			IPPhoneService ipphoneService =  new IPPhoneService(serviceID);
			// Unlike the other add methods, the new service is kept in no per-kind vector or
			// field, so it can be reached only through serviceTable and its Server.
			serverTable.get(serverID).addService(serviceID, ipphoneService);
			serviceTable.put(serviceID, ipphoneService);
			service2ServerName.put(ipphoneService.getServiceName(), serverID);
			return ipphoneService;	
		}finally{
			lock.writeUnlock();
		}
	}
	
	
	public FetchService addFetchService(String serverID, String serviceID){
        try{
            lock.writeLock();           
        }catch(InterruptedException e){
            logger.error(e);
        }
        try{
        	FetchService fetchService = new FetchService(serviceID);                
            fetchServices.addElement(fetchService);
            serverTable.get(serverID).addService(serviceID, fetchService);
            serviceTable.put(serviceID, fetchService);
            service2ServerName.put(fetchService.getServiceName(), serverID);           
            return fetchService;    
        }finally{
            lock.writeUnlock();
        }
    }		
	
	/**
	 * Replaces any earlier DB sync service in the field, but the old one stays in serviceTable and
	 * on its server unless it is removed first.
	 */
	public DBSyncService setDBSyncService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			// A failure on the server lookup below still leaves this field pointing at the new
			// service, because it is assigned first.
			dbSyncService =  new DBSyncService(serviceID);
			serverTable.get(serverID).addService(dbSyncService.getServiceName(), dbSyncService);
			serviceTable.put(serviceID, dbSyncService);
			service2ServerName.put(dbSyncService.getServiceName(), serverID);
			return dbSyncService;	
		}finally{
			lock.writeUnlock();
		}
	}	
	
	public SyncPortSIPService setSyncPortSIPService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			syncPortSIPService =  new SyncPortSIPService(serviceID);
			serverTable.get(serverID).addService(serviceID, syncPortSIPService);
			serviceTable.put(serviceID, syncPortSIPService);
			service2ServerName.put(syncPortSIPService.getServiceName(), serverID);
			return syncPortSIPService;	
		}finally{
			lock.writeUnlock();
		}
	}	
	
	public LoggerService setLoggerService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			loggerService =  new LoggerService(serviceID);
			serverTable.get(serverID).addService(loggerService.getServiceName(), loggerService);
			serviceTable.put(serviceID, loggerService);
			service2ServerName.put(loggerService.getServiceName(), serverID);
			return loggerService;	
		}finally{
			lock.writeUnlock();
		}
	}	
	
	/**
	 * Like the other set methods, a second call overwrites the field and leaves the earlier
	 * instance registered by its own name.
	 */
	public PushService setPushService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			pushService =  new PushService(serviceID);
			serverTable.get(serverID).addService(pushService.getServiceName(), pushService);
			serviceTable.put(serviceID, pushService);
			service2ServerName.put(pushService.getServiceName(), serverID);
			return pushService;	
		}finally{
			lock.writeUnlock();
		}
	}
	
	public RemoteService setRemoteService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			remoteService =  new RemoteService(serviceID);
			serverTable.get(serverID).addService(remoteService.getServiceName(), remoteService);
			serviceTable.put(serviceID, remoteService);
			service2ServerName.put(remoteService.getServiceName(), serverID);
			return remoteService;	
		}finally{
			lock.writeUnlock();
		}
	}	
	public VedioService setVedioService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			vedioService =  new VedioService(serviceID);
			serverTable.get(serverID).addService(vedioService.getServiceName(), vedioService);
			serviceTable.put(serviceID, vedioService);
			service2ServerName.put(vedioService.getServiceName(), serverID);
			return vedioService;	
		}finally{
			lock.writeUnlock();
		}
	}	
	public void removeService(String serverName, String serviceName){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			// serviceTable is keyed by serviceID, and service2ServerName by getServiceName();
			// removal by one name assumes both keys are the same string.
			Service service = serviceTable.get(serviceName);
			// Only the listed kinds are cleared from their own vectors or fields; for any other
			// kind, such as a push or fetch service, only the two name tables lose it, and its
			// field or vector keeps the object.
			if(service instanceof CustomerService){
				csServices.remove(service);
			}else if(service instanceof DBSyncService){
				dbSyncService = null;
			}else if(service instanceof DispatcherService){
				dsService = null;
			}else if(service instanceof FilerService){
				fsServices.remove(service);
			}else if(service instanceof HTTPService){
				httpServices.remove(service);
			}else if(service instanceof NotificatorService){
				nsServices.remove(service);
			}else if(service instanceof PresenceService){
				psServices.remove(service);
			}
			// An unknown serviceName gives null, which matches no instanceof test, so the call
			// only removes absent keys and changes nothing.
			serviceTable.remove(serviceName);
			// The service is not removed from its Server here, and serverName is not used, so the
			// Server keeps its entry after this call.
			service2ServerName.remove(serviceName);
			
		}finally{
			lock.writeUnlock();
		}
	}
	

	public void addServer(String serverName){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			// Putting the same serverName again replaces the old Server and drops the services
			// already added to it, while service2ServerName still maps them to that name.
			serverTable.put(serverName, new Server(serverName));
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Only the value of the field is returned, and nothing in this class sets it to true.
	 */
	public boolean hasStatsLog() {
		return hasStatsLog;
	}
}
