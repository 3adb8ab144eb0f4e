/*
 * Reuses the same parent constructor as ChatDataRequest, but tags the message with chatUserChange
 * instead of chatData. The acceptor handles it under a separate overload. No fields are declared
 * here.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChatUserChangeRequest extends AbstractChatDataRequest {
	private static final long serialVersionUID = 147414212922245139L;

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
	public ChatUserChangeRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		// Only the type constant differs from ChatDataRequest; parsing with the connection happens
		// entirely in the parent constructor.
		super(chatUserChange, messageSize, serverConnection);
		
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		// Dispatches to the ChatUserChangeRequest overload of accept, which the compile-time type
		// of this selects.
		acceptor.accept(this, serverConnection);
	}
}
