/*
 * Receives a dbInit frame with no body. The constructor takes the connection but reads nothing
 * from it, so only the header is consumed, and processMessage passes the object to the acceptor's
 * overload for this type.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

/**
 * Controller DBInitRequest.
 */
public class DBInitRequest extends ControllerRecvMessage{
	
	private static final long serialVersionUID = 2437628073102193403L;
	
	public DBInitRequest(int messageSize, TCPServerConnection serverConnection){
		super(dbInit, messageSize);
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
