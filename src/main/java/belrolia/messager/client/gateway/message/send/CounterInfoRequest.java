/*
 * Sends a counter-info request made entirely of fixed-width parts. Its total length (header plus
 * system name, user ID and one int) therefore does not depend on the values passed in.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class CounterInfoRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 3392572531149419066L;

	private String systemName;
	private String userID;
	private int systemCount;
	
	public CounterInfoRequest(String pConterName, String pUserID, int pSystemCount) {
		super(counterInfo,  
				headerSize 									// header size 
				+ countSystemNameSize 						// sytemName
				+ userIDSize 								// userID 
				+ clientIntSize);							// system count
		
		// The constructor argument pConterName is stored as systemName and written with
		// countSystemNameSize as its width.
		systemName = pConterName;
		userID = pUserID;
		systemCount = pSystemCount;
	}
	
	public String getSystemName() {
		return systemName;
	}

	public String getUserID() {
		return userID;
	}

	public int getSystemCount() {
		return systemCount;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.systemName, super.countSystemNameSize);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// The count is written last, after both strings, matching the last term of the constructor
		// total.
		this.writeInt(pTCPClient, this.systemCount);
	}
}
