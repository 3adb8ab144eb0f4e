/*
 * Wraps a gateway message whose type is passed in by the caller rather than fixed by the class.
 * Nothing is read from a connection here, and processMessage routes the message to the acceptor's
 * overload for this class.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class UnkownedMessage extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 3802340730304562541L;

	/**
	 * Unlike the other receive messages, this constructor takes the raw messageType and no
	 * connection, so the original type value is kept for the acceptor.
	 */
	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
