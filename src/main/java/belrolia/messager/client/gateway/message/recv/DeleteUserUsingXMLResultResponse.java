/*
 * Reads a result message made of an int result code followed by a service name that fills the rest
 * of the body, then dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class DeleteUserUsingXMLResultResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = -1386231628745375623L;

	/* 처리 결과 */
	private int result;

	/* server 서비스명 */
	private String serviceName;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public DeleteUserUsingXMLResultResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(deleteUserUsingXMLResult, messageSize);

		// The int must be read before the string, because the string's length is computed by
		// subtracting this int's width.
		this.result = this.readInt(tcpClient);
		// Remaining bytes are the total minus the header minus one int. For example, messageSize
		// 40, headerSize 16 and clientIntSize 4 give 20 bytes of service name.
		this.serviceName = this.readString(tcpClient, (messageSize - (super.headerSize + super.clientIntSize)));
	}

	/**
	 * result 멤버 getter
	 */
	public int getResult(){
		return this.result;
	}

	/**
	 * serviceName 멤버 getter
	 */
	public String getServiceName(){
		return this.serviceName;
	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Picks the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}

}
