/*
 * Parses the result reply for an XML user deletion: an int result code first, then a service name
 * filling the rest of the message. Both are exposed through getters, and processMessage routes the
 * object to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class DeleteUserUsingXMLResultRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = -7888471673538522867L;
    
	private String    serviceName;
    
	private int        result;
    		
	public DeleteUserUsingXMLResultRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(deleteUserUsingXMLResult, messageSize);
		
		// The result int comes before the service name on the wire. That is why one clientIntSize
		// is subtracted along with the header when the name is sized below.
		result    = this.readInt(serverConnection);
		serviceName    = readString(serverConnection, messageSize - (headerSize + clientIntSize));
	}

	public int getResult()
	{
		return this.result;
	}
	
	public String getServiceName() {
		return serviceName;
	}
		
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
