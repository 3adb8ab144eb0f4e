/*
 * Decodes an addUserUsingXML message whose whole body after the header is one XML string, and
 * routes itself to the acceptor's matching overload.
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
 * 추가 : 다중추가를 위한 xml
 * 기능 : 다중추가를 위한 xml 정보를 받아오는 데이터 클래스
 * 
 */
public class AddUserUsingXMLRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 9211295018786040778L;
	
	private String xml;
	
	public AddUserUsingXMLRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(addUserUsingXML, len);
		// Nothing else follows in the body, so the XML takes exactly len minus headerSize. For
		// example, len 516 with headerSize 16 reads 500.
		xml = readString(serverConnection, len - headerSize);
	}

	public String getXML() {
		return xml;
	}
	
	/**
	 * Passing this makes Java choose the accept overload for this class.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
