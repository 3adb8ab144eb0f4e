/*
 * Parses an extended-state message: one integer state followed by a fixed-width user ID. Anything
 * else the declared size covers is then skipped, so the stream stays aligned for the next message.
 * processMessage hands the result to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ExtentStateRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = 110209921191584162L;
    private int state;
    private String userID;

    /**
     * Create extentState message object
     *
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ExtentStateRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(extentState, messageSize);
        // The state integer comes before the ID, and the skip formula below counts exactly one
        // clientIntSize, so both must change together.
        state = readInt(serverConnection);
        userID = readString(serverConnection, userIDSize);
        // For example, if messageSize equals header plus one int plus one ID, skipLength is zero;
        // a message 6 bytes longer skips those 6 bytes.
        int skipLength = messageSize -
                (headerSize + clientIntSize + userIDSize);
        readSkip(serverConnection, skipLength);
	}

    /**
     * @return Returns the state.
     */
    public int getState() {
        return state;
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
    	// Routes to the ExtentStateRequest overload of accept, chosen through the compile-time
    	// type of this.
    	acceptor.accept(this, serverConnection);
    }

}
