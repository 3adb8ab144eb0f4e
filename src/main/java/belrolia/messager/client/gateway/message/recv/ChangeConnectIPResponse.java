/*
 * Parses a notice that a user's connecting client IP changed: a fixed-width user ID and a
 * fixed-width IP, both read in the constructor and then passed to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/**
 * @brief 사용자의 접속client ip를 변경 응답시 사용하는 클래스
 */

public class ChangeConnectIPResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -1673108617051227695L;
	private String userID;
	private String connectIP;
	
	public ChangeConnectIPResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		super(changeConnectIP, messageSize);
		// Both widths are fixed, so messageSize is not used to size either field; the ID must come
		// before the IP.
		this.userID		= readString(tcpClient, userIDSize);
		this.connectIP	= readString(tcpClient, ipSize);
	}
	
	public String getConnectIP(){
		return this.connectIP;
	}
	
	public String getUserID(){
		return this.userID;
	}
	
	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPClient tcpClient ) {
		// The acceptor overload for this type receives the parsed notice.
		acceptor.accept(this, tcpClient);
	}
}
