/*
 * Represents a body-less checkServer message that reads nothing from the connection and only
 * routes itself to the acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public class CheckServerRequest extends NotificatorRecvMessage {

	private static final long serialVersionUID = -4343763095677944539L;

	public CheckServerRequest(int messageSize, TCPServerConnection serverConnection) {
		// Only the type and declared size are stored; the connection argument is not used.
		super(checkServer, messageSize);
	}

    @Override
    public void processMessage(NotificatorMessageAcceptor acceptor,
    		TCPServerConnection serverConnection) throws NotConnectedException,
    		IndyIOException {
    	// The static type of this picks the CheckServerRequest overload of accept.
    	acceptor.accept(this, serverConnection);
    }
}
