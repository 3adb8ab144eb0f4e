/*
 * Parses a per-user extra field: a fixed-width user ID, one discarded byte, then the field value,
 * which takes up the rest of the declared size. Since that width comes from messageSize, the whole
 * body is consumed. processMessage then routes the object to the acceptor.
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
 * user별 추가 필드1(USER_FIELD1) 수신
 *
 */
public class ChangeUserField1Request extends NotificatorRecvMessage {

	private static final long serialVersionUID = 3224822426665611749L;
    private String userID;
    private String userField1;

    /**
     * Create changeUserField1 message object
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ChangeUserField1Request(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(changeField1, messageSize);
        userID = readString(serverConnection, userIDSize);
        // This dropped byte is also counted in the width formula below, so removing it in one
        // place alone misaligns the field.
        readSkip(serverConnection, 1);
        // For example, a messageSize of 80 with header plus ID taking 30 bytes gives a field width
        // of 80 - 30 - 1 = 49.
        int userFieldSize = messageSize - headerSize - userIDSize - 1;
        userField1 = readString(serverConnection, userFieldSize);
	}

    /**
     * @return Returns the userField1.
     */
    public String getUserField() {
        // Callers reach this value through getUserField; the class has no getter with a 1 suffix.
        return userField1;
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
    	// The static type of this selects the ChangeUserField1Request overload of accept.
    	acceptor.accept(this, serverConnection);
    }

}
