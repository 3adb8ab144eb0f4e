package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Keeps settings that can change at run time under one read-write lock; most size getters return
 * fixed values instead.
 */
public abstract class ConfigStruct extends AbstractConfig {

	/**
	 * Holds one daily-rolling log entry; its fields are filled only through the setters, so any
	 * field not set stays null.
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
	
	/**
	 * 동기화 설정
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	/**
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
	 * 서버 설정 
	 */
	private Hashtable<String, Server> serverTable = new Hashtable<String, Server>();
	/**
	 * 서비스 설정 
	 */
	private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();

	/**
	 * 디스패쳐 서비스
	 */
	private DispatcherService dsService = null;
	/**
	 * 게이트웨이 서버 아이피
	 */
	private String gsIP = null;
	/**
	 * 게이트웨이 서버 포트
	 */
	private int gsPort = -1;

	/**
	 * 콜서버 서비스 설정
	 */
	private Vector<CustomerService> csServices = new Vector<CustomerService>();
	/**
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
	 * 프리젠스서버 서비스 설정
	 */
	private Vector<PresenceService> psServices = new Vector<PresenceService>();
	/**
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
	 * 서비스이름 - 서버이름 맵
	 */
	private Hashtable<String, String> service2ServerName = new Hashtable<String, String>();

	/**
	 * 보안설정
	 */
	private String securityAlgorithm;

	/**
	 * Only a setter exists for this flag in this class; it is written without taking the lock.
	 */
	private boolean hasStatsLog = false;

