/*
 * Builds the makeChatMessage reply. It holds a user ID in a field of the fixed width userIDSize,
 * followed by the destination ID string at its byte length in the platform's default charset. Both
 * are written after the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MakeChatMessageResponse extends GatewaySendMessage{

	private static final long serialVersionUID = 8406794300165954501L;


	private String userID;

	private String destIDs;
	
	public MakeChatMessageResponse(String userID, String destIDs){
		super(makeChatMessage, headerSize+userIDSize+destIDs.getBytes().length);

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
		// No length prefix is written for destIDs. Its extent is fixed only by the total size the
		// constructor passed to super.
		writeString(serverConnection, destIDs, destIDs.getBytes().length); 
	}
}
