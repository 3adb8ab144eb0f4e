/*
 * Builds the mobileUserLogout message. The user ID comes first in a fixed-width field, followed by
 * ints for the connection hash code, connect type and user state. Next comes a length-prefixed
 * device ID, and last the service name with no prefix. The constructor fixes the byte sizes and
 * the total length, and sendMessage writes the fields in that order.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MobileUserLogoutResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 1583065027008534939L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private int userState;
	private int deviceIDSize;
	private String deviceID;
	private String serviceName;
	
	public MobileUserLogoutResponse(String serviceName, String userID, int serverConnectionHashcode, int connectType, int userState, String deviceID) {
		// Four ints are counted: the connection hash code, the connect type, the user state and
		// the deviceID length prefix. For example, deviceID "dev1" and serviceName "svc" add 4 + 3
		// bytes to the fixed parts.
		super(mobileUserLogout, headerSize + serviceName.getBytes().length + deviceID.getBytes().length + userIDSize + (clientIntSize * 4));
		this.userID = userID;
		this.serverConnectionHashcode = serverConnectionHashcode;
		this.connectType = connectType;
		this.userState = userState;
		// The device ID length is stored so that the prefix and the written width come from one
		// measurement.
		this.deviceIDSize = deviceID.getBytes().length;
		this.deviceID = deviceID;
		this.serviceName = serviceName;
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

	public String getServiceName() {
		return serviceName;
	}

	public String getDeviceID() {
		return deviceID;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);

		writeString(serverConnection, userID, userIDSize);
		writeInt(serverConnection, serverConnectionHashcode);
		writeInt(serverConnection, connectType);
		writeInt(serverConnection, userState);
		writeInt(serverConnection, deviceIDSize);
		writeString(serverConnection, deviceID, deviceIDSize);
		writeString(serverConnection, serviceName, serviceName.getBytes().length);
	}
}
