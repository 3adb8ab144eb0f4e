/*
 * Parses an IP-phone user-state message: an int phone state followed by a user ID of userIDSize,
 * both of fixed size. processMessage then hands the object to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class IPPhoneUserStateRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 670395985011866029L;
    
	private String userID;
	
	private int phoneState;
	
	public IPPhoneUserStateRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneUserState, messageSize);
		
		// The int comes before the user ID on the wire, the reverse of the order of the fields and
		// getters. Reading the ID first would misparse both.
		this.phoneState  = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
	}

	public String getUserID() {
		return userID;
	}
	
	public int getPhoneState()
	{
		return this.phoneState;
	}
		
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
