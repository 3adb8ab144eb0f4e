/*
 * Builds the connect-user message for a gateway TCP connection and writes it. The constructor
 * works out the total length and passes it to the superclass. sendMessage then writes the header
 * followed by the body fields in a fixed order. The service name and device ID are sized by their
 * default-charset byte counts, and the user ID uses the fixed width userIDSize. The getters return
 * the values given to the constructor.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ConnectionUserResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1040
	 * 	BODY	: 
	 * 	====================================
	 * 	||1||	================================
	 * 			||MSG_HEADER||
	 * 			================================
	 * 			==========================================================================
	 * 	||1||	||SIZE OF SERVICENAME(4)||CONTENT OF SERVICENAME||USER ID||
	 * 			||USER STATE(4)||CONNECT TYPE(4)||SERVER CONNECTION HASHCODE(4)||
	 * 			DEVICE ID
	 * 			==========================================================================
	 * 	===============================================
	 * </pre>
	 */
	private static final long serialVersionUID = 1304733459961841139L;
	
	private int serviceNameSize;
	private String serviceName;
	private String userID;
	private int userState;
	private int connectType;
	private int serverConnectionHashcode;
	private String deviceID;
	
	public ConnectionUserResponse(String serviceName, String userID, int userState, int connectType, int serverConnectionHashcode, String deviceID) {
		// The length is headerSize plus four int widths (service name size, user state, connect
		// type, hashcode), the byte counts of the service name and device ID, and the fixed user
		// ID width. For example, a service name "chat" adds 4 bytes. A null serviceName or
		// deviceID throws NullPointerException here. Adding or removing a field written by
		// sendMessage needs the same change here.
		super(connectionUser, headerSize + (clientIntSize * 4) + 
				   serviceName.getBytes().length + userIDSize + deviceID.getBytes().length);
		// This stores a byte count, not String.length(), because sendMessage writes this many
		// bytes. A non-ASCII name gives a count larger than its character length.
		this.serviceNameSize = serviceName.getBytes().length;
		this.serviceName = serviceName;
		this.userID = userID;
		this.userState = userState;
		this.connectType = connectType;
		this.serverConnectionHashcode = serverConnectionHashcode;
		this.deviceID = deviceID;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getUserID() {
		return userID;
	}

	public int getUserState() {
		return userState;
	}

	public int getConnectType() {
		return connectType;
	}
	
	public int getServerConnectionHashcode() {
		return serverConnectionHashcode;
	}

	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The writes follow the field order of the layout, so reordering any of them changes the
		// bytes on the wire.
		this.sendHeader(serverConnection);
		this.writeInt(serverConnection, serviceNameSize);
		this.writeString(serverConnection, serviceName, serviceName.getBytes().length);
		this.writeString(serverConnection, userID, userIDSize);
		this.writeInt(serverConnection, userState);
		this.writeInt(serverConnection, connectType);
		this.writeInt(serverConnection, serverConnectionHashcode);
		// The device ID is last and, unlike the service name, no size int comes before it. Its
		// extent follows only from the total length computed in the constructor.
		this.writeString(serverConnection, deviceID, deviceID.getBytes().length);			
	}

}
