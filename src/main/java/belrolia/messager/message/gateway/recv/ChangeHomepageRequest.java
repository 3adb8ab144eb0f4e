/*
 * Decodes a changeHomepage message: a fixed-width user ID followed by a homepage string that fills
 * the remaining body. The object then dispatches itself to the acceptor.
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
 * 기능 : 홈페이지 정보 변경시 활용되는 데이터 클래스 (UserHomepage)
 * 
 */
public class ChangeHomepageRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 4463019170080480800L;
	private String userID;
	private String homepage;
	
	public ChangeHomepageRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeHomepage, len);
		// Read first because the homepage length subtracts userIDSize.
		userID = readString(serverConnection, userIDSize);
		// The remainder after the header and the ID. For example, len 100, headerSize 16 and
		// userIDSize 20 give 64.
		homepage = readString(serverConnection, len - headerSize - userIDSize);
	}
	
	public String getHomepage() {
		return homepage;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Passing this selects the accept overload for this class.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
