/*
 * Represents a header-only gateway message. The constructor reads no body from the stream and so
 * declares no I/O exceptions, and processMessage only dispatches to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class GetUserState2NSResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = -8670445952078360118L;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 */
	public GetUserState2NSResponse(int messageSize, TCPClient tcpClient) {
		super(getUserState2NS, messageSize);
		
	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// The accept overload is chosen by this type.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
