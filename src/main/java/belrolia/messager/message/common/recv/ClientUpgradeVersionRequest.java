/*
 * Request whose whole body is one string, stored as version for the listener. processMessage
 * passes the request to the accept overload for this type.
 */
package belrolia.messager.message.common.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.server.CommonExecuteListener;

public class ClientUpgradeVersionRequest extends CommonRecvMessage {

	private static final long serialVersionUID = 4860666958021663227L;

	private String version;
	
	public ClientUpgradeVersionRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		
		super(belrolia.messager.message.common.CommonMessage.clientUpgradeVersion, messageSize);
		
		// The length is the total size minus the header, so all remaining body bytes are consumed.
		// For example, a size of headerSize + 5 reads a 5-byte string.
		this.version = this.readString(serverConnection, messageSize - headerSize);
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection) {
		
		acceptor.accept(this, serverConnection);
	}
}
