/*
 * Decodes an upgradeCount gateway message consisting of an int count followed by a fixed-width
 * service name. The constructor reads both, and processMessage hands the message to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class UpgradeCountRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = -8643995755164698662L;
	private String serviceName;
	private int count;
	
	public UpgradeCountRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(upgradeCount, messageSize);
		
		// The count is read before the name because that is the byte order on the wire, even
		// though the fields are declared the other way round.
		this.count = readInt(serverConnection);
		// Reads the name at the fixed serverNameSize width rather than from messageSize.
		this.serviceName = readString(serverConnection, serverNameSize);
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getCount() {
		return count;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
