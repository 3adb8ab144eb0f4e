/*
 * Builds the mobileUserBackground message for one user connection. The constructor measures the
 * strings and fixes the total length. sendMessage then writes, in this order: the header, the
 * fixed-width user ID, a length-prefixed service name, the connection hash code and connect type
 * as ints, and finally the device ID. Of the two variable-length strings, only serviceName has a
 * length prefix; deviceID is written last, at its byte length, with none.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class MobileUserBackgroundResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 4229160634385201048L;
	
	private String userID;
	private int serviceNameSize;
	private String serviceName;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	
	public MobileUserBackgroundResponse(String serviceName, String userID, int serverConnectionHashcode, int connectType, String deviceID) {
		// Three ints are counted: the serviceName length prefix, the connection hash code and the
		// connect type. serviceName and deviceID must not be null, because getBytes is called on
		// both here. For example, "svc" and "dev1" add 3 + 4 bytes.
		super(mobileUserBackground, headerSize + userIDSize + (clientIntSize * 3) + serviceName.getBytes().length + deviceID.getBytes().length);
		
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
