/*
 * Sends a make-call message holding a user ID and a telephone number, both at constant widths, so
 * its length is always headerSize + userIDSize + telNumSize.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MakeCallResponse extends GatewaySendMessage{
	/**
	 * <pre>
	 * 	Major	: 1083
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			========================================
	 *	||1||	||USER ID||TEL NUM||
	 *			========================================
	 *	====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 2457593630508891092L;
	
	private String userID;
	private String telNumber;
	
	public MakeCallResponse(String userID, String telNumber) {
		// Neither string is measured, so values of any length give this same total.
		super(makeCall, headerSize + userIDSize + telNumSize);
		this.userID = userID;
		this.telNumber = telNumber;
	}
	public String getUserID() {
		return userID;
	}
	public String getTelNumber() {
		return telNumber;
	}
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The user ID comes before the number, matching the constructor's parameter order.
		// telNumSize is the same width used for the telephone number in the IP-phone add-user
		// messages.
		this.writeString(serverConnection, userID, userIDSize);
		this.writeString(serverConnection, telNumber, telNumSize);
	}
	
	
}
