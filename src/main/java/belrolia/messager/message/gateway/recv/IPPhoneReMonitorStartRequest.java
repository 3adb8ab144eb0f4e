/*
 * Parses a re-monitor-start message for IP phones whose body is a single user ID of fixed length
 * userIDSize. messageSize is only passed to the superclass.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneReMonitorStartRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 763527754837342898L;

	private String userID;
	
	public IPPhoneReMonitorStartRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneReMonitorStart, messageSize);
		
		// Only userIDSize is read, so this constructor does not consume any bytes the header
		// counts beyond it.
		userID = readString(serverConnection, userIDSize);
	}

	public String getUserID() {
		return userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
