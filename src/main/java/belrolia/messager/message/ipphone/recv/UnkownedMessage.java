/*
 * Holds the type code and size of an IP phone message that has no dedicated class, and hands
 * itself to the acceptor unchanged.
 */
package belrolia.messager.message.ipphone.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.ipphone.IPPhoneRecvMessage;
import belrolia.messager.server.ipphone.IPPhoneMessageAcceptor;

public class UnkownedMessage extends IPPhoneRecvMessage{

	private static final long serialVersionUID = -7529019092246525587L;

	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	@Override
	public void processMessage(IPPhoneMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// Passing this selects, at compile time, the acceptor's overload for UnkownedMessage.
		acceptor.accept(this, serverConnection);
	}
}
