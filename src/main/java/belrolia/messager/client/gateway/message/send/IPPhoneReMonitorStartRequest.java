/*
 * Sends an IP phone re-monitor start for one user. Its body is just the user ID at the fixed
 * userIDSize width, so every instance has length headerSize + userIDSize.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneReMonitorStartRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -4674004619601245219L;
	
	private String userID;
	
	public IPPhoneReMonitorStartRequest(String pUserID) {
		super(ipPhoneReMonitorStart,  
				  headerSize 				// header size 
				+ userIDSize);	 			// userID 
		
		userID = pUserID;
	}

	public String getUserID() {
		return userID;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		
		this.sendHeader(pTCPClient);
		// The width here matches the userIDSize term in the constructor.
		this.writeString(pTCPClient, this.userID, super.userIDSize);
	}	
}
