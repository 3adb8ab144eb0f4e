/*
 * Reads a connect message from the gateway socket. After the superclass records the type and size,
 * the body is one string of the fixed length serverNameSize, and processMessage passes the parsed
 * object back to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class ConnectRequest extends GatewayRecvMessage {

    private static final long serialVersionUID = -213549525577857815L;
    
	private String serviceName;
	
	public ConnectRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(connect, messageSize);
		serviceName = readString(serverConnection, serverNameSize);
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Here `this` has the static type ConnectRequest, so Java picks the most specific accept
		// overload for it, and the acceptor gets the service name without a cast.
		acceptor.accept(this, serverConnection);
	}
}
