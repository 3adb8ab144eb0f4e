/*
 * Decodes an addUser message: a fixed-width sqlKey field, then a user-ID string that takes up the
 * rest of the body. The decoded object then dispatches itself to the acceptor.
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
 * 추가 : 사용자추가
 * 기능 : 사용자추가 정보를 받아오는 데이터 클래스
 * 
 */
public class AddUserRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -2202865113138570711L;
	private String sqlKey;
	private String userIDs;
	
	public AddUserRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(addUser, len);
		// Read first at width sqlKeySize. The ID string's length is derived from that width, so
		// changing the order or the width shifts every later byte.
		sqlKey = readString(serverConnection, sqlKeySize);
		// The remainder after the header and the key. For example, len 200, headerSize 16 and
		// sqlKeySize 32 give 152.
		userIDs = readString(serverConnection, len - (headerSize + sqlKeySize));
	}

	public String getSqlKey() {
		return sqlKey;
	}

	public String getUserIDs() {
		return userIDs;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
