/*
 * Reads a user-disconnection message: a length-prefixed service name, a fixed-width user ID, then
 * the gateway hashcode and user state as ints, all taken from the stream in that order. The object
 * is then dispatched to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class DisconnectionUserResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 2547272679705064089L;

	/* 로그인된 서비스 이름 */
	private String serviceName;

	/* 사용자 계정명 */
	private String userID;
	
	/* 클라이언트가 접속한 GATEWAY의 해쉬값 */
	private int serverConnectionHashcode;
	
	/* 사용자 상태 */
	private int userState;

	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public DisconnectionUserResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(disconnectionUser, messageSize);		
		
		// The length prefix is kept only as a local; unlike in ConnectionUserResponse, it is not
		// stored or exposed.
		int serviceSize = this.readInt(tcpClient);
		
		this.serviceName = this.readString(tcpClient, serviceSize);
		// Fixed-width field. The body size is set by the prefix value and the constants, and
		// messageSize is not consulted after the super call.
		this.userID = this.readString(tcpClient, super.userIDSize);
		this.serverConnectionHashcode = this.readInt(tcpClient);
		// Read last. Both fields are plain ints, so swapping these two reads would exchange their
		// values without any error.
		this.userState = this.readInt(tcpClient);
	}

	
	/**
	 * serviceName멤버 getter
	 */
	public String getServiceName(){
		return this.serviceName;
	}
	
	/**
	 * userID멤버 getter
	 */
	public String getUserID(){
		return this.userID;
	}

	/**
	 * ServerConnectionHashcode멤버 getter
	 */
	public int getServerConnectionHashcode(){		
		return this.serverConnectionHashcode;
	}
	
	/**
	 * userState멤버 getter
	 */
	public int getUserState(){
		return this.userState;
	}
	
	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		// Selects the acceptor overload for this type.
		gatewayMessageAcceptor.accept(this, tcpClient);
	}
}
