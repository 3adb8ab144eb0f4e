package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Holds the configured servers and services. The nested service and dispatcher
 * classes read and write this state under a read/write lock.
 *
 * Base for the parsed configuration. One ReadWriteLock guards this object and every service object
 * created inside it, so a write on any service blocks readers of all of them.
 *
 * Every nested class here is an inner (non-static) class, so an instance can only be created
 * through an existing ConfigStruct, as in outer.new IPPhoneService(name). IPPhoneService.getServer
 * reads that enclosing instance's tables.
 *
 * Keeps settings that can change at run time under one read-write lock; most size getters return
 * fixed values instead.
 *
 * Shared configuration holder. The fields above the temp-services setter are guarded by one
 * read-write lock; the rest are read and written without it.
 */
public abstract class ConfigStruct extends AbstractConfig {
	/**
	 * One lock guards the whole configuration. Every nested service and the dispatcher are inner
	 * classes, so they all reach this same instance through the enclosing ConfigStruct.
	 *
	 * Shared by the outer object and all inner service instances. Readers can overlap, and a
	 * writer waits for exclusive access.
	 *
	 * One lock guards the config fields, the server table and the service-to-server map for every
	 * service object built from this instance. Inner services lock it as `lock`, and
	 * InsertDBConfig locks it as `NotificatorService.this.lock`.
	 *
	 * This is the lock used by the DBConfig inner class. Service objects do not use it because
	 * they have their own lock.
	 *
	 * One read-write lock guards all service and server tables changed by the methods below; the
	 * push and SIP inner classes read those tables without taking it.
	 *
	 * 동기화 설정
	 *
	 * One lock covers every guarded field, so a writer on any of them blocks readers of all of them.
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	/**
	 * This logger is shared by all instances. It records an InterruptedException when a lock wait
	 * is interrupted.
	 *
	 * One named logger is shared by all nested classes, so lock interruptions and the isActive
	 * message all go to the same log.
	 *
	 * Logger
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");


	/**
	 * DB 설정
	 */
	private DBConfig defaultDBConfig = new DBConfig();
	/**
	 * 아카이빙 DB 설정
	 */
	private DBConfig archiveDBConfig = null;
	
	/**
	 * 로그 설정
	 */
	private Vector<LogConfig> logConfigVector = new Vector<LogConfig>(); 
	/**
	 * 외부인증 설정
	 */
	private Hashtable<String, ExtendCertify> extendCertifyTable = new Hashtable<String, ExtendCertify>();
	
	/**
	 * Maps a server name to its Server. CustomerService.getServer reaches it through
	 * service2ServerName.
	 *
	 * Maps a server name to its Server entry. It is filled through service2ServerName, which maps
	 * a service name to a server name.
	 *
	 * Server name to Server. IPPhoneService.getServer reads it as the second step of its lookup.
	 *
	 * Server name to Server; the service getServer methods read it through the name found in
	 * service2ServerName.
	 *
	 * 서버 설정
	 *
	 * Server and Service are keyed by name; both tables are read only through the snapshot iterators
	 * below.
	 */
	private Hashtable<String, Server> serverTable = new Hashtable<String, Server>();
	/**
	 * 서비스 설정
	 */
	private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();
	/**
	 * The one WithoutField4Sync instance. getWithoutField4Sync hands out this same object, so
	 * flags changed through its plain setters are seen by every later caller of that getter, and
	 * no lock is involved.
	 */
	private WithoutField4Sync withOutField = new WithoutField4Sync();
	/**
	 * The one NoValueDefault4Sync instance, handed out unchanged by getNoValueDefault4Sync. Its
	 * fields start null, so its hasValue reports false until one of its setters stores something.
	 */
	private NoValueDefault4Sync noValueDefault = new NoValueDefault4Sync();
	
	/**
	 * 디스패쳐 서비스
	 */
	private DispatcherService dsService = null; 
	/**
	 * gsIP starts null and gsPort starts at -1 until set. These are separate from the same-named
	 * fields inside IPPhoneService.
	 *
	 * 게이트웨이 서버 아이피
	 */
	private String gsIP = null;
	/**
	 * 게이트웨이 서버 포트
	 */
	private int gsPort = -1;
	
	/**
	 * The CS, NS, PS, FS, HTTP and fetch lists are each read at their matching index field. An
	 * empty list, or an index at or past its size, makes the matching getter throw
	 * ArrayIndexOutOfBoundsException.
	 *
	 * 콜서버 서비스 설정
	 */
	private Vector<CustomerService> csServices = new Vector<CustomerService>();
	/**
	 * Index fields for each service vector; none of the methods here read or change them, and
	 * removing a service does not adjust them.
	 *
	 * 콜서버 서비스 차례
	 */
	private int csIndex = 0;
	/**
	 * 노티서버 서비스 설정
	 */
	private Vector<NotificatorService> nsServices = new Vector<NotificatorService>();
	/**
	 * 노티서버 서비스 차례
	 */
	private int nsIndex = 0;
	/**
	 * Presence services. psIndex picks the one whose public address dispatcher clients receive.
	 *
	 * 프리젠스서버 서비스 설정
	 */
	private Vector<PresenceService> psServices = new Vector<PresenceService>();
	/**
	 * Starts at 0, so psServices needs at least one entry before the PS getters are called.
	 *
	 * 프리젠스서버 서비스 차례
	 */
	private int psIndex = 0;
	/**
	 * 파일서버 서비스 설정
	 */
	private Vector<FilerService> fsServices = new Vector<FilerService>();
	/**
	 * 파일서버 서비스 차례
	 */
	private int fsIndex = 0;
	/**
	 * http서버 서비스 설정
	 */
	private Vector<HTTPService> httpServices = new Vector<HTTPService>();
	/**
	 * http서버 서비스 차례
	 */
	private int httpIndex = 0;	
	/**
	 * 페치서버 서비스 설정
	 */
	private Vector<FetchService> fetchServices = new Vector<FetchService>();
	/**
	 * 페치서버 서비스 차례
	 */
	private int fetchIndex = 0;
	
	/**
	 * Single slot for the DB sync service. setDBSyncService overwrites it on each call, and
	 * removeService sets it back to null when the removed service is a DBSyncService.
	 */
	private DBSyncService dbSyncService = null;
	
	/**
	 * Single slot for the PortSIP sync service, overwritten by each call to setSyncPortSIPService.
	 */
	private SyncPortSIPService syncPortSIPService = null;

	/**
	 * Single slot for the logger service, replaced on each setLoggerService call.
	 */
	private LoggerService loggerService = null;
	/**
	 * Single slot for the push service, replaced on each setPushService call.
	 */
	private PushService pushService = null;
	/**
	 * Null until setRemoteService runs. DispatcherService.hasRemoteService tests this field, while
	 * getRSIP, getRSPublicIP and getRSPublicPort dereference it directly with no null check.
	 */
	private RemoteService remoteService = null;
	/**
	 * Null until setVedioService runs. hasVedioService tests it, and getVSIP, getVSPublicIP and
	 * getVSPublicPort dereference it with no null check.
	 */
	private VedioService vedioService = null;
	
	/**
	 * Defaults to "", so getTempServices returns an empty string rather than null when nothing is
	 * configured.
	 *
	 * Held as given by setTempServices and never read in this class.
	 */
	private String tempServices = "";

	/**
	 * Maps a service name to the name of the server it runs on. It is the first step of
	 * CustomerService.getServer.
	 *
	 * Service name to server name. It is declared last, but field initializers run before any
	 * constructor body, so it already exists whenever a getServer method is called.
	 *
	 * Service name to server name. It is the first step of IPPhoneService.getServer, and a service
	 * missing here cannot be resolved to a Server.
	 *
	 * Service name to server name, the first step of each getServer lookup.
	 *
	 * Maps a service name to the name of its server; every add and set method writes it, and the
	 * service getServer methods read it.
	 *
	 * 서비스이름 - 서버이름 맵
	 */
	private Hashtable<String, String> service2ServerName = new Hashtable<String, String>();

	
	/**
	 * Both int sizes are 4, but getClientIntSize and getServerIntSize compute Integer.SIZE / 8,
	 * that is 32 / 8 = 4, instead of reading these fields, so changing a field here changes no
	 * getter result.
	 */
	private final int clientIntSize = 4;
	private final int serverIntSize = 4;

	/**
	 * From here down the sizes are final and have no setters; each is returned unchanged by the
	 * get...Size method of the matching name, for example getUserIDSize returns 51 and getIPSize
	 * returns 51.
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
	/**
	 * Returned by getIsBigEndianinClient; being final and false, that getter always reports false.
	 */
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
	/**
	 * 보안설정
	 */
	private String securityAlgorithm;
	
	/**
	 * These three paths are final, and getPublicKeyFileName, getPrivateKeyFileName and
	 * getClientUpgradeDir return equal string literals rather than the fields, so editing a field
	 * here alone does not change what those getters return.
	 */
	private final String publicKeyFileName = "../security_key/public.key";
	private final String privateKeyFileName = "../security_key/private.key";
	private final String clientUpgradeDir = "../client_upgrade/";
	
	/**
	 * Plain flag with no lock, written by setHasStatsLog and read by hasStatsLog; it starts false.
	 */
	private boolean hasStatsLog = false;
	
	/**
	 * Relative directory default. setButtonDir replaces it without taking the lock, and
	 * getButtonsDir returns whatever was stored last.
	 */
	private String buttonsDir = "../buttons";
	
	private final int securityKeySize = 512;
	/**
	 * The final key strings are returned by getRC4Key and getRC4Key4Licence as literals rather
	 * than through these fields. rc4Key4Login is the one key that can change, through
	 * setRC4Key4Login, and getRC4Key4Login reads the field.
	 */
	private final String rc4Key = "RC4_KEY_PLACEHOLDER";
	private String rc4Key4Login = "RC4_KEY_PLACEHOLDER";
	private final String rc4Key4Licence = "LICENCE_KEY_PLACEHOLDER";
	/**
	 * The two backup message paths and the message file key are also returned by their getters as
	 * equal literals, not through these fields.
	 */
	private final String message2OutFilePath = "../message/backupMessage";
	private final String mobileMessage2OutFilePath = "../message/backupMobileMessage";
	private final String messageFileKey = "MESSAGE_FILE_KEY_PLACEHOLDER";
	/**
	 * Returned unchanged by getDataLength.
	 */
	private final int dataLengthSize = 4096;

	/**
	 * Returned by getHashCodeSize; the sizes below follow the same pattern with their own getters.
	 */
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
	
	/**
	 * Fetch SQL key size, returned by getFetchSqlKeySize, kept apart from sqlKeySize, which
	 * getSqlKeySize returns.
	 */
	private final int fetchSqlKeySize = 129;
	
    /**
     * SQL name, data and field sizes, returned by getSqlNameSize, getSqlDataSize and
     * getSqlFieldSize.
     */
    private final int sqlNameSize = 101;
    private final int sqlDataSize = 513;
    private final int sqlFieldSize = 51;
    /**
     * Run time values are kept as strings, defaulting to hour "1", minute "0" and period "0".
     * setRuntime and setRuntimePeriodHour write them with no lock and no check that they hold
     * numbers, and getRuntimeHour, getRuntimeMinute and getRuntimePeriodHour return them as
     * stored.
     */
    private String runTimeHour = "1";
    private String runTimeMinute = "0";
    private String runtimePeriodHour = "0";
	
	/**
	 * Null until setCurrentClientVersion runs. That setter takes the ConfigStruct write lock,
	 * DispatcherService.getCurrentClientVersion reads the field under the dispatcher's own lock,
	 * and the outer getCurrentClientVersion reads it with no lock.
	 */
	private String currentClientVersion;
	/**
	 * Product name reported by getClientProductName and changed by setProductName; neither takes a
	 * lock.
	 */
	private String productName = "BelroLia";
	/**
	 * Upgrade option and counter are kept as strings. setUpgradeOption takes the outer write lock,
	 * while setUpgradeCount and DispatcherService.getUpgradeCount work without any lock.
	 */
	private String upgradeOption = "0";
	private String upgradeCounter = "10";
	/**
	 * Both default to an empty string, are changed by setMemberUrl and setUrlOpt, and are returned
	 * by DispatcherService.getMemeberUrl and getMemeberOpt; none of those four methods takes a
	 * lock.
	 */
	private String memberUrl = "";
	private String urlOpt = "";

    /**
     * Null until setUpgradeFileHashValue runs; the dispatcher's getUpgradeFileHashValue passes it
     * on.
     */
    private String upgradeFileHashValue;
	/**
	 * Version strings for other clients and for mobile, null until their setters run; here they
	 * are read only through the dispatcher getters.
	 */
	private String currentEtcClientVersion;
	private String currentMobileVersion;
	/**
	 * Stored as a boolean and reported by DispatcherService.getCertUseUserName as the text "true"
	 * or "false".
	 */
	private boolean certUseUserName = false;

	
	/**
	 * Null until setChatNS runs; DispatcherService.getChatNS returns it.
	 */
	private String chatNS;
	/**
	 * Default contact hash string, returned by DispatcherService.getContactHash until
	 * setContactHash replaces it.
	 */
	private String contactHash = "C510B1A0C279872A06779ED3C8FFBCBA";
	
	/**
	 * Authentication method and URLs reported by the dispatcher. userAuthUrlOptione is the field
	 * that setUserAuthUrlOpt writes and getUserAuthUrlOpt reads.
	 */
	private String userAuthMethod;
	private String userAuthUrl = null;
	private String userAuthUrlOptione = null;
	/**
	 * multiLogin is read and written under the outer lock, while mobileMultiLogin and
	 * pcMultiLogin, which default to true, are set and read with no lock.
	 */
	private boolean multiLogin = false;
	private boolean mobileMultiLogin = true;
    private boolean pcMultiLogin = true;
	/**
	 * Default 30, set and read with no lock through setLeaveMessageDurationDay and
	 * getLeaveMessageDurationDay.
	 */
	private int leaveMessageDurationDay = 30;
	/**
	 * Guarded by the outer lock through setServerSaved and getServerSaved; it defaults to false.
	 */
	private boolean serverSaved = false;
	
	/**
	 * useTblChatLine defaults to true and isMessageServerTime to false; both are set and read
	 * under the outer lock.
	 */
	private boolean useTblChatLine = true;
	private boolean isMessageServerTime = false;

	/**
	 * Defaults to CertifyMode.local until setCertifyMethod runs; both accessors take the outer
	 * lock.
	 */
	private CertifyMode certifyMethod = CertifyMode.local;

	/**
	 * Login name flags, each set and read under the outer lock. idHangul here is separate from
	 * DispatcherService.getIdHangul, which returns a fixed "False".
	 */
	private boolean noCase = false;
	private boolean idHangul = false;
	private boolean useUserName = false;
	/**
	 * Client and server certify settings, null until their setters run, all guarded by the outer
	 * lock.
	 */
	private String clientCertifyUseMethod;
	private String clientCertifyUrl;
	private String clientCertifyUrlOpt;
    private String serverCertifyUseMethod;
    private String serverCertifyUrl;
    private String serverCertifyUrlOpt;
	/**
	 * getPushConfigFilePath and getWebContentDirPath return equal literals instead of reading
	 * these fields.
	 */
	private final String pushConfigFilePath = "../push_key/push_config.ini";
	private final String webContentDirPath = "../www";
	
