/*
 * Builds the makeSendMessage reply. The header is followed by the user ID at the fixed width
 * userIDSize and then by the destination ID string at its byte length.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MakeSendMessageResponse extends GatewaySendMessage{

	private static final long serialVersionUID = -4910809825108513650L;


	private String userID;

	private String destIDs;
	
	public MakeSendMessageResponse(String userID, String destIDs){
		// The declared size is the sum of the widths sendMessage writes. For example, destIDs
		// "abc" adds 3 bytes, giving headerSize + userIDSize + 3.
		super(makeSendMessage, headerSize+userIDSize+destIDs.getBytes().length);

		this.userID     = userID;
		
		this.destIDs    = destIDs;

	}
	public String getUserID() {
		return userID;
	}

	public String getDestIDs() {
		return destIDs;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException{
		sendHeader(serverConnection);

		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, destIDs, destIDs.getBytes().length); 
	}
}
