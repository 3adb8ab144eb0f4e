/*
 * Runs the sync PortSIP server on the port from the running service config, with
 * SyncPortSIPExecuteListener handling connections.
 */
package belrolia.messager.server.sync_portsip;

import org.indy.io.IndyIOException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.server.SingleServerRunner;

/**
 * <p>
 * sync port sip 서버 실행기
 * </p>
 */
public class SyncPortSIPSingleServer extends SingleServerRunner {
  
  // singleton 인스턴스
  private static SyncPortSIPSingleServer instance = new SyncPortSIPSingleServer();

  public SyncPortSIPSingleServer() {
    // The port is read during construction, and the static instance is built at class load, so the
    // config must be loaded before this class is first used.
    super(ConfigFactory.getConfig().runningConfig.getService().getPort());
  }
  
  public static SyncPortSIPSingleServer getInstance() {
    return instance;
  }

  public void initConfig() {
  }
  
  @Override
  public void serverRunning() throws IndyIOException {
    // SyncPortSIPExecuteListener 로 서버를 실행
    serverRunning(SyncPortSIPExecuteListener.getInstance());
  }

}
