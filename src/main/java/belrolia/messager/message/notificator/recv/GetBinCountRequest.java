/*
 * Parses a getBinCount message: groupCode read with the hashCodeSize width, then version, then
 * padding that rounds the consumed bytes up to a multiple of clientIntSize. The padding is
 * computed from constants only, not from messageSize. processMessage then routes the object to the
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

public class GetBinCountRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -6664109160414666064L;
    private String groupCode;
    private String version;

    /**
     * Create getBinCount message object
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public GetBinCountRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(getBinCount, messageSize);
        // The width used here is hashCodeSize, not groupCodeSize, even though the value is stored
        // as groupCode.
        groupCode = readString(serverConnection, hashCodeSize);
        version = readString(serverConnection, versionSize);
        // Header is included in the sum because alignment is measured from the start of the
        // message. For example, a sum of 45 with clientIntSize 4 leaves 45 % 4 = 1, so 3 bytes are
        // skipped; a sum of 44 skips nothing.
        if (((headerSize + hashCodeSize + versionSize) % clientIntSize) != 0) {
            int skipLength = clientIntSize - ((headerSize + hashCodeSize
                + versionSize) % clientIntSize);
            readSkip(serverConnection, skipLength);
        }
	}

    /**
     * @return Returns the groupCode.
     */
    public String getGroupCode() {
        return groupCode;
    }
    
    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }
    
    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// Selects the GetBinCountRequest overload of accept through the static type of this.
    	acceptor.accept(this, serverConnection);
    }

}
