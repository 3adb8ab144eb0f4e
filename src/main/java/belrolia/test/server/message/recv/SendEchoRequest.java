/*
 * Parses an echo request whose body is text and routes it to the acceptor's echo overload. There,
 * TestExecuteLisener sends the same text back.
 */
package belrolia.test.server.message.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.test.server.TestMessageAcceptor;
import belrolia.test.server.message.TestRecvMessage;

/**
 * ÏóêÏΩî ÌÖåÏä§Ìä∏Î•º ÏúÑÌïú Î©îÏãúÏßÄÏù¥Îã§.
 */
public class SendEchoRequest extends TestRecvMessage {

	private static final long serialVersionUID = 8198951221335468789L;

	/**
	 * Set once in the constructor and afterwards only read through getEchoMessage.
	 */
	private String echoMessage;  // <- pingpong test message

	public SendEchoRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(sendEcho, messageSize);
		// messageSize counts the header too, so the body length is messageSize minus headerSize.
		// For example, with an 8-byte header, a messageSize of 20 leaves 12 bytes of text.
		echoMessage = readString(serverConnection, messageSize - this.headerSize);
	}

	public String getEchoMessage() {
		return echoMessage;
	}

	@Override
	public void processMessage(TestMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}


}
