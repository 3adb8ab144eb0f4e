/*
 * Represents a keep-alive gateway message with no body. The constructor records only the
 * tcpKeepAlive type and the size, and processMessage lets the acceptor's overload for this class
 * respond.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class TCPKeepAliveRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = -350468039981358465L;

	public TCPKeepAliveRequest(int messageSize, TCPServerConnection serverConnection) {
		super(tcpKeepAlive, messageSize);
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		// Dispatches through the overload for TCPKeepAliveRequest.
		acceptor.accept(this, serverConnection);
	}
}
