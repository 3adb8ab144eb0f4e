/*
 * Builds a pushConfig gateway request with a kind code and three variable strings: user ID, device
 * ID and room key. Each string's byte length is stored and sent as an int before the strings, so
 * the receiver can split them. The constructor computes the total size, and sendMessage writes the
 * header, four ints and the three strings in that order.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * Push Config 설정을 위한 요청 Message
 */
public class PushConfigRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -1791606590802925958L;
	
	private int msgKind;
	private int userIDSize;
	private int deviceIDSize;
	private int roomKeySize;
	
	private String userID;
	private String deviceID;
	private String roomKey;
	
	public PushConfigRequest( int msgKind, String userID, String deviceID, String roomKey )
	{
		// The byte lengths are computed inline because fields cannot be set before super(). They
		// must equal userIDSize, deviceIDSize and roomKeySize, set just below. For example, "u",
		// "dv" and "" give headerSize + 4*clientIntSize + 3.
		super( pushConfig, headerSize + clientIntSize*4 + userID.getBytes().length + deviceID.getBytes().length + roomKey.getBytes().length );
			
		this.msgKind = msgKind;
		// These lengths serve both as the transmitted size fields and as the write widths in
		// sendMessage; no argument may be null.
		userIDSize = userID.getBytes().length;
		deviceIDSize = deviceID.getBytes().length;
		roomKeySize = roomKey.getBytes().length;
		this.userID = userID;
		this.deviceID = deviceID;
		this.roomKey = roomKey;
	}
	
	public int getMsgKind() { return msgKind; }
	
	public int getUserIDSize() { return userIDSize; }
	
	public int getDeviceIDSize() { return deviceIDSize; }
	
	public int getRoomKeySize() { return roomKeySize; }
	
	public String getUserID() { return userID; }
	
	public String getDeviceID() { return deviceID; }
	
	public String getRoomKey() { return roomKey; }
	
	/*
     * Service Message Protocol
     * int messageSize(packet length - encypted data size),
     * int msgKind,
     * int userIDSize,
     * int deviceIDSize,
     * int roomKeySize,
     * String userID,
     * String deviceID,
     * String roomKey
     */
	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// All four ints go before the strings, matching the protocol comment and the
    	// clientIntSize*4 term in the size.
    	sendHeader( tcpClient );
    	writeInt( tcpClient, msgKind );
    	writeInt( tcpClient, userIDSize );
    	writeInt( tcpClient, deviceIDSize );
    	writeInt( tcpClient, roomKeySize );
    	writeString( tcpClient, userID, userIDSize );
    	writeString( tcpClient, deviceID, deviceIDSize );
    	writeString( tcpClient, roomKey, roomKeySize );
    }

}
