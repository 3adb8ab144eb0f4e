/*
 * Decodes a request to log out one user. The constructor reads a fixed-width user ID from the
 * connection, and processMessage passes the request to the acceptor's accept overload for this
 * class.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class UserLogoutByInitRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -3865687933845728924L;
	
	private String userID;
	
	public UserLogoutByInitRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(userLogoutByInit, messageSize);
		
		// The length read is the constant userIDSize, not a value taken from messageSize, so the
		// ID always has that fixed width regardless of the message size.
		userID = readString(serverConnection, userIDSize);
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
