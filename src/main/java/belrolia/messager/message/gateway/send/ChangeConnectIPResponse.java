/*
 * Sends a user ID and an IP address as a changeConnectIP message, both in fixed-size slots, so the
 * message size does not depend on the strings.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeConnectIPResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -1049675030659233744L;
	
	private String userID;
	private String connectIP;
	
	public ChangeConnectIPResponse(String userID, String connectIP) {
		super(changeConnectIP, headerSize + userIDSize + ipSize);
		
		// A NUL character is appended before storing, so the getters return each value with a
		// trailing "\0", which is written inside its fixed slot.
		this.userID = userID + "\0";
		this.connectIP = connectIP + "\0";
	}
	
	public String getConnectIP() {
		return connectIP;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, connectIP, ipSize);
	}
}
