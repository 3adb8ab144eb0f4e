/*
 * Reads a single fixed-width user ID from the connection and hands the resulting object to the
 * acceptor's overload for this type. No other body field is parsed.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChangeSvrBoxInfoRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = 148563814133643603L;
    private String userID;
    
    /**
     * Create changeSvrBoxInfo message object
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ChangeSvrBoxInfoRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(changeSvrBoxInfo, messageSize);
        // Only userIDSize bytes are consumed and nothing is skipped afterwards, so messageSize
        // does not bound this read; any further bytes it counts stay on the connection.
        userID = readString(serverConnection, userIDSize);
	}

    public String getUserID() {
        return userID;
    }
    
    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// Dispatch works through the compile-time type of this, which selects the
    	// ChangeSvrBoxInfoRequest overload of accept.
    	acceptor.accept(this, serverConnection);
    }

}
