/*
 * Decodes a changeUserAliasname message: a fixed-width user ID followed by an alias string that
 * occupies the remaining body. The object then dispatches itself to the acceptor.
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
 * 기능 : 별명 변경시 사용되는 데이터 클래스 (UserAliasname)
 * 
 */
public class ChangeUserAliasnameRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = -1119191893530738273L;
	
	private String userID;
	private String userAliasName;
	
	public ChangeUserAliasnameRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeUserAliasname, len);
		userID = readString(serverConnection, userIDSize);
		// The alias length is len minus headerSize minus userIDSize. For example, len 90,
		// headerSize 16 and userIDSize 20 give 54.
		userAliasName = readString(serverConnection, len - headerSize - userIDSize);
	}

	/**
	 * Returns the alias read from the wire in the constructor.
	 */
	public String getAliasName() {
		return userAliasName;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Passing this chooses the ChangeUserAliasnameRequest overload on the acceptor.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
