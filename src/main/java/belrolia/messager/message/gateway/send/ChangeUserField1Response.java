/*
 * Sends a user ID in a fixed slot followed by a field1 string of variable byte length, under
 * message code changeField1.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeUserField1Response extends GatewaySendMessage {
	private static final long serialVersionUID = -3655392675038188115L;

	private String userID;
	private String field1;
	
	public ChangeUserField1Response(String userID, String field1) {
		// A null field1 fails here with NullPointerException; an empty one makes the size
		// headerSize + userIDSize.
		super(changeField1, headerSize + userIDSize + field1.getBytes().length);
		
		this.userID = userID;
		this.field1 = field1;
	}
	
	public String getField1() {
		return field1;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, field1, field1.getBytes().length);
	}
}
