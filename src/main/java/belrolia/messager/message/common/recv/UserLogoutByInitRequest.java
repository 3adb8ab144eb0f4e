/*
 * Request whose body is a user ID string of fixed length, stored as userID. processMessage hands
 * it to the listener's accept overload.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class UserLogoutByInitRequest extends CommonRecvMessage {

	private static final long serialVersionUID = -7395863431257854999L;

	private String userID;
	
	public UserLogoutByInitRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.userLogoutByInit, messageSize);
		
		// Reads a fixed userIDSize bytes and ignores messageSize. The body must therefore be
		// exactly userIDSize bytes for the next header to be read from the right place.
		userID = readString(serverConnection, userIDSize);
	}

	public String getUserID() {
		return userID;
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
