/*
 * Sends a user's state, a device state, the user ID and a connection type as a changeUserState
 * message. The two ints come first, then the ID in a fixed slot, then the connection type bytes,
 * which run to the end of the message.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeUserStateResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 6506165451480238893L;
	
	private int userState;
	private int deviceState;
	private String userID;
	private String connectType;
	
	public ChangeUserStateResponse(String userID, int userState, int deviceState, String connectType) {
		// clientIntSize * 2 covers the two state ints, and connectType adds its byte count; a
		// three-letter ASCII value adds 3.
		super(changeUserState, headerSize + (clientIntSize * 2) + userIDSize + connectType.getBytes().length);
		
		// The ID carries an appended NUL, which getUserID also returns; it still fits only within
		// the fixed userIDSize slot written in sendMessage.
		this.userID = userID + "\0";
		this.userState = userState;
		this.deviceState = deviceState;
		this.connectType = connectType;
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
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeInt(serverConnection, userState);
		writeInt(serverConnection, deviceState);
		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, connectType, connectType.getBytes().length);
	}
}
