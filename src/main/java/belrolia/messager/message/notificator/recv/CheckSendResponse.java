/*
 * Represents a checkSend message that has no body fields: the constructor records only the type
 * and the declared size, and processMessage routes the object to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class CheckSendResponse extends NotificatorRecvMessage {

	private static final long serialVersionUID = 2110590258890256234L;

	/**
     * Create message object
     * @param messageSize
     * @param serverConnection
     */
    public CheckSendResponse(int messageSize, TCPServerConnection serverConnection) {
        // serverConnection is taken but never read, so bytes past the header counted in
        // messageSize are not consumed here.
        super(checkSend, messageSize);
	}

    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// The compile-time type of this selects the CheckSendResponse overload of accept.
    	acceptor.accept(this, serverConnection);
    }
}
