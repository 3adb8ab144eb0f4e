/*
 * Decodes a gateway message whose body holds an int result followed by a service name string that
 * fills the rest of the body. The constructor reads both in that order, getters return them, and
 * processMessage hands the message to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/*
{ 인트 문자열 }
*/
public class UpdateUserUsingXMLResultResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = 608663440648448218L;

	private int		result;
	private String	serviceName;
	
	public UpdateUserUsingXMLResultResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(updateUserUsingXMLResult, messageSize);
		
		this.result			= this.readInt(connection);
		// The name gets what remains after the header and the int. For example, a body of 14 bytes
		// with a 4-byte int leaves 10 bytes for the name.
		this.serviceName	= this.readString(connection, messageSize - (headerSize + clientIntSize));
	}
	
	public int getResult()
	{
		return this.result;
	}

	public String getServiceName()
	{
		return this.serviceName;
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
