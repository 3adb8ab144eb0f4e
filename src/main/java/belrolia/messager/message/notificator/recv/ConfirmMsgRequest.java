/*
 * Parses a confirmation message made of five fixed-width strings: key, gubun, recvID, sendID and
 * sendDate, in that order. Each width comes from a size constant and does not depend on
 * messageSize, and no trailing bytes are skipped. The getters expose the parsed values, and
 * processMessage routes the object to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class ConfirmMsgRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -9139810265119860753L;
    private String key;
    private String gubun;
    private String recvID;
    private String sendID;
    private String sendDate;

    /**
     * Create message object
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public ConfirmMsgRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(confirmMsg, messageSize);
        // Each readString consumes its own width from the stream, so the order of these five reads
        // must match the wire layout; swapping any two would shift every later field.
        key = readString(serverConnection, keySize);
        gubun = readString(serverConnection, gubunSize);
        // recvID and sendID use the same userIDSize width, and their order alone decides which
        // value lands in which field.
        recvID = readString(serverConnection, userIDSize);
        sendID = readString(serverConnection, userIDSize);
        // Reading stops after sendDate. The body is taken to be exactly these five widths, because
        // messageSize is never used to skip a remainder.
        sendDate = readString(serverConnection, sendDateSize);
	}

    /**
     * @return Returns the gubun.
     */
    public String getGubun() {
        return gubun;
    }

    /**
     * @return Returns the key.
     */
    public String getKey() {
        return key;
    }
    
    /**
     * @return Returns the recvID.
     */
    public String getRecvID() {
        return recvID;
    }
    
    /**
     * @return Returns the sendDate.
     */
    public String getSendDate() {
        return sendDate;
    }

    /**
     * @return Returns the sendID.
     */
    public String getSendID() {
        return sendID;
    }
    
    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// Passing this selects the ConfirmMsgRequest overload of accept at compile time.
    	acceptor.accept(this, serverConnection);
    }

}
