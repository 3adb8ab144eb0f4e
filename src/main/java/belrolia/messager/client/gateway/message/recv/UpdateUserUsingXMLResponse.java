/*
 * Decodes a gateway message whose body is a single XML string. The constructor reads it, getXML
 * returns it, and processMessage passes the message to the acceptor.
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
{ 문자열(xml) }
*/

public class UpdateUserUsingXMLResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = -6268668190867137446L;
	
	private String xml;
	
	public UpdateUserUsingXMLResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(updateUserUsingXML, messageSize);
		
		// Everything after the header is XML, so the length is messageSize minus headerSize. A
		// message that is exactly header-sized asks for zero bytes.
		this.xml = this.readString(connection, messageSize - headerSize);
	}

	public String getXML()
	{
		return this.xml;
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
