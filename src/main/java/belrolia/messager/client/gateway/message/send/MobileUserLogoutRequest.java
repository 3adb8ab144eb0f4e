/*
 * Builds a mobileUserLogout gateway request. It carries a fixed-width user ID, three ints
 * (connection hash code, connect type, user state) and a trailing variable-length device ID. The
 * constructor takes deviceID third, but on the wire it comes last.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class MobileUserLogoutRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 2656732452681726580L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private int userState;
	private String deviceID;
	
    public MobileUserLogoutRequest( String userID, int serverConnectionHashcode, String deviceID, int connectType, int userState )
    {
    	// Three ints are counted here, for the hash code, connectType and userState; for example,
    	// deviceID "d" gives headerSize + userIDSize + 3*clientIntSize + 1.
    	super( mobileUserLogout, headerSize + userIDSize + clientIntSize * 3 +  deviceID.getBytes().length);
    	
    	this.userID = userID;
    	this.serverConnectionHashcode = serverConnectionHashcode;
    	this.connectType = connectType; 
    	this.userState = userState;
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
    
    public int getUserState() {
		return userState;
	}
    
    public String getDeviceID() {
		return deviceID;
	}
    
	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// The wire order differs from the constructor's argument order: the ID slot, then
    	// hashcode, connectType and userState, then deviceID at its byte length.
    	sendHeader( tcpClient );
    	writeString( tcpClient,  userID, userIDSize );
    	writeInt( tcpClient, serverConnectionHashcode);
    	writeInt( tcpClient, connectType );
    	writeInt( tcpClient, userState );
    	writeString( tcpClient,  deviceID, deviceID.getBytes().length);
    }
}
