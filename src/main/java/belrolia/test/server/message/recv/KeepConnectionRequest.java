/*
 * Represents the keep-alive message, which has no body. The constructor reads nothing past the
 * header, and processMessage passes the message to the acceptor's KeepConnectionRequest overload.
 */
package belrolia.test.server.message.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.test.server.TestMessageAcceptor;
import belrolia.test.server.message.TestRecvMessage;

/**
 * Ïó∞Í≤∞ Ïú†ÏßÄÎ•º ÏúÑÌïú Î©îÏãúÏßÄÏù¥Îã§.
 */

public class KeepConnectionRequest extends TestRecvMessage {

	private static final long serialVersionUID = -8238757482119318681L;

	public KeepConnectionRequest(int messageSize, TCPServerConnection serverConnection) {
		// The connection is not read here, because messageParse has already consumed the header.
		super(keepConnection, messageSize);
	}

	@Override
	public void processMessage(TestMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
