/*
 * Sends a rule-code deletion keyed by a userIDs string; the whole payload is that string at its
 * default-charset byte length after the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DeleteRuleCodebyUserIDsRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -2792039084309785991L;

	private String userIDs;
	
	public DeleteRuleCodebyUserIDsRequest(String pUserIDs) {
		// An empty pUserIDs gives a length of just headerSize and a body with no bytes; a null one
		// throws NullPointerException.
		super(deleteRuleCodebyUserIDs, 
				headerSize 								// header size
				+ pUserIDs.getBytes().length);			// userIDs

		userIDs = pUserIDs;
	}
	
	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userIDs, this.userIDs.getBytes().length);
	}	
}
