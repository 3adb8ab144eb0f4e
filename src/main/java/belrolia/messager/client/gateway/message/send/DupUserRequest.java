/*
 * Sends a dupUser message whose only payload is the user ID. It is written at its own byte length
 * rather than the fixed userIDSize that most other requests in this package use.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DupUserRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -3579100555949863089L;
	
	private String userID;
	
	public DupUserRequest(String pUserID) {
		// An empty pUserID leaves the length at headerSize alone.
		super(dupUser, headerSize + pUserID.getBytes().length);
		userID = pUserID;
	}
	
	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, this.userID.getBytes().length);
	}
}
