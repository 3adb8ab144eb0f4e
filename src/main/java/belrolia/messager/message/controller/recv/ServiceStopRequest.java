/*
 * Decodes a request to stop one service. The constructor reads the message body from the
 * connection as the service name, and processMessage passes the request to the acceptor's accept
 * overload for this class.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class ServiceStopRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -2641922636214155053L;

	private String serviceName;
	
	public ServiceStopRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(serviceStop, messageSize);
		
		// The name spans the whole body after the header; for example, a messageSize of headerSize
		// + 10 reads exactly 10 bytes as the name.
		serviceName = readString(serverConnection, messageSize - headerSize);
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
