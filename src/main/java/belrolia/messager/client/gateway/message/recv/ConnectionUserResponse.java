/*
 * Reads a user-connection message from the gateway. The superclass gets the type and total size,
 * then the constructor pulls each body field off the TCP stream in wire order, and the getters
 * expose them. processMessage hands the object to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class ConnectionUserResponse extends GatewayRecvMessage{
	

	private static final long serialVersionUID = -5594522550076164031L;
	
	
	/* ServiceName의 길이 */
	private int serviceNameSize;
	
	/* 로그인된 서비스 이름 */
	private String serviceName;
	
	/* 사용자 계정명 */
	private String userID;

	/* 사용자 상태 */
	private int userState;
	
	/* 클라이언트에 접속된 경로 */
	private int connectType;
	
	/* 클라이언트가 접속한 GATEWAY의 해쉬값 */
	private int serverConnectionHashcode;

	/* 클라이언트 단말장치 ID */
	private String deviceID;
	
	/**
	 * 생성자
	 * 
	 * @param messageSize
	 * @throws IndyIOException 
	 * @throws NotConnectedException 
	 * @throws ReadTimedOutException 
	 * @throws PeerDisconnectedException 
	 */
	public ConnectionUserResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(connectionUser, messageSize);
		
		/* 1. Message Body를 읽는다. */
		
		this.serviceNameSize = this.readInt(tcpClient);
		
		// Reads are sequential on the stream, so the length prefix must be read first; reordering
		// any read here misaligns every later field.
		this.serviceName = this.readString(tcpClient, this.serviceNameSize);
	
		// Fixed-width field of userIDSize bytes, with no length prefix of its own.
		this.userID = this.readString(tcpClient, this.userIDSize);
		
		this.userState = this.readInt(tcpClient);
		
		this.connectType = this.readInt(tcpClient);
		
		this.serverConnectionHashcode = this.readInt(tcpClient);
		
		// The device ID takes the rest of the message: the total minus the header, the four ints
		// read above and both strings. For example, messageSize 120, headerSize 16, clientIntSize
		// 4, serviceNameSize 10 and userIDSize 20 leave 120 - (16 + 16 + 10 + 20) = 58 bytes.
		this.deviceID = this.readString(tcpClient, (messageSize - ( (super.headerSize + ( super.clientIntSize * 4) + this.serviceNameSize + this.userIDSize) )));
	
	}
	
	
	/**
	 * ServiceNameSize멤버 getter
	 */
	public int getServiceNameSize(){
		
		return this.serviceNameSize;
		
	}
	
	/**
	 * ServiceName멤버 getter
	 */
	public String getServiceName(){
		
		return this.serviceName;
		
	}
	
	/**
	 * UserID멤버 getter
	 */
	public String getUserID(){
		
		return this.userID;
		
	}
	
	/**
	 * UserState멤버 getter
	 */
	public int getUserState(){
		
		return this.userState;
		
	}
	
	/**
	 * connectType멤버 getter
	 */
	public int getConnectType(){
		
		return this.connectType;
		
	}
	
	/**
	 * ServerConnectionHashcode멤버 getter
	 */
	public int getServerConnectionHashcode(){
		
		return this.serverConnectionHashcode;
		
	}
	
	/**
	 * deviceID멤버 getter
	 */
	public String getDeviceID(){
		
		return this.deviceID;
		
	}
	
	
	/**
	 * Templuate method
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
		
		// Passing this picks the accept overload for this type, so the acceptor learns the message
		// kind without a cast.
		gatewayMessageAcceptor.accept(this, tcpClient);
		
	}
	
	

}
