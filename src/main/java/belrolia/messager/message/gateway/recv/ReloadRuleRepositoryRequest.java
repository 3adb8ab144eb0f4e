/*
 * Represents a gateway message with no body. The constructor reads nothing from the connection and
 * records only the reloadRuleRepository type and the declared size.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ReloadRuleRepositoryRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 4351516945401678090L;

	public ReloadRuleRepositoryRequest(int messageSize, TCPServerConnection serverConnection) {
		super(reloadRuleRepository, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		// Passing this with its static type selects the acceptor overload for this class, so the
		// handling logic lives in the acceptor.
		acceptor.accept(this, serverConnection);
	}
}
