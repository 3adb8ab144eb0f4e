package belrolia.messager.server.push;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.push.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

/**
 * @see PushRecvMessage - messageParse 에서 Accept 가 되면 해당 클래스에서 처리한다.
 */
public interface PushMessageAcceptor extends MessageAcceptor
{
	/**
	 * Only the unknown-message overload exists; every push message goes through the common
	 * fallback path.
	 */
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
