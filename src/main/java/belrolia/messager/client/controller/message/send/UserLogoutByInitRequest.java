/*
 * Sends a user ID in a fixed-width field of userIDSize bytes after the header, so the declared
 * length does not depend on the ID's actual length.
 */
package belrolia.messager.client.controller.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.controller.message.ControllerSendMessage;

public class UserLogoutByInitRequest extends ControllerSendMessage {
	private static final long serialVersionUID = -2687619814656177940L;
	private String userID;

	public UserLogoutByInitRequest(String userID) {
		// The constructor does not read userID, so a null ID is accepted here and only reaches
		// writeString when sendMessage runs.
		super(userLogoutByInit, headerSize + userIDSize);
		this.userID = userID;
	} 

	public String getUserID() {
		return userID;
	}

	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);

		writeString(tcpClient, userID, userIDSize);
	}
}
