/*
 * Represents the gateway's service stop message, which has no body. Construction records only the
 * code and size, and processMessage passes the message to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/*
BODY 데이터 없음.
*/
public class ServiceStopResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = 97429297244187420L;

	public ServiceStopResponse(int messageSize, TCPClient connection)
	{
		super(serviceStop, messageSize);
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
