/*
 * Parses a file request whose layout mixes fixed and variable parts: an integer, a fixed-width
 * sendID, padding up to a clientIntSize boundary, two length integers, then two strings of those
 * lengths. readLength tracks the bytes consumed, header included, so the two lengths can be
 * clamped to what remains of messageSize before the strings are read. The getters expose the
 * parsed values, including the clamped lengths, and processMessage routes the object to the
 * acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class FileRequestRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -1252606695506726557L;
    private int gubun;
    private String sendID;
    private int msgSize;
    private int destIDSize;
    private String msg;
    private String destID;
    
    public FileRequestRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(fileRequest, messageSize);
        gubun = readInt(serverConnection);
        sendID = readString(serverConnection, userIDSize);
        // readLength counts the header even though it is not read here, because it is later
        // compared against messageSize, which also includes the header.
        int readLength = headerSize + clientIntSize + userIDSize;
        // Padding aligns the next integer. For example, if the sum is 30 and clientIntSize is 4,
        // 30 % 4 = 2, so 4 - 2 = 2 bytes are skipped and readLength becomes 32.
        if (((headerSize + clientIntSize + userIDSize) % clientIntSize) != 0) {
            int skipLength = clientIntSize - ((headerSize + clientIntSize
                + userIDSize) % clientIntSize);
            readSkip(serverConnection, skipLength);
            readLength += skipLength;
        }
        msgSize = readInt(serverConnection);
        destIDSize = readInt(serverConnection);
        readLength += clientIntSize * 2;
        // remaining is the part of the declared body still unread; it can be zero or negative if
        // messageSize is smaller than the fixed part.
        int remaining = messageSize - readLength;
        // For example, msgSize 50 with remaining 40 is clamped to 40.
        msgSize = boundedSize(msgSize, remaining);
        // The destID bound is what remains after the already-clamped msg, so the two together
        // never exceed max(remaining, 0); in the example above destIDSize becomes 0.
        destIDSize = boundedSize(destIDSize, remaining - msgSize);
        msg = readString(serverConnection, msgSize);
        destID = readString(serverConnection, destIDSize);
	}

    /**
     * Returns 0 for a negative size, otherwise the smaller of the size and the limit, with a
     * negative limit treated as 0; for instance, (10, -3) gives 0 and (10, 25) gives 10.
     */
    private static int boundedSize(int size, int limit) {
        if (size < 0) {
            return 0;
        }
        return Math.min(size, Math.max(limit, 0));
    }

    
    /**
     * @return Returns the destID.
     */
    public String getDestID() {
        return destID;
    }
    
    /**
     * @return Returns the destIDSize.
     */
    public int getDestIDSize() {
        // Holds the clamped length, which may be less than the value sent in the message.
        return destIDSize;
    }

    /**
     * @return Returns the gubun.
     */
    public int getGubun() {
        return gubun;
    }    
    
    /**
     * @return Returns the msg.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return Returns the msgSize.
     */
    public int getMsgSize() {
        // Like destIDSize, this is the length after clamping, not necessarily the raw integer from
        // the stream.
        return msgSize;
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
    	// The compile-time type of this picks the FileRequestRequest overload of accept.
    	acceptor.accept(this, serverConnection);
    }

}
