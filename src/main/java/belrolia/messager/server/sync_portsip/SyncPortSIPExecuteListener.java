package belrolia.messager.server.sync_portsip;

import java.io.IOException;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.sync_portsip.SyncPortSIPRecvMessage;
import belrolia.messager.message.sync_portsip.recv.UnkownedMessage;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.sync_portsip.core.account.Account;

/**
 * Singleton listener for the sync PortSIP server. It parses messages from each connection and
 * dispatches them to the handlers below; common message types it does not handle are ignored.
 */
public class SyncPortSIPExecuteListener extends CommonExecuteListener implements SyncPortSIPMessageAcceptor {
  
  /**
   * Read once at class load from the running service config, so config must be loaded before this
   * class is touched.
   */
  private static final int readTimeOut = ConfigFactory.getConfig().runningConfig.getService().getReadTimeOut();
  
  // singleton 인스턴스
  private static SyncPortSIPExecuteListener instance = new SyncPortSIPExecuteListener();

  private SyncPortSIPExecuteListener() {
  }
  
  public static SyncPortSIPExecuteListener getInstance() {
    return instance;
  }

  /** disconnect */
  @Override
  public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {
  }

  //********************************************
  // 서버 공통
  //**********************************************

  /**
   * 접속이 끊어지면 disconnect 처리를 호출합니다.
   * 
   * @param serverConnection 끊어진 접속
   */
  @Override
  public void onDisconnect(TCPServerConnection serverConnection) {
    logger.debug("client disconnect (serverConnection :"+serverConnection.hashCode()+")");
    try {
      // 접속 해제처리
      disconnect(serverConnection);
    } catch (IndyIOException e) {
      logger.error(e);
    }
  }

  /** 서버시작 */
  @Override
  public void serverStart() {
    logger.info("sync port sip server started");
  }

  /** 서버종료 */
  @Override
  public void serverStop() {
    SyncPortSIPSingleServer server = SyncPortSIPSingleServer.getInstance();
    try {
        server.serverStopping();
    } catch (IndyIOException e) {
        logger.error(e);
    }
    // Exits with status 1 after stopping, even when the stop succeeded; stop errors are only
    // logged.
    System.exit(1);
  }
  
  /** sync_portsip server 는 clean up 해야 할 작업이 없음 */
  @Override
  public void cleanUP() {}
  
  /**
   * <p>
   * 대기열에 놓여있는 소켓메시지들을 처리합니다.
   * </p>
   * 
   * @param tcpServer 사용중인 서버
   * @param serverConnection 메시지를 읽어올 접속
   */
  public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException {
    logger.trace(this.getClass() + ".onExecute(ServerConnection : " + serverConnection.hashCode() + ")");
    try {
      // 소켓으로 읽어온 메시지를 객체형태로 파싱
      SyncPortSIPRecvMessage recvMessage = SyncPortSIPRecvMessage.messageParse(serverConnection);
      // 파싱된 메시지를 이 listener 로 처리
      recvMessage.processMessage(this, serverConnection);
    } catch (ReadTimedOutException e) {
      // 읽기 시간 초과는 무시
    } catch (IndyException indye) {
      logger.error(indye);  // IndyException 일때 예외 처리
    } catch (NullPointerException npe) {
      // 무시
    } catch (Exception e) {
      logger.error(e);
    }
  }
  
  
  //********************************************
  // accept 예외 처리
  //**********************************************
  
  /**
   * <p>
   * sync_portsip 메시지가 아닌 경우 공통 메시지로 다시 파싱하여 처리합니다.
   * </p>
   * 
   * @param message 알 수 없는 메시지
   * @param serverConnection 메시지를 받은 접속
   */
  @Override
  public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    logger.trace(this.getClass()
                 + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");
    // 메시지를 파싱하는데 merssage type 에 따라 동작을 달리하게 한다
    CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
    recvMessage.processMessage(this, serverConnection);
  }

  //********************************************
  //  메시지 처리 로직
  //**********************************************
  
  //********************************************
  //  Sync Portsip Server 에서 처리하는 메시지
  //**********************************************
  
  public void recvMessageFromGS(ReloadUserRepositoryResponse message) {
    // A reload response from the gateway triggers a fresh Account run; IO errors are logged and
    // the listener keeps going.
    Account account = new Account();
    try {
      account.running();
    } catch (IOException e) {
      logger.error(e);
    }
  }
  
  //********************************************
  //  SYNC ADAPTER에서 처리하는 메시지
  //**********************************************
  
  @Override
  protected void recvMessage4Common(SyncDatabaseRequest message) {
  }  
  
  //********************************************
  //  SYNC PORTSIP SERVER에서 처리하지 않는 메시지
  //**********************************************
  
  @Override
  protected void recvMessage4Common(ReloadServerConfigRequest message) {
  }
  @Override
  protected void recvMessage4Common(UserLogoutByInitRequest message) {
  }
  @Override
  protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection) {
  }
  @Override
  protected void recvMessage4Common(AnalysisLogRequest message) {
  }
  @Override
  protected void recvMessage4Common(AnalysisLogByTodayRequest message,
                                    TCPServerConnection serverConnection) {
  }
  
}
