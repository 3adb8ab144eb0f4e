/*
 * Decodes a changeConnectIP message made of two fixed-width fields, a user ID followed by an IP
 * string, and forwards itself to the acceptor.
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
 * 기능 : 접속 IP 변경시 사용되는 정보를 데이터 클래스
 * 
 */
public class ChangeConnectIPRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -4379067886851717548L;
	private String userID;
	private String connectIP;
	
	/**
	 * Both widths come from shared constants, so len is passed only to the superclass and never
	 * sizes these reads. Body bytes beyond userIDSize plus ipSize are not consumed here.
	 */
	public ChangeConnectIPRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeConnectIP, len);
		userID = readString(serverConnection, userIDSize);
		connectIP = readString(serverConnection, ipSize);
	}

	public String getConnectIP() {
		return connectIP;
	}
	
	public String getUserID() {
		return userID;
	}

	/**
	 * Passing this makes the acceptor's ChangeConnectIPRequest overload run.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
