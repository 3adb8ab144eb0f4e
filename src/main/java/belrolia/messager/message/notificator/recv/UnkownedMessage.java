/*
 * Represents a message whose type was not recognised, keeping the received type and size. It reads
 * nothing from the connection, and processMessage passes it to the acceptor overload for
 * UnkownedMessage.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * 알 수 없는 메시지를 받을때 사용될 객체
 * Message Type은 받은 값 그대로 사용
 * 
 */
public class UnkownedMessage extends NotificatorRecvMessage	{

	private static final long serialVersionUID = 624683427373570322L;

	/**
	 * Takes no connection, so body bytes of the unknown message are not consumed by this
	 * constructor.
	 */
	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	acceptor.accept(this, serverConnection);
    }
}
