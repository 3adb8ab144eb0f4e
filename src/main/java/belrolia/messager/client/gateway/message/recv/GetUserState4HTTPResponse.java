/*
 * Represents a message that carries only its header. Nothing is read from the TCP client in the
 * constructor, and processMessage just forwards this object to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class GetUserState4HTTPResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = -6605883024826599045L;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 */
	public GetUserState4HTTPResponse(int messageSize, TCPClient tcpClient) {
		super(getUserState4HTTP, messageSize);
		
	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// This type decides which accept overload runs.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
