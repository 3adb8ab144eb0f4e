/*
 * Reads a homepage-change notification made of a fixed-width user ID, one skipped byte, and a
 * homepage string filling the rest of the body, then forwards itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChangeHomepageRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -8093559066248647644L;

	private String userID;
	private String homepage;

	public ChangeHomepageRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeHomepage, messageSize);

		userID = readString(serverConnection, userIDSize);
		// The homepage length below also subtracts this one byte. If the skip changes, the length
		// must change with it, or the read runs past the body or stops short.
		readSkip(serverConnection, 1);
		homepage = readString(serverConnection, messageSize - headerSize - userIDSize - 1);
	}

	public String getHomepage() {
		return homepage;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Passing this selects the accept overload for this request type.
	 */
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
