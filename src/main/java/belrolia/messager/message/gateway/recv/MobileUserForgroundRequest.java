/*
 * Parses a notice that a mobile user came to the foreground, then dispatches it to the acceptor.
 * It uses the same layout as the background notice: a fixed-width user ID, a connection hash int,
 * a connect type int, and a device ID taking the remainder.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class MobileUserForgroundRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = -8187289786788540930L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	
	public MobileUserForgroundRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(mobileUserForground, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		// The hash and the connect type are the two ints that the device ID length below accounts
		// for by subtracting clientIntSize twice.
		serverConnectionHashcode = readInt(serverConnection);
		connectType = readInt(serverConnection);
		deviceID = readString(serverConnection, messageSize - (headerSize + userIDSize + clientIntSize * 2));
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

	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// Overload resolution on this routes the request to the foreground handler.
		acceptor.accept(this, serverConnection);
	}

}
