/*
 * A request that carries no fields and is tagged with reloadOrgRepository; sending it writes only
 * the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ReloadOrgRepositoryRequest extends GatewaySendMessage {
	private static final long serialVersionUID = -3359344001827033584L;

	public ReloadOrgRepositoryRequest() {
		// The size is headerSize alone because sendMessage writes nothing after the header, so any
		// body added there must also be counted here.
		super(reloadOrgRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
	}
}
