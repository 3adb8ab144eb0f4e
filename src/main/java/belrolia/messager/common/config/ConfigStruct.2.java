package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Base for the parsed configuration. One ReadWriteLock guards this object and every service object
 * created inside it, so a write on any service blocks readers of all of them.
 */
public abstract class ConfigStruct extends AbstractConfig {

	/**
	 * Shared by the outer object and all inner service instances. Readers can overlap, and a
	 * writer waits for exclusive access.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Maps a server name to its Server entry. It is filled through service2ServerName, which maps
	 * a service name to a server name.
	 */
	private Hashtable<String,Server> serverTable = new Hashtable<String,Server>();
	private String gsIP = null;
	private int gsPort = -1;
	/**
	 * Presence services. psIndex picks the one whose public address dispatcher clients receive.
	 */
	private Vector<PresenceService> psServices = new Vector<PresenceService>();
	/**
	 * Starts at 0, so psServices needs at least one entry before the PS getters are called.
	 */
	private int psIndex = 0;
	private RemoteService remoteService = null;
	private VedioService vedioService = null;
	/**
	 * Defaults to "", so getTempServices returns an empty string rather than null when nothing is
	 * configured.
	 */
	private String tempServices = "";
	/**
	 * Kept as strings because they are handed out verbatim through DispatcherService.
	 */
	private String upgradeOption = "0";
	private String upgradeCounter = "10";
	private String upgradeFileHashValue;
	private String userAuthMethod;
	private String userAuthUrl = null;
	private String userAuthUrlOptione = null;
	/**
	 * Service that gives clients the addresses of the other services (presence, remote, video) and
	 * the upgrade and authentication settings. Every read of a field that setters change takes the
	 * shared read lock.
	 */
	public class DispatcherService extends Service
	{
		/**
		 * Returns the public IP of the presence service at psIndex. An empty psServices throws
		 * ArrayIndexOutOfBoundsException from elementAt.
		 */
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
		 * Same selection as getPSPublicIP. The numeric port is returned as a decimal string.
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
		
		private String ip;
		private int port;
		private String publicIP;
		private int publicPort;
		private int readTimeOut;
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
		
		private boolean isActive;
		/**
		 * Reads remoteService without the lock, so it must already be set. A null remoteService
		 * throws NullPointerException.
		 */
		public String getRSIP()
		{
			return remoteService.ip;
		}
		
		public String getRSPublicIP()
		{
			return remoteService.publicIP;
		}
		
		/**
		 * The port is returned as a decimal string, for example 9000 becomes "9000".
		 */
		public String getRSPublicPort()
		{
			return Integer.toString(remoteService.publicPort);
		}
		
		/**
		 * Resolves the Server in two steps: service name, then server name, then Server. Hashtable
		 * rejects null keys, so a service with no server-name mapping throws NullPointerException
		 * here instead of returning null.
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
		 * Always returns "". No statistics or box information is kept here.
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
		 * Reads the outer upgradeCounter without the lock. It defaults to "10".
		 */
		public String getUpgradeCount()
		{
			return upgradeCounter;
		}
		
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
		 * Returns the outer upgradeOption, which defaults to "0".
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
		 * The video service getters require vedioService to be set and do not take the lock
		 * themselves.
		 */
		public String getVSIP()
		{
			return vedioService.getIP();
		}
		
		public String getVSPublicIP()
		{
			return vedioService.getPublicIP();
		}
		
		/**
		 * Renders the video public port as a decimal string.
		 */
		public String getVSPublicPort()
		{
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
		 * Passing this lets the acceptor's overload for the concrete service type handle the
		 * configuration.
		 */
		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) 
		{
			acceptor.configAccept(this, object);
		}
		
		/**
		 * Every setter takes the shared write lock, so readers never see a field half-updated by
		 * another thread's setter.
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
		
		private String params;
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
		
		public String getTempServices()
		{
			return tempServices;
		}
	}
	
	/**
	 * Service that stores uploaded files. It holds the save directory, the retention period, the
	 * daily removal time, file viewer URLs and a separate gs endpoint.
	 */
	public class FilerService extends Service{
		
		private boolean isActive;
		private String fileSaveDir;
		/**
		 * Default retention period. setKeepFileTerm takes this value as a number of days.
		 */
		private int keepFileTerm = 15;
		/**
		 * The daily removal runs at hour 1, minute 0 by default, so 01:00.
		 */
		private int removeRuntimeHour = 1;
		private int removeRuntimeMinute = 0;
		
		private String ip;
		private String publicIP;
		private int port;
		private int publicPort;
		private int readTimeOut;
		private String params;

		/**
		 * These fields belong to this service and hide the outer gsIP and gsPort. Their getters
		 * and setters do not take the lock.
		 */
		private String gsIP;
		private int gsPort;
		private int gsReadTimeOut;
		
		/**
		 * Only meaningful together with hasCounter, which is false by default.
		 */
		private int upgradeCount = 0;
		private boolean hasCounter = false;
		/**
		 * Defaults to true.
		 */
		private boolean serverEncoding = true;
		private String fileViewerURL = null;
		private String fileViewerKeyURL = null;
		
		public FilerService(String serviceName) 
		{
			super(serviceName);		
		}
		
		/**
		 * Read and written without the lock.
		 */
		private boolean isFileDirDate = false;
		
		public void setFileDirDate(boolean isDate){
			this.isFileDirDate = isDate;
		}
		public boolean getFileDirDate(){
			return this.isFileDirDate;
		}
		
		/**
		 * Unlike the other setters, this one passes an interrupt while waiting for the lock up to
		 * the caller instead of logging it.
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
		 * Also passes InterruptedException up to the caller.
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
		 * hasCounter is read and written without the lock.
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
		 * Same two-step lookup as DispatcherService.getServer. A service name with no server
		 * mapping throws NullPointerException.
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
		
		/**
		 * termDay is the number of days files are kept.
		 */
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
		
		/**
		 * hour and minute set the daily time of the removal run. No range check is done here.
		 */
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
		 * Reads and writes of the gs endpoint do not take the shared lock.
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
	 * Service described by address, ports and params. It has no read timeout of its own.
	 */
	public class HTTPService extends Service{
		
		/**
		 * Unset ports stay 0 and unset strings stay null until the acceptor fills them.
		 */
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
		 * Always 0, because this service stores no read timeout.
		 */
		@Override
		public int getReadTimeOut() { return 0; }
		/**
		 * Same two-step lookup as the other services. An unmapped service name throws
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
		
		/**
		 * Lets the acceptor's HTTPService overload handle the configuration.
		 */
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
		
		/**
		 * The gs fields of this service are not guarded by the lock.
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
	 * Service name to server name. It is declared last, but field initializers run before any
	 * constructor body, so it already exists whenever a getServer method is called.
	 */
	private Hashtable<String,String> service2ServerName = new Hashtable<String,String>();
	
}
