/*
 * Decodes a gateway message whose entire body is one XML string. The constructor reads it, getXML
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
public class UserClassMappingResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = 2599440405996671284L;

	private String xml;
	
	public UserClassMappingResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(userClassMapping, messageSize);
		
		// The XML length is the message size minus the header. For example, a message 500 bytes
		// past the header yields 500 bytes of XML.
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
