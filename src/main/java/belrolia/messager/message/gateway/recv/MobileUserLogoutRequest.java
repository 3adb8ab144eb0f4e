/*
 * Parses a mobile logout notice, then passes it to the acceptor. The notice holds a fixed-width
 * user ID, three ints (connection hash, connect type and user state), and a device ID filling what
 * remains.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class MobileUserLogoutRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = -6148723887371873112L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private int userState;
	private String deviceID;
	
	public MobileUserLogoutRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(mobileUserLogout, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		serverConnectionHashcode = readInt(serverConnection);
		connectType = readInt(serverConnection);
		// User state sits between the connect type and the device ID on the wire.
		userState = readInt(serverConnection);
		// Three ints come before the device ID here, one more than in the background and
		// foreground notices, so the subtraction uses clientIntSize * 3. For example, 60 - (8 + 20
		// + 12) = 20 with those sizes.
		deviceID = readString(serverConnection, messageSize - (headerSize + userIDSize + clientIntSize * 3));
	}

	public String getUserID() {
		return userID;
	}

	public int getServerConnectionHashcode() {
		return serverConnectionHashcode;
	}

	public int getConnectType() {
		return connectType;
	}
	
	public int getUserState() {
		return userState;
	}

	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		
		acceptor.accept(this, serverConnection);
		
	}

}
