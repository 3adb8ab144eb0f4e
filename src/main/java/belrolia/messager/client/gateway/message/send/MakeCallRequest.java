/*
 * Builds a makeCall gateway request with a user ID and a telephone number. Both strings travel in
 * slots of fixed width (userIDSize and telNumSize from the superclass), so the declared size never
 * depends on the actual values.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 1:1 통화를 위한 요청 Message
 */
public class MakeCallRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 5730298995814890242L;
	
	private String userID;
	private String telNumber;
	
    public MakeCallRequest( String userID, String telNumber)
    {
    	// The size uses the slot widths rather than the strings' lengths, so it matches the widths
    	// passed to writeString in sendMessage.
    	super( makeCall, headerSize + userIDSize + telNumSize);
    	
    	this.userID = userID;
    	this.telNumber = telNumber;
    }
    
    public String getUserID() {
		return userID;
	}
    
    public String getTelNumber() {
    	return telNumber;
    }
    
	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// The header goes first, then the ID slot and the number slot, in the order the size was
    	// summed.
    	sendHeader( tcpClient );
    	writeString( tcpClient, userID, userIDSize );
    	writeString( tcpClient, telNumber, telNumSize);
    }
}
