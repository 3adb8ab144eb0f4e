/*
 * Sends a single string of user IDs after the header for the delete-user message. The string's own
 * byte count serves as both its body length and its written width.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class DeleteUserResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1025
	 * 	BODY	: 
	 * 	================================
	 * 	||1||	============================
	 * 			||MSG_HEADER||
	 * 			============================
	 * 			==============
	 * 	||1||	||USER ID LIST|| 
	 * 			==============
	 *  =================================
	 * </pre>
	 */
	
	private static final long serialVersionUID = -5471086679874739858L;
	
	private String userIDs;
	
	public DeleteUserResponse(String userIDs) {
		// The body length is the default-charset byte count of userIDs. An empty string gives just
		// headerSize, and null throws NullPointerException.
		super(deleteUser, headerSize + userIDs.getBytes().length);
		this.userIDs = userIDs;
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// Only the string itself is written, with no count or separator added, so the entry format
		// is whatever the caller put in userIDs.
		this.writeString(serverConnection, userIDs, userIDs.getBytes().length);
	}

}
