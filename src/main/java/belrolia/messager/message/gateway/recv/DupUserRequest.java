/*
 * Parses a duplicate-user message whose body is a single user ID taking everything after the
 * header. processMessage then routes the object to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class DupUserRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 1612029070820147360L;

    private String userID;
    
    public DupUserRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
    {
		super(dupUser, messageSize);
		
		// Unlike the messages that read userIDSize, this ID's length is messageSize - headerSize,
		// so it follows the size the sender put in the header.
		userID = readString(serverConnection, messageSize - headerSize);
    }
	
	public String getUserID() {
		return userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor,	TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
