/*
 * Carries the four IP-phone add-user fields with a result code in front. The int result goes
 * first, then host name, user ID, telephone number and phone kind at their constant widths. The
 * total length is fixed: headerSize plus one int and the four constant widths.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneAddUserResultResponse extends GatewaySendMessage {

	/**
	 * <pre>
	 * 	Major	: 1071
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			===================================================================================
	 *	||1||	||RESULT CODE(4)||USER HOST NAME||USER ID||USER TEL||PHONE KIND||
	 *			===================================================================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = -8691395119305594369L;
	
	private String userHostName;
	private String userID;
	private String userTel;
	private String phoneKind;
	private int result;
	
	/**
	 * The result parameter comes last here but sendMessage writes it first, so call sites pass it
	 * in the final position.
	 */
	public IPPhoneAddUserResultResponse(String userHostName, String userID, String userTel, String phoneKind, int result) {
		super(ipPhoneAddUserResult, headerSize + clientIntSize + hostNameSize + userIDSize + telNumSize + phoneKindSize);
		this.userHostName = userHostName;
		this.userID = userID;
		this.userTel = userTel;
		this.phoneKind = phoneKind;
		this.result = result;
	}

	public String getUserHostName() {
		return userHostName;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserTel() {
		return userTel;
	}

	public String getPhoneKind() {
		return phoneKind;
	}

	public int getResult() {
		return result;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The result code is the first body field. Moving it would shift every string after it by
		// clientIntSize.
		this.writeInt(serverConnection, result);
		// The string widths and their order match the add-user message, so each string sits at the
		// same relative position, offset by the leading int.
		this.writeString(serverConnection, userHostName, hostNameSize);
		this.writeString(serverConnection, userID, userIDSize);
		this.writeString(serverConnection, userTel, telNumSize);
		this.writeString(serverConnection, phoneKind, phoneKindSize);
	}
	
	
}
