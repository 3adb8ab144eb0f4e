/*
 * Parses a message whose whole body, everything after the header, is read as one string of user
 * IDs. The string is kept exactly as read and is not split into separate IDs here.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class DeleteRuleCodebyUserIDsRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 3700609255213531034L;
    
	private String userIDs;
	
	public DeleteRuleCodebyUserIDsRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(deleteRuleCodebyUserIDs, messageSize);
		
		// The body length is messageSize minus headerSize, so a message of exactly headerSize asks
		// for a zero-length string.
		userIDs = readString(serverConnection, messageSize - headerSize);
	}
	
	public String getUserIDs()
	{
		return userIDs;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}
		
}
