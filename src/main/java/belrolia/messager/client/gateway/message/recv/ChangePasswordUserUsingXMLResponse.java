/*
 * Parses the reply to a password change request by reading the whole body after the header as a
 * single XML string and handing the object to the acceptor.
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
 * @brief 사용자 비밀번호 변경 응답 시 사용되는 클래스
 */

public class ChangePasswordUserUsingXMLResponse extends GatewayRecvMessage{
	private static final long serialVersionUID = 800505420292227282L;
	private String xml;
	
	public ChangePasswordUserUsingXMLResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(changePasswordUserUsingXML, messageSize);
		// No other field precedes the XML, so its length is messageSize minus headerSize.
		this.xml    = this.readString(tcpClient, (messageSize - headerSize));
	}
	
	public String getXML(){
		return this.xml;
	}
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		// Dispatches on this concrete type through the acceptor's matching overload.
		acceptor.accept(this, tcpClient);
	}
}
