/*
 * Represents a request to reload the server configuration that carries nothing beyond its header,
 * so the constructor reads nothing from the connection and processMessage only dispatches it to
 * the acceptor's matching overload.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class ReloadServerConfigRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -1065275211649041362L;
	
	public ReloadServerConfigRequest(int messageSize, TCPServerConnection serverConnection) {
		super(reloadServerConfig, messageSize);
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
