/*
 * Represents a gateway message with no body. It stores the reloadUserRepository type and the size
 * without reading from the connection, then hands itself to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ReloadUserRepository2SyncRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = -2399572665839384831L;
	
	public ReloadUserRepository2SyncRequest(int messageSize, TCPServerConnection serverConnection) {
		// Uses the same reloadUserRepository type constant as ReloadUserRepositoryRequest, so only
		// the Java class, through the accept overload chosen below, separates the two.
		super(reloadUserRepository, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
