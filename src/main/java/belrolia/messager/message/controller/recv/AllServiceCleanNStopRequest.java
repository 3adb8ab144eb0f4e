/*
 * Receives an allServiceCleanNStop frame that carries a service name, then passes itself to the
 * acceptor's matching accept overload for handling.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class AllServiceCleanNStopRequest extends ControllerRecvMessage{

	private static final long serialVersionUID = 7022553679268055612L;
	private String serviceName;
	
	public AllServiceCleanNStopRequest(int messageSize,	TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(allServiceCleanNStop, messageSize);
		// Reads a fixed serverNameSize bytes, not messageSize-headerSize, so the sender's body
		// must be exactly that long for the next frame's header to line up; messageSize is only
		// stored.
		this.serviceName = readString(serverConnection,serverNameSize);
	}
	
	public String getServiceName() {
		return this.serviceName;
	}

	@Override
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection)
		throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
