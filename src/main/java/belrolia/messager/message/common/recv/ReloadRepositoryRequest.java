/*
 * Request whose body is one int, stored as repositoryType for the listener. processMessage
 * dispatches it to the accept overload for this type.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ReloadRepositoryRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 3166204773599788463L;
	
	private int repositoryType;
	
	public ReloadRepositoryRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.reloadRepository, messageSize);

		// Reads exactly one int and never looks at messageSize. The body must therefore be exactly
		// one int, or the bytes left over would be read as the next header.
		repositoryType = readInt(serverConnection);
	}

	public int getRepositoryType() {
		return repositoryType;
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
