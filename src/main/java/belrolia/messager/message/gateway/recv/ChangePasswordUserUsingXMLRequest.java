/*
 * Decodes a changePasswordUserUsingXML message whose body after the header is one XML string, and
 * hands itself to the acceptor's matching overload.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * 기능 : 사용자 패스워드 xml 변경에 사용되는 데이터 클래스
 * 
 */
public class ChangePasswordUserUsingXMLRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 1895940420873241399L;
	
	private String xml;
	
	public ChangePasswordUserUsingXMLRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changePasswordUserUsingXML, len);
		// The XML is the only body field, so it spans len minus headerSize. For example, len 1016
		// with headerSize 16 reads 1000.
		xml = readString(serverConnection, len - headerSize);
	}

	public String getXML() {
		return xml;
	}
	
	/**
	 * Passing this resolves the overload for this concrete type.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
