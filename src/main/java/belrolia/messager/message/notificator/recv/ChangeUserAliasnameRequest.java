/*
 * Parses an alias change: a fixed-width user ID, one byte that is read and dropped, then an alias
 * string that fills the rest of the declared size. Because the alias width is derived from
 * messageSize, the constructor consumes the whole body. processMessage then routes the object to
 * the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChangeUserAliasnameRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = 8253320708054873238L;
    private String userID;
    private String userAliasName;

    /**
     * Create changeAliasname message object
     *
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ChangeUserAliasnameRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(changeUserAliasname, messageSize);
        userID = readString(serverConnection, userIDSize);
        // One byte between the ID and the alias is discarded. The size formula below also
        // subtracts this byte, so both lines must change together or the stream falls out of step.
        readSkip(serverConnection, 1);
        // For example, if messageSize is 60 and header plus ID take 30 bytes, the alias is read as
        // 60 - 30 - 1 = 29 bytes.
        int aliasNameSize = messageSize - headerSize - userIDSize - 1;
        userAliasName = readString(serverConnection, aliasNameSize);
	}

    /**
     * @return Returns the userAliasName.
     */
    public String getUserAliasName() {
        return userAliasName;
    }

    /**
     * @return Returns the userID.
     */
    public String getUserID() {
        return userID;
    }
    
    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// Selects the ChangeUserAliasnameRequest overload of accept through the static type of
    	// this.
    	acceptor.accept(this, serverConnection);
    }

}
