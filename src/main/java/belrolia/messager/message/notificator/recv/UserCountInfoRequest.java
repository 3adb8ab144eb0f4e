/*
 * Reads a user-count request that holds a single fixed-width user ID. It skips whatever else the
 * declared body contains, then dispatches itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * UserCountInfoRequest 를 받을때 사용될 객체
 * Message Type은 4206
 */
public class UserCountInfoRequest extends NotificatorRecvMessage {
	
	private static final long serialVersionUID = 2016280118645612513L;
	
	private String userID;

	public UserCountInfoRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		super(userCountInfo, messageSize);

		userID = readString(serverConnection, userIDSize);
		
		// The skip covers everything after the header and the ID. It is zero when the message is
		// exactly headerSize + userIDSize. Otherwise extra bytes would be left in the stream and
		// read as the next message.
		int skipLength = messageSize - (headerSize + userIDSize);
		readSkip(serverConnection, skipLength);
	}

	public String getUserID() {
		return userID;
	}
	
	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	acceptor.accept(this, serverConnection);
    }
}
