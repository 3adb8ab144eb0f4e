/*
 * Decodes a changeField1 message: a fixed-width user ID followed by a field1 string that fills the
 * rest of the body. The object then dispatches itself to the acceptor.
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
 * 기능 : 사용자 field1 정보 변경시 사용되는 데이터 클래스
 * 
 */
public class ChangeUserField1Request extends GatewayRecvMessage {
	private static final long serialVersionUID = 5632284110928643340L;
	private String userID;
	private String field1;
	
	public ChangeUserField1Request(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeField1, len);
		// Must be read first because field1's length subtracts userIDSize.
		userID = readString(serverConnection, userIDSize);
		// len minus headerSize minus userIDSize. For example, len 80, headerSize 16 and userIDSize
		// 20 give 44.
		field1 = readString(serverConnection, len - headerSize - userIDSize);
	}

	public String getField1() {
		return field1;
	}


	public String getUserID() {
		return userID;
	}
	/**
	 * Passing this selects the acceptor overload for ChangeUserField1Request.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
