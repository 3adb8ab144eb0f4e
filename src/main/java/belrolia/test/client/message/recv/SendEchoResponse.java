/*
 * Holds an echo reply read from the connection. Its body, the size minus the header, is read as
 * one string and passed to the acceptor.
 */
package belrolia.test.client.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.test.client.TestMessageAcceptor;
import belrolia.test.client.message.TestRecvMessage;

public class SendEchoResponse extends TestRecvMessage {

	private static final long serialVersionUID = -1084375909994312100L;
	private String echoMessage = null;
	
	public SendEchoResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		// The type is set from the sendEcho constant rather than the parsed value, which
		// messageParse has already matched.
		super(sendEcho, messageSize);

		int echoMessageLength = messageSize - headerSize;
		echoMessage = readString(tcpClient, echoMessageLength);
	}

	public String getEchoMessage() {
		return echoMessage;
	}

	@Override
	public void processMessage(TestMessageAcceptor connecter) {
		connecter.accept(this);	
	}
}
