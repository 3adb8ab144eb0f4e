/*
 * Builds a response message of type nsWrappingCheckSend that contains only the user ID, in a slot
 * of fixed width.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * NS Heart Beat 응답 Message
 */
public class NSWappingCheckSendResponseRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -4181410382774687830L;
	
	private String userID;
	
	public NSWappingCheckSendResponseRequest( String userID )
	{
		// The size is constant, header plus the userIDSize slot, whatever the actual ID is.
		super( nsWrappingCheckSend, headerSize + userIDSize );
		
		this.userID = userID;
	}
	
	public String getUserID() {
		return userID;
	}
	
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		// The header is followed by the single ID slot.
		sendHeader( tcpClient );
		writeString( tcpClient,  userID, userIDSize );
	}
}
