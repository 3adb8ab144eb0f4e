/*
 * A request that carries no fields and is tagged with reloadUserRepository; sending it writes only
 * the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ReloadUserRepositoryRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -4793301263252444521L;

	public ReloadUserRepositoryRequest() {
		// The size is headerSize only, since sendMessage writes nothing after the header, and
		// anything written there later must be added here.
		super(reloadUserRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
	}
}
