/*
 * Stands for a controller message whose type was not recognised. It keeps the given type and size,
 * reads no body, and lets processMessage route it to the acceptor's overload for this class.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class UnkownedMessage extends ControllerRecvMessage {

	private static final long serialVersionUID = -4408904840701242767L;

	public UnkownedMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
