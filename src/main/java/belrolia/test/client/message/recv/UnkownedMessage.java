/*
 * Stands for any message type the parser does not know; it keeps the type and size it read and
 * drops the body.
 */
package belrolia.test.client.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.test.client.TestMessageAcceptor;
import belrolia.test.client.message.TestRecvMessage;

public class UnkownedMessage extends TestRecvMessage {

	private static final long serialVersionUID = -7102456245558845189L;
	
	public UnkownedMessage(int messageType, int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(messageType, messageSize);

		// body 는 해석하지 않고 건너뛴다.
		int skipLength = messageSize - headerSize;
		// Consuming the body leaves the stream at the next message header, so later parsing stays
		// aligned.
		readSkip(tcpClient, skipLength);
	}

	@Override
	public void processMessage(TestMessageAcceptor connecter) {
		connecter.accept(this);	
	}

}
