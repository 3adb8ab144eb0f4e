/*
 * Reads an init-repository request from the gateway connection: the constructor passes the message
 * type code and size to the superclass, then reads one int from the body, and processMessage hands
 * the parsed object to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class InitRepositoryRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = -8567330916187024530L;
	
	private int repositoryType;
	
	public InitRepositoryRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(initRepository, messageSize);
		
		// Read exceptions from the connection propagate out of the constructor, so a partly read
		// request is never returned.
		repositoryType = readInt(serverConnection);
	}

	public int getRepositoryType() {
		return repositoryType;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		
		acceptor.accept(this, serverConnection);
		
	}

}
