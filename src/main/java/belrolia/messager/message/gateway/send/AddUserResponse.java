/*
 * Builds an addUser message with an SQL key in a fixed-size slot and a variable-length user ID
 * string that runs to the end of the message.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class AddUserResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 8422974315203724402L;
	
	private String sqlKey;
	private String userIDs;

	public AddUserResponse(String sqlKey, String userIDs) {
		// The key always adds sqlKeySize to the size whatever its length, while userIDs adds its
		// encoded byte count.
		super(addUser, headerSize + sqlKeySize + userIDs.getBytes().length);
		
		this.sqlKey = sqlKey;
		this.userIDs = userIDs;
	}
	
	public String getSqlKey() {
		return sqlKey;
	}
	
	public String getUserIDs() {
		return userIDs;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, sqlKey, sqlKeySize);
		writeString(serverConnection, userIDs, userIDs.getBytes().length);
	}
}
