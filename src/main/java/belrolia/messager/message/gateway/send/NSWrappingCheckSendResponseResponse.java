/*
 * Sends the nsWrappingCheckSend reply, which is just the header followed by the user ID in a field
 * of the fixed width userIDSize. The size given to super is exactly those two parts.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class NSWrappingCheckSendResponseResponse extends GatewaySendMessage {

	private static final long serialVersionUID = 6944687553995702392L;
	
	private String userID;
	
	public NSWrappingCheckSendResponseResponse(String userID) {
		super(nsWrappingCheckSend, headerSize + userIDSize);
		this.userID = userID;
	}
	
	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeString(serverConnection, userID, userIDSize);
	}
}
