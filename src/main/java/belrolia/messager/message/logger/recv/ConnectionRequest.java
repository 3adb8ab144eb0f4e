/*
 * Logger connection request that carries a service name. The name is read from the connection when
 * the request is built, before the request is dispatched to the acceptor.
 */
package belrolia.messager.message.logger.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.logger.LoggerMessage;
import belrolia.messager.message.logger.LoggerRecvMessage;
import belrolia.messager.server.logger.LoggerMessageAcceptor;

public class ConnectionRequest extends LoggerRecvMessage {

	private static final long serialVersionUID = 6086830878811556076L;
	private String serviceName;
	public ConnectionRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(LoggerMessage.connection, messageSize);
		// The name is the only body field and is read with the inherited serverNameSize limit; a
		// read failure propagates out of the constructor and so out of messageParse.
		serviceName = readString(serverConnection, serverNameSize);
	}

	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public void processMessage(LoggerMessageAcceptor acceptor,TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this,serverConnection);
	}
}
