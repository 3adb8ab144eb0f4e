/*
 * Builds the mobileUserForground message with the same layout as the background variant. The
 * header is followed by the user ID at the fixed width userIDSize, an int serviceName length, the
 * service name, the connection hash code, the connect type and the device ID. The constructor
 * computes the byte sizes once. sendMessage writes the fields in exactly that order.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MobileUserForgroundResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 8363621988592483322L;
	
	private String userID;
	private int serviceNameSize;
	private String serviceName;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	
	public MobileUserForgroundResponse(String serviceName, String userID, int serverConnectionHashcode, int connectType, String deviceID) {
		// clientIntSize * 3 covers the serviceName length prefix, the connection hash code and the
		// connect type. The strings are measured in the default charset, so a non-ASCII name can
		// count more bytes than characters.
		super(mobileUserForground, headerSize + userIDSize + (clientIntSize * 3) + serviceName.getBytes().length + deviceID.getBytes().length);
		
		this.userID = userID;
		this.serviceNameSize = serviceName.getBytes().length;
		this.serviceName = serviceName;
		this.serverConnectionHashcode = serverConnectionHashcode;
		this.connectType = connectType;
		this.deviceID = deviceID;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getServiceName() {
		return serviceName;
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
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);

		writeString(serverConnection, userID, userIDSize);
		writeInt(serverConnection, serviceNameSize);
		writeString(serverConnection, serviceName, serviceNameSize);
		writeInt(serverConnection, serverConnectionHashcode);
		writeInt(serverConnection, connectType);
		writeString(serverConnection, deviceID, deviceID.getBytes().length);
	}
}
