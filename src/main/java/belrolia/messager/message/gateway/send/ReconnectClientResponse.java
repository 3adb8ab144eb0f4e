/*
 * Sends a reconnectClient message with no body. The declared size is headerSize alone, and
 * sendMessage writes only the header, so the message type is the entire content.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReconnectClientResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 1256971639749278905L;
	
	public ReconnectClientResponse(){
		super(reconnectClient, headerSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
	}

}
