/*
 * Reads a users-info request under code 6105, whose body after the header is one string of user
 * IDs. It then dispatches itself to the acceptor. Only the type code and class differ from the
 * plain users-info request.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class GetUsersInfoLZ4Request extends PresencerRecvMessage {
	private static final long serialVersionUID = -7197046060549390036L;
	private String userIDs;
	public GetUsersInfoLZ4Request(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getUsersInfoLZ4, messageSize);
		// Everything after the header is read as the ID string, its length being messageSize minus
		// headerSize.
		userIDs = readString(serverConnection, messageSize - headerSize);
	}
	public String getUserIDs() {
		return userIDs;
	}
	
	/**
	 * The acceptor overload for this concrete type handles the request.
	 */
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
