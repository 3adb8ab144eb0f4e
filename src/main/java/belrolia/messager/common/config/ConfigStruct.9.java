package belrolia.messager.common.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Shared configuration holder. The fields above the temp-services setter are guarded by one
 * read-write lock; the rest are read and written without it.
 */
public abstract class ConfigStruct extends AbstractConfig{

  /**
   * One lock covers every guarded field, so a writer on any of them blocks readers of all of them.
   */
  private ReadWriteLock lock = new ReadWriteLock();
  protected static Logger logger = Logger.getLogger("belrolia_log");

  /**
   * Server and Service are keyed by name; both tables are read only through the snapshot iterators
   * below.
   */
  private Hashtable<String, Server> serverTable =  new Hashtable<String, Server>();
  private Hashtable<String, Service> serviceTable = new Hashtable<String, Service>();

  private WithoutField4Sync withOutField = new WithoutField4Sync();
  private NoValueDefault4Sync noValueDefault = new NoValueDefault4Sync();

  /**
   * Held as given by setTempServices and never read in this class.
   */
  private String tempServices = "";

  /**
   * Null until assigned.
   */
  private String currentClientVersion;
  private String productName = "BelroLia";

  /**
   * Starts as local, so getCertifyMethod returns local until setCertifyMethod runs.
   */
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

  /**
   * With the ";" default, a joined value such as "kim;lee" splits into two user names.
   */
  private String userNameSeparator = ";";

  /**
   * The flags from here down are plain fields with no lock, so a write on one thread is not
   * guaranteed to be seen by another.
   */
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

  /**
   * Returns a snapshot: values are copied into a new Vector while the read lock is held. Callers
   * can iterate after the lock is released without seeing later table changes, but the Service
   * objects themselves are shared, not copied.
   */
  @Override
  public Iterator<AbstractConfig.Service> getServiceIterator(){
    // If the wait for the lock is interrupted, the exception is only logged and the copy still
    // runs. The unlock in the finally block runs either way.
    try {
      lock.readLock();
    } catch (InterruptedException e) {
      logger.error(e);
    }
    try {
      // An empty table gives an empty iterator, never null.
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
    // The relative path resolves against the process working directory, not the class location.
    return "../client_upgrade/";
  }

  @Override
  public String getClientProductName(){
    return productName;
  }

  @Override
  public String getCurrentClientVersion(){
    return currentClientVersion;
  }

  /**
   * Every guarded setter follows the same order: take the write lock, assign, then release it in
   * finally. The release therefore happens even if the assignment throws.
   */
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

  /**
   * The parameter name matches the certifyMethod field, but this only sets clientCertifyUseMethod.
   * The CertifyMode value is left unchanged.
   */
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

  /**
   * Stores into serverCertifyUseMethod only, not the CertifyMode field.
   */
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
   * This setter takes no lock, unlike the certify and ID setters above.
   */
  public void setTempServices(String tempServices){
    this.tempServices = tempServices;
  }

  @Override
  public String getPushConfigFilePath(){
    // Both this path and the web content path are relative to the working directory.
    return "../push_key/push_config.ini";
  }

  @Override
  public String getWebContentDirPath(){
    return "../www";
  }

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

  /**
   * Defaults to true, unlike the DB-log flags, which default to false.
   */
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
