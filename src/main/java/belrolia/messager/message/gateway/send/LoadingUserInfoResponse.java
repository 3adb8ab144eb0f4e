/*
 * Sends a user-ID list string after the header under the loadingUserInfo code, sized by its
 * default-charset byte count.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class LoadingUserInfoResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1023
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
	private static final long serialVersionUID = 8140945919790486083L;
	
	private String userIDs;
	
	public LoadingUserInfoResponse(String userIDs) {
		// For example, a 30-byte list gives headerSize + 30. An empty string leaves only the
		// header, and null throws NullPointerException. Only the message code differs from the
		// loading-rule-codes message.
		super(loadingUserInfo, headerSize + userIDs.getBytes().length);
		this.userIDs = userIDs;
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// There is no size prefix, so the list's extent follows from the constructor's length.
		this.writeString(serverConnection, userIDs, userIDs.getBytes().length);
	}

}
