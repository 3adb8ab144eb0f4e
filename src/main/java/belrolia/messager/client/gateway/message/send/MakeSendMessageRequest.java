/*
 * Builds a makeSendMessage gateway request in the same layout as the chat request: a fixed-width
 * sender ID slot, then a variable-length destination ID string at the end.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 1:N 전송을 위한 요청 Message
 */
public class MakeSendMessageRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 4074031737615570914L;
	
	private String userID;
	private String destIDs;
	
    public MakeSendMessageRequest( String userID, String destIDs)
    {
    	// The destination bytes are counted with the default charset; destIDs must not be null
    	// because getBytes() is called on it.
    	super( makeSendMessage, headerSize + userIDSize + destIDs.getBytes().length);
    	
    	this.userID = userID;
    	this.destIDs = destIDs;
    }
    
    public String getUserID() {
		return userID;
	}
    
    public String getDestIDs() {
    	return destIDs;
    }
    
	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// The write order of header, ID slot and destIDs must stay as it is, because the variable
    	// part only works as the final field.
    	sendHeader( tcpClient );
    	writeString( tcpClient, userID, userIDSize );
    	writeString( tcpClient, destIDs, destIDs.getBytes().length);
    }
}
