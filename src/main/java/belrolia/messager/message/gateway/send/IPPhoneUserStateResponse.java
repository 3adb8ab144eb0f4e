/*
 * Sends a phone state int followed by a user ID at the fixed width userIDSize. The length is the
 * constant headerSize + clientIntSize + userIDSize.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneUserStateResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1075
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			===========================================
	 *	||1||	||PHONE STATE(4)||USER ID||
	 *			===========================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 8774211080302891020L;

	private int phoneState;
	private String userID;
	
	/**
	 * The constructor takes the user ID first, while sendMessage writes the phone state first.
	 * Because the types differ (String and int), swapping the arguments at a call site would not
	 * compile.
	 */
	public IPPhoneUserStateResponse(String userID, int phoneState) {
		super(ipPhoneUserState, headerSize + clientIntSize + userIDSize);
		this.phoneState = phoneState;
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public int getPhoneState() {
		return phoneState;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The phone state leads the body, so the user ID starts clientIntSize bytes in.
		this.writeInt(serverConnection, phoneState);
		this.writeString(serverConnection, userID, userIDSize);
	}
	
	
}
