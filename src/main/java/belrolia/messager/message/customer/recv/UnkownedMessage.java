/*
 * Stands for any message type that CustomerRecvMessage.messageParse does not recognize, carrying
 * only the type and size from the header. processMessage hands it to the acceptor's accept
 * overload for this class, so the acceptor decides how to respond.
 */
package belrolia.messager.message.customer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.customer.CustomerRecvMessage;
import belrolia.messager.server.customer.CustomerMessageAcceptor;

public class UnkownedMessage extends CustomerRecvMessage{
	private static final long serialVersionUID = -7021400890566918536L;

	/**
	 * @param messageType
	 * @param packetSize
	 */
	public UnkownedMessage(int messageType, int packetSize) {
		super(messageType, packetSize);
	}

	@Override
	public void processMessage(CustomerMessageAcceptor messageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		messageAcceptor.accept(this, serverConnection);
	}

}
