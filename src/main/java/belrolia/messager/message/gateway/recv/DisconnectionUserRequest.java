/*
 * Parses a user-disconnection message with a fixed body: a user ID of userIDSize, then a
 * server-connection hash code and a user state as two ints. messageSize goes to the superclass but
 * sizes none of the reads, so exactly these three fields are consumed.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class DisconnectionUserRequest extends GatewayRecvMessage {

    private static final long serialVersionUID = 4398841272287541014L;

	private String userID;
	
	private int    serverConnectionHashcode;
	
	private int    userState;
		
	public DisconnectionUserRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(disconnectionUser, messageSize);
		
		// The reading order is the wire order: ID, then hash code, then state. Both later fields
		// are plain ints, so swapping their reads would silently swap their values.
		userID = readString(serverConnection, userIDSize);
		serverConnectionHashcode = readInt(serverConnection);
		userState = readInt(serverConnection);
	}

	public String getUserID() {
		return userID;
	}

	public int getServerConnectionHashcode() {
		return this.serverConnectionHashcode;
	}

	public int getUserState() {
		return this.userState;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection)  throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
