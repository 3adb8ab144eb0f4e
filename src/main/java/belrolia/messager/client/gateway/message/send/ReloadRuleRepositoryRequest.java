/*
 * A request that carries no fields and is tagged with reloadRuleRepository; sending it writes only
 * the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ReloadRuleRepositoryRequest extends GatewaySendMessage {
	private static final long serialVersionUID = 6277279403467600368L;

	public ReloadRuleRepositoryRequest() {
		// headerSize is the whole size because nothing follows the header, and a body written
		// later in sendMessage must be added to this count.
		super(reloadRuleRepository, headerSize);
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
		sendHeader(tcpClient);
	}
}
