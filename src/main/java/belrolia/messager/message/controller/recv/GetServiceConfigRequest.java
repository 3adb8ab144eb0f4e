/*
 * Receives a header-only getServiceConfig frame: the constructor records the size but reads no
 * body from the connection, and processMessage forwards the message and the connection to the
 * acceptor, which handles it on that same connection.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class GetServiceConfigRequest extends ControllerRecvMessage{
	
	private static final long serialVersionUID = -1636392742767663369L;

	public GetServiceConfigRequest(int messageSize, TCPServerConnection serverConnection){
		super(getServiceConfig, messageSize);
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) 
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
