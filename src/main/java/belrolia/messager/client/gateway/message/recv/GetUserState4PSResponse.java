/*
 * Header-only message. The constructor passes the type and size to the superclass and reads no
 * body bytes, so it throws no I/O exceptions, and processMessage dispatches to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class GetUserState4PSResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 3958170501172750170L;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 */
	public GetUserState4PSResponse(int messageSize, TCPClient tcpClient) {
		super(getUserState4PS, messageSize);
		
	}	

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// Dispatch is by this type's accept overload.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
