/*
 * Parses an add-class reply from the gateway. The constructor reads the whole body after the
 * header as one XML string, and processMessage hands the parsed object to the acceptor together
 * with the connection.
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
 * @brief 커스텀(부서,일반,팀) 이름 추가 응답시 사용하는 클래스
 */

public class AddClassResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -4741734678445227739L;
	private String xml;
	
	public AddClassResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(addClass, messageSize);
		// The body length is messageSize minus headerSize; for example, a messageSize of 150 and a
		// headerSize of 20 would read 130.
		this.xml    = this.readString(tcpClient, (messageSize-headerSize));
	}
	
	public String getXML(){
		return this.xml;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
