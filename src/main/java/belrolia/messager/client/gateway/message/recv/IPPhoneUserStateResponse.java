/*
 * Reads an IP phone state message made of an int phone state followed by a fixed-width user ID,
 * then dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class IPPhoneUserStateResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 7519040326463560387L;

	/* IPPHone 전화 상태 */
	private int phoneState;
	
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
	public IPPhoneUserStateResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(ipPhoneUserState, messageSize);

		// The state int comes first on the wire, although the user ID is declared and exposed
		// first; swapping these reads would misparse both.
		this.phoneState = this.readInt(tcpClient);
		// Fixed width of userIDSize; no part of the body is sized from messageSize.
		this.userID = this.readString(tcpClient, userIDSize);
	}

	/**
	 * userID멤버 getter
	 */
	public String getUserID(){
		return this.userID;
	}
	
	/**
	 * PhoneState멤버 getter
	 */
	public int getPhoneState(){
		return this.phoneState;
	}	

	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// Picks the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
