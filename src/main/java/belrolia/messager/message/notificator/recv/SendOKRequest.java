/*
 * Parses an OK request through the same AbstreactSendMessageRequest constructor as the
 * send-message request. It differs only in the type constant passed up and in the acceptor
 * overload it dispatches to.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * SendOKRequest 를 받을때 사용될 객체
 * Message Type은 4098
 * 
 * 
 */
public class SendOKRequest extends AbstreactSendMessageRequest{


	private static final long serialVersionUID = 206628926869592137L;

	
	public SendOKRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {
		// sendOK is the inherited type constant recorded for this message; the shared superclass
		// constructor receives the stream.
		super(sendOK, messageSize, serverConnection);
	}

	@Override
    public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
    	// The static type selects the acceptor overload for SendOKRequest.
    	acceptor.accept(this, serverConnection);
    }
}
