/*
 * Sends an IP phone user state: an int phone state followed by a fixed-width user ID, giving a
 * constant length of headerSize + clientIntSize + userIDSize.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneUserStateRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -4435785838742912860L;
	
	private String userID;
	private int phoneState;
	
	public IPPhoneUserStateRequest(String pUserID, int pPhoneState) {
		super(ipPhoneUserState,  
				headerSize 					// header size 
				+ clientIntSize				// phoneState 
				+ userIDSize);	 			// userID 
		
		userID = pUserID;
		phoneState = pPhoneState;
	}

	public String getUserID() {
		return userID;
	}
	
	public int getPhoneState() {
		return phoneState;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		
		this.sendHeader(pTCPClient);
		// The state is written before the user ID, the reverse of the constructor parameter order;
		// a reader of this message depends on this layout.
		this.writeInt(pTCPClient, this.phoneState);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
	}	
}
