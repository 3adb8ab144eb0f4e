/*
 * Sends a user ID in a fixed-size slot and an alias name whose byte length fills the rest of a
 * changeUserAliasname message.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ChangeUserAliasnameResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -3028266517463193033L;
	
	private String userID;
	private String aliasname;
	
	public ChangeUserAliasnameResponse(String userID, String aliasName) {
		// The size is measured from the parameter aliasName and the write uses the field
		// aliasname; both hold the same string, so the counts match.
		super(changeUserAliasname, headerSize + userIDSize + aliasName.getBytes().length);
		
		this.userID = userID;
		this.aliasname = aliasName;
	}
	
	public String getAliasname() {
		return aliasname;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, aliasname, aliasname.getBytes().length);
	}
}
