/*
 * Builds a makeChatMessage gateway request that holds the requesting user ID in a fixed-width
 * slot, followed by a list of destination IDs whose length varies.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 그룹 채팅방 생성 또는 초대를 위한 요청 Message
 */
public class MakeChatMessageRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -3992026645438726363L;
	
	private String userID;
	private String destIDs;
	
    public MakeChatMessageRequest( String userID, String destIDs)
    {
    	// destIDs has no length field of its own and shows only in the total size; for example,
    	// destIDs "x,y" gives headerSize + userIDSize + 3.
    	super( makeChatMessage, headerSize + userIDSize + destIDs.getBytes().length);
    	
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
    	sendHeader( tcpClient );
    	writeString( tcpClient, userID, userIDSize );
    	// This field must be written last, at its byte length, so it fills exactly what remains of
    	// the declared size.
    	writeString( tcpClient, destIDs, destIDs.getBytes().length);
    }
}
