/*
 * Decodes an updateUserExcept gateway message. The body is a fixed-size sqlKey, an int length, a
 * userIDs string of that length, and an exceptFields string covering whatever bytes remain. The
 * length is validated before the variable reads, and processMessage passes the decoded message to
 * the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class UpdateUserExceptRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = -2468537386914188006L;
	
	private String sqlKey;
	private int userIDsSize;
	private String userIDs;
	private String exceptFields;
	
	public UpdateUserExceptRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(updateUserExcept, messageSize);
		
		this.sqlKey = readString(serverConnection, sqlKeySize);
		// The length int follows the sqlKey directly, so sqlKey must be read first.
		this.userIDsSize = readInt(serverConnection);
		// Allows userIDsSize only from zero up to the bytes left after the header, the sqlKey and
		// the int. The comparison uses long so that neither side wraps. This bound also keeps the
		// exceptFields length below at zero or more.
		if (userIDsSize < 0 || (long) userIDsSize > (long) messageSize - (headerSize + sqlKeySize + clientIntSize)) {
			throw new IllegalArgumentException("invalid field sizes in message " + 1026);
		}
		this.userIDs = readString(serverConnection, userIDsSize);
		// exceptFields receives the remainder. If messageSize were 200 and the fixed part took 60,
		// a userIDsSize of 100 would leave 40 bytes here.
		this.exceptFields = readString(serverConnection, (messageSize - (headerSize + sqlKeySize + clientIntSize + userIDsSize)));
	}

	public String getSqlKey() {
		return sqlKey;
	}

	public String getUserIDs() {
		return userIDs;
	}

	public String getExceptFields() {
		return exceptFields;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
