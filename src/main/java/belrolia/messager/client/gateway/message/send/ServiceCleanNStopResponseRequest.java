/*
 * A reply tagged serviceCleanNStop4GW that sends an int result followed by the message text. The
 * size given to the base class is the header plus one int plus the text's byte count, which is
 * exactly what sendMessage writes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ServiceCleanNStopResponseRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -3000423668967290038L;
	private int result;
	private String message;
	
	public ServiceCleanNStopResponseRequest(int result, String message){
		// A null message throws here. getBytes uses the default charset both here and in
		// sendMessage, so the counted and written lengths agree.
		super(serviceCleanNStop4GW,
				  headerSize
				+ clientIntSize
				+ message.getBytes().length
		);
		this.result = result;
		this.message = message;
	}
	public int getResult() {
		return result;
	}
	public String getMessage() {
		return message;
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
		writeInt(tcpClient, result);
		// The text has no length prefix or terminator and is written last, so its extent is known
		// only through the total size.
		writeString(tcpClient, message, message.getBytes().length);
	}
}
