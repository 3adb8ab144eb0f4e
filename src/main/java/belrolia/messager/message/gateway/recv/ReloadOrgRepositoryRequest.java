/*
 * Represents a request, with no body, to reload the Org repository. Only the type code and message
 * size reach the superclass, and processMessage forwards the request to the acceptor's matching
 * overload.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ReloadOrgRepositoryRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 5950721297632319530L;

	public ReloadOrgRepositoryRequest(int messageSize, TCPServerConnection serverConnection) {
		super(reloadOrgRepository, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
