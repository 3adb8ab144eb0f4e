/*
 * Decodes a mobile logout message: a fixed-width user ID, four ints (connection hashcode, connect
 * type, user state and device ID length), a device ID of that length, and a service name filling
 * the rest. Every read advances the shared stream, so the order is fixed and the service name
 * length relies on deviceIDSize read earlier. The instance is then dispatched to a
 * GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class MobileUserLogoutResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -4227923667573924758L;
	
	private String userID;
	private int serverConnectionHashcode;
	private int connectType;
	private int userState;
	private int deviceIDSize;
	private String deviceID;
	private String serviceName;
			
	public MobileUserLogoutResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(mobileUserLogout, headerType);
		
		this.userID = this.readString(ndcClient, super.userIDSize);
		this.serverConnectionHashcode = this.readInt(ndcClient);
		this.connectType = this.readInt(ndcClient);
		this.userState = this.readInt(ndcClient);
		this.deviceIDSize = this.readInt(ndcClient);
		this.deviceID = this.readString(ndcClient, this.deviceIDSize);
		// Four ints precede the strings, hence clientIntSize * 4; with headerType 100, headerSize
		// 12, userIDSize 20, clientIntSize 4 and deviceIDSize 24, 100 - 72 leaves 28 for the
		// service name.
		this.serviceName = this.readString(ndcClient, headerType - (super.headerSize + super.userIDSize + deviceIDSize + (super.clientIntSize * 4)));
	}
	
	public String getUserID() {
		return this.userID;
	}
	
	public int getServerConnectionHashcode() {
		return this.serverConnectionHashcode;
	}
	
	public int getConnectType() {
		return this.connectType;
	}
	
	public int getUserState() {
		return this.userState;
	}
	
	public String getDeviceID() {
		return this.deviceID;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}
	
	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}
};