	/**
	 * Default separator ";", replaced by setUserNameSeparator with no lock.
	 */
	private String userNameSeparator = ";";

	/**
	 * Push settings. usePushService and sendingOnlyNoConnect default to false, while the per-kind
	 * sending flags and isUsingLeaveAlert default to true; every setter and getter for them works
	 * without the lock.
	 */
	private boolean usePushService = false;
	private boolean sendingOnlyNoConnect = false;
	private boolean sendingChatPush = true;
	private boolean sendingMessagePush = true;
	private boolean sendingAlertPush = true;
	private boolean sendingFilePush = true;
	private boolean isUsingLeaveAlert = true;
	
	/**
	 * Connection logging and duplicate-send flags, all false by default and all set and read
	 * without the lock.
	 */
	private boolean isMobileTempConnectDBLog = false;
	private boolean isMobileConnectDBLog = false;
	private boolean isConnectDBLog = false;
	private boolean isMobileDeviceConnectDBLog = false;
	private boolean sendingMessage4DupPC = false;
	private boolean sendingMessage4DupMobile = false;

    /**
     * The dispatcher's view of the configuration. Its getters report the selected CS, NS, PS, FS,
     * HTTP and fetch endpoints, and each reads shared state under the outer read lock.
     *
     * Service that gives clients the addresses of the other services (presence, remote, video) and
     * the upgrade and authentication settings. Every read of a field that setters change takes the
     * shared read lock.
     */
    public class DispatcherService extends Service {
        /**
         * Every lock call in this class uses the lock field inherited from Service, so it is this
         * dispatcher object's own lock, not the ConfigStruct lock that the outer setters and
         * nextService take.
         */
        private String ip;
        private int port;
        private String publicIP;
        private int publicPort;
        private int readTimeOut;
        private boolean isActive;
        private String params;
        /**
         * The dispatcher's own gateway values. ConfigStruct.getGSIP and getGSPort fall back to
         * these when the outer gsIP is null or empty or the outer gsPort is 0 or less.
         */
        private String gsIP;
        private int gsPort;
        private int gsReadTimeOut;
        private String gsParams;

        /**
         * Address of another dispatcher: an ip and port fixed at construction, with no setters, so
         * a stored instance never changes after it is built.
         */
        public class OtherDispatcherService {
            private String ip;
            private int port;
            OtherDispatcherService(String ip, int port) {
                this.ip = ip;
                this.port = port;
            }
            
            public String getIP() {
                return this.ip;
            }
            
            public int getPort() {
                return this.port;
            }
        }
        
        /**
         * Null until setOtherDispatcherService runs, so getOtherDispatcherSerivce returns null
         * before then.
         */
        private OtherDispatcherService otherDS = null;
        /**
         * Disconnect-check flags and the user ID case flag are written and read with no lock; all
         * default to false.
         */
        private boolean checkDisconnectServiceCS = false;
        private boolean checkDisconnectServicePS = false;
        private boolean checkDisconnectServiceNS = false;
        private boolean checkDisconnectServiceFS = false;
        private boolean checkDisconnectServiceHTTP = false;
        private boolean checkDisconnectServiceIPPHONE = false;
        private boolean checkDisconnectServiceFETCH = false;
        private boolean checkDisconnectServiceSync = false;
        private boolean userIDCaseInsensitive = false;
        
        /**
         * The name goes to the Service constructor; the dispatcher only becomes the outer
         * dsService when setDSService creates it.
         */
        public DispatcherService(String serviceName) {
            super(serviceName);
        }
        
        /**
         * This setter and the other check setters store the flag directly; readers on other
         * threads get no lock ordering with them.
         */
        public void setCheckDisconnectServiceCS(boolean isCheck) {
            this.checkDisconnectServiceCS = isCheck;
        }

        public void setCheckDisconnectServicePS(boolean isCheck) {
            this.checkDisconnectServicePS = isCheck;
        }

        public void setCheckDisconnectServiceNS(boolean isCheck) {
            this.checkDisconnectServiceNS = isCheck;
        }

        public void setCheckDisconnectServiceFS(boolean isCheck) {
            this.checkDisconnectServiceFS = isCheck;
        }
        
        public void setCheckDisconnectServiceHTTP(boolean isCheck) {
            this.checkDisconnectServiceHTTP = isCheck;
        }
        
        public void setCheckDisconnectServiceIPPHONE(boolean isCheck) {
            this.checkDisconnectServiceIPPHONE = isCheck;
        }
        
        public void setCheckDisconnectServiceFETCH(boolean isCheck) {
            this.checkDisconnectServiceFETCH = isCheck;
        }
        
        public void setCheckDisconnectServiceSync(boolean isCheck) {
            this.checkDisconnectServiceSync = isCheck;
        }
        
        /**
         * Plain flag with no lock, separate from the outer noCase setting.
         */
        public void setUserIDCaseInsensitive(boolean isCaseInsensitive) {
            this.userIDCaseInsensitive = isCaseInsensitive;
        }
        
        public boolean getCheckDisconnectServiceCS() {
            return this.checkDisconnectServiceCS;
        }

        public boolean getCheckDisconnectServicePS() {
            return this.checkDisconnectServicePS;
        }
        
        public boolean getCheckDisconnectServiceNS() {
            return this.checkDisconnectServiceNS;
        }

        public boolean getCheckDisconnectServiceFS() {
            return this.checkDisconnectServiceFS;
        }
        
        public boolean getCheckDisconnectServiceHTTP() {
            return this.checkDisconnectServiceHTTP;
        }
        
        public boolean getCheckDisconnectServiceIPPHONE() {
            return this.checkDisconnectServiceIPPHONE;
        }
        
        public boolean getCheckDisconnectServiceFETCH() {
            return this.checkDisconnectServiceFETCH;
        }
        
        public boolean getCheckDisconnectServiceSync() {
            return this.checkDisconnectServiceSync;
        }
        
        public boolean getUserIDCaseInsensitive() {
            return this.userIDCaseInsensitive;
        }
        
