/*
 * Represents a get-user-state message that has no body. The constructor reads nothing from the
 * connection and only records the type and size, so it declares none of the read exceptions;
 * processMessage hands the object to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class GetUserStateRequest extends GatewayRecvMessage
{
    private static final long serialVersionUID = 1L;

    public GetUserStateRequest(int messageSize, TCPServerConnection serverConnection) {
        super(getUserState, messageSize);
    }
    
    @Override
    public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
    	acceptor.accept(this, serverConnection);
    }
}
