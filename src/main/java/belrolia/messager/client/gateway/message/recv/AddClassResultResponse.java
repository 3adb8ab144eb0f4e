/*
 * Parses the reply that reports an add-class outcome: an integer result followed by a service name
 * that fills the rest of the body, after which the object is dispatched to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/**
 * @brief 커스텀(부서,일반,팀) 이름 추가 요청 결과를 리턴하는 응답 클래스
 */

public class AddClassResultResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 3451549041362414059L;
	private int result;
	private String serviceName;
	
	public AddClassResultResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(addClassResult, messageSize);
		// The result integer must be read before the name, since fields come off the stream in
		// order.
		this.result		   = this.readInt(tcpClient);
		// The name takes whatever remains after the header and the single integer of
		// clientIntSize.
		this.serviceName   = this.readString(tcpClient, messageSize - (headerSize + clientIntSize));
	}
	
	public int getResult(){
		return this.result;
	}
	
	public String getServiceName(){
		return this.serviceName;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
