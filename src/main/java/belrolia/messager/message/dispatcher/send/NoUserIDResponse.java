/*
 * Replies that the user ID was not found: it echoes the ID, password and connect IP in fixed-width
 * fields, pads to an int boundary and ends with two zero counts, so no rule data follows.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class NoUserIDResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = 2027117191416784172L;
	private String userID; 
	private String userPassword;  
	private String connectIP;  
	private int serverSize;  
	private int ruleSize;

	public NoUserIDResponse(String userID, String userPassword, String connectIP) throws InterruptedException {
		super(noUserId,-1);
		
		this.userID = userID + "\0";
		this.userPassword = userPassword + "\0";
		this.connectIP = connectIP + "\0";
		// Both counts stay zero, so ruleSize adds nothing to messageSize in sendMessage.
		this.serverSize = 0;
		this.ruleSize = 0;
	}
	
	public String getUserID() {
		return userID;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getConnectIP() {
		return connectIP;
	}

	public int getServerSize() {
		return serverSize;
	}

	public int getRuleSize() {
		return ruleSize;
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		messageSize = headerSize + userIDSize  + userPasswordSize + ipSize+ 2*clientIntSize + ruleSize;
		// Always 1 to clientIntSize bytes, a full int when the fields already end on a boundary.
		int skipLength = clientIntSize - ((headerSize + userIDSize + userPasswordSize + ipSize) % clientIntSize);
		messageSize += skipLength;
		
		sendHeader(tsc);
		writeString(tsc, userID, userIDSize);
		writeString(tsc, userPassword, userPasswordSize);
		writeString(tsc, connectIP, ipSize);
		writeSkip(tsc, skipLength);
		// Rule count is written before server count here; both are zero, so the bytes are the same
		// either way.
		writeInt(tsc, ruleSize);
		writeInt(tsc, serverSize);
	}

}
