/*
 * Decodes a changeUserExtState message, an int state value followed by a fixed-width user ID, then
 * dispatches itself to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * 기능 : UserExtState변경시 사용되는 데이터 클래스 
 * 
 */
public class ChangeUserExtStateRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 4281673137979420664L;
	
	/**
	 * Declaring userIDSize here hides any same-named inherited value inside this class. The ID
	 * width therefore comes from ConfigFactory's config, read once when the class is initialized.
	 */
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	
	private int userExtState;
	private String userID;
	
	public ChangeUserExtStateRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(changeUserExtState, len);
		// The int comes before the ID on the wire, unlike the ID-first layouts of the other change
		// messages.
		userExtState = readInt(serverConnection);
		// len is not used to size this read, so only the configured width is consumed.
		userID = readString(serverConnection, userIDSize);
	}

	public int getUserExtState() {
		return userExtState;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Passing this picks the accept overload for this type.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
