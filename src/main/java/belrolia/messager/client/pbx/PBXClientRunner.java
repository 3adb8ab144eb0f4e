/*
 * Base for a runner that drives one named PBX, adding bulk operations over every IP phone
 * registered under that name. Each bulk method asks the repository factory for the phone list of
 * pbxName on every call. It then invokes the matching per-phone operation, which subclasses
 * implement along with service start and stop and the call-control commands. An
 * InterruptedException from any phone ends the loop, so later phones in the list are not handled.
 */
package belrolia.messager.client.pbx;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.ipphone.IPPhoneInfo;

public abstract class PBXClientRunner extends ClientRunner {
  protected String pbxName;
  
  /**
   * Passes host and port to ClientRunner, while pbxName is the key used to look up this PBX's
   * phones.
   */
  protected PBXClientRunner(String pbxName, String host, int port) {
    super(host, port);
    
    this.pbxName = pbxName;
  }
 
  /**
   * Leaves connection settings to ClientRunner's no-argument constructor, as used for runners that
   * take no host or port.
   */
  protected PBXClientRunner(String pbxName) {
    this.pbxName = pbxName;
  }
  
  /**
   * The list is fetched anew on each call, so phones added to the repository since the last call
   * are included.
   */
  public void startMonitor4AllIPPhone() throws InterruptedException {
    AbstractIPPhoneInfoRepository ipphoneInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getIPPhoneInfoRepository();
    IPPhoneInfo[] ipphoneInfos = ipphoneInfoRepository.getIPPhoneInfos(pbxName);
    for(int i = 0; i < ipphoneInfos.length; i++) {
      startMonitor(ipphoneInfos[i].getTelIpphone());
    }
  }
  
  public void stopMonitor4AllIPPhone() throws InterruptedException {
    AbstractIPPhoneInfoRepository ipphoneInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getIPPhoneInfoRepository();
    IPPhoneInfo[] ipphoneInfos = ipphoneInfoRepository.getIPPhoneInfos(pbxName);
    for(int i = 0; i < ipphoneInfos.length; i++) {
      stopMonitor(ipphoneInfos[i].getTelIpphone());
    }
  }
  
  /**
   * Only issues the per-phone query, because getDND returns nothing, so any result is handled
   * inside the subclass.
   */
  public void getDND4AllIPPhone() throws InterruptedException {
    AbstractIPPhoneInfoRepository ipphoneInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getIPPhoneInfoRepository();
    IPPhoneInfo[] ipphoneInfos = ipphoneInfoRepository.getIPPhoneInfos(pbxName);
    for(int i = 0; i < ipphoneInfos.length; i++) {
      getDND(ipphoneInfos[i].getTelIpphone());
    }
  }
  
  public void getFWDAllIPPhone() throws InterruptedException {
    AbstractIPPhoneInfoRepository ipphoneInfoRepository = AbstractRepositoryFactory.getRepositoryFactory().getIPPhoneInfoRepository();
    IPPhoneInfo[] ipphoneInfos = ipphoneInfoRepository.getIPPhoneInfos(pbxName);
    for(int i = 0; i < ipphoneInfos.length; i++) {
      getFWD(ipphoneInfos[i].getTelIpphone());
    }
  }

  /**
   * PBXClientRunnerTable calls startService before startMonitor4AllIPPhone, and stops monitors
   * before calling stopService.
   */
  public abstract void startService() throws InterruptedException;
  public abstract void stopService() throws InterruptedException;
  
  public abstract void startMonitor(String ipphone) throws InterruptedException;
  public abstract void stopMonitor(String ipphone) throws InterruptedException;
  
  public abstract void makeCall(String callingPhone, String calledPhone) throws InterruptedException;
  
  public abstract void answerCall(String ipphone, String callId) throws InterruptedException;
  public abstract void clearCall(String ipphone, String callId) throws InterruptedException;
  public abstract void holdCall(String ipphone, String callId) throws InterruptedException;
  public abstract void pickupCall(String ipphone, String callId) throws InterruptedException;
  public abstract void retrieveCall(String ipphone, String callId) throws InterruptedException;
  public abstract void signleStepTransferCall(String ipphone, String callId, String targetPhone) throws InterruptedException;
  public abstract void deflectCall(String ipphone, String callId, String targetPhone) throws InterruptedException;
  public abstract void consultationCall(String ipphone, String callId, String targetPhone) throws InterruptedException;
  public abstract void reconnectCall(String ipphone, String callId, String targetPhone) throws InterruptedException;
  
  public abstract void setDND(String ipphone, boolean enable) throws InterruptedException;
  public abstract void setFWD(String ipphone, boolean enable, String targetPhone) throws InterruptedException;
  public abstract void getDND(String ipphone) throws InterruptedException;
  public abstract void getFWD(String ipphone) throws InterruptedException;
}
