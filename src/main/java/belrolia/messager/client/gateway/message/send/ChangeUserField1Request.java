/*
 * Builds and sends a change-field1 request. The constructor fixes the total length as the header
 * size plus a fixed-width user ID plus the byte length of field1. sendMessage then writes the
 * header, the user ID and field1, in that order.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class ChangeUserField1Request extends GatewaySendMessage {

	private static final long serialVersionUID = 1141498710053385657L;
	private String userID;
	private String field1;
	
	public ChangeUserField1Request(String pUserID, String pField1) {
		// field1 has no fixed width, so its length is counted in default-charset bytes; a null
		// pField1 throws NullPointerException here.
		super(changeField1,  
				headerSize 						// header size
				+ userIDSize 					// userID 
				+ pField1.getBytes().length);	// field1 
		
		userID = pUserID;
		field1 = pField1;
	}
	
    public String getField1() {
		return field1;
	}

	public String getUserID() {
		return userID;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
	throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		this.writeString(pTCPClient, this.field1, this.field1.getBytes().length);
	}
}
