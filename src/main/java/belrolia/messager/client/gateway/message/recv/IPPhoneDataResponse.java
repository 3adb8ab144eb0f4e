/*
 * Reads an IP phone data message: a fixed-width user ID followed by an XML string that fills the
 * rest of the body. It then dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class IPPhoneDataResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 7325703577960565980L;

	/* IPPHone을 관리하는 UserID */
	private String userID;

	/* IPPhone에서 전송받을 데이터를 xml 의 형태로 전송 */
	private String xml;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public IPPhoneDataResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneData, messageSize);

		// Must be read first, because its width is subtracted from the remaining size below.
		this.userID = this.readString(tcpClient, userIDSize);

		// The XML length is what remains after the header and the user ID. For example,
		// messageSize 300, headerSize 16 and userIDSize 20 give 264 bytes.
		int XmlSize = messageSize - (super.headerSize + super.userIDSize);
		this.xml = this.readString(tcpClient, XmlSize);
	}

	/**
	 * userID멤버 getter
	 */
	public String getUserID(){

		return this.userID;

	}

	/**
	 * xml 멤버 getter
	 */
	public String getXML(){

		return this.xml;

	}


	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Routes to the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}

}
