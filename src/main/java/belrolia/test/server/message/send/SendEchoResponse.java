/*
 * Builds an echo reply whose declared length is the header size plus the echo text's byte count,
 * then writes the header followed by the text to a server connection.
 */
package belrolia.test.server.message.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.test.server.message.TestSendMessage;

/**
 * 에코 응답 전송용 메시지
 *
 */
public class SendEchoResponse extends TestSendMessage {

	private static final long serialVersionUID = 7254176782521213263L;

	private String echoMessage = null;
	
	/**
	 * A null echoMessage throws NullPointerException while computing the length, before the field
	 * is set.
	 */
	public SendEchoResponse(String echoMessage) {
		// 10002: 에코 응답 메시지 타입
		super(sendEcho, headerSize + echoMessage.getBytes().length);
		this.echoMessage = echoMessage;
	}

	public String getEchoMessage() {
		return echoMessage;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) 
			throws NotConnectedException, IndyIOException 
	{
		sendHeader(serverConnection);
		// Uses the same getBytes() count as the constructor, so the bytes written match the length
		// declared in the header.
		writeString(serverConnection, echoMessage, echoMessage.getBytes().length);
	}	
}
