/*
 * Sends a user-ID list string after the header under the loadingRuleCodes code, sized by its
 * default-charset byte count.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class LoadingRuleCodesResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1059
	 * 	BODY	:
	 *   ===================================
	 *	||1||	===============================
	 *			||MSG_HEADER||
	 *			===============================
	 *			===============================
	 *	||1||	||USER ID LIST||
	 *			===============================
	 *	===================================
	 * </pre>
	 */
	private static final long serialVersionUID = -6458603751942844293L;
	
	private String userIDs;
	
	public LoadingRuleCodesResponse(String userIDs) {
		// The length is headerSize plus the byte count of userIDs. An empty list gives a
		// header-only message, and null throws NullPointerException. The layout is identical to
		// the loading-user-info and delete-user messages.
		super(loadingRuleCodes, headerSize + userIDs.getBytes().length);
		this.userIDs = userIDs;
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// Written at the same byte count used for the length.
		this.writeString(serverConnection, userIDs, userIDs.getBytes().length);
	}
	
}