        /**
         * Builds a new OtherDispatcherService rather than changing the old one, so a reader
         * holding the earlier object keeps a consistent ip and port pair.
         */
        public void setOtherDispatcherService(String ip, int port) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
          	   logger.error(e);
          	  
            }
			try {
            this.otherDS = new OtherDispatcherService(ip, port);
			}finally {
				lock.writeUnlock();
			}
        }
        
        /**
         * gsParams starts null; setGSParams and getGSParams go through this dispatcher's lock.
         */
        public void setGSParams(String gsParams) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsParams = gsParams;
			}finally {
				lock.writeUnlock();
			}
        }
        
        public String getGSParams() {
           try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	   
              }
              try {
            return this.gsParams;
              }finally {
            	lock.readUnlock();
              }
        }

        /**
         * gsReadTimeOut starts at 0 here, unlike the 30000 default that several other services
         * give their own field.
         */
        public void setGSReadTimeOut(int gsReadTimeOut) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsReadTimeOut = gsReadTimeOut;
			}finally {
				lock.writeUnlock();
			}
        }
        /**
         * Returns null until setOtherDispatcherService has run; the returned object cannot change
         * afterwards.
         */
        public OtherDispatcherService getOtherDispatcherSerivce() {
           try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
              try {
            return this.otherDS;
              }finally {
            	lock.readUnlock();
              }
        }

        public int getGSReadTimeOut() {
            try{
               	 lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
               }
               try {
             return this.gsReadTimeOut;
               }finally {
             	lock.readUnlock();
               }
           }

        /**
         * gsPort starts at 0 here; ConfigStruct.getGSPort returns it whenever the outer gsPort is
         * 0 or less, including its initial -1.
         */
        public void setGSPort(int gsPort) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsPort = gsPort;
			}finally {
				lock.writeUnlock();
			}
        }
        
        public int getGSPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
              try {
            return this.gsPort;
              }finally {
            	lock.readUnlock();
              }
           }
        /**
         * ConfigStruct.getGSIP returns the value set here whenever the outer gsIP is null or
         * empty.
         */
        public void setGSIP(String gsIP) {
            try{
            	lock.writeLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            this.gsIP = gsIP;
			}finally {
				lock.writeUnlock();
			}
        }
        /**
         * Returns only the dispatcher's own gateway address; it does not consult the outer gsIP
         * the way ConfigStruct.getGSIP does.
         */
        public String getGSIP() {
           try{
            	 lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
            try {
          return this.gsIP;
            }finally {
          	lock.readUnlock();
            }
        }
        /**
         * Turns the outer certUseUserName boolean into text with String.valueOf, giving "true" or
         * "false".
         */
        public String getCertUseUserName() {
            try{
               	  lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
            	  
               }
               try {
            	   return String.valueOf(certUseUserName);
               }finally {
            		lock.readUnlock();
               }
        }
        
        /**
         * Reads the outer chatNS field, null until setChatNS is called.
         */
        public String getChatNS() {
            try{
                lock.readLock();
             }catch(InterruptedException e){
          	   logger.error(e);
          	  
             }
             try {
          	   return chatNS;
             }finally {
             	lock.readUnlock();
             }
       }
        
        /**
         * Returns the outer contactHash, which starts with its default string rather than null.
         */
        public String getContactHash() {
            try{
                lock.readLock();
             }catch(InterruptedException e){
          	   logger.error(e);
          	  
             }
             try {
          	   return contactHash;
             }finally {
             	lock.readUnlock();
             }
       }

        /**
         * Picks the call service at the current csIndex, which nextService advances.
         * csService.getIP then takes that service's own read lock while this dispatcher's read
         * lock is still held.
         */
        public String getCSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = csServices.elementAt(csIndex);
            return csService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Same selection as getCSIP, returning the public address of the service at csIndex.
         */
        public String getCSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = csServices.elementAt(csIndex);
            return csService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }
        
        /**
         * Turns the int port into text, so a public port of 8080 becomes "8080".
         */
        public String getCSPublicPort() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            CustomerService csService = csServices.elementAt(csIndex);
            return String.valueOf(csService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Reads the outer currentClientVersion under this dispatcher's lock; the outer setter
         * writes it under the ConfigStruct lock.
         */
        public String getCurrentClientVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentClientVersion;
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Null until setCurrentEtcClientVersion runs on the outer object.
         */
        public String getCurrentEtcClientVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentEtcClientVersion;
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Null until setCurrentMobileVersion runs on the outer object.
         */
        public String getCurrentMobileVersion() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
           return currentMobileVersion;
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Always returns "False"; no field or setter feeds it.
         */
        public String getDomainSetup() {
            return "False";
        }

        /**
         * Reads the outer dsService field, which setDSService replaces, so an older dispatcher
         * instance reports the address of the current one. After removeService has cleared
         * dsService this throws NullPointerException.
         */
        public String getDSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            return dsService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Same source as getDSIP: the public address of the dispatcher currently stored in the
         * outer dsService.
         */
        public String getDSPublicIP() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
              return dsService.getPublicIP();
  			}finally {
  				lock.readUnlock();
  			}
        }

        /**
         * Public port of the current dispatcher, converted to text with String.valueOf.
         */
        public String getDSPublicPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
              return String.valueOf(dsService.getPublicPort());
  			}finally {
  				lock.readUnlock();
  			}
        }

        /**
         * The FBOX getters return fixed strings that no setter can change.
         */
        public String getFBOXIP() {
            return "192.168.10.22";
        }

        public String getFBOXPublicIP() {
            return "192.168.10.22";
        }

        public String getFBOXPublicPort() {
            return "12558";
        }
        
        /**
         * getFileBoxName and getFSCount return an empty string regardless of configuration.
         */
        public String getFileBoxName() {
            return "";
        }

        public String getFSCount() {
            return "";
        }

        /**
         * Selects the file service at fsIndex, the same index getFSPublicIP and getFSPublicPort
         * use, so the three agree unless nextService runs between the calls.
         */
        public String getFSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = fsServices.elementAt(fsIndex);
            return fsService.getIP();
			}finally {
				lock.readUnlock();
			}	
        }

        public String getFSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = fsServices.elementAt(fsIndex);
            return fsService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Public port of the file service at fsIndex, turned into text.
         */
        public String getFSPublicPort() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            FilerService fsService = fsServices.elementAt(fsIndex);
            return String.valueOf(fsService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * The three HTTP getters all use httpIndex and can disagree if nextService moves the index
         * between calls.
         */
        public String getHTTPIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
         	  
            }
			try {
            HTTPService httpService = httpServices.elementAt(httpIndex);
            return httpService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getHTTPPublicIP() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
           	  
              }
  			try {
               HTTPService httpService = httpServices.elementAt(httpIndex);
              return httpService.getPublicIP();
  			}finally {
  				lock.readUnlock();
  			}
        }

        /**
         * Public port of the HTTP service at httpIndex; 0 when setPublicPort was never called on
         * it.
         */
        public String getHTTPPublicPort() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
        	  
           }
			try {
            HTTPService httpService = httpServices.elementAt(httpIndex);
            return String.valueOf(httpService.getPublicPort());
			}finally {
				lock.readUnlock();
			}
        }
        
        /**
         * Returns true once setRemoteService has stored a service. Check it before getRSIP,
         * getRSPublicIP and getRSPublicPort, which dereference the field directly.
         */
        public boolean hasRemoteService() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (remoteService == null) {
                return false;
            }
			}finally {
				lock.readUnlock();
			}
            return true;
        }
        
        /**
         * Returns true once setVedioService has stored a service; the getVS getters need it to be
         * true.
         */
        public boolean hasVedioService() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (vedioService == null) {
                return false;
            }
			}finally {
				lock.readUnlock();
			}
            return true;
        }

        /**
         * Reports whether any fetch service was added; getFetchIP and the other fetch getters need
         * a non-empty list.
         */
        public boolean hasFetcher() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            if (!fetchServices.isEmpty()) {
                return true;
            }
			}finally {
				lock.readUnlock();
			}
            return false;
        }
        
        /**
         * Reads the fetch service's ip field directly instead of calling getIP. FetchService.getIP
         * takes no lock either, so the result is the same.
         */
        public String getFetchIP() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = fetchServices.elementAt(fetchIndex);
            return fetchService.ip;
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Reads publicIP directly from the fetch service at fetchIndex; it is null until
         * setPublicIP runs on that service.
         */
        public String getFetchPublicIP() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = fetchServices.elementAt(fetchIndex);
            return fetchService.publicIP;
			}finally {
				lock.readUnlock();
			}
        }
        
        /**
         * Converts the fetch service's publicPort with String.valueOf, which gives "0" when it was
         * never set.
         */
        public String getFetchPublicPort() {
            try{
           	 lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
			try {
            FetchService fetchService = fetchServices.elementAt(fetchIndex);
            return String.valueOf(fetchService.publicPort);
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Always returns "False", whatever the outer idHangul flag that ConfigStruct.getIdHangul
         * reports.
         */
        public String getIdHangul() {
            return "False";
        }

        /**
         * Returns the outer urlOpt with no lock; its setter setUrlOpt also skips the lock.
         */
        public String getMemeberOpt() {
            return urlOpt;
        }

        public String getMemeberUrl() {
            return memberUrl;
        }

        /**
         * Notificator selection at nsIndex; chatNS is a separate setting and does not affect which
         * service is chosen.
         */
        public String getNSIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            NotificatorService nsService = nsServices.elementAt(nsIndex);
            return nsService.getIP();
			}finally {
				lock.readUnlock();
			}
        }

        public String getNSPublicIP() {
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
			try {
            NotificatorService nsService = nsServices.elementAt(nsIndex);
            return nsService.getPublicIP();
			}finally {
				lock.readUnlock();
			}
        }

        /**
         * Public port of the notificator at nsIndex, converted to text.
         */
        public String getNSPublicPort() {
            try{
              	 lock.readLock();
              }catch(InterruptedException e){
           	   logger.error(e);
              }
  			try {
               NotificatorService nsService = nsServices.elementAt(nsIndex);
              return String.valueOf(nsService.getPublicPort());
  			}finally {
  				lock.readUnlock();
  			}
        }
        
        /**
         * Always returns "20"; neither stateSyncMillis nor any read timeout feeds it.
         */
        public String getNSTimeout() {
            return "20";
        }

        /**
         * Presence selection at psIndex, advanced by nextService like the other indices.
         */
        public String getPSIP() {
            try{
               	 lock.readLock();
               }catch(InterruptedException e){
            	   logger.error(e);
               }
   			try {
 	           PresenceService psService = psServices.elementAt(psIndex);
 	           return psService.getIP();
   			}finally {
   				lock.readUnlock();
   			}
        }

		public String getPSPublicIP() 
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				PresenceService psService = psServices.elementAt(psIndex);
				
				return psService.getPublicIP();
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Public port of the presence service at psIndex, converted to text with String.valueOf.
		 */
		public String getPSPublicPort() 
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				PresenceService psService = psServices.elementAt(psIndex);
				
				return String.valueOf(psService.getPublicPort());
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * readTimeOut starts at 0 until setReadTimeOut runs.
		 */
		@Override
		public int getReadTimeOut()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return readTimeOut;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Reads remoteService with no lock and no null check; with no remote service set it throws
		 * NullPointerException, so hasRemoteService comes first.
		 */
		public String getRSIP()
		{
			return remoteService.ip;
		}
		
		public String getRSPublicIP()
		{
			return remoteService.publicIP;
		}
		
		public String getRSPublicPort()
		{
			// Integer.toString gives the same text as String.valueOf, for example 9000 becomes
			// "9000".
			return Integer.toString(remoteService.publicPort);
		}
		
		/**
		 * Two-step lookup: service name to server name, then server name to Server. If this
		 * service was removed, the first step yields null and Hashtable.get(null) throws
		 * NullPointerException.
		 */
		@Override
		public Server getServer() 
		{ 
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				String serverName = service2ServerName.get(this.getServiceName());
				return serverTable.get(serverName); 
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * The dispatcher's own listening address, distinct from getDSIP, which reads whichever
		 * dispatcher is stored in dsService.
		 */
		@Override
		public String getIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return port;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public String getPublicIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPublicPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * getStatLog and getSVRBOXInfo return an empty string.
		 */
		public String getStatLog()
		{
			return "";
		}
		
		public String getSVRBOXInfo()
		{
			return "";
		}
		
		/**
		 * Returns the outer upgradeCounter text with no lock, "10" unless setUpgradeCount changed
		 * it.
		 */
		public String getUpgradeCount()
		{
			return upgradeCounter;
		}
		
		/**
		 * Null until the outer setUpgradeFileHashValue runs.
		 */
		public String getUpgradeFileHashValue()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return upgradeFileHashValue;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Returns the outer upgradeOption, "0" by default.
		 */
		public String getUpgradeOption()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return upgradeOption;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Null until the outer setUserAuthMethod runs.
		 */
		public String getUserAuthMethod()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return userAuthMethod;
			}finally{
				lock.readUnlock();
			}
		}
		
		public String getUserAuthUrl()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return userAuthUrl;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Reads userAuthUrlOptione, the field that the outer setUserAuthUrlOpt writes.
		 */
		public String getUserAuthUrlOpt()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return userAuthUrlOptione;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Reads vedioService with no lock and no null check; hasVedioService reports whether it is
		 * set.
		 */
		public String getVSIP()
		{
			return vedioService.getIP();
		}
		
		public String getVSPublicIP()
		{
			return vedioService.getPublicIP();
		}
		
		public String getVSPublicPort()
		{
			// Wrapping in a StringBuilder yields the same text as String.valueOf alone.
			return new StringBuilder(String.valueOf(vedioService.getPublicPort())).toString();
		}
		
		@Override
		public boolean isActive()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return isActive;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Passes this object to acceptor.configAccept; the overload is chosen at compile time from
		 * this class's static type.
		 */
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) 
		{
			acceptor.configAccept(this, object);
		}
		
		/**
		 * isActive starts false until setIsActive(true) runs.
		 */
		public void setIsActive(boolean isActive)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.isActive = isActive;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setIP(String ip)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPort(int port)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.port = port;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicIP(String publicIP)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicPort(int publicPort)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicPort = publicPort;
			}finally{
				lock.writeUnlock();
			}
		}
		
		/**
		 * Stores the timeout the dispatcher reports through getReadTimeOut; nothing here converts
		 * or checks its unit or range.
		 */
		public void setReadTimeOut(int readTimeOut)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.readTimeOut = readTimeOut;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setParams(String params)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.params = params;
			}finally{
				lock.writeUnlock();
			}
		}
		
		@Override
		public String getParams()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return params;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Returns the outer tempServices with no lock, an empty string until setTempServices runs.
		 */
		public String getTempServices()
		{
			return tempServices;
		}
    }

    /**
     * Call service entry. Address, port, timeout, params and the active flag go through the lock
     * inherited from Service, one per CustomerService object, while the gateway fields use no
     * lock.
     */
    public class CustomerService extends Service {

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
        public CustomerService(String serviceName) {
            super(serviceName);
        }

        /**
         * Returns 0 until setReadTimeOut runs.
         */
        public int getReadTimeOut() {
            try{
        		lock.readLock();
        	}catch(InterruptedException e){
     		   logger.error(e);
        	}
        	try {
            return this.readTimeOut;
        	}finally {
        		lock.readUnlock();
        	}
        }
        
        /**
         * Same two-step lookup as the other services; the name must still be present in
         * service2ServerName, or Hashtable.get(null) throws NullPointerException.
         */
        public Server getServer() {
            try{
            	lock.readLock();
           }catch(InterruptedException e){
        	   logger.error(e);
           }
           try {
            String serverName = service2ServerName.get(getServiceName());
            return serverTable.get(serverName);
           }finally {
          	lock.readUnlock();
           }
        }
        
        public String getIP() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            	return this.ip;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public int getPort() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
             return this.port;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public String getPublicIP() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
             return this.publicIP;
          	}finally {
          		lock.readUnlock();
          	}
        }

        public int getPublicPort() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            return this.publicPort;
          	}finally {
          		lock.readUnlock();
          	}
        }

        /**
         * false until setIsActive(true) runs.
         */
        public boolean isActive() {
            try{
          		lock.readLock();
          	}catch(InterruptedException e){
       		   logger.error(e);
          	}
          	try {
            return this.isActive;
          	}finally {
          		lock.readUnlock();
          	}
        }

        /**
         * Unlike the other services, holds this service's read lock for the whole acceptor
         * callback.
         */
        public void processConfig(ServiceConfigAcceptor acceptor, Object object){
            try{
            	lock.readLock();
            }catch(InterruptedException e){
         	   logger.error(e);
            }
      	  try {
            acceptor.configAccept(this, object);
      	 }finally {
             	lock.readUnlock();
             }
        }
        
        public void setIsActive(boolean isActive) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.isActive = isActive;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setIP(String ip) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.ip = ip;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPort(int port) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.port = port;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPublicIP(String publicIP) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.publicIP = publicIP;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setPublicPort(int publicPort) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.publicPort = publicPort;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setReadTimeOut(int readTimeOut) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.readTimeOut = readTimeOut;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        public void setParams(String params) {
        	try{
         		lock.writeLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		this.params = params;
         	}finally {
         		lock.writeUnlock();
         	}
         }
        
        /**
         * The three gateway setters and their getters skip the lock; the values start as null and
         * 0.
         */
        public void setGSIP(String gsIp) {
        	    this.gsIP = gsIp;
        }
        
        public void setGSPort(int gsPort) {
        	    this.gsPort = gsPort;
        }
        
        public void setGSReadTimeOut(int gsReadTimeOut) {
        	    this.gsReadTimeOut = gsReadTimeOut;
        }

        public String getParams(){
        	try{
         		lock.readLock();
         	}catch(InterruptedException e){
      		   logger.error(e);
         	}
         	try {
         		return this.params;
         	}finally {
         		lock.readUnlock();
         	}

        }
        
        public String getGSIP(){
        	   return this.gsIP;
        }

        public int getGSPort(){
        	   return this.gsPort;
        }

        public int getGSReadTimeOut(){
        	   return this.gsReadTimeOut;
        }
    }
	
	/**
	 * File service settings. Every lock call in this class uses the lock inherited from Service,
	 * separate for each FilerService.
	 */
	public class FilerService extends Service{
		
		private boolean isActive;
		private String fileSaveDir;
		/**
		 * Defaults: keepFileTerm 15, removeRuntimeHour 1 and removeRuntimeMinute 0.
		 */
		private int keepFileTerm = 15;
		private int removeRuntimeHour = 1;
		private int removeRuntimeMinute = 0;
		
		private String ip;
		private String publicIP;
		private int port;
		private int publicPort;
		private int readTimeOut;
		private String params;

		private String gsIP;
		private int gsPort;
		private int gsReadTimeOut;
		
		/**
		 * upgradeCount starts at 0 and hasCounter at false; serverEncoding starts true and both
		 * viewer URLs start null.
		 */
		private int upgradeCount = 0;
		private boolean hasCounter = false;
		private boolean serverEncoding = true;
		private String fileViewerURL = null;
		private String fileViewerKeyURL = null;
		
		public FilerService(String serviceName) 
		{
			super(serviceName);		
		}
		
		/**
		 * Plain flag with no lock, false until setFileDirDate(true).
		 */
		private boolean isFileDirDate = false;
		
		public void setFileDirDate(boolean isDate){
			this.isFileDirDate = isDate;
		}
		public boolean getFileDirDate(){
			return this.isFileDirDate;
		}
		
		/**
		 * Unlike the other setters here, lets InterruptedException reach the caller instead of
		 * logging it, so the write happens only after the lock was obtained.
		 */
		public void setUpgradeCounter(int upgradeCount) throws InterruptedException{
			lock.writeLock();
			try
			{
				this.upgradeCount = upgradeCount;
			}finally{
				lock.writeUnlock();
			}
		}
		
		/**
		 * Also throws InterruptedException instead of logging it; callers must catch it or declare
		 * it.
		 */
		public int getUpgradeCounter() throws InterruptedException{
			lock.readLock();
			try
			{
				return upgradeCount;
			}finally{
				lock.readUnlock();
			}
		}

		/**
		 * hasCounter is written and read with no lock.
		 */
		public void setHasCounter(boolean hasCounter) {
			this.hasCounter = hasCounter;
		}
		
		public boolean hasCounter()
		{
			return hasCounter;
		}
		
		public String getFileViewerKeyURL(){
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return fileViewerKeyURL;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		public String getFileViewerURL(){
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return fileViewerURL;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		
		public boolean getServerEncoding(){
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return serverEncoding;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		/**
		 * Null until setFileSaveDir runs; Server keeps a separate fileSaveDir of its own.
		 */
		public String getFileSaveDir()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return fileSaveDir;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		public int getKeepFileTerm()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return keepFileTerm;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		public int getRemoveRuntimeHour()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return removeRuntimeHour;
			}finally
			{
				lock.readUnlock();
			}
		}
		
		public int getRemoveRuntimeMinute()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e1) {
				logger.error(e1);
			}
			try {
				return removeRuntimeMinute;
			}finally
			{
				lock.readUnlock();
			}
		}

		@Override
		public int getReadTimeOut()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return readTimeOut;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Same two-step lookup as the other services, under this file service's lock.
		 */
		@Override
		public Server getServer() 
		{ 
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			try
			{
				String serverName = service2ServerName.get(this.getServiceName());
				return serverTable.get(serverName); 
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return port;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public boolean isActive()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return isActive;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) 
		{
			acceptor.configAccept(this, object);
		}
		
		public void setFileViewerKeyURL(String fileViewerKeyURL){
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.fileViewerKeyURL = fileViewerKeyURL;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setFileViewerURL(String fileViewerURL){
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.fileViewerURL = fileViewerURL;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setServerEncoding(boolean serverEncoding){
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.serverEncoding = serverEncoding;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setFileSaveDir(String fileSaveDir){
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.fileSaveDir = fileSaveDir;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setKeepFileTerm(int termDay)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.keepFileTerm = termDay;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setRemoveRuntimeHour(int hour)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.removeRuntimeHour = hour;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setRemoveRuntimeMinute(int minute)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.removeRuntimeMinute = minute;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setIsActive(boolean isActive)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.isActive = isActive;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setIP(String ip)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPort(int port)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.port = port;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicIP(String publicIP)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicPort(int publicPort)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicPort = publicPort;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setReadTimeOut(int readTimeOut)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.readTimeOut = readTimeOut;
			}finally{
				lock.writeUnlock();
			}
		}
		
		@Override
		public String getIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public String getPublicIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPublicPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public String getParams()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return params;
			}finally{
				lock.readUnlock();
			}
		}
		
		public void setParams(String params) {
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.params = params;
			}finally{
				lock.writeUnlock();
			}
		}
		
		/**
		 * Gateway setters and getters in this class take no lock.
		 */
		public void setGSIP(String gsIP) {
			this.gsIP = gsIP;
		}

		public void setGSPort(int gsPort) {
			this.gsPort = gsPort;
		}

		public void setGSReadTimeOut(int gsReadTimeOut) {
			this.gsReadTimeOut = gsReadTimeOut;
		}

		@Override
		public String getGSIP() {
			return this.gsIP;
		}

		@Override
		public int getGSPort() {
			return this.gsPort;
		}

		@Override
		public int getGSReadTimeOut() {
			return this.gsReadTimeOut;
		}
	}
	
	/**
	 * HTTP service entry; it has no read timeout field.
	 */
	public class HTTPService extends Service{
		
		private boolean isActive;
		
		private String ip;
		private String publicIP;
		private int port;
		private int publicPort;
		private String params;

		private String gsIP;
		private int gsPort;
		private int gsReadTimeOut;

		public HTTPService(String serviceName) {
			super(serviceName);		
		}

		/**
		 * Fixed 0; HTTPService has no setter for a read timeout.
		 */
		@Override
		public int getReadTimeOut() { return 0; }
		@Override
		public Server getServer() 
		{ 
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			try
			{
				String serverName = service2ServerName.get(this.getServiceName());
				return serverTable.get(serverName); 
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return port;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public boolean isActive()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return isActive;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) 
		{
			acceptor.configAccept(this, object);
		}
		
		public void setIsActive(boolean isActive)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.isActive = isActive;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setIP(String ip)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPort(int port)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.port = port;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicIP(String publicIP)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setPublicPort(int publicPort)
		{
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.publicPort = publicPort;
			}finally{
				lock.writeUnlock();
			}
		}
		
		@Override
		public String getIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public String getPublicIP()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}
		
		@Override
		public int getPublicPort()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}
		
		public void setParams(String params) {
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				this.params = params;
			}finally{
				lock.writeUnlock();
			}
		}
		
		@Override
		public String getParams()
		{
			try {
				lock.readLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			try
			{
				return params;
			}finally{
				lock.readUnlock();
			}
		}
		
		public void setGSIP(String gsIP) {
			this.gsIP = gsIP;
		}

		public void setGSPort(int gsPort) {
			this.gsPort = gsPort;
		}

		public void setGSReadTimeOut(int gsReadTimeOut) {
			this.gsReadTimeOut = gsReadTimeOut;
		}

		@Override
		public String getGSIP() {
			return this.gsIP;
		}

		@Override
		public int getGSPort() {
			return this.gsPort;
		}

		@Override
		public int getGSReadTimeOut() {
			return this.gsReadTimeOut;
		}
	}

	/**
	 * Notificator service. Besides the usual address fields it holds a state sync interval, an
	 * archive flag and a table of named insert DB configurations, with lock calls going to the
	 * lock inherited from Service.
	 */
	public class NotificatorService extends Service{
		private boolean isActive;
		/**
		 * stateSyncMillis starts at 0 until setStateSyncMills runs.
		 */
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

		/**
		 * DB configuration with thread counts. Its threadCount accessors use the enclosing
		 * service's lock, reached as NotificatorService.this.lock, which is the lock that service
		 * inherits from Service.
		 */
		public class InsertDBConfig extends DBConfig{

			/**
			 * Both counts default to 3.
			 */
			private int threadCount=3;
			private int readOKThreadCount=3;
			public InsertDBConfig() {}
			public void setThreadCount(int threadCount){
				try{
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
			 * readOKThreadCount is set and read with no lock, unlike threadCount.
			 */
			public void setReadOKThreadCount(int threadCount){
				this.readOKThreadCount=threadCount;
			}
			public int getReadOKThreadCount(){
				return readOKThreadCount;
			}
		}

		/**
		 * false until setIsArchive(true); read and written under this service's lock.
		 */
		private boolean isArchive = false;
		/**
		 * Insert DB configs keyed by config name; setInsertDBConfig puts each new one under that
		 * name.
		 */
		private Hashtable <String,InsertDBConfig> insertDBConfigTable = new Hashtable<String,InsertDBConfig>();

		public NotificatorService(String serviceName) {
			super(serviceName);
		}
		/**
		 * Creates a fresh InsertDBConfig named name and stores it, replacing any earlier entry of
		 * that name; the caller fills the returned object. A null name makes Hashtable.put throw
		 * NullPointerException.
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
		/**
		 * Returns null when no config of that name was set.
		 */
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
		/**
		 * Copies the values into a new array sized to the table, so later puts do not change the
		 * returned array; the order is not defined.
		 */
		public InsertDBConfig[] getInsertDBConfigAll(){
			try{
				lock.readLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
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

	/**
	 * Presence service. Its search flags and default IP phone state are plain fields with no lock,
	 * while the address fields use the lock inherited from Service.
	 */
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
		/**
		 * Of the search flags only searchUserAliasName starts true.
		 */
		private boolean searchUserAliasName = true;
		private boolean searchUserField1 = false;
		private boolean searchUserField2 = false;
		private boolean searchUserField3 = false;
		private boolean searchUserField4 = false;
		private boolean searchUserField5 = false;
		private boolean searchUserBigo = false;
		
		/**
		 * Default IP phone state string, replaced through setDefaultIpphoneState.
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
		/**
		 * Search flag getters and setters read and write the fields directly with no lock.
		 */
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
	 * A named server with its own services, directories and log configs. All its accessors use the
	 * lock declared in this class, not the ConfigStruct lock.
	 */
	public class Server extends AbstractConfig.Server{

		private String serverName;

		/**
		 * Services attached to this server, a table separate from the ConfigStruct serviceTable.
		 */
		private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();

		private String fileSaveDir;
		private String fileBoxSaveDir;
		private String logDir;

		private Vector<LogConfig> logConfigVector = new Vector<LogConfig>();

		/**
		 * Declared here, so every lock call inside Server uses this object's own lock.
		 */
		private ReadWriteLock lock = new ReadWriteLock();

		public Server(String serverName) {
			super();
			this.serverName = serverName;
		}

		/**
		 * Replaces any service already stored under serviceName; Hashtable rejects a null name or
		 * a null service with NullPointerException.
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
		/**
		 * Fixed at construction; no setter changes it.
		 */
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
				// Iterates over a shallow copy of the log config list, so configs added afterwards
				// do not show up and the caller cannot change the server's list through the
				// iterator.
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
		 * Builds a DailyRollingLogConfig from the three values and appends it; configs with the
		 * same name are kept side by side.
		 */
		public void addDailyRollingLogConfig(String name,String dir, String level){
			try{
				lock.writeLock();
			}catch (InterruptedException ex){
				logger.error(ex);
			}

			try{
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
				// Integer.valueOf throws NumberFormatException for text that is not a whole
				// number, before the config is appended, so a bad count adds nothing; the finally
				// still releases the lock.
				logConfig.setFileCount(Integer.valueOf(fileCount));
				logConfigVector.addElement(logConfig);
			}finally{
				lock.writeUnlock();
			}
		}
	}
	
	/**
	 * Database connection settings; its string fields start null and maxConnection 0 until their
	 * setters run.
	 */
	public class DBConfig extends AbstractConfig.DBConfig{
		@Override
		public String getConfigName() {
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

		/**
		 * Null unless setDBType was given "postgresql", since no other setter writes
		 * driverClassName.
		 */
		@Override
		public String getDriverClassName() {
			try { lock.readLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{return driverClassName;}
			finally { lock.readUnlock(); }
		}

		/**
		 * 0 until setMaxConnection runs.
		 */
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
		 * Matches the text against the DBType constant names, case-sensitively. "postgresql" also
		 * sets the driver class name, "mysql", "memsql" and "mssql" set only the type and leave
		 * driverClassName as it was, and any other text sets the type to null. A null argument
		 * throws NullPointerException at equals.
		 */
		public void setDBType(String dbType){
			try { lock.writeLock(); } catch (InterruptedException e) {logger.error(e);}
			
			try{
				if( dbType.equals(DBType.postgresql.name()) ){
					this.dbType = DBType.postgresql;
					this.driverClassName = "org.postgresql.Driver";
				}
				else if( dbType.equals(DBType.mysql.name()) ){
					this.dbType = DBType.mysql;
				}
				else if( dbType.equals(DBType.memsql.name()) ){
					this.dbType = DBType.memsql;
				}
				else if( dbType.equals(DBType.mssql.name()) ){
					this.dbType = DBType.mssql;
				}
				else{
					 // Unknown names clear dbType but leave any driver class set by an earlier
					 // postgresql call.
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
	 * Flags for user fields; each has a plain setter and getter with no lock, and all start false.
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

		/**
		 * Read by isPortSipID and set by setPortSipID, separately from the other flags.
		 */
		@Override
		public boolean isPortSipID() { return isPortSipID; }
		
		public void setPortSipID(boolean isPortSipID) {
			this.isPortSipID = isPortSipID;
		};
		
		// isPortSipID is not part of this check
		@Override
		public boolean hasTrue(){
			// Returns true as soon as one of the listed flags is set; with all of them false, as
			// right after construction, it returns false.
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
		
		/**
		 * Relies on the field initializers above, so every flag is false after construction.
		 */
		public WithoutField4Sync() {
			super();			
		}		
	}
	
	/**
	 * Base of every service type here. Its lock field is inherited by subclasses; IPPhoneService,
	 * FetchService, DBSyncService, RemoteService and VedioService declare a field of the same name
	 * that hides it.
	 */
	public abstract class Service extends AbstractConfig.Service{
		protected ReadWriteLock lock = new ReadWriteLock();	
		/**
		 * Per-service log configs, kept in a Vector with no lock from this class; Vector
		 * synchronizes each call on its own.
		 */
		Vector<AbstractConfig.LogConfig> logConfigVector = new Vector<AbstractConfig.LogConfig>();
		
		public Service(String serviceName) {
			super(serviceName);
		}
		
		/**
		 * Builds and appends a daily log config; nothing checks for an existing config with the
		 * same name.
		 */
		public void addDailyRollingLogConfig(String name, String filePath, String level){
			ConfigStruct.DailyRollingLogConfig logConfig
			= new ConfigStruct.DailyRollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(filePath);
			logConfig.setLevel(level);
			
			logConfigVector.addElement(logConfig);
			
		}		
		public void addRollingLogConfig(String name, String filePath, String level, String fileSize, String fileCount){
			ConfigStruct.RollingLogConfig logConfig
			= new ConfigStruct.RollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(filePath);
			logConfig.setLevel(level);
			logConfig.setFileSize(fileSize);
			// A NumberFormatException from Integer.valueOf leaves the list unchanged, since the
			// append comes after it.
			logConfig.setFileCount(Integer.valueOf(fileCount));
			
			logConfigVector.addElement(logConfig);
		}
		@Override
		public int getLogConfigSize(){
			return logConfigVector.size();
		}		
		/**
		 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
		 * getLogConfigSize() - 1.
		 */
		@Override
		public AbstractConfig.LogConfig getLogConfig(int index){
			return logConfigVector.elementAt(index);
		};		
	}
	
	/*
	 * user inforamtion refresh config 
	 */
	public class NoValueDefault4Sync extends AbstractConfig.NoValueDefault4Sync
	{
		/**
		 * Default values for user fields; a null field means no default is set for it.
		 */
		private String userPass;							// 암호		
		private String userGroupCode;						// 부서코드		
		private String userGroupName;						// 부서명
		private String userAddGroupCode1;					// 추가부서1코드		
		private String userAddGroupName1;					// 추가부서1명
		private String userAddGroupCode2;					// 추가부서2코드		
		private String userAddGroupName2;					// 추가부서2명
		private String userAddGroupCode3;					// 추가부서3코드		
		private String userAddGroupName3;					// 추가부서3명
		private String userZipno;							// 우편번호		
		private String userAddress;							// 주소		
		private String userBirthday;						// 생일
		private String userTelHome;							// 집전화번호		
		private String userTelMobile;						// 휴대전화번호
		private String userTelOffice;						// 사무실번호
		private String userTelCompany;						// 회사전화번호
		private String userTelFax; 							// 팩스번호
		private String userTelIpphone; 						// IPPhone번호
		private String userTelIpphoneTrk;					// IPPhone 회선번호
		private String userTelIpphoneIp;					// IPPhone IP
		private String userTelIpphoneKind;					// IPPhone 종류
		private String userTelIpphoneHostname; 				// IPPhone Hostname
		private String userEmail;							// 이메일		
		private String userHomepage;						// 홈페이지	
		private String userPicturePos;						// 사진
		private String userGubun;							// 사용자 구분		
		private String userCation1;							// 확장필드1 caption(호칭) 		
		private String userField1;							// 확장필드1 	
		private String userCation2;							// 확장필드2 caption(호칭) 		
		private String userField2;						 	// 확장필드2
        private String userCation3;							// 확장필드3 caption(호칭) 
        private String userField3;							// 확장필드3
        private String userCation4;							// 확장필드4 caption(호칭)
        private String userField4;							// 확장필드4
        private String userCation5;							// 확장필드5 caption(호칭)
        private String userField5;							// 확장필드5

        public String getUserPass()
		{
			return userPass;
		}
		
		public void setUserPass( String userPass )
		{
			this.userPass = userPass;
		}
		
		public String getUserGroupCode()
		{
			return userGroupCode;
		}
		
		public void setUserGroupCode( String userGroupCode )
		{
			this.userGroupCode = userGroupCode;
		}
		
		public String getUserGroupName()
		{
			return userGroupName;
		}
		
		public void setUserGroupName( String userGroupName )
		{
			this.userGroupName = userGroupName;
		}
		
		public String getUserAddGroupCode1()
		{
			return userAddGroupCode1;
		}
		
		public void setUserAddGroupCode1( String userAddGroupCode1 )
		{
			this.userAddGroupCode1 = userAddGroupCode1;
		}
		
		public String getUserAddGroupName1()
		{
			return userAddGroupName1;
		}
		
		public void setUserAddGroupName1( String userAddGroupName1 )
		{
			this.userAddGroupName1 = userAddGroupName1;
		}
		
		public String getUserAddGroupCode2()
		{
			return userAddGroupCode2;
		}
		
		public void setUserAddGroupCode2( String userAddGroupCode2 )
		{
			this.userAddGroupCode2 = userAddGroupCode2;
		}
		
		public String getUserAddGroupName2()
		{
			return userAddGroupName2;
		}
		
		public void setUserAddGroupName2( String userAddGroupName2 )
		{
			this.userAddGroupName2 = userAddGroupName2;
		}
		
		public String getUserAddGroupCode3()
		{
			return userAddGroupCode3;
		}
		
		public void setUserAddGroupCode3( String userAddGroupCode3 )
		{
			this.userAddGroupCode3 = userAddGroupCode3;
		}
		
		public String getUserAddGroupName3()
		{
			return userAddGroupName3;
		}
		
		public void setUserAddGroupName3( String userAddGroupName3 )
		{
			this.userAddGroupName3 = userAddGroupName3;
		}
		
		public String getUserZipno()
		{
			return userZipno;
		}
		
		public void setUserZipno( String userZipno )
		{
			this.userZipno = userZipno;
		}
		
		public String getUserAddress()
		{
			return userAddress;
		}
		
		public void setUserAddress( String userAddress )
		{
			this.userAddress = userAddress;
		}
		
		public String getUserBirthday()
		{
			return userBirthday;
		}
		
		public void setUserBirthday( String userBirthday )
		{
			this.userBirthday = userBirthday;
		}
		
		public String getUserTelHome()
		{
			return userTelHome;
		}
		
		public void setUserTelHome( String userTelHome )
		{
			this.userTelHome = userTelHome;
		}
		
		public String getUserTelMobile()
		{
			return userTelMobile;
		}
		
		public void setUserTelMobile( String userTelMobile )
		{
			this.userTelMobile = userTelMobile;
		}
		
		public String getUserTelOffice()
		{
			return userTelOffice;
		}
		
		public void setUserTelOffice( String userTelOffice )
		{
			this.userTelOffice = userTelOffice;
		}
		
		public String getUserTelCompany()
		{
			return userTelCompany;
		}
		
		public void setUserTelCompany( String userTelCompany )
		{
			this.userTelCompany = userTelCompany;
		}
		
		public String getUserTelFax()
		{
			return userTelFax;
		}
		
		public void setUserTelFax( String userTelFax )
		{
			this.userTelFax = userTelFax;
		}
		
		public String getUserTelIpphone()
		{
			return userTelIpphone;
		}
		
		public void setUserTelIpphone( String userTelIpphone )
		{
			this.userTelIpphone = userTelIpphone;
		}
		
		public String getUserTelIpphoneTrk()
		{
			return userTelIpphoneTrk;
		}
		
		public void setUserTelIpphoneTrk( String userTelIpphoneTrk )
		{
			this.userTelIpphoneTrk = userTelIpphoneTrk;
		}
		
		public String getUserTelIpphoneIp()
		{
			return userTelIpphoneIp;
		}
		
		public void setUserTelIpphoneIp( String userTelIpphoneIp )
		{
			this.userTelIpphoneIp = userTelIpphoneIp;
		}
		
		public String getUserTelIpphoneKind()
		{
			return userTelIpphoneKind;
		}
		
		public void setUserTelIpphoneKind( String userTelIpphoneKind )
		{
			this.userTelIpphoneKind = userTelIpphoneKind;
		}
		
		public String getUserTelIpphoneHostname()
		{
			return userTelIpphoneHostname;
		}
		
		public void setUserTelIpphoneHostname( String userTelIpphoneHostname )
		{
			this.userTelIpphoneHostname = userTelIpphoneHostname;
		}
		
		public String getUserEmail()
		{
			return userEmail;
		}
		
		public void setUserEmail( String userEmail )
		{
			this.userEmail = userEmail;
		}
		
		public String getUserHomepage()
		{
			return userHomepage;
		}
		
		public void setUserHomepage( String userHomepage )
		{
			this.userHomepage = userHomepage;
		}
		
		public String getUserPicturePos()
		{
			return userPicturePos;
		}
		
		public void setUserPicturePos( String userPicturePos )
		{
			this.userPicturePos = userPicturePos;
		}
		
		public String getUserGubun()
		{
			return userGubun;
		}
		
		public void setUserGubun( String userGubun )
		{
			this.userGubun = userGubun;
		}
		
		public String getUserCation1()
		{
			return userCation1;
		}
		
		public void setUserCation1( String userCation1 )
		{
			this.userCation1 = userCation1;
		}
		
		public String getUserField1()
		{
			return userField1;
		}
		
		public void setUserField1( String userField1 )
		{
			this.userField1 = userField1;
		}
		
		public String getUserCation2()
		{
			return userCation2;
		}
		
		public void setUserCation2( String userCation2 )
		{
			this.userCation2 = userCation2;
		}
		
		public String getUserField2()
		{
			return userField2;
		}
		
		public void setUserField2( String userField2 )
		{
			this.userField2 = userField2;
		}
		
		public String getUserCation3()
		{
			return userCation3;
		}
		
		public void setUserCation3( String userCation3 )
		{
			this.userCation3 = userCation3;
		}
		
		public String getUserField3()
		{
			return userField3;
		}

		public void setUserField3( String userField3 )
		{
			this.userField3 = userField3;
		}
		
		public String getUserCation4()
		{
			return userCation4;
		}
		
		public void setUserCation4( String userCation4 )
		{
			this.userCation4 = userCation4;
		}
		
		public String getUserField4()
		{
			return userField4;
		}

		public void setUserField4( String userField4 )
		{
			this.userField4 = userField4;
		}
		
		public String getUserCation5()
		{
			return userCation5;
		}
		
		public void setUserCation5( String userCation5 )
		{
			this.userCation5 = userCation5;
		}
		
		public String getUserField5()
		{
			return userField5;
		}

		public void setUserField5( String userField5 )
		{
			this.userField5 = userField5;
		}
		
		/**
		 * Sets every field to null, the same state Java gives the fields before the constructor
		 * runs.
		 */
		public NoValueDefault4Sync()
		{
			userPass = null;
			userGroupCode = null;
			userGroupName = null;
			userAddGroupCode1 = null;
			userAddGroupName1 = null;
			userAddGroupCode2 = null;
			userAddGroupName2 = null;
			userAddGroupCode3 = null;
			userAddGroupName3 = null;
			userZipno = null;
			userAddress = null;
			userBirthday = null;
			userTelHome = null;
			userTelMobile = null;
			userTelOffice = null;
			userTelCompany = null;
			userTelFax = null;
			userTelIpphone = null;
			userTelIpphoneTrk = null;
			userTelIpphoneIp = null;
			userTelIpphoneKind = null;
			userTelIpphoneHostname = null;
			userEmail = null;
			userHomepage = null;
			userPicturePos = null;
			userGubun = null;
			userCation1 = null;
			userField1 = null;
			userCation2 = null;
			userField2 = null;
			userCation3 = null;
			userField3 = null;
			userCation4 = null;
			userField4 = null;
			userCation5 = null;
			userField5 = null;			
		}
		
		/**
		 * Returns false only when every field is null. An empty string counts as a value, so
		 * setUserZipno("") alone makes it return true.
		 */
		public boolean hasValue()
		{
			if(		userPass == null && userGroupCode == null && userGroupName == null
				&&	userAddGroupCode1 == null && userAddGroupName1 == null && userAddGroupCode2 == null 
				&&	userAddGroupName2 == null && userAddGroupCode3 == null && userAddGroupName3 == null
				&&	userZipno == null && userAddress == null && userBirthday == null
				&&	userTelHome == null && userTelMobile == null && userTelOffice == null
				&&	userTelCompany == null && userTelFax == null && userTelIpphone == null
				&&	userTelIpphoneTrk == null && userTelIpphoneIp == null && userTelIpphoneKind == null
				&&	userTelIpphoneHostname == null && userEmail == null && userHomepage == null
				&&	userPicturePos == null && userGubun == null && userCation1 == null
				&&	userField1 == null && userCation2 == null && userField2 == null
				&&	userCation3 == null && userField3 == null && userCation4 == null
				&&	userField4 == null && userCation5 == null && userField5 == null )
		    {
                return false;
            }
            
	        return true;
		}
	}
	
	/*
	 * Http Extend Certify
	 */
	public class HttpExtendCertify  extends AbstractConfig.HttpExtendCertify
	{
		private String name;
		private String url;
		
		/**
		 * Package-private constructor; name and url are fixed once built, since there are no
		 * setters.
		 */
		HttpExtendCertify(String name, String url)
		{
			super();
			
			this.name = name;
			this.url  = url;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getURL()
		{
			return url;
		}
	}

	/*
	 * DB Extend Certify
	 */
	public class DBExtendCertify  extends AbstractConfig.DBExtendCertify
	{
		private String name;
		private String connectServer;
		
		/**
		 * Package-private constructor; name and connectServer are fixed once built.
		 */
		DBExtendCertify(String name, String connectServer)
		{
			super();
			
			this.name 			 = name;
			this.connectServer   = connectServer;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getConnectServer()
		{
			return connectServer;
		}
	}
	
	/*
	 * IPPhone Service
	 */
	public class IPPhoneService  extends Service
	{
		/**
		 * One PBX entry, filled in by setPBXConfig before it is put in the table.
		 */
		public class PBXInfo
		{
			String name;
			String pbxType;
			
			String pbxIP;
			int pbxPort;
			
			public String getName()
			{
				return name;
			}
			
			public String getPBXType()
			{
				return pbxType;
			}
			
			public String getPBXIP()
			{
				return pbxIP;
			}
			
			public int getPBXPort()
			{
				return pbxPort;
			}
			
		}
		
		/**
		 * Assigned in the constructor, this field hides the lock inherited from Service, so the IP
		 * phone accessors that lock use this one.
		 */
		private ReadWriteLock lock;
		
		private Hashtable<String, PBXInfo> pbxInfoTable;
		
		private String ip;
		private int port;
		
	    private String publicIP;
	    private int publicPort;
	    
	    private int readTimeout; 
	    
	    private String params;
	    
	    private String gsIP;
		private int gsPort;
				
		/**
		 * 1000 * 30 gives 30000, the same default that FetchService and several other services
		 * write as 30000; gsIP and gsPort start null and 0.
		 */
		private int gsReadTimeOut = 1000 * 30;
	    
		public IPPhoneService(String serviceName)
		{
			super(serviceName);
			
			lock = new ReadWriteLock();
			pbxInfoTable = new Hashtable<String, PBXInfo>(); 
		}
		
		public void setReadTimeOut(int readTimeout)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.readTimeout = readTimeout;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getReadTimeOut()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.readTimeout;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		/**
		 * Uses this service's lock around the two-step lookup in service2ServerName and
		 * serverTable.
		 */
		public AbstractConfig.Server getServer()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	String serverName = service2ServerName.get( getServiceName() );
	    		
	    		return serverTable.get(serverName);
	    	}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setIP(String ip)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.ip = ip;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getIP()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.ip;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPublicIP(String publicIP)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.publicIP = publicIP;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getPublicIP()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.publicIP;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPort(int port)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.port = port;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getPort()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.port;    		
			}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setPublicPort(int publicPort)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.publicPort = publicPort;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public int getPublicPort()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.publicPort;    		
			}
	        finally	{
				lock.readUnlock();
			}
		}
		
		public void setParams(String params)
		{
			try	{
				lock.writeLock();
			}
			catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
			
			try	{
				this.params = params;
			}
	        finally	{
				lock.writeUnlock();
			}
		}
		
		public String getParams()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return this.params;
	        }
	        finally	{
				lock.readUnlock();
			}
		}
		
		/**
		 * Gateway setters and getters take no lock.
		 */
		public void setGSIP(String gsIP)
		{
			this.gsIP = gsIP;
		}
		
		public String getGSIP()
		{
			return this.gsIP;
		}
		
		public void setGSPort(int gsPort)
		{
			this.gsPort = gsPort;
		}
		
		public int getGSPort()
		{
			return this.gsPort;		   		
		}
		
		public void setGSReadTimeOut(int gsReadTimeOut)
		{
			this.gsReadTimeOut = gsReadTimeOut;
		}
		
		public int getGSReadTimeOut()
		{
			return this.gsReadTimeOut;
		}
		
		/**
		 * Logs an error and returns false on every call.
		 */
		public boolean isActive()
		{
			ConfigStruct.logger.error("ipphone service has not is_active method");
			
			return false;
		}
		
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj)
		{
			acceptor.configAccept(this, obj);
		}
		
		/**
		 * Builds a PBXInfo and stores it under name without taking this service's lock. A second
		 * call with the same name replaces the entry, and a null name makes Hashtable.put throw
		 * NullPointerException.
		 */
		public void setPBXConfig(String name, String pbxType, String pbxIP, int pbxPort)
		{
			PBXInfo pbxInfo = new PBXInfo();
			pbxInfo.name = name;
			pbxInfo.pbxType = pbxType;
			pbxInfo.pbxIP = pbxIP;
			pbxInfo.pbxPort = pbxPort;
			
			pbxInfoTable.put(name, pbxInfo);
		}
		
		/**
		 * Copies the entries into a new array under the read lock, in no defined order; later
		 * setPBXConfig calls do not change the returned array.
		 */
		public PBXInfo[] getPBXConfig()
		{
			try	{
				lock.readLock();
			}
	        catch (InterruptedException e)	{
				ConfigStruct.logger.error(e);
			}
	
	        try	{
	        	return pbxInfoTable.values().toArray(new PBXInfo[pbxInfoTable.size()]);
	        }
	        finally	{
				lock.readUnlock();
			}
			
		}
	}
	
	/**
	 * Fetch service with disk and memory DB config tables, a delete time and keep-day counts. Its
	 * own lock field hides Service.lock; its setters take that lock, and so do the keep-day,
	 * delete-time, DB config and getServer getters.
	 */
	public class FetchService extends Service{
		
		private ReadWriteLock 							lock					= new ReadWriteLock();
		
		private String									ip				= null;
		private int										port;
		private String									publicIP		= null;
		private int										publicPort;
		private int										readTimeout;	
		private String									params			= null;
		
		private String									gsIP			= null;
		private int										gsPort;
		private int										gsReadTimeOut	= 30000;
		
		/**
		 * Defaults: deleteHour 2, deleteMinute 0, both keep-day counts 30 and gsReadTimeOut 30000.
		 */
		private int										deleteHour		= 2;
		private int										deleteMinute	= 0;
		
		private int										diskDBKeepDay	= 30;
		private int										memoryDBKeepDay	= 30;
		
		private Hashtable<String,DBConfig>				diskDBConfigTable		= new Hashtable<String,DBConfig>();
		private Hashtable<String,DBConfig>				memoryDBConfigTable		= new Hashtable<String,DBConfig>();
		
		public FetchService(String serviceName) {
			super(serviceName);
		}
		
		public void setMemoryDBKeepDay(int memoryDBKeepDay){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.memoryDBKeepDay = memoryDBKeepDay;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public int getMemoryDBKeepDay(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return this.memoryDBKeepDay;
			}finally{
				lock.readUnlock();
			}
		}
		
		public void setDiskDBKeepDay(int diskDBKeepDay){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.diskDBKeepDay = diskDBKeepDay;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public int getDiskDBKeepDay(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return this.diskDBKeepDay;	
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Writes hour and minute in one critical section; getDeleteHour and getDeleteMinute each
		 * take the lock on their own.
		 */
		public void setDeleteTime(int hour, int minute){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.deleteHour		= hour;
				this.deleteMinute	= minute;
			}finally{
				lock.writeUnlock();
			}	
		}
		
		public int getDeleteHour(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return deleteHour;
			}finally{
				lock.readUnlock();
			}
		}
		
		public int getDeleteMinute(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return deleteMinute;
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Creates a new DBConfig named name, stores it in the disk table, replacing an entry of
		 * that name, and returns it for the caller to fill.
		 */
		public DBConfig setDiskDBConfig(String name){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				DBConfig dbConfig = new DBConfig();
				dbConfig.setConfigName(name);
				
				diskDBConfigTable.put(name, dbConfig);
				
				return dbConfig;
			}finally{
				lock.writeUnlock();
			}
		}
		
		/**
		 * Returns null for a name that setDiskDBConfig never stored.
		 */
		public DBConfig getDiskDBConfig(String name){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return diskDBConfigTable.get(name);
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Snapshot array of the disk configs in no defined order; later additions do not change
		 * it.
		 */
		public DBConfig[] getDiskDBConfigAll(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return diskDBConfigTable.values().toArray(new DBConfig[diskDBConfigTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Same as setDiskDBConfig but for the memory table; the two tables are separate, so one
		 * name can appear in both.
		 */
		public DBConfig setMemoryDBConfig(String name){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				DBConfig dbConfig = new DBConfig();
				dbConfig.setConfigName(name);
				
				memoryDBConfigTable.put(name, dbConfig);
				
				return dbConfig;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public DBConfig getMemoryDBConfig(String name){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return memoryDBConfigTable.get(name);
			}finally{
				lock.readUnlock();
			}
		}
		
		public DBConfig[] getMemoryDBConfigAll(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return memoryDBConfigTable.values().toArray(new DBConfig[memoryDBConfigTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Reads without the lock that setReadTimeOut takes; getIP, getPublicIP, getPort,
		 * getPublicPort, getParams and the gateway getters below do the same.
		 */
		public int getReadTimeOut() {
			return readTimeout;
		}

		public void setReadTimeOut(int readTimeout) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.readTimeout = readTimeout;
			}finally{
				lock.writeUnlock();
			}
		}

		/**
		 * Same two-step lookup as the other services, under this service's own lock.
		 */
		public AbstractConfig.Server getServer() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				String		serverName	= service2ServerName.get(this.getServiceName());
				
				return serverTable.get(serverName);
			}finally{
				lock.readUnlock();
			}
		}
		
		public String getIP() {
			return ip;
		}
		
		public void setIP(String ip){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}
		}

		public String getPublicIP() {
			return publicIP;
		}
		
		public void setPublicIP(String publicIP){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getPort() {
			return port;
		}
		
		public void setPort(int port){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.port = port;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getPublicPort() {
			return publicPort;
		}
		
		public void setPublicPort(int publicPort){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.publicPort = publicPort;
			}finally{
				lock.writeUnlock();
			}
		}

		public String getParams() {
			return params;
		}
		
		public void setParams(String params){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.params = params;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public String getGSIP() {
			return gsIP;
		}
		
		public void setGSIP(String gsIP){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.gsIP = gsIP;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getGSPort() {
			return gsPort;
		}
		
		public void setGSPort(int gsPort){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.gsPort = gsPort;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
		
		public void setGSReadTimeOut(int gsReadTimeOut){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.gsReadTimeOut = gsReadTimeOut;
			}finally{
				lock.writeUnlock();
			}
		}

		/**
		 * Always false; FetchService has no active flag.
		 */
		public boolean isActive() {
			return false;
		}

		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) {
			acceptor.configAccept(this, object);
		}

	}

	/**
	 * DB sync service: per-database character set settings, named alert and count process
	 * settings, an archive backup period and the usual address fields guarded by the lock declared
	 * in this class, while the gateway fields use no lock.
	 */
	public class DBSyncService extends Service{

		/**
		 * CharSetConfig, AlertProcessConfig and CountProcessConfig have package-private fields
		 * that the matching set...Config method fills before the object is stored.
		 */
		public class CharSetConfig{
			String		dbKey			= null;
			String		encoding		= null;
			String		targetEncoding	= null;
			
			public String getDBKey(){
				return dbKey;
			}
			
			public String getEncoding(){
				return encoding;
			}
			
			public String getTargetEncoding(){
				return targetEncoding;
			}
		}
		
		public class AlertProcessConfig{
			String		name			= null;
			String		beforeKey		= null;
			String		sendKey			= null;
			String		resultKey		= null;
			
			public String getName(){
				return name;
			}
			
			public String getBeforeKey(){
				return beforeKey;
			}
			
			public String getSendKey(){
				return sendKey;
			}
			
			public String getResultKey(){
				return resultKey;
			}
		}
		
		public class CountProcessConfig{
			String		name			= null;
			String		sqlKey			= null;
			
			public String getName(){
				return name;
			}
			
			public String getSqlKey(){
				return sqlKey;
			}
		}
		
		
		/**
		 * Protected field declared here; it hides Service.lock, so every lock call in
		 * DBSyncService uses this one.
		 */
		protected ReadWriteLock 						lock					= new ReadWriteLock();
		
		private Hashtable<String,CharSetConfig> 		charSetTable			= new Hashtable<String, CharSetConfig>();
		private Hashtable<String,AlertProcessConfig> 	alertProcessTable		= new Hashtable<String, AlertProcessConfig>();
		private Hashtable<String,CountProcessConfig> 	countProcessTable		= new Hashtable<String, CountProcessConfig>();
		private String									ip						= null;
		private int										port;
		private String									publicIP				= null;
		private int										publicPort;
		private int										readTimeout;
		private String									params					= null;
		
		private String									gsIP					= null;
		private int										gsPort;
		private int										gsReadTimeOut			= 30000;
		
		/**
		 * Default 30, changed through setArchiveBackupDurationDay.
		 */
		private int										archiveBackupDurationDay= 30;
		
		public DBSyncService(String serviceName) {
			super(serviceName);
		}

		public void setReadTimeOut(int readTimeout) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.readTimeout = readTimeout;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getReadTimeOut() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return readTimeout;
			}finally{
				lock.readUnlock();
			}
		}

		public AbstractConfig.Server getServer() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				String		serverName	= service2ServerName.get(this.getServiceName());
		
				return serverTable.get(serverName);
			}finally{
				lock.readUnlock();
			}
		}

		public void setIP(String ip) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.ip = ip;
			}finally{
				lock.writeUnlock();
			}			
		}

		public String getIP() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return ip;
			}finally{
				lock.readUnlock();
			}
		}

		public void setPublicIP(String publicIP) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.publicIP = publicIP;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public void setArchiveBackupDurationDay(int durationDay){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.archiveBackupDurationDay = durationDay;
			}finally{
				lock.writeUnlock();
			}
		}
		
		public int getArchiveBackupDurationDay(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return this.archiveBackupDurationDay;
			}finally{
				lock.readUnlock();
			}
		}

		public String getPublicIP() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return publicIP;
			}finally{
				lock.readUnlock();
			}
		}

		public void setPort(int port) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.port = port;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getPort() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return port;
			}finally{
				lock.readUnlock();
			}
		}

		public void setPublicPort(int publicPort) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.publicPort = publicPort;
			}finally{
				lock.writeUnlock();
			}
		}

		public int getPublicPort() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return publicPort;
			}finally{
				lock.readUnlock();
			}
		}

		public String getParams() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return params;
			}finally{
				lock.readUnlock();
			}
		}

		public void setParams(String params) {
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				this.params = params;
			}finally{
				lock.writeUnlock();
			}

		}

		/**
		 * Logs an error and returns false on every call.
		 */
		public boolean isActive() {
			logger.error("db sync service has not is_active method");
			
			return false;
		}

		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) {
			acceptor.configAccept(this, object);
		}

		public void setGSIP(String gsIP) {
			this.gsIP = gsIP;
		}

		public void setGSPort(int gsPort) {
			this.gsPort = gsPort;
		}
		
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}

		@Override
		public String getGSIP() {
			return gsIP;
		}

		@Override
		public int getGSPort() {
			return gsPort;
		}
		
		@Override
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}
		
		/**
		 * Stores a new AlertProcessConfig under name, replacing an earlier one with the same name.
		 */
		public void setAlertConfig(String name, String beforeKey, String sendKey,String resultKey){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
		
			try{
				AlertProcessConfig alert = new AlertProcessConfig();
				alert.name = name;
				alert.beforeKey = beforeKey;
				alert.sendKey = sendKey;
				alert.resultKey = resultKey;
				
				alertProcessTable.put(name, alert);
			}finally{
				lock.writeUnlock();
			}
		}
		
		/**
		 * Stores a new CountProcessConfig under name, replacing an earlier one with the same name.
		 */
		public void setCountConfig(String name, String sqlKey){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
		
			try{
				CountProcessConfig count = new CountProcessConfig();
				count.name = name;
				count.sqlKey = sqlKey;
				
				countProcessTable.put(name, count);
			}finally{
				lock.writeUnlock();
			}
		}
				
		/**
		 * Array copies taken under the read lock, in no defined order; getCountConfig works the
		 * same way.
		 */
		public AlertProcessConfig[] getAlertConfig(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return alertProcessTable.values().toArray(new AlertProcessConfig[alertProcessTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		
		public CountProcessConfig[] getCountConfig(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return countProcessTable.values().toArray(new CountProcessConfig[countProcessTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		
		/**
		 * Keyed by dbKey; a second call for the same key replaces the first.
		 */
		public void setCharSetConfig(String dbKey,String encoding,String targetEncoding){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
		
			try{
				CharSetConfig config = new CharSetConfig();
				config.dbKey = dbKey;
				config.encoding = encoding;
				config.targetEncoding = targetEncoding;
				
				charSetTable.put(dbKey, config);
			}finally{
				lock.writeUnlock();
			}			
			
		}
		
		/**
		 * Returns null for a key that setCharSetConfig never stored.
		 */
		public CharSetConfig getCharSetEncoding(String dbKey){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				return charSetTable.get(dbKey);
			}finally{
				lock.readUnlock();
			}
		}
		
	}
	
	/**
	 * Logger service; none of its fields take a lock, and its getServer reads the shared name
	 * tables without one.
	 */
	public class LoggerService extends Service{

		/**
		 * Master logger address and send time; package-private fields set by
		 * setMasterLoggerService, with sendHour 2 and sendMinute 0 as defaults.
		 */
		public class MasterLoggerService{
			String		ip				= null;
			int			port;
			int			sendHour		= 2;
			int			sendMinute		= 0;
			
			public String getIP(){
				return ip;
			}
			
			public int getPort(){
				return port;
			}
			
			public int getSendHour(){
				return sendHour;
			}
			
			public int getSendMinute(){
				return sendMinute;
			}
			

		}
		
		/**
		 * Run time defaults to hour 2, minute 30.
		 */
		private int							runTimeHour		= 2;
		private int							runTimeMinute	= 30;
		private MasterLoggerService			masterLogger	= null;
		private String									ip				= null;
		private int										port;
		private String									publicIP		= null;
		private int										publicPort;
		private int										readTimeout;	
		private String									params			= null;
		
		private String									gsIP			= null;
		private int										gsPort;
		private int										gsReadTimeOut	= 30000;
		
		
		public LoggerService(String serviceName) {
			super(serviceName);
		}

		public void setReadTimeOut(int readTimeout) {
			this.readTimeout = readTimeout;
		}

		/**
		 * Writes hour and minute with no lock.
		 */
		public void setRunTime(int hour, int minute) {
			this.runTimeHour	= hour;
			this.runTimeMinute	= minute;	
		}

		public int getRunTimeHour() {
			return runTimeHour;
		}

		public int getRunTimeMinute() {
			return runTimeMinute;
		}

		public MasterLoggerService getMasterLogger() {
			return masterLogger;
		}

		/**
		 * Builds a new MasterLoggerService on each call; getMasterLogger returns null until this
		 * has run once.
		 */
		public void setMasterLoggerService(String ip, int port, int sendHour,
				int sendMinute) {
			
			masterLogger = new MasterLoggerService();
			
			masterLogger.ip			= ip;
			masterLogger.port		= port;
			masterLogger.sendHour	= sendHour;
			masterLogger.sendMinute = sendMinute;
		}

		public int getReadTimeOut() {
			return readTimeout;
		}

		/**
		 * Same two-step lookup as the other services, done with no lock.
		 */
		public AbstractConfig.Server getServer() {
			String		serverName	= service2ServerName.get(this.getServiceName());
			
			return serverTable.get(serverName);
		}
		
		public void setIP(String ip){
			this.ip = ip;
		}

		public String getIP() {
			return ip;
		}

		public void setPublicIP(String publicIP){
			this.publicIP = publicIP;
		}
		
		public String getPublicIP() {
			return publicIP;
		}
		
		public void setPort(int port){
			this.port = port;
		}

		public int getPort() {
			return port;
		}

		public void setPublicPort(int publicPort){
			this.publicPort = publicPort;
		}
		
		public int getPublicPort() {
			return publicPort;
		}

		public void setParams(String params){
			this.params = params;
		}

		public String getParams() {
			return params;
		}
		public void setGSIP(String gsIP){
			this.gsIP = gsIP;
		}
		
		public String getGSIP() {
			return gsIP;
		}

		public void setGSPort(int gsPort){
			this.gsPort = gsPort;
		}
		
		public int getGSPort() {
			return gsPort;
		}
		
		public void setGSReadTimeOut(int gsReadTimeOut){
			this.gsReadTimeOut = gsReadTimeOut;
		}
		
		public int getGSReadTimeOut(){
			return gsReadTimeOut;
		}

		public boolean isActive() {
			return false;
		}

		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) {
			acceptor.configAccept(this, object);
		}

	}

	/**
	 * Push service: address, timeout, params and gateway fields, all read and written with no
	 * lock; 30 * 1000 evaluates to 30000.
	 */
	public class PushService extends Service {
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		private int readTimeout;
		private String params;
		private String gsIP;
		private int gsPort;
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
			String serverName = service2ServerName.get(getServiceName());
			return serverTable.get(serverName);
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
		/**
		 * Always false.
		 */
		public boolean isActive(){
			return false;
		}		
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			acceptor.configAccept(this, obj);
		}
	}

	
	/**
	 * PortSIP sync service; like PushService it uses no lock, and adds an API server URL, default
	 * passwords and an admin account.
	 */
	public class SyncPortSIPService extends Service {
        private String ip;
        private int port;
        private String publicIP;
        private int publicPort;
        private int readTimeout;
        private String params;
        private String gsIP;
        private int gsPort;
        private int gsReadTimeOut = 30 * 1000;
		
        /**
         * These five strings start empty, not null.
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
			return serverTable.get(serverName);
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
	 * Remote service holding only an address and port pair; the other Service methods log an error
	 * and return null, 0 or false.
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
		/**
		 * Logs an error and returns null, so a remote service yields no Server here even though
		 * setRemoteService attached it to one.
		 */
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
		 * Only logs an error; the acceptor is not called for a remote service.
		 */
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			logger.error("Remote service can not control");
		}
	}
	
	
	
	/**
	 * Video service with the same shape as RemoteService: address and port only, while the other
	 * methods log and return null, 0 or false.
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
		/**
		 * Logs an error and returns null, like RemoteService.getServer.
		 */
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
		/**
		 * Only logs an error; acceptor.configAccept is not called.
		 */
		public void processConfig(ServiceConfigAcceptor acceptor, Object obj) {
			logger.error("vedio service can not control");
		}
	}	
	
	/**
	 * Registers a call service under the outer write lock: appends it to csServices, attaches it
	 * to the named Server, records it by name and maps its name to serverID. serverID must already
	 * exist through addServer; otherwise serverTable.get returns null and addService throws
	 * NullPointerException after the append to csServices.
	 */
	public CustomerService addCSService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			CustomerService csService =  new CustomerService(serviceID);
			csServices.addElement(csService);
			serverTable.get(serverID).addService(csService.getServiceName(), csService);
			// Adding the same serviceID twice replaces the serviceTable entry but leaves both
			// objects in csServices.
			serviceTable.put(serviceID, csService);
			service2ServerName.put(csService.getServiceName(), serverID);
			return csService;	
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Same steps as addCSService for a file service, using fsServices.
	 */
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

	
	/**
	 * Same steps for a notificator service, using nsServices.
	 */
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
	
	/**
	 * Same steps for a presence service, using psServices.
	 */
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
	
	/**
	 * Unlike the other add methods, keeps no list of IP phone services; the service is found later
	 * by name through getService or its Server.
	 */
	public IPPhoneService addIPPhoneService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			IPPhoneService ipphoneService =  new IPPhoneService(serviceID);
			serverTable.get(serverID).addService(serviceID, ipphoneService);
			serviceTable.put(serviceID, ipphoneService);
			service2ServerName.put(ipphoneService.getServiceName(), serverID);
			return ipphoneService;	
		}finally{
			lock.writeUnlock();
		}
	}
	
	
	/**
	 * Same steps for a fetch service, using fetchServices; the dispatcher's hasFetcher turns true
	 * after the first call.
	 */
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
	 * The set methods keep a single service of their kind: each call builds a new one and
	 * overwrites the field, while an earlier object stays in serviceTable if its name differs from
	 * serviceID.
	 */
	public DBSyncService setDBSyncService(String serverID, String serviceID){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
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
	
	/**
	 * After this call hasRemoteService returns true, and the dispatcher's getRS getters read this
	 * object.
	 */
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
	/**
	 * After this call hasVedioService returns true, and the getVS getters read this object.
	 */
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
	/**
	 * Removes a service by name: list-kept kinds leave their list, the dispatcher and DB sync
	 * slots are cleared, and the name is dropped from serviceTable and service2ServerName. An
	 * unknown name gives a null service, which fails every instanceof test, so only the two table
	 * removals run and they change nothing.
	 */
	public void removeService(String serverName, String serviceName){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			Service service = serviceTable.get(serviceName);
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
			// Dropping the mapping means a later getServer call on the removed object finds no
			// server name, and Hashtable.get(null) throws NullPointerException.
			serviceTable.remove(serviceName);
			service2ServerName.remove(serviceName);
			
		}finally{
			lock.writeUnlock();
		}
	}
	

	/**
	 * Calling this again for the same name replaces the Server with a new empty one, so services
	 * attached earlier are no longer found through getService on it.
	 */
	public void addServer(String serverName){
		try{
			lock.writeLock();
		}catch(InterruptedException e){
			logger.error(e);
		}
		try{
			serverTable.put(serverName, new Server(serverName));
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Read without a lock, like its setter setHasStatsLog.
	 */
	public boolean hasStatsLog() {
		return hasStatsLog;
	}

	/**
	 * Holds one daily-rolling log entry; its fields are filled only through the setters, so any
	 * field not set stays null.
	 *
	 * Unlike DBConfig, this class takes no lock, so it is meant to be filled in completely before
	 * it is shared. Service.addDailyRollingLogConfig does exactly that.
	 *
	 * log config
	 */
	public class DailyRollingLogConfig extends AbstractConfig.DailyRollingLogConfig {
		/**
		 * 로그명
		 */
		private String name;
		/**
		 * 파일경로명
		 */
		private String filePath;
		/**
		 * 로그레벨
		 */
		private String level;
		
		/**
		 * 생성자
		 */
		public DailyRollingLogConfig() {}

		/**
		 * 로그명 설정
		 *
		 * @param name	로그명
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * 파일경로명 설정
		 *
		 * @param filePath	파일경로명
		 */
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * 로그레벨 설정
		 *
		 * @param level	로그레벨
		 */
		public void setLevel(String level) {
			this.level = level;
		}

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
	}

	/**
	 * Holds one size-based rolling log entry; fileSize is kept as text, while fileCount is stored
	 * as an int.
	 *
	 * This class takes no lock either. fileSize is kept as the raw string, while fileCount has
	 * already been parsed to an int by the caller.
	 *
	 * Like DailyRollingLogConfig, with a size limit and a file count added. fileSize is kept as
	 * the raw string, and fileCount is 0 until set.
	 */
	public class RollingLogConfig extends AbstractConfig.RollingLogConfig {	
		/**
		 * 로그명
		 */
		private String name;
		/**
		 * 파일경로명
		 */
		private String filePath;
		/**
		 * 로그레벨
		 */
		private String level;

		/**
		 * 로그파일크기
		 */
		private String fileSize;
		/**
		 * 백업파일갯수
		 *
		 * Defaults to 0 when setFileCount is never called.
		 */
		private int fileCount;

		/**
		 * 생성자
		 */
		public RollingLogConfig() { }

		/**
		 * 로그명 설정
		 *
		 * @param name	로그명 
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * 파일경로명 설정
		 *
		 * @param filePath	파일경로명
		 */
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * 로그레벨 설정
		 *
		 * @param level	로그레벨
		 */
		public void setLevel(String level) {
			this.level = level;
		}

		/**
		 * 로그파일 크기 설정
		 *
		 * @param fileSize	로그파일 크기
		 */
		public void setFileSize(String fileSize) {
			this.fileSize = fileSize;
		}

		/**
		 * 백업파일 갯수 설정
		 *
		 * @param fileCount	백업파일 갯수
		 */
		public void setFileCount(int fileCount) {
			this.fileCount = fileCount;
		}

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
	}

	public void setHasStatsLog(boolean hasStatsLog) {
		this.hasStatsLog = hasStatsLog;
	}	

	/**
	 * Replaces buttonsDir without the lock.
	 */
	@Override
	public void setButtonDir(String buttonDir) {
		this.buttonsDir = buttonDir;
	}	
	@Override
	public String getButtonsDir() {
		return buttonsDir;
	}

	@Override
	public int getChallengeSize() {
		return challengeSize;
	}

	/**
	 * Computes Integer.SIZE / 8, that is 32 / 8 = 4, instead of reading clientIntSize.
	 */
	@Override
	public int getClientIntSize() {
		return Integer.SIZE /8;
	}

	@Override
	public int getConnectTimeSize() {
		return connectTimeSize;
	}

	@Override
	public int getDataLength() {
		return dataLengthSize;
	}

	/**
	 * Creates the archive DB config at most once: the first call builds it, and any later call
	 * logs an error and keeps the existing object.
	 */
	public void makeArchiveDBConfig() {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			if (archiveDBConfig == null) {
				archiveDBConfig = new DBConfig();
			} else {
				logger.error("archiveDBConfig is not null");
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Null until makeArchiveDBConfig has run.
	 */
	@Override
	public DBConfig getArchiveDBConfig() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return archiveDBConfig;
		} finally {
			lock.readUnlock();
		}
	}

	/**
	 * Returns the DBConfig built with this object, the same one every call, so changes through its
	 * setters are seen by every holder.
	 */
	@Override
	public DBConfig getDefaultDBConfig() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return defaultDBConfig;
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public int getDestGubunSize() {
		return destGubunSize;
	}

	/**
	 * Null until setDSService runs, and null again after removeService removes the dispatcher.
	 */
	@Override
	public DispatcherService getDispatcherService() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return dsService;
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public int getDomainSize() {
		return domainSize;
	}

	@Override
	public int getEncryptSize() {
		return encryptSize;
	}

	@Override
	public int getExtentionSize() {
		return extentionSize;
	}

	@Override
	public int getFontNameSize() {
		return fontNameSize;
	}

	@Override
	public int getGroupCodeSize() {
		return groupCodeSize;
	}

	@Override
	public int getGubunSize() {
		return gubunSize;
	}

	@Override
	public int getStateGubunSize() {
		return stateGubunSize;
	}

	@Override
	public int getHashCodeSize() {
		return hashCodeSize;
	}

	@Override
	public int getIPSize() {
		return ipSize;
	}

	@Override
	public boolean getIsBigEndianinClient() {
		return isBigEndianinClient;
	}

	@Override
	public int getKeySize() {
		return keySize;
	}

	@Override
	public int getLinkActionSize() {
		return linkActionSize;
	}

	@Override
	public int getLinkKeySize() {
		return linkKeySize;
	}

	@Override
	public int getLinkOptionSize() {
		return linkLinkOptionSize;
	}

	@Override
	public int getCountSystemNameSize() {
		return countSystemNameSize;
	}

	@Override
	public int getLinkRecvTimeSize() {
		return linkRecvTimeSize;
	}

	@Override
	public int getLinkSystemNameSize() {
		return linkSystemNameSize;
	}

	@Override
	public int getOrgGroupCodeSize() {
		return orgGroupCodeSize;
	}

	/**
	 * Returns a literal equal to privateKeyFileName.
	 */
	@Override
	public String getPrivateKeyFileName() {
		return "../security_key/private.key";
	}

	@Override
	public String getPublicKeyFileName() {
		return "../security_key/public.key";
	}

	@Override
	public int getPukCertKeySize() {
		return pukCertKeySize;
	}

	@Override
	public int getFileCertKeySize() {
		return fileCertKeySize;
	}

	/**
	 * Returns a fixed literal; setRC4Key4Login does not affect it.
	 */
	@Override
	public String getRC4Key() {
		return "RC4_KEY_PLACEHOLDER";
	}

	@Override
	public String getRC4Key4Login() {
		return rc4Key4Login;
	}
	public void setRC4Key4Login(String rc4Key4Login) {
		this.rc4Key4Login = rc4Key4Login;
	}

	@Override
	public String getRC4Key4Licence() {
		return "LICENCE_KEY_PLACEHOLDER";
	}

	@Override
	public int getResDateSize() {
		return resDateSize;
	}

	/**
	 * Fixed 10000; no field or setter feeds it.
	 */
	@Override
	public int getSCSServiceReadTimeout() {
		return 10000;
	}

	@Override
	public String getSecurityAlgorithm() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return securityAlgorithm;
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public int getSecurityKeySize() {
		return securityKeySize;
	}

	@Override
	public int getSendDateSize() {
		return sendDateSize;
	}

	/**
	 * Returns null for an unregistered name; a null name makes Hashtable.get throw
	 * NullPointerException.
	 */
	@Override
	public Server getServer(String name) {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return serverTable.get(name);
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public int getServerIntSize() {
		return Integer.SIZE / 8;
	}

	@Override
	public int getServerNameSize() {
		return serverNameSize;
	}

	/**
	 * Returns null for an unknown or removed name; a null name makes Hashtable.get throw
	 * NullPointerException.
	 */
	@Override
	public Service getService(String name) {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return serviceTable.get(name);
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public int getSessionSize() {
		return sessionSize;
	}

	@Override
	public int getSubjectSize() {
		return subjectSize;
	}

	@Override
	public int getUserIDSize() {
		return userIDSize;
	}

	@Override
	public int getUserNameSize() {
		return userNameSize;
	}

	@Override
	public int getUserPasswordSize() {
		return userPasswordSize;
	}

	@Override
	public int getVersionSize() {
		return versionSize;
	}

	@Override
	public int getNewsKindNameSize() {
		return newsKindNameSize;
	}

	@Override
	public int getSqlKeySize() {
		return sqlKeySize;
	}

	@Override
	public int getHostNameSize() {
		return hostNameSize;
	}

	@Override
	public int getTelNumSize() {
		return telNumSize;
	}

	@Override
	public int getPhoneKindSize() {
		return phoneKindSize;
	}

	@Override
	public int getRoomKeySize() {
		return roomKeySize;
	}

	@Override
	public int getDateSize() {
		return dateSize;
	}

	@Override
	public int getFetchSqlKeySize() {
		return fetchSqlKeySize;
	}

	@Override
	public int getSqlNameSize() {
		return sqlNameSize;
	}

	@Override
	public int getSqlDataSize() {
		return sqlDataSize;
	}

	@Override
	public int getSqlFieldSize() {
		return sqlFieldSize;
	}

	/**
	 * Returns the string given to setRuntime, "1" by default.
	 */
	@Override
	public String getRuntimeHour() {
		return runTimeHour;
	}
	@Override
	public String getRuntimeMinute() {
		return runTimeMinute;
	}
	@Override
	public String getRuntimePeriodHour() {
		return runtimePeriodHour;
	}
	
	/**
	 * Advances each service index by one and wraps it to 0 at the end of its list, so repeated
	 * calls cycle the dispatcher getters through every service. With three call services and
	 * csIndex 2, csIndex becomes 3, which is not below 3, so it wraps to 0; with an empty list the
	 * index becomes 1 and wraps to 0. An index that removeService left past the end is wrapped
	 * here as well.
	 */
	@Override
	public void nextService() {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			csIndex++;
			nsIndex++;
			psIndex++;
			fsIndex++;
			fetchIndex++;
			httpIndex++;

			if(csIndex >= csServices.size())
				csIndex = 0;
			if(nsIndex >= nsServices.size())
				nsIndex = 0;
			if(psIndex >= psServices.size())
				psIndex = 0;
			if(fsIndex >= fsServices.size())
				fsIndex = 0;
			if(fetchIndex >= fetchServices.size())
				fetchIndex = 0;
			if(httpIndex >= httpServices.size())
				httpIndex = 0;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * The outer setters from here take the ConfigStruct write lock; DispatcherService reads these
	 * fields under its own lock instead.
	 */
	public void setCertUseUserName(boolean certUseUserName) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.certUseUserName = certUseUserName;
		} finally {
			lock.writeUnlock();
		}
	}	

	public void setChatNS(String chatNS) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.chatNS = chatNS;
		} finally {
			lock.writeUnlock();
		}
	}

	public void setContactHash(String contactHash) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.contactHash = contactHash;
		} finally {
			lock.writeUnlock();
		}
	}	

	@Override
	public void setCurrentClientVersion(String currentClientVersion) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.currentClientVersion = currentClientVersion;
		} finally {
			lock.writeUnlock();
		}
	}	

	public void setCurrentEtcClientVersion(String currentEtcClientVersion) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.currentEtcClientVersion = currentEtcClientVersion;
		} finally {
			lock.writeUnlock();
		}
	}	
	
	/**
	 * Writes both strings with no lock and no check that they hold numbers.
	 */
	public void setRuntime(String hour, String minute){
		this.runTimeHour = hour;
		this.runTimeMinute = minute;		
	}	
	public void setRuntimePeriodHour(String hour){
		this.runtimePeriodHour = hour;		
	}
	public void setUpgradeOption(String option){
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.upgradeOption = option;
		} finally {
			lock.writeUnlock();
		}		
	}
	/**
	 * Stores the count as given, with no check and no lock; DispatcherService.getUpgradeCount
	 * returns it unchanged.
	 */
	public void setUpgradeCount(String count){
		this.upgradeCounter = count;		
	}
	public void setMemberUrl(String url){
		this.memberUrl = url;		
	}
	public void setUrlOpt(String urlopt) {
		this.urlOpt = urlopt;
	}
	public void setCurrentMobileVersion(String currentMobileVersion) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.currentMobileVersion = currentMobileVersion;
		} finally {
			lock.writeUnlock();
		}		
	}
	/**
	 * Creates the dispatcher, attaches it to the named Server and maps its name; serverName must
	 * come from addServer first, or addService throws NullPointerException. A second call replaces
	 * dsService, and the DS getters on the older object then report the new one's addresses.
	 */
	public DispatcherService setDSService(String serverName, String serviceName) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			dsService = new DispatcherService(serviceName);
			serverTable.get(serverName).addService(dsService.getServiceName(), dsService);
			serviceTable.put(serviceName, dsService);
			service2ServerName.put(dsService.getServiceName(), serverName);
			
			return dsService;
		} finally {
			lock.writeUnlock();
		}
	}
	/**
	 * Same steps as addCSService for an HTTP service, appended to httpServices.
	 */
	public HTTPService addHTTPService(String serverName, String serviceName) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			HTTPService httpService = new HTTPService(serviceName);
			httpServices.addElement(httpService);
			serverTable.get(serverName).addService(serviceName, httpService);
			serviceTable.put(serviceName, httpService);
			service2ServerName.put(httpService.getServiceName(), serverName);
			
			return httpService;
		} finally {
			lock.writeUnlock();
		}
	}
	public void setSecurityAlgorithm(String securityAlgorithm) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.securityAlgorithm = securityAlgorithm;
		} finally {
			lock.writeUnlock();
		}
	}
	
	public void setUpgradeFileHashValue(String upgradeFileHashValue) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.upgradeFileHashValue = upgradeFileHashValue;
		} finally {
			lock.writeUnlock();
		}		
	}
	
	public void setUserAuthMethod(String userAuthMethod) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.userAuthMethod = userAuthMethod;
		} finally {
			lock.writeUnlock();
		}
	}
	
	public void setUserAuthUrl(String userAuthUrl) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.userAuthUrl = userAuthUrl;
		} finally {
			lock.writeUnlock();
		}		
	}
	
	public void setUserAuthUrlOpt(String userAuthUrlOpt) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.userAuthUrlOptione = userAuthUrlOpt;
		} finally {
			lock.writeUnlock();
		}		
	}

	@Override
	public String getMessage2OutFilePath() {
		return "../message/backupMessage";
	}
		
	@Override
	public String getMobileMessage2OutFilePath() {
		return "../message/backupMobileMessage";
	}
	
	@Override
	public String getMessageFileKey() {
		return "MESSAGE_FILE_KEY_PLACEHOLDER";
	}

	/**
	 * Hashtable.get throws NullPointerException for a null name.
	 */
	@Override
	public ExtendCertify getExtendCertify(String name) {
		return extendCertifyTable.get(name);
	}
	/**
	 * http 외부인증 설정
	 * 
	 * @param name			인증명
	 * @param url			인증url
	 */
	public void addHttpExtendCertify(String name, String url) {
		/* not supported */
	}
	/**
	 * DB 외부인증 설정
	 * 
	 * @param name				인증명
	 * @param connectServer		인증정보
	 */
	public void addDBExtendCertify(String name, String connectServer) {
		/* not supported */
	}
	/**
	 * 데이리롤링로그 설정
	 * 
	 * @param name			로그명
	 * @param dir			파일경로명
	 * @param level			로그레벨
	 */
	public void addDailyRollingLogConfig(String name, String dir, String level) {
		// Outer log configs use the ConfigStruct write lock, separate from the per-Server and
		// per-Service log lists.
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			DailyRollingLogConfig logConfig = new DailyRollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(dir);
			logConfig.setLevel(level);

			logConfigVector.addElement(logConfig);
		} finally {
			lock.writeUnlock();
		}
	}	
	
	/**
	 * 롤링로그 설정
	 * 
	 * @param name			로그명
	 * @param dir			파일경로명
	 * @param level			로그레벨
	 * @param fileSize		파일크기
	 * @param fileCount		백업파일갯수
	 */
	public void addRollingLogConfig(String name, String dir, String level, String fileSize, String fileCount) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			RollingLogConfig logConfig = new RollingLogConfig();
			logConfig.setName(name);
			logConfig.setFilePath(dir);
			logConfig.setLevel(level);
			logConfig.setFileSize(fileSize);
			// A non-numeric fileCount throws NumberFormatException here, before the append, and
			// the finally releases the lock.
			logConfig.setFileCount(Integer.valueOf(fileCount));

			logConfigVector.addElement(logConfig);
		} finally {
			lock.writeUnlock();
		}
	}	
	/**
	 * No method removes outer log configs, so an index below a size read earlier stays valid for
	 * getLogConfig.
	 */
	@Override
	public int getLogConfigSize() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return logConfigVector.size();
		} finally {
			lock.readUnlock();
		}
	}	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or past
	 * getLogConfigSize().
	 */
	@Override
	public LogConfig getLogConfig(int index) {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return logConfigVector.elementAt(index);
		} finally {
			lock.readUnlock();
		}
	}	
	/**
	 * 게이트웨이아이피 설정
	 * 
	 * @param gsIP			게이트웨이아이피
	 */
	public void setGSIP(String gsIP) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.gsIP = gsIP;
		} finally {
			lock.writeUnlock();
		}
	}
	/**
	 * 게이트웨이포트 설정
	 * 
	 * @param gsPort		게이트웨이포트
	 */
	public void setGSPort(int gsPort) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.gsPort = gsPort;
		} finally {
			lock.writeUnlock();
		}
	}	
	/**
	 * Prefers the outer gsIP when it is set and non-empty, and otherwise returns the dispatcher's
	 * gsIP. With the outer value unset and no dispatcher stored, dsService.gsIP throws
	 * NullPointerException.
	 */
	@Override
	public String getGSIP() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			if(gsIP != null && !gsIP.isEmpty())
				return gsIP;
			
			return dsService.gsIP;
		} finally {
			lock.readUnlock();
		}
	}
	/**
	 * Uses the outer gsPort only when it is above 0. At its initial -1, or at 0, it returns
	 * dsService.gsPort, which throws NullPointerException when no dispatcher is set.
	 */
	@Override
	public int getGSPort() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			if(gsPort > 0)
				return gsPort;
			
			return dsService.gsPort;
		} finally {
			lock.readUnlock();
		}
	}
	/**
	 * 멀티콘솔 사용유무 설정
	 * 
	 * @param multiLogin	멀티콘솔 사용유무
	 */
	public void setMultiLogin(boolean multiLogin) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.multiLogin = multiLogin;
		} finally {
			lock.writeUnlock();
		}		
	}	
	/**
	 * 멀티 모바일콘솔 사용유무 설정
	 * 
	 * @param multiLogin	멀티 모바일콘솔 사용유무
	 */
	public void setMobileMultiLogin(boolean multiLogin) {
		// Written with no lock, unlike setMultiLogin.
		this.mobileMultiLogin = multiLogin;
	}	
	/**
	 * 멀티 PC콘솔 사용유무 설정
	 * 
	 * @param multiLogin	멀티 PC콘솔 사용유무
	 */
	public void setPCMultiLogin(boolean multiLogin) {
		this.pcMultiLogin = multiLogin;
	}
	public void setLeaveMessageDurationDay(int leaveMessageDurationDay) {
		this.leaveMessageDurationDay = leaveMessageDurationDay;
	}
	@Override
	public int getLeaveMessageDurationDay() {
		return this.leaveMessageDurationDay;
	}	

	/**
	 * 내부발신망 이중화 기능 설정
	 * 
	 * @param serverSaved	내부발신망 이중화 기능 사용유무			
	 */
	public void setServerSaved(boolean serverSaved) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.serverSaved = serverSaved;
		} finally {
			lock.writeUnlock();
		}		
	}
	/**
	 * Read under the outer lock; getMobileMultiLogin and getPCMultiLogin below are not.
	 */
	@Override
	public boolean getMultiLogin() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return multiLogin;
		} finally {
			lock.readUnlock();
		}
	}
	@Override
	public boolean getMobileMultiLogin() {
		return this.mobileMultiLogin;
	}
	@Override
	public boolean getPCMultiLogin() {
		return this.pcMultiLogin;
	}
	
	@Override
	public boolean getServerSaved() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return serverSaved;
		} finally {
			lock.readUnlock();
		}		
	}
	/**
	 * tbl_chat_line 테이블 사용여부 설정
	 * 
	 * @param useTblChatLine	tbl_chat_line 테이블 사용여부
	 */
	public void setUseTblChatLine(boolean useTblChatLine) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.useTblChatLine = useTblChatLine;
		} finally {
			lock.writeUnlock();
		}
	}
	@Override
	public boolean useTblChatLine() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return useTblChatLine;
		} finally {
			lock.readUnlock();
		}
	}
	/**
	 * 메시지 시간 지정 설정
	 * 
	 * 		true : 메시지서버 시간
	 * 		false : 메시지보내는 클라이언트 시간
	 * 
	 * @param isMessageServerTime	true : 메시지서버 시간
	 * 								false : 메시지보내는 클라이언트 시간
	 */
	public void setIsMessageServerTime(boolean isMessageServerTime) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			this.isMessageServerTime = isMessageServerTime;
		} finally {
			lock.writeUnlock();
		}		
	}
	@Override
	public boolean isMessageServerTime() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			return isMessageServerTime;
		} finally {
			lock.readUnlock();
		}
	}
	/**
	 * 제품이름 설정
	 * @param productName 제품이름
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

  /**
   * Copies the services into a new Vector while holding the read lock, so the iterator is a
   * snapshot: later add or remove calls do not change it and cannot make it fail.
   */
  @Override
  public Iterator<AbstractConfig.Service> getServiceIterator(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      Vector<AbstractConfig.Service> resultVector = new Vector<AbstractConfig.Service>();
      Iterator<Service> serviceIterator = serviceTable.values().iterator(); 
      while(serviceIterator.hasNext()){
        resultVector.addElement(serviceIterator.next());
      }
      return resultVector.iterator();
    }finally{
      lock.readUnlock();
    }
  }
  /**
   * Snapshot of the servers, built the same way as getServiceIterator.
   */
  @Override
  public Iterator<AbstractConfig.Server> getServerIterator(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      Vector<AbstractConfig.Server> resultVector = new Vector<AbstractConfig.Server>();
      Iterator<Server> serverIterator = serverTable.values().iterator(); 
      while(serverIterator.hasNext()){
        resultVector.addElement(serverIterator.next());
      }
      return resultVector.iterator();
    }finally{
      lock.readUnlock();
    }
  }

  @Override
  public String getClientUpgradeDir(){
    return "../client_upgrade/";
  }

  @Override
  public String getClientProductName(){
    return productName;
  }

  /**
   * Reads without a lock, unlike DispatcherService.getCurrentClientVersion.
   */
  @Override
  public String getCurrentClientVersion(){
    return currentClientVersion;
  }

  public void setCertifyMethod(CertifyMode certifyMethod){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.certifyMethod = certifyMethod;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public CertifyMode getCertifyMethod(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return certifyMethod;
    }
    finally
    {
      lock.readUnlock();
    }
  }

  public void setNoCase(boolean noCase){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.noCase = noCase;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public boolean getNoCase(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return noCase;
    }
    finally{
      lock.readUnlock();
    }
  }

  public void setIdHangul(boolean idHangul){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.idHangul = idHangul;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public boolean getIdHangul(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return idHangul;
    }
    finally{
      lock.readUnlock();
    }
  }

  public void setUseUserName(boolean useUserName){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.useUserName = useUserName;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public boolean getUseUserName(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return useUserName;
    }
    finally{
      lock.readUnlock();
    }
  }

  public void setClientCertifyUseMethod(String certifyMethod){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      clientCertifyUseMethod = certifyMethod;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getClientCertifyUseMethod(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return clientCertifyUseMethod;
    }
    finally{
      lock.readUnlock();
    }
  }
  public void setClientCertifyUrl(String clientCertifyUrl){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.clientCertifyUrl = clientCertifyUrl;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getClientCertifyUrl(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return clientCertifyUrl;
    }
    finally{
      lock.readUnlock();
    }
  }
  public void setClientCertifyUrlOpt(String clientCertifyUrlOpt){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      this.clientCertifyUrlOpt = clientCertifyUrlOpt;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getClientCertifyUrlOpt(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return clientCertifyUrlOpt;
    }
    finally{
      lock.readUnlock();
    }
  }

  public void setServerCertifyUseMethod(String certifyMethod){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      serverCertifyUseMethod = certifyMethod;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getServerCertifyUseMethod(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return serverCertifyUseMethod;
    }
    finally{
      lock.readUnlock();
    }
  }
  public void setServerCertifyUrl(String certifyUrl){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      serverCertifyUrl = certifyUrl;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getServerCertifyUrl(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return serverCertifyUrl;
    }
    finally{
      lock.readUnlock();
    }
  }
  public void setServerCertifyUrlOpt(String certifyUrlOpt){
    try {
      lock.writeLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      serverCertifyUrlOpt = certifyUrlOpt;
    }finally{
      lock.writeUnlock();
    }
  }
  @Override
  public String getServerCertifyUrlOpt(){
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try{
      return serverCertifyUrlOpt;
    }
    finally{
      lock.readUnlock();
    }
  }

  /**
   * Stored with no lock; DispatcherService.getTempServices returns it.
   */
  public void setTempServices(String tempServices){
    this.tempServices = tempServices;
  }

  @Override
  public String getPushConfigFilePath(){
    return "../push_key/push_config.ini";
  }

  @Override
  public String getWebContentDirPath(){
    return "../www";
  }

  /**
   * Returns the shared instance, not a copy.
   */
  @Override
  public WithoutField4Sync getWithoutField4Sync(){
    return withOutField;
  }

  @Override
  public NoValueDefault4Sync getNoValueDefault4Sync(){
    return noValueDefault;
  }

  @Override
  public void setUserNameSeparator(String userNameSeparator){
    this.userNameSeparator = userNameSeparator;
  }

  @Override
  public String getUserNameSeparator(){
    return userNameSeparator;
  }

  /**
   * The push and logging setters and getters from here to the end of the class take no lock.
   */
  @Override
  public void setUsePushService(boolean usePushService){
    this.usePushService = usePushService;
  }

  @Override
  public boolean getUsePushService(){
    return usePushService;
  }

  @Override
  public void setSendingOnlyNoConnect(boolean value){
    this.sendingOnlyNoConnect = value;
  }

  @Override
  public void setSendingChatPush(boolean value){
    this.sendingChatPush = value;
  }

  @Override
  public void setSendingMessagePush(boolean value){
    this.sendingMessagePush = value;
  }

  @Override
  public void setSendingAlertPush(boolean value){
    this.sendingAlertPush = value;
  }

  @Override
  public void setSendingFilePush(boolean value){
    this.sendingFilePush = value;
  }

  @Override
  public void setIsUsingLeaveAlert(boolean value){
    this.isUsingLeaveAlert = value;
  }

  public void setIsMobileTempConnectDBLog(boolean isMobileTempConnectDBLog) {
	this.isMobileTempConnectDBLog = isMobileTempConnectDBLog;
  }
  public void setIsMobileConnectDBLog(boolean isMobileConnectDBLog) {
	this.isMobileConnectDBLog = isMobileConnectDBLog;
  }
  public void setIsConnectDBLog(boolean isConnectDBLog) {
	this.isConnectDBLog = isConnectDBLog;
  }
  public void setIsMobileDeviceConnectDBLog(boolean isMobileDeviceConnectDBLog) {
	this.isMobileDeviceConnectDBLog = isMobileDeviceConnectDBLog;
  }

  public void setSendingMessage4DupPC(boolean sendingMessage4DupPC) {
	this.sendingMessage4DupPC = sendingMessage4DupPC;
  }
  public void setSendingMessage4DupMobile(boolean sendingMessage4DupMobile) {
	this.sendingMessage4DupMobile = sendingMessage4DupMobile;
  }

  @Override
  public boolean getSendingOnlyNoConnect(){
    return sendingOnlyNoConnect;
  }
  
  @Override
  public boolean getSendingChatPush(){
    return sendingChatPush;
  }
  
  @Override
  public boolean getSendingMessagePush(){
    return sendingMessagePush;
  }
  
  @Override
  public boolean getSendingAlertPush(){
    return sendingAlertPush;
  }
  
  @Override
  public boolean getSendingFilePush(){
    return sendingFilePush;
  }
  
  @Override
  public boolean isUsingLeaveAlert(){
    return isUsingLeaveAlert;
  }

  @Override
  public boolean getIsMobileTempConnectDBLog() {
	return isMobileTempConnectDBLog;
  }

  @Override
  public boolean getIsMobileConnectDBLog() {
	return isMobileConnectDBLog;
  }

  @Override
  public boolean getIsConnectDBLog() {
	return isConnectDBLog;
  }

  @Override
  public boolean getIsMobileDeviceConnectDBLog() {
	return isMobileDeviceConnectDBLog;
  }
  
  @Override
  public boolean getSendingMessage4DupPC(){
    return sendingMessage4DupPC;
  }

  @Override
  public boolean getSendingMessage4DupMobile(){
    return sendingMessage4DupMobile;
  }
}
