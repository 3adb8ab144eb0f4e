/*
 * Sends a user deletion whose payload is the userIDs string alone, sized by its byte count both in
 * the constructor total and in sendMessage.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DeleteUserRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 343830577568302956L;
	
	private String userIDs;
	
	public DeleteUserRequest(String pUserIDs) {
		// With a userIDs string of 20 characters under an ASCII-compatible default charset, the
		// length passed up is headerSize + 20.
		super(deleteUser, headerSize + pUserIDs.getBytes().length);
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
