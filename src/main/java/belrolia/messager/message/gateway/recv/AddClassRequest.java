/*
 * Decodes a gateway addClass message whose body after the header is a single XML string, then
 * hands itself to the acceptor for handling.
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
 * 추가 : 추가하고 싶은 조직도
 * 기능 : 추가하고 싶은 조직도 xml 정보 받아오는 데이터 클래스
 * 
 */
public class AddClassRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 5438001334756597098L;
	private String xml;
	
	/**
	 * Reads from the connection inside the constructor, so the stream must sit just past this
	 * message's header. The XML length is len minus headerSize: for example, len 120 with
	 * headerSize 16 reads 104.
	 */
	public AddClassRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(addClass, len);
		xml = readString(serverConnection, len - headerSize);
	}

	public String getXML() {
		return xml;
	}

	/**
	 * Passing this picks the acceptor overload for AddClassRequest at compile time.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
