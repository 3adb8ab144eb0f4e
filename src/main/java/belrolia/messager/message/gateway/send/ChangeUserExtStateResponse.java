/*
 * Sends an int extended state and a user ID as a changeUserExtState message; both parts have fixed
 * sizes, so the size is the same for every user ID.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeUserExtStateResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 9120161314284092584L;

	private int userExtState;
	private String userID;

	public ChangeUserExtStateResponse(String userID, int userExtState) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeUserExtState, headerSize + clientIntSize + userIDSize);
		
		this.userExtState = userExtState;
		// The stored ID has a NUL character appended, and getUserID returns it with that suffix;
		// it is written into the userIDSize slot after the state int.
		this.userID = userID + "\0";
	}
	
	public int getUserExtState() {
		return userExtState;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeInt(serverConnection, userExtState);
		writeString(serverConnection, userID, userIDSize);
	}
}
