/*
 * Represents a getState message that keeps no fields. The constructor discards the whole body
 * after the header, whatever its length, so the next message starts cleanly. processMessage then
 * routes the object to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class GetStateRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -7442332260723483571L;

    /**
     * Create message object
     * @param messageSize
     * @param serverConnection
     * @throws PeerDisconnectedException
     * @throws ReadTimedOutException
     * @throws NotConnectedException
     * @throws IndyIOException
     */
    public GetStateRequest(int messageSize, TCPServerConnection serverConnection)
            throws PeerDisconnectedException, ReadTimedOutException,
            NotConnectedException, IndyIOException {
        super(getState, messageSize);
        // The skip covers everything past the header; if messageSize equals headerSize, the skip
        // length is zero and nothing is read.
        readSkip(serverConnection, messageSize - headerSize);
	}

	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) 
			throws NotConnectedException, IndyIOException {
		// The static type of this selects the GetStateRequest overload of accept.
		acceptor.accept(this, serverConnection);
	}

}
