package belrolia.messager.server.sync_portsip;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.sync_portsip.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

/**
 * <p>
 * server가 처리해야 하는 메시지들의 인터페이스입니다.
 * </p>
 */
public interface SyncPortSIPMessageAcceptor extends MessageAcceptor {

  /* ************************************************************
   * 알 수 없는 message 처리
   * *************************************************************/
  
  /**
   * <p>
   * 알 수 없는 message 처리 작업
   * </p>
   * 
   * @param message 알 수 없는 메시지
   * @param serverConnection 메시지를 받은 접속
   * @throws NotConnectedException, IndyIOException
   */
  public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

}
