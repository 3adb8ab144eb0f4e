/*
 * Sends a user ID in a fixed slot, followed by a homepage string of any length, as a
 * changeHomepage message. The homepage has no length prefix, so only the total size given to the
 * superclass marks where it ends.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeHomepageResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -743102486244767173L;

	private String userID;
	private String homepage;
	
	public ChangeHomepageResponse(String userID, String homepage) {
		super(changeHomepage, headerSize + userIDSize + homepage.getBytes().length);
		
		this.userID = userID;
		this.homepage = homepage;
	}
	
	public String getHomepage() {
		return homepage;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);
		// This is a byte count, not a character count; under a UTF-8 default charset, "ü" writes 2
		// bytes.
		writeString(serverConnection, homepage, homepage.getBytes().length);
	}
}
