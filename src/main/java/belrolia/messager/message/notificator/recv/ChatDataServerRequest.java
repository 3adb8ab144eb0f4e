/*
 * Carries the chatData type like ChatDataRequest, but is built on AbstractChatDataServerRequest,
 * and the acceptor receives it under its own overload. The class adds no fields. Its setChatData
 * override only forwards to the parent, so the parent's behaviour applies unchanged.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChatDataServerRequest extends AbstractChatDataServerRequest {

	private static final long serialVersionUID = 3996822407592015379L;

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
	public ChatDataServerRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		// The type constant, size and connection all go to the parent constructor; nothing is read
		// in this class.
		super(chatData, messageSize, serverConnection);
	}


	@Override
	public void setChatData(String chatDataString) {
		// Delegates straight to the parent; removing this override would not change what the
		// method does.
		super.setChatData(chatDataString);
	}
	
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// The ChatDataServerRequest overload of accept is chosen through the compile-time type of
		// this.
		acceptor.accept(this, serverConnection);
	}
}
