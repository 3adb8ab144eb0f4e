/*
 * Reads a counter message whose body is two fixed-width strings and one int, taken from the stream
 * in that order. messageSize is passed to the superclass but sizes no field here.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class CounterInfoResponse extends GatewayRecvMessage {

	private static final long serialVersionUID = -4608733175863735690L;

	/* 시스템 이름 */
	private String systemName;
	
	/* 사용자 계정 */
	private String userID;
	
	/**
	 * Int read last from the body, after both strings.
	 */
	private int systemCount;
	
	/**
	 * 생성자
	 */
	public CounterInfoResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(counterInfo, messageSize);
		
		// Both strings use widths held by GatewayRecvMessage, so the body length is set by those
		// widths plus one int.
		this.systemName = this.readString(tcpClient, super.countSystemNameSize);
		this.userID = this.readString(tcpClient, super.userIDSize);
		this.systemCount = this.readInt(tcpClient);
	}
	
	/**
	 * systemName멤버 getter
	 */
	public String getSystemName(){
		return this.systemName;
	}
	
	/**
	 * userID멤버 getter
	 */
	public String getUserID(){
		return this.userID;
	}

	public int getSystemCount() {
		return systemCount;
	}


	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor,
			TCPClient tcpClient) {
		// Dispatches to the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}

}
