/*
 * Receives a header-only getAllServiceInfo frame. The constructor ignores the connection and reads
 * nothing, and processMessage routes the object to the acceptor's overload for
 * GetAllServiceInfoRequest.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class GetAllServiceInfoRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = -973521537140543962L;

	public GetAllServiceInfoRequest(int messageSize, TCPServerConnection serverConnection){
		super(getAllServiceInfo, messageSize);
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
