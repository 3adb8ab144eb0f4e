/*
 * Decodes a message about a mobile user's connection: a fixed-width user ID, a length-prefixed
 * service name, two ints, and a trailing device ID whose length is derived from the total. Each
 * read advances the same stream, so this order must hold, and the final length depends on
 * serviceNameSize read earlier. The instance then dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class MobileUserBackgroundResponse extends GatewayRecvMessage {
	private static final long serialVersionUID = -2477366229160191840L;
	
	private String userID;
	private String serviceName;
	private int serverConnectionHashcode;
	private int connectType;
	private String deviceID;
	private int serviceNameSize;
	
	public MobileUserBackgroundResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(mobileUserBackground, headerType);
		
		this.userID = this.readString(ndcClient, super.userIDSize);
		this.serviceNameSize = this.readInt(ndcClient);
		this.serviceName = this.readString(ndcClient, this.serviceNameSize);
		this.serverConnectionHashcode = this.readInt(ndcClient);
		this.connectType = this.readInt(ndcClient);
		// Three ints were read (service name length, hashcode, connect type), hence clientIntSize
		// * 3; with headerType 100, headerSize 12, userIDSize 20, clientIntSize 4 and
		// serviceNameSize 16, 40 is left for the device ID.
		this.deviceID = this.readString(ndcClient, headerType - (super.headerSize + super.userIDSize + (super.clientIntSize * 3) + this.serviceNameSize));
	}
	
	public String getUserID() {
		return this.userID;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}
	
	public int getServerConnectionHashcode() {
		return this.serverConnectionHashcode;
	}
	
	public int getConnectType() {
		return this.connectType;
	}
	
	public String getDeviceID() {
		return this.deviceID;
	}
	
	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}
};