	public void setHasStatsLog(boolean hasStatsLog) {
		this.hasStatsLog = hasStatsLog;
	}	
	private String buttonsDir = "../buttons";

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
		return 33;
	}

	@Override
	public int getClientIntSize() {
		// Integer.SIZE is 32 bits, so this returns 4 bytes for an int value.
		return Integer.SIZE /8;
	}

	@Override
	public int getConnectTimeSize() {
		return 15;
	}

	@Override
	public int getDataLength() {
		return 4096;
	}

	public void makeArchiveDBConfig() {
		// If waiting for the lock is interrupted the error is only logged and execution continues,
		// so the body runs without holding the lock while the finally block still calls
		// writeUnlock; every locked accessor in this class follows the same pattern.
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// Creates the archive DB config at most once; a second call keeps the existing object
			// and only logs an error.
			if (archiveDBConfig == null) {
				archiveDBConfig = new DBConfig();
			} else {
				logger.error("archiveDBConfig is not null");
			}
		} finally {
			lock.writeUnlock();
		}
	}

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
		return 3;
	}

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
		return 51;
	}

	@Override
	public int getEncryptSize() {
		return 129;
	}

	@Override
	public int getExtentionSize() {
		return 11;
	}

	@Override
	public int getFontNameSize() {
		return 101;
	}

	@Override
	public int getGroupCodeSize() {
		return 21;
	}

	@Override
	public int getGubunSize() {
		return 11;
	}

	@Override
	public int getStateGubunSize() {
		return 3;
	}

	@Override
	public int getHashCodeSize() {
		return 33;
	}

	@Override
	public int getIPSize() {
		return 51;
	}

	@Override
	public boolean getIsBigEndianinClient() {
		// Reports that client values are little-endian.
		return false;
	}

	@Override
	public int getKeySize() {
		return 71;
	}

	@Override
	public int getLinkActionSize() {
		return 51;
	}

	@Override
	public int getLinkKeySize() {
		return 61;
	}

	@Override
	public int getLinkOptionSize() {
		return 101;
	}

	@Override
	public int getCountSystemNameSize() {
		return 101;
	}

	@Override
	public int getLinkRecvTimeSize() {
		return 21;
	}

	@Override
	public int getLinkSystemNameSize() {
		return 41;
	}

	@Override
	public int getOrgGroupCodeSize() {
		return 11;
	}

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
		return 513;
	}

	@Override
	public int getFileCertKeySize() {
		return 128;
	}

	@Override
	public String getRC4Key() {
		return "RC4_KEY_PLACEHOLDER";
	}

	/**
	 * Unlike the other keys, this one can be replaced at run time through setRC4Key4Login.
	 */
	private String rc4Key4Login = "RC4_KEY_PLACEHOLDER";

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
		return 16;
	}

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
		return 512;
	}

	@Override
	public int getSendDateSize() {
		return 16;
	}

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
		// Likewise 32 / 8 = 4 bytes for an int value.
		return Integer.SIZE / 8;
	}

	@Override
	public int getServerNameSize() {
		return 50;
	}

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
		return 33;
	}

	@Override
	public int getSubjectSize() {
		return 201;
	}

	@Override
	public int getUserIDSize() {
		return 51;
	}

	@Override
	public int getUserNameSize() {
		return 101;
	}

	@Override
	public int getUserPasswordSize() {
		return 101;
	}

	@Override
	public int getVersionSize() {
		return 6;
	}

	@Override
	public int getNewsKindNameSize() {
		return 201;
	}

	@Override
	public int getSqlKeySize() {
		return 32;
	}

	@Override
	public int getHostNameSize() {
		return 51;
	}

	@Override
	public int getTelNumSize() {
		return 31;
	}

	@Override
	public int getPhoneKindSize() {
		return 101;
	}

	@Override
	public int getRoomKeySize() {
		return 129;
	}

	@Override
	public int getDateSize() {
		return 21;
	}

	@Override
	public int getFetchSqlKeySize() {
		return 129;
	}

	@Override
	public int getSqlNameSize() {
		return 101;
	}

	@Override
	public int getSqlDataSize() {
		return 513;
	}

	@Override
	public int getSqlFieldSize() {
		return 51;
	}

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
	
	@Override
	public void nextService() {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// Advances every round-robin index by one in a single write-locked step, so readers
			// never see some lists advanced and others not.
			csIndex++;
			nsIndex++;
			psIndex++;
			fsIndex++;
			fetchIndex++;
			httpIndex++;

			// Wraps to zero at the list size, so with three services the index cycles 0, 1, 2, 0;
			// an empty list keeps its index at 0.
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

	private boolean certUseUserName = false;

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
	private String chatNS;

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
	
	private String contactHash = "C510B1A0C279872A06779ED3C8FFBCBA";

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
	private String currentClientVersion;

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
	private String currentEtcClientVersion;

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

	private String runTimeHour = "1";
	private String runTimeMinute = "0";
	private String runtimePeriodHour = "0";
	private String currentMobileVersion;

	private String upgradeOption = "0";
	private String upgradeCounter = "10";
	private String productName = "Messenger";
	private String memberUrl = "";
	private String urlOpt = "";
	
	/**
	 * The run time and period are written without the lock, unlike most settings, so they are
	 * meant to be set before other threads start reading them.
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
	 * Written without the lock; the count is kept as text, not as a number.
	 */
	public void setUpgradeCount(String count){
		this.upgradeCounter = count;		
	}
	/**
	 * Written without the lock.
	 */
	public void setMemberUrl(String url){
		this.memberUrl = url;		
	}
	/**
	 * Written without the lock.
	 */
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
	public DispatcherService setDSService(String serverName, String serviceName) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// Replaces any previous dispatcher service; the server must already be registered
			// under serverName, or get returns null and addService throws before the service table
			// and name map are updated.
			dsService = new DispatcherService(serviceName);
			// Registration order matters: if this line throws, dsService has already been replaced
			// but the tables are left unchanged.
			serverTable.get(serverName).addService(dsService.getServiceName(), dsService);
			serviceTable.put(serviceName, dsService);
			service2ServerName.put(dsService.getServiceName(), serverName);
			
			return dsService;
		} finally {
			lock.writeUnlock();
		}
	}
	public HTTPService addHTTPService(String serverName, String serviceName) {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// Unlike the dispatcher, HTTP services accumulate, and each one joins the round-robin
			// list that nextService cycles through.
			HTTPService httpService = new HTTPService(serviceName);
			httpServices.addElement(httpService);
			// serverName must name a server already in serverTable; otherwise this throws after
			// the service has been added to httpServices, leaving that list and the lookup tables
			// out of step.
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
	private String upgradeFileHashValue;
	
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
	
	private String userAuthMethod;
	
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
	private String userAuthUrl = null;
	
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
	private String userAuthUrlOptione = null;
	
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
	 * Reads the table without taking the class lock; Hashtable synchronizes each single get on its
	 * own.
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
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// Log configs keep the order in which they are added, so getLogConfig(0) returns the
			// first one registered.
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
			// fileCount arrives as text and is parsed here; a null or non-numeric value throws
			// NumberFormatException and no log config is added.
			logConfig.setFileCount(Integer.valueOf(fileCount));

			logConfigVector.addElement(logConfig);
		} finally {
			lock.writeUnlock();
		}
	}	
	/**
	 * The count can change between this call and a later getLogConfig call, since the lock is
	 * released in between.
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
	@Override
	public LogConfig getLogConfig(int index) {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// index must lie between 0 and getLogConfigSize() - 1, or elementAt throws
			// ArrayIndexOutOfBoundsException.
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
	@Override
	public String getGSIP() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// A non-empty IP set here takes precedence over the dispatcher's address.
			if(gsIP != null && !gsIP.isEmpty())
				return gsIP;
			
			// Falls back to the dispatcher's gateway address only when no explicit IP was set or
			// it is empty; dsService must already be set by setDSService, otherwise this throws
			// NullPointerException.
			return dsService.gsIP;
		} finally {
			lock.readUnlock();
		}
	}
	@Override
	public int getGSPort() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			// A positive port set here takes precedence over the dispatcher's port.
			if(gsPort > 0)
				return gsPort;
			
			// Any port of zero or less, including the initial -1, counts as unset and defers to
			// the dispatcher's port, which again requires setDSService to have run first.
			return dsService.gsPort;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Overall multi-login defaults to off, while the mobile and PC variants default to on.
	 */
	private boolean multiLogin = false;
	private boolean mobileMultiLogin = true;
	private boolean pcMultiLogin = true;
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
		// Written and read without the lock, unlike setMultiLogin, which takes the write lock.
		this.mobileMultiLogin = multiLogin;
	}	
	/**
	 * 멀티 PC콘솔 사용유무 설정
	 * 
	 * @param multiLogin	멀티 PC콘솔 사용유무
	 */
	public void setPCMultiLogin(boolean multiLogin) {
		// Written without the lock, like setMobileMultiLogin.
		this.pcMultiLogin = multiLogin;
	}
	
	/**
	 * The default retention is 30 days.
	 */
	private int leaveMessageDurationDay = 30;
	public void setLeaveMessageDurationDay(int leaveMessageDurationDay) {
		// Written without the lock.
		this.leaveMessageDurationDay = leaveMessageDurationDay;
	}
	@Override
	public int getLeaveMessageDurationDay() {
		return this.leaveMessageDurationDay;
	}	

	private boolean serverSaved = false;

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
	 * Defaults to true until setUseTblChatLine is called.
	 */
	private boolean useTblChatLine = true;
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
	 * Defaults to false, which selects the sending client's time.
	 */
	private boolean isMessageServerTime = false;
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
		// Written without the lock.
		this.productName = productName;
	}

}
