package belrolia.messager.common.config;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class ConfigStruct extends AbstractConfig {

	protected static Logger 						logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Server name to Server; the service getServer methods read it through the name found in
	 * service2ServerName.
	 */
	private Hashtable<String,Server>				serverTable		= new Hashtable<String,Server>();
	private String									gsIP			= null;
	private int										gsPort			= -1;
	/**
	 * Service name to server name, the first step of each getServer lookup.
	 */
	private Hashtable<String,String>				service2ServerName	= new Hashtable<String,String>();
	
	public class FetchService extends Service{
		
		private ReadWriteLock 							lock					= new ReadWriteLock();
		
		private String									ip				= null;
		private int										port;
		private String									publicIP		= null;
		private int										publicPort;
		private int										readTimeout;	
		private String									params			= null;
		
		/**
		 * These shadow the outer ConfigStruct gsIP and gsPort, so inside FetchService the
		 * accessors use only the per-service values.
		 */
		private String									gsIP			= null;
		private int										gsPort;
		/**
		 * The read timeout default of 30000 applies until setGSReadTimeOut is called; gsPort has
		 * no default and stays 0.
		 */
		private int										gsReadTimeOut	= 30000;
		
		/**
		 * The delete time defaults to 02:00. setDeleteTime stores hour and minute as given,
		 * without range checks.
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
				// If writeLock is interrupted the exception is only logged and execution continues
				// to the write and the writeUnlock in finally, so the field is set and writeUnlock
				// runs even though the lock was never acquired. Every locked accessor in this file
				// follows the same pattern.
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
				// An interrupted readLock is logged and the read goes ahead unlocked; readUnlock
				// in finally still runs, so the unlock is not paired with a successful lock on
				// that path.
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
		 * Both fields are written under one write lock, but getDeleteHour and getDeleteMinute each
		 * lock separately, so a reader calling both can see the hour of one update and the minute
		 * of another.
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
		
		public DBConfig setDiskDBConfig(String name){
			try{
				lock.writeLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				// Each call builds a fresh DBConfig and replaces any entry under the same name, so
				// a second call with an existing name drops the earlier object and its settings
				// from the table. The caller fills in the returned object after the write lock has
				// been released.
				DBConfig dbConfig = new DBConfig();
				dbConfig.setConfigName(name);
				
				diskDBConfigTable.put(name, dbConfig);
				
				return dbConfig;
			}finally{
				lock.writeUnlock();
			}
		}
		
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
		
		public DBConfig[] getDiskDBConfigAll(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				// Returns a new array snapshot taken under the read lock, so later puts do not
				// show in it, but the DBConfig elements are the live objects held in the table. An
				// empty table gives a zero-length array, never null.
				return diskDBConfigTable.values().toArray(new DBConfig[diskDBConfigTable.size()]);
			}finally{
				lock.readUnlock();
			}
		}
		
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
		 * Unlike the setter, this getter and the plain ip, port, params and GS getters below read
		 * without taking the lock.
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
		 * Holds only this service's own lock, not any lock of ConfigStruct, so it does not order
		 * against writers of serverTable or service2ServerName; those rely on Hashtable's per-call
		 * synchronization alone.
		 */
		public AbstractConfig.Server getServer() {
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				// The lookup is two-step: service name to server name through service2ServerName,
				// then server name to Server through serverTable, both maps of the outer
				// ConfigStruct. Hashtable.get throws NullPointerException on a null key, so a
				// service with no server-name entry throws here instead of returning null.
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
		 * Always returns false for this service.
		 */
		public boolean isActive() {
			return false;
		}

		@Override
		public void processConfig(ServiceConfigAcceptor acceptor, Object object) {
			acceptor.configAccept(this, object);
		}

	}

	public class DBSyncService extends Service{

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
		 * This lock is protected, unlike the private one in FetchService. The GS setters and
		 * getters below do not use it.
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
		 * Defaults to 30 days until setArchiveBackupDurationDay is called.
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

		public boolean isActive() {
			// Always logs an error and returns false.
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
				
				// Keyed by name; a repeated name replaces the earlier alert config. A null name or
				// key throws NullPointerException from Hashtable.put, and the write lock is still
				// released in finally.
				alertProcessTable.put(name, alert);
			}finally{
				lock.writeUnlock();
			}
		}
		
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
				
				// Keyed by name; a later call with the same name overwrites the earlier entry.
				countProcessTable.put(name, count);
			}finally{
				lock.writeUnlock();
			}
		}
				
		public AlertProcessConfig[] getAlertConfig(){
			try{
				lock.readLock();
			}catch( InterruptedException e ){
				logger.error(e);
			}
			
			try{
				// The returned array is a snapshot of the table, and its order follows Hashtable
				// iteration, not insertion order.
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
				
				// Keyed by dbKey, so each dbKey maps to exactly one encoding pair and the last
				// call for it wins.
				charSetTable.put(dbKey, config);
			}finally{
				lock.writeUnlock();
			}			
			
		}
		
		/**
		 * Returns null when no charset config was set for dbKey.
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
	 * Unlike the other two services, none of its accessors lock, so updates rely only on Java
	 * field semantics with no cross-thread visibility guarantee.
	 */
	public class LoggerService extends Service{

		public class MasterLoggerService{
			String		ip				= null;
			int			port;
			/**
			 * The send time defaults to 02:00, but setMasterLoggerService always overwrites both
			 * values.
			 */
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
		 * The run time defaults to 02:30.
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

		/**
		 * Returns null until setMasterLoggerService has been called.
		 */
		public MasterLoggerService getMasterLogger() {
			return masterLogger;
		}

		public void setMasterLoggerService(String ip, int port, int sendHour,
				int sendMinute) {
			
			// A new MasterLoggerService is built on each call and its fields are filled in after
			// it has been assigned to masterLogger. With no locking, a concurrent getMasterLogger
			// can see the object before all four fields are set.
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
		 * Same two-step lookup as the other services, without a lock; it throws
		 * NullPointerException when this service name has no server mapping.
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

	
}
