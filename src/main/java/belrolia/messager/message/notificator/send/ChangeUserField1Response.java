/*
 * Builds and sends a message carrying a user ID and a new value for a user field. The constructor
 * fixes the total size up front. Both sendMessage overloads then write the same bytes: the header,
 * the ID in a fixed-width slot, one filler byte, and the value's raw bytes.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ChangeUserField1Response extends NotificatorSendMessage{

	private static final long serialVersionUID = -7258289894652569739L;
	private String userID;
	private String userField1;
	
	/**
	 * The trailing 1 in the size counts the single filler byte from writeSkip. A null userField1
	 * fails here, while the size is being computed.
	 */
	public ChangeUserField1Response(String userID, String userField1) {
		//4052
		super(changeField1, headerSize + userIDSize + userField1.getBytes().length + 1);
		// Only the ID gets a NUL; the field value is written by its exact byte count, without one.
		this.userID		= userID + "\0";
		this.userField1	= userField1;
	}
	
	public String getUserField1() {
		return userField1;
	}
	
	public String getUserID() {
		return userID;
	}
	
	@Override
	public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(client);
		this.writeString(client, this.userID, this.userIDSize);
		this.writeSkip(client, 1);
		this.writeString(client, this.userField1, this.userField1.getBytes().length);
	}

	@Override
	public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
		this.sendHeader(conn);
		this.writeString(conn, this.userID, this.userIDSize);
		this.writeSkip(conn, 1);
		this.writeString(conn, this.userField1, this.userField1.getBytes().length);
	}
	
}
