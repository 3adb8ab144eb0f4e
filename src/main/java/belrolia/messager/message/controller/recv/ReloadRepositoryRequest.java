/*
 * Decodes a request to reload a repository. The constructor reads one int from the connection as
 * the repository type, and processMessage passes the request to the acceptor's accept overload for
 * this class.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class ReloadRepositoryRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = -868098329735391354L;

	private int repositoryType;
	
	public ReloadRepositoryRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(reloadRepository, messageSize);
		
		// Exactly one int is read, whatever messageSize says, so getRepositoryType returns this
		// value unchanged.
		repositoryType = readInt(serverConnection);
	}
	
	public int getRepositoryType() {
		return repositoryType;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
