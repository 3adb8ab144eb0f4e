/*
 * Builds and sends a user-connection notice. The constructor totals the header, a fixed-width user
 * ID, three ints and the deviceID byte length. sendMessage writes those fields in the same order
 * after the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ConnectionUserRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -6350215799727737391L;

	private String userID;
	private int userState;
	private int connectType;
	private int serverConnectionHashcode;
	private String deviceID;
	
	public ConnectionUserRequest(String pUserID, int pUserState, int pConnectType, int pServerConnectionHashcode, String pDeviceID) {
		// Only deviceID varies in size; with a 10-byte deviceID the total is headerSize +
		// userIDSize + 3 * clientIntSize + 10. A null pDeviceID throws NullPointerException before
		// any field is set.
		super(connectionUser, 
			headerSize 												// header size
			+ userIDSize											// userID 
			+ clientIntSize *3										// userState, connectType, serverConnectionHashcode  
			+ pDeviceID.getBytes().length);							// deviceID
		
		userID = pUserID;
		userState = pUserState;
		connectType = pConnectType;
		serverConnectionHashcode = pServerConnectionHashcode;
		deviceID = pDeviceID;
	}

	public String getUserID() {
		return userID;
	}

	public int getUserState() {
		return userState;
	}

	public int getConnectType() {
		return connectType;
	}

	public int getServerConnectionHashcode() {
		return serverConnectionHashcode;
	}

	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// The three ints follow the user ID in the order userState, connectType,
		// serverConnectionHashcode; a receiver reading them by position depends on this order.
		this.writeInt(pTCPClient, this.userState);
		this.writeInt(pTCPClient, this.connectType);
		this.writeInt(pTCPClient, this.serverConnectionHashcode);
		this.writeString(pTCPClient, this.deviceID, this.deviceID.getBytes().length);
	}	
}
