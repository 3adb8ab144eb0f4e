/*
 * Reads a user-state message whose body is one string of states, sized from the message length,
 * and dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class GetUserStateResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = -4321282657129049785L;

	/* 사용자 상태들 */
	private String userStates;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public GetUserStateResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getUserState, messageSize);

		// The body length is messageSize minus headerSize; reading any other count would leave
		// bytes behind or consume the start of the next message.
		this.userStates = this.readString(tcpClient, (messageSize-super.headerSize));

	}

	/**
	 * UserStates멤버 getter
	 */
	public String getUserStates(){

		// Returns the states exactly as read; nothing here splits them into separate entries.
		return this.userStates;

	}

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {

		// Routes to the acceptor overload for GetUserStateResponse.
		gatewayMessageAcceptor.accept(this, tcpClient);

	}


}
