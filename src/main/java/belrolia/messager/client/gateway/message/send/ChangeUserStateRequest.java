/*
 * Builds and sends a user-state change. The constructor sums the header, two ints, a fixed-width
 * user ID and the byte length of connectType. sendMessage writes the header, both states, the user
 * ID and connectType.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ChangeUserStateRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 5108859404684421602L;
	
	private String userID;
	private int userState;
	private int deviceState;
	private String connectType;

	public ChangeUserStateRequest(String pUserID, int pUserState, int pDeviceState, String pConnectType) {
		// The length terms are listed in a different order than sendMessage writes them, but only
		// the sum matters; e.g. connectType "TCP" adds 3 bytes under an ASCII-compatible default
		// charset.
		super(changeUserState, 
			headerSize 							// header size
			+ (clientIntSize * 2) 				// userstate, devicestate 
			+ userIDSize 						// userID
			+ pConnectType.getBytes().length);	// connectType
		
		userID = pUserID;
		userState = pUserState;
		deviceState = pDeviceState;
		connectType = pConnectType;
	}

	public String getUserID() {
		return userID;
	}

	public int getUserState() {
		return userState;
	}

	public int getDeviceState() {
		return deviceState;
	}

	public String getConnectType() {
		return connectType;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeInt(pTCPClient, this.userState);
		this.writeInt(pTCPClient, this.deviceState);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// connectType goes last with its own byte length as width, matching the last term in the
		// constructor total.
		this.writeString(pTCPClient, this.connectType, this.connectType.getBytes().length);
	}
}
