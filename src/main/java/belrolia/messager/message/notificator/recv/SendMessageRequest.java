/*
 * Parses an incoming send-message request. The message size and the connection go to the shared
 * AbstreactSendMessageRequest constructor. processMessage then hands the parsed object to the
 * acceptor overload for this type.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * SendMessageRequest 를 받을때 사용될 객체
 * Message Type은 4011
 */
public class SendMessageRequest extends AbstreactSendMessageRequest {

	private static final long serialVersionUID = -3553937901547956054L;

	public SendMessageRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		// Passes the inherited sendMessage type constant along with the stream, so this subclass
		// reads no body fields itself.
		super(sendMessage, messageSize, serverConnection);
	}

	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	// Double dispatch: the static type of this picks the acceptor overload for
    	// SendMessageRequest.
    	acceptor.accept(this, serverConnection);
    }
}
