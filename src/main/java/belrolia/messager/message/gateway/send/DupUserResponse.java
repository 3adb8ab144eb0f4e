/*
 * Sends the duplicate-user message, whose body is just the user ID written right after the header.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class DupUserResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1009
	 *	BODY	:
	 *	=============================
	 *	||1||	=======================================================
	 *			||MSG HEADER||USER ID||
	 *			=======================================================
	 * 	=============================
	 * </pre>
	 */
	private static final long serialVersionUID = -6394749025658755316L;
	
	private String userID;

	public DupUserResponse(String userID) {
		// The user ID is sized by its byte count here, not by the fixed userIDSize used where the
		// other messages carry a user ID, so this body length varies with the ID. A null ID throws
		// NullPointerException.
		super(dupUser, headerSize + userID.getBytes().length);
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The width is the same byte count the constructor used for this unchanged string.
		this.writeString(serverConnection, userID, userID.getBytes().length);
	}
	
}
