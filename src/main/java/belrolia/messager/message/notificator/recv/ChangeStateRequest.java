/*
 * Turns one state-change message from the server connection into a read-only object and routes it
 * to the acceptor. The constructor reads svrSeq, state and connectType as integers, then userID
 * and sendID as fixed-width strings, in that order. It then skips whatever else the declared
 * messageSize covers, so the stream ends up at the start of the next message.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ChangeStateRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -6969256685647000535L;
	private int svrSeq;
    private int state;
    private int connectType;
    private String userID;
    private String sendID;

    /**
     *
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ChangeStateRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        // No header bytes are read here, yet headerSize is subtracted below, so the caller must
        // already have taken the header off the stream.
        super(changeState, messageSize);
        svrSeq = readInt(serverConnection);
        state = readInt(serverConnection);
        connectType = readInt(serverConnection);
        userID = readString(serverConnection, userIDSize);
        sendID = readString(serverConnection, userIDSize);
        // The skip is the declared size minus the header, three ints and two IDs; if messageSize
        // equals exactly that sum, the skip is zero.
        int skipLength = messageSize -
                (headerSize + clientIntSize * 3 + userIDSize * 2);
        readSkip(serverConnection, skipLength);
	}

    /**
     * @return Returns the connectType.
     */
    public int getConnectType() {
        return connectType;
    }

    /**
     * @return Returns the sendID.
     */
    public String getSendID() {
        return sendID;
    }
    
    /**
     * @return Returns the state.
     */
    public int getState() {
        return state;
    }
    
    /**
     * @return Returns the svrSeq.
     */
    public int getSvrSeq() {
        return svrSeq;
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
    	// Passing this picks the accept overload for ChangeStateRequest at compile time, so the
    	// acceptor needs a method for this exact type.
    	acceptor.accept(this, serverConnection);
    }

}
