/*
 * Stands for any message type messageParse has no case for. It keeps the raw type and size and
 * reads nothing from the connection.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class UnkownedMessage extends PresencerRecvMessage {
	private static final long serialVersionUID = -3363531513226525280L;
	/**
	 * The type is stored as received rather than fixed, so the acceptor can still see which code
	 * arrived.
	 */
	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
	
}
