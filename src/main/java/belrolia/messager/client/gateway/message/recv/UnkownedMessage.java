/*
 * Carries whatever message code the caller passes in, unlike the classes beside it, which each fix
 * their own code in the constructor. Only the code and size are kept, and processMessage hands the
 * message to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class UnkownedMessage extends GatewayRecvMessage
{
	private static final long serialVersionUID = -3136674792894760212L;

	public UnkownedMessage(int messageCode, int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(messageCode, messageSize);
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
