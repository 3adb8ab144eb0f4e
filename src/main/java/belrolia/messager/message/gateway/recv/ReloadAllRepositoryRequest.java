/*
 * Represents a request to reload all repositories. It has no body, so the constructor only records
 * the type code and size and, unlike the requests that read a body, declares no read exceptions.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ReloadAllRepositoryRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 1464504614939001743L;
	
	public ReloadAllRepositoryRequest(int messageSize, TCPServerConnection serverConnection) {
		super(reloadAllRepository, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Dispatched by overload to the acceptor.
		acceptor.accept(this, serverConnection);
	}

}
