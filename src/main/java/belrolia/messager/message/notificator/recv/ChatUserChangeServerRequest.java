/*
 * Pairs the chatUserChange type with the AbstractChatDataServerRequest parent, just as
 * ChatDataServerRequest pairs that parent with chatData. Body reading happens in the parent
 * constructor. The class itself only adds dispatch to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChatUserChangeServerRequest extends AbstractChatDataServerRequest {

	private static final long serialVersionUID = -1754238439094431751L;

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
	public ChatUserChangeServerRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		// Passes the connection to the parent, which does all the reading; the only choice made
		// here is the type constant.
		super(chatUserChange, messageSize, serverConnection);
		
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		// The static type of this selects the ChatUserChangeServerRequest overload of accept.
		acceptor.accept(this, serverConnection);
	}
}
