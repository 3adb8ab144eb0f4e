/*
 * A keep-alive message tagged tcpKeepAlive with no body; sending it writes only the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class TCPKeepAliveRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 2219186036936267889L;

	public TCPKeepAliveRequest() {
		// The size is headerSize alone because sendMessage writes nothing beyond the header.
		super(tcpKeepAlive, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
	}
}
