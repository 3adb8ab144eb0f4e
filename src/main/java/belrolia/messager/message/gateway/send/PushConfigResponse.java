/*
 * Builds the pushConfig message. It consists of an int msgKind, three int length prefixes, and
 * then the user ID, device ID and room key, each written at its byte length. The constructor
 * measures each string once, stores the lengths and passes a total to super that matches the
 * widths sendMessage then writes.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class PushConfigResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 4827484521482995103L;
	
	private int msgKind;
	private int userIDSize;
	private int deviceIDSize;
	private int roomKeySize;
	private String userID;
	private String deviceID;
	private String roomKey;
	
	public PushConfigResponse(int msgKind, String userID, String deviceID, String roomKey) {
		// Four ints are counted: msgKind and the three length prefixes. For example, userID "u1",
		// deviceID "d1" and an empty roomKey give headerSize + 4*clientIntSize + 2 + 2 + 0. A null
		// string throws here.
		super(pushConfig, headerSize + (clientIntSize * 4) 
				+ userID.getBytes().length + deviceID.getBytes().length + roomKey.getBytes().length);

		this.msgKind      = msgKind;
		this.userIDSize   = userID.getBytes().length;
		this.deviceIDSize = deviceID.getBytes().length;
		this.roomKeySize  = roomKey.getBytes().length;
		this.userID       = userID;
		this.deviceID     = deviceID;    
		this.roomKey      = roomKey;
	}

	public int getMsgKind() {
		return msgKind;
	}

	public int getUserIDSize() {
		return userIDSize;
	}

	public int getDeviceIDSize() {
		return deviceIDSize;
	}

	public int getRoomKeySize() {
		return roomKeySize;
	}

	public String getUserID() {
		return userID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getRoomKey() {
		return roomKey;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeInt(serverConnection, msgKind);
		writeInt(serverConnection, userIDSize);
	    // The prefixes come in the same order as the strings below, so the stored sizes line up
	    // with the widths used by each writeString.
	    writeInt(serverConnection, deviceIDSize);
	    writeInt(serverConnection, roomKeySize);
	    
	    writeString(serverConnection, userID,   userIDSize);
	    writeString(serverConnection, deviceID, deviceIDSize); 
	    writeString(serverConnection, roomKey,  roomKeySize);
	}

}
