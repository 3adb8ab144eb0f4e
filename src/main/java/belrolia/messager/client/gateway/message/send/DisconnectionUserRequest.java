/*
 * Sends a user-disconnection notice with a fixed layout: header, fixed-width user ID, then two
 * ints. Its total length therefore does not depend on the values given.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DisconnectionUserRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -8195121881485181841L;

	private String userID;
	private int serverConnectionHashcode;
	private int userState; 
	
	public DisconnectionUserRequest(String pUserID, int pServerConnectionHashcode, int pUserState) {
		// The clientIntSize * 2 term covers serverConnectionHashcode and userState, the two ints
		// written after the user ID.
		super(disconnectionUser, 
			headerSize 							// header size
			+ userIDSize						// userID 
			+ clientIntSize *2);				// serverConnectionHashcode, userState
		
		userID = pUserID;
		serverConnectionHashcode = pServerConnectionHashcode;
		userState = pUserState;
	}
	
	public String getUserID() {
		return userID;
	}

	public int getServerConnectionHashcode() {
		return serverConnectionHashcode;
	}

	public int getUserState() {
		return userState;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// Only these two ints follow the user ID, hashcode first and state second, in the same
		// order as the constructor parameters.
		this.writeInt(pTCPClient, this.serverConnectionHashcode);
		this.writeInt(pTCPClient, this.userState);
	}
}
