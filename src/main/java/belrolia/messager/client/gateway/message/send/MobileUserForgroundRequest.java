/*
 * Builds a mobileUserForground gateway request with the same layout as the background request. A
 * fixed-width user ID is followed by the connection hash code, the connect type and a trailing
 * device ID whose length varies.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class MobileUserForgroundRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 1936254232591235784L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	
    public MobileUserForgroundRequest( String userID, int serverConnectionHashcode, int connectType, String deviceID )
    {
    	// The size is header + ID slot + two ints + device bytes; deviceID must not be null, since
    	// its byte length is taken here.
    	super( mobileUserForground, headerSize + userIDSize + clientIntSize * 2 + deviceID.getBytes().length  );
    	
    	this.userID = userID;
    	this.serverConnectionHashcode = serverConnectionHashcode;
    	this.connectType = connectType; 
    	this.deviceID = deviceID;
    }
    
    public String getUserID() {
		return userID;
	}
    
    public int getServerConnectionHashcode() {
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
    	// The ints go out between the two strings, so any field that is added must be counted in
    	// the size and written in matching position.
    	sendHeader( tcpClient );
    	writeString( tcpClient, userID, userIDSize );
    	writeInt( tcpClient, serverConnectionHashcode );
    	writeInt( tcpClient, connectType );
    	writeString( tcpClient, deviceID, deviceID.getBytes().length);
    }
}
