/*
 * Represents a gateway message that carries no body. The constructor only records the message code
 * and size through super, and processMessage hands the message to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/*
1051 메시지.
{ 메시지 없음 }
*/
public class ReloadUserRepositoryResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = -999011724475037380L;

	public ReloadUserRepositoryResponse(int messageSize, TCPClient connection)
	{
		super(reloadUserRepository, messageSize);
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
