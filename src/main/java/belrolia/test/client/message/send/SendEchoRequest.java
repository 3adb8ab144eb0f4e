/*
 * An echo request whose body is the message text; the header carries the size and is written
 * before the text.
 */
package belrolia.test.client.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.test.client.message.TestSendMessage;

public class SendEchoRequest extends TestSendMessage {

	private static final long serialVersionUID = 1187488550782178608L;
	private String echoMessage;
	
	public SendEchoRequest(String echoMessage) {
		// The size is headerSize plus the text's byte count in the default charset, so "This is
		// echo's test" adds 19. A null text throws here.
		super(sendEcho, headerSize + echoMessage.getBytes().length);
		this.echoMessage = echoMessage;
	}

	public String getEchoMessage() {
		return echoMessage;
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		writeString(tcpClient, echoMessage, echoMessage.getBytes().length);
	}

}
