/*
 * Sends a user's ID and contact list. The constructor picks the message type by whether any
 * contacts exist, and sendMessage computes the size, pads after the ID and writes ID, padding and
 * contacts in that order.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class GetBuddyDataResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = 3460734712215883644L;
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	
	private String userID;
	private String userContacts;
	
	public GetBuddyDataResponse(String userID, String userContacts) {
		// Both -1 values are placeholders: the type is set just below and the size is computed in
		// sendMessage.
		super(-1, -1);

		this.userID = userID + "\0";
		
		
		// A null, empty or whitespace-only list gives type 3021 and an empty body string, so
		// sendMessage writes zero contact bytes; otherwise it gives type 3019 and a NUL-terminated
		// list.
		if(userContacts == null || userContacts.trim().isEmpty()) {
			this.messageType = 3021;
			this.userContacts= "";
		}
		else {
			this.messageType = 3019;
			this.userContacts = userContacts + "\0";
		}
	}
	
	public String getUserContacts() {
		return userContacts;
	}

	public String getUserID() {
		return userID;
	}
	
	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		this.messageSize = headerSize + userIDSize + userContacts.getBytes().length;

		// Padding aligns the contacts after the fixed-width ID, as in GetRulesResponse; an aligned
		// offset still gets a full clientIntSize of padding.
		int skipLength = clientIntSize - ((headerSize + userIDSize) % clientIntSize);
		messageSize += skipLength;

		sendHeader(tsc);

		writeString(tsc, userID, userIDSize);
		writeSkip(tsc, skipLength);
		writeString(tsc, userContacts, userContacts.getBytes().length);
	}

}
