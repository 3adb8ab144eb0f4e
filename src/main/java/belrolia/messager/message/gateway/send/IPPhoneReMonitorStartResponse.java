/*
 * Sends the IP-phone re-monitor-start message. Its body is only the user ID at the fixed width
 * userIDSize, so every instance has the same length.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class IPPhoneReMonitorStartResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1076
	 * 	BODY	:
	 *  =====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			===================================
	 *	||1||	||USER ID||
	 *			===================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 4887305754429941932L;
	
	private String userID;
	
	public IPPhoneReMonitorStartResponse(String userID) {
		// The length is the constant headerSize + userIDSize, whatever user ID is given.
		super(ipPhoneReMonitorStart, headerSize + userIDSize);
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// Written at userIDSize, the same width counted in the constructor.
		this.writeString(serverConnection, userID, userIDSize);
	}

}
