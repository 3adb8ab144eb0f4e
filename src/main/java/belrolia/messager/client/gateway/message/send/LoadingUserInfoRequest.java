/*
 * Builds a loadingUserInfo gateway request carrying one string of user IDs, sized as header plus
 * the string's byte length and sent as header followed by that string.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 정보 요청 Message
 */
public class LoadingUserInfoRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -4786922538683973686L;
	
	private String userIDs;
	
    public LoadingUserInfoRequest( String userIDs )
    {
    	// For example, userIDs "a,b" gives headerSize + 3; sendMessage must write the same 3 bytes
    	// for the declared size to hold.
    	super( loadingUserInfo, headerSize + userIDs.getBytes().length );
    	
    	this.userIDs = userIDs;
    }
    
    /**
     * Despite the singular name, this returns the whole userIDs string passed to the constructor.
     */
    public String getUserID() {
		return userIDs;
	}

	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	sendHeader( tcpClient );
    	writeString( tcpClient, userIDs, userIDs.getBytes().length);
    }
}
