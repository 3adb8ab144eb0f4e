/*
 * A keep-connection request with no body: its size is just the header, and sendMessage writes only
 * the header.
 */
package belrolia.test.client.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.test.client.message.TestSendMessage;

public class KeepConnectionRequest extends TestSendMessage {

	private static final long serialVersionUID = 4828560526334051095L;

	public KeepConnectionRequest() {
		// The size equals headerSize because nothing follows the header.
		super(keepConnection, headerSize);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
	}
}
