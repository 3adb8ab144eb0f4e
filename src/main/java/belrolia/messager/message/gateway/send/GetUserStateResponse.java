/*
 * Sends the user-states string after the header for the get-user-state message. The string's byte
 * count is used both for the total length and for the write.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class GetUserStateResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major   : 1055
	 *  BODY    : 
	 *  ================================
	 *  ||1||   ============================
	 *          ||MSG_HEADER||
	 *          =============================
	 *          =================================
	 *  ||1||   ||USER STATES||
	 *          =================================
	 *  =================================
	 * </pre>
	 */
	private static final long serialVersionUID = 5811991425665963248L;
	
	private String userStates;
	
	public GetUserStateResponse(String userStates) {
		// For example, a 10-byte userStates gives headerSize + 10. An empty string gives a
		// header-only length, and null throws NullPointerException.
		super(getUserState, headerSize + userStates.getBytes().length);
		this.userStates = userStates;
	}
	
	public String getUserStates() {
		return userStates;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The whole string is written with no size prefix, so its extent follows from the length
		// set in the constructor.
		this.writeString(serverConnection, userStates, userStates.getBytes().length);
	}
	
}
