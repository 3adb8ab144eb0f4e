/*
 * Sends the IP-phone add-user body: host name, user ID, telephone number and phone kind, each
 * written at a constant width. Because every width is a constant, the length given to the
 * superclass is the same for every instance, whatever strings are passed.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneAddUserResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1070
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			==========================================================================
	 *	||1||	||USER HOST NAME||USER ID||USER TEL||PHONE KIND||
	 *			==========================================================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 4277591659438701922L;
	
	private String userHostName;
	private String userID;
	private String userTel;
	private String phoneKind;
	
	public IPPhoneAddUserResponse(String userHostName, String userID, String userTel, String phoneKind) {
		// This is the sum of the four constant widths. Nothing here measures the strings, so a
		// value longer or shorter than its width still gives this length.
		super(ipPhoneAddUser, headerSize + hostNameSize + userIDSize + telNumSize + phoneKindSize);
		this.userHostName = userHostName;
		this.userID = userID;
		this.userTel = userTel;
		this.phoneKind = phoneKind;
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

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The fields go out in the same order as the constructor parameters: host name, user ID,
		// telephone number, phone kind. Each uses the width constant counted in the constructor.
		this.sendHeader(serverConnection);
		this.writeString(serverConnection, userHostName, hostNameSize);
		this.writeString(serverConnection, userID, userIDSize);
		this.writeString(serverConnection, userTel, telNumSize);
		this.writeString(serverConnection, phoneKind, phoneKindSize);
		
	}
	
	
}
