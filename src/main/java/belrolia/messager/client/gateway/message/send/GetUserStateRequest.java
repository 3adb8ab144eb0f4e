/*
 * Sends a getUserState message that is the header alone: the constructor passes headerSize as the
 * full length, and sendMessage writes nothing after sendHeader.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class GetUserStateRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 1501777330295489465L;
	
	public GetUserStateRequest() {
		super(getUserState, headerSize);
	}

	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {

		this.sendHeader(pTCPClient);
	}	
}
