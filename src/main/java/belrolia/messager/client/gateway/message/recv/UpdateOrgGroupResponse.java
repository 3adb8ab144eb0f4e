/*
 * Decodes a gateway message whose whole body is one string, an org group code. The constructor
 * reads it, getOrgGroupCode returns it, and processMessage passes the message to the acceptor.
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
{ 문자열(OrgGroup 코드) }
*/
public class UpdateOrgGroupResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = 3391486681072178523L;

	private String orgGroupCode;

	public UpdateOrgGroupResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(updateOrgGroup, messageSize);

		// The body length is the message size less the header. For example, a message 24 bytes
		// longer than the header gives a 24-byte code.
		this.orgGroupCode = this.readString(connection, messageSize - headerSize);
	}

	public String getOrgGroupCode() 
	{
		return this.orgGroupCode;
	}

	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
