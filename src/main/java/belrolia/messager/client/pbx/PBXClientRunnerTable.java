/*
 * Holds every configured PBX runner in one eagerly created singleton, keyed by PBX name.
 * addPBXClient turns a type string into the matching runner subclass and stores it. The bulk
 * methods then walk all stored runners to start or stop services and monitors, or to request DND
 * and forwarding state. Hashtable iteration order is unspecified, so runners are processed in no
 * fixed order.
 */
package belrolia.messager.client.pbx;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.client.pbx.samsung.SamsungPBXClientRunner;
import belrolia.messager.client.pbx.samsung_jtapi.SamsungJTAPIPBXClientRunner;
import belrolia.messager.client.pbx.sapp.SAPPClientRunner;

public class PBXClientRunnerTable {
  private static PBXClientRunnerTable instance = new PBXClientRunnerTable();
  
  protected Logger logger = Logger.getLogger("belrolia_log");
  
  /**
   * Adding a name again replaces the earlier runner without stopping it.
   */
  private Hashtable<String, PBXClientRunner> pbxClientRunnerTable;
  
  private PBXClientRunnerTable() {
    pbxClientRunnerTable = new Hashtable<String, PBXClientRunner>();
  }
  
  public static PBXClientRunnerTable getInstance() {
    return instance;
  }
  
  /**
   * Recognizes sapp, samsung_pbx and samsung_pbx_jtapi, and the JTAPI runner ignores host and
   * port. Any other type is logged and nothing is stored, and a null type throws
   * NullPointerException.
   */
  public void addPBXClient(String name, String type, String host, int port) {
    logger.debug("pbx add (name : " + name + ", type : " + type + ", host : " + host + ", port : " + port);
    
    if(type.equals("sapp")) {
      PBXClientRunner pbxClient = new SAPPClientRunner(name, host, port);
      pbxClientRunnerTable.put(name, pbxClient);
    } else if(type.equals("samsung_pbx")) {
      PBXClientRunner pbxClient = new SamsungPBXClientRunner(name, host, port);
      pbxClientRunnerTable.put(name, pbxClient);
    } else if(type.equals("samsung_pbx_jtapi")) {
      PBXClientRunner pbxClient = new SamsungJTAPIPBXClientRunner(name);
      pbxClientRunnerTable.put(name, pbxClient);
    } else {
      logger.error("unkowned pbx type");
    }
  }

  /**
   * Returns null for a name never added or whose type was rejected.
   */
  public PBXClientRunner getPBXClientRunner(String name) {
    return pbxClientRunnerTable.get(name);
  }
  
  /**
   * Each runner's service starts before its phones are monitored, and an InterruptedException ends
   * the walk, leaving later runners unstarted.
   */
  public void startAllService() throws InterruptedException {
    Iterator<PBXClientRunner> clientIterator = pbxClientRunnerTable.values().iterator();
    while(clientIterator.hasNext()) {
      PBXClientRunner clientRunner = clientIterator.next();
      clientRunner.startService();
      clientRunner.startMonitor4AllIPPhone();
    }
  }
  
  /**
   * Reverse order of startAllService: monitors stop first, then the service.
   */
  public void stopAllService() throws InterruptedException {
    Iterator<PBXClientRunner> clientIterator = pbxClientRunnerTable.values().iterator();
    while(clientIterator.hasNext()) {
      PBXClientRunner clientRunner = clientIterator.next();
      clientRunner.stopMonitor4AllIPPhone();
      clientRunner.stopService();
    }
  }
  
  public void startAllMonitor() throws InterruptedException {
    Iterator<PBXClientRunner> clientIterator = pbxClientRunnerTable.values().iterator();
    while(clientIterator.hasNext()) {
      PBXClientRunner clientRunner = clientIterator.next();
      clientRunner.startMonitor4AllIPPhone();
    }
  }
  
  public void stopAllMonitor() throws InterruptedException {
    Iterator<PBXClientRunner> clientIterator = pbxClientRunnerTable.values().iterator();
    while(clientIterator.hasNext()) {
      PBXClientRunner clientRunner = clientIterator.next();
      clientRunner.stopMonitor4AllIPPhone();
    }
  }
  
  public void getAllIPPhoneState() throws InterruptedException {
    Iterator<PBXClientRunner> clientIterator = pbxClientRunnerTable.values().iterator();
    while(clientIterator.hasNext()) {
      PBXClientRunner clientRunner = clientIterator.next();
      clientRunner.getDND4AllIPPhone();
      clientRunner.getFWDAllIPPhone();
    }
  }
}
