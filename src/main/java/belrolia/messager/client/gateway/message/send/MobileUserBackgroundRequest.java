/*
 * Builds a mobileUserBackground gateway request. It carries a fixed-width user ID, two ints (a
 * server connection hash code and a connect type) and a device ID of variable length. The
 * constructor sums those widths into the message size, and sendMessage writes the fields in the
 * same order, after the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class MobileUserBackgroundRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 1224731881940272723L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	
    public MobileUserBackgroundRequest( String userID, int serverConnectionHashcode, int connectType, String deviceID )
    {
    	// The two ints account for clientIntSize * 2; for example, deviceID "dev1" gives
    	// headerSize + userIDSize + 2*clientIntSize + 4.
    	super( mobileUserBackground, headerSize + userIDSize + clientIntSize * 2 + deviceID.getBytes().length  );
    	
    	this.userID = userID;
    	this.serverConnectionHashcode = serverConnectionHashcode;
    	this.connectType = connectType; 
    	this.deviceID = deviceID;
    }
    
    public String getUserID() {
		return userID;
	}
    
    public int getServerConnectionHashcode()
    {
    	return serverConnectionHashcode;
    }
    
    public int getConnectType() {
		return connectType;
	}
    
    public String getDeviceID() {
		return deviceID;
	}
    
	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// The write sequence must mirror the size sum, with deviceID last, because it has no
    	// length prefix and takes up the remaining bytes.
    	sendHeader( tcpClient );
    	writeString( tcpClient,  userID, userIDSize );
    	writeInt( tcpClient, serverConnectionHashcode);
    	writeInt( tcpClient, connectType );
    	writeString( tcpClient,  deviceID, deviceID.getBytes().length);
    }
}
