/*
 * Parses the reply to an XML-based account creation request by reading everything after the header
 * as one XML string, then passes itself to the acceptor.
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
 * @brief xml을 이용해 커스텀계정 생성은 요청 응답시 사용하는 클래스
 */

public class AddUserUsingXMLResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = 1737163851881967794L;
	private String xml;
	
	public AddUserUsingXMLResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(addUserUsingXML, messageSize);
		// Unlike the result reply, no integer precedes the XML, so the full body length of
		// messageSize minus headerSize is read.
		this.xml= this.readString(tcpClient, (messageSize-headerSize));
	}

	public String getXML(){
		return this.xml;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		acceptor.accept(this, tcpClient);
	}
}
