/*
 * Decodes an updateOrgGroup gateway message whose whole body is a single org group code string.
 * The constructor reads the body, and processMessage hands the result to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class UpdateOrgGroupRequest extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 8399563563129808951L;
	private String orgGroupCode;
	
	public UpdateOrgGroupRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(updateOrgGroup, messageSize);
		
		// Takes every byte after the header as the code. For instance, a messageSize equal to
		// headerSize + 10 yields a read of 10 bytes. No bound on messageSize is checked here.
		this.orgGroupCode = readString(serverConnection, (messageSize - headerSize));
	}

	public String getOrgGroupCode() {
		return orgGroupCode;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
