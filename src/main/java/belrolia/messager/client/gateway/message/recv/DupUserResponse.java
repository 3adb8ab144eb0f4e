/*
 * Reads a duplicate-user message whose body is a single user ID, then passes itself to the
 * acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class DupUserResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = -8054901284298582471L;

	/* 사용자 계정명 */
	private String userID;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public DupUserResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(dupUser, messageSize);

		// Unlike the fixed-width user IDs in other messages, this length is derived from the
		// message as the total minus the header. For example, 36 with a 16-byte header gives 20
		// bytes.
		this.userID = this.readString(tcpClient, (messageSize-super.headerSize));

	}

	/**
	 * userID멤버 getter
	 */
	public String getUserID(){

		return this.userID;

	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Passing this selects the accept overload for DupUserResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}


}
