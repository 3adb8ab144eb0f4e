/*
 * Represents a chat-data message that declares no fields and reads nothing itself. The chatData
 * type constant, the size and the connection all go to the AbstractChatDataRequest constructor.
 * The class's own behaviour is to route itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * Notificator Server로부터 Message를 수신한다.
 *
 */
public class ChatDataRequest extends AbstractChatDataRequest {
	private static final long serialVersionUID = 7367124086898293088L;

	/**
	 * Create message object
	 *
	 * @param messageSize
	 * @param serverConnection
	 * @throws PeerDisconnectedException
	 * @throws ReadTimedOutException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	public ChatDataRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		// All body parsing is left to the parent constructor, so any change to the body layout
		// belongs in AbstractChatDataRequest rather than here.
		super(chatData, messageSize, serverConnection);
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		// The static type of this picks the ChatDataRequest overload of accept, which keeps it
		// apart from the other subclass that shares the same parent.
		acceptor.accept(this, serverConnection);
	}
}
