/*
 * Builds the disconnect-user message: a service name prefixed by its byte count, then a
 * fixed-width user ID, then the connection hashcode and the user state as ints. Unlike the
 * connect-user message, the size int is computed in sendMessage rather than stored in a field, and
 * no device ID is sent.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class DisconnectionUserResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 * 	Major	: 1041
	 * 	BODY	:
	 *	=====================================
	 *	||1||	===================================
	 *			||MSG HEADER||
	 *			===================================
	 *			==============================================================
	 *	||1||	||SERVICE NAME SIZE(4)||SERVICE NAME||USER ID||
	 *			||SERVER CONNECTION HASHCODE(4)||USER STATE(4)||
	 *			==============================================================
	 * ====================================
	 * </pre>
	 */
	private static final long serialVersionUID = 3719787927262389476L;
	
	private String serviceName;
	private String userID;
	private int serverConnectionHashcode;
	private int userState;

	public DisconnectionUserResponse(String serviceName, String userID, int serverConnectionHashcode, int userState) {
		// Three ints are counted: the service name size, the hashcode and the user state. The
		// name's byte count and userIDSize make up the rest. For example, serviceName "chat" gives
		// headerSize + 3 * clientIntSize + userIDSize + 4.
		super(disconnectionUser, headerSize + (clientIntSize * 3) + 
				userIDSize + serviceName.getBytes().length);
		this.serviceName = serviceName;
		this.userID = userID;
		this.serverConnectionHashcode = serverConnectionHashcode;
		this.userState = userState;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getUserID() {
		return userID;
	}

	public int getServerConnectionHashcode() {
		return serverConnectionHashcode;
	}

	public int getUserState() {
		return userState;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The size prefix and the string write below both take getBytes().length of the same
		// string, so the prefix always equals the number of name bytes written.
		this.writeInt(serverConnection, this.serviceName.getBytes().length);
		this.writeString(serverConnection, serviceName, serviceName.getBytes().length);
		this.writeString(serverConnection, userID, userIDSize);
		// Here the hashcode comes before the user state on the wire, which is the reverse of their
		// order in the connect-user message.
		this.writeInt(serverConnection, serverConnectionHashcode);
		this.writeInt(serverConnection, userState);
	}
}
