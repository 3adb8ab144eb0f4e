/*
 * Decodes a wrapped notification: a message-type int, six length ints, then sender ID, destination
 * IDs, service names, key and push message as strings and a raw byte array, each sized by its
 * matching length. No field length is derived from headerType here; it is only passed to the base
 * class. The instance then dispatches itself to a GatewayMessageAcceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class NotificatorWrappingMessageResponse extends GatewayRecvMessage {
	
	private static final long serialVersionUID = 7844797162044638501L;
	
	private int notificatorMessageType;
	private int senderIDSize;
	private int destIDsSize;
	private int serviceNamesSize;
	private int keySize;
	private int pushMessageSize;
	private int messageByteSize;
	
	private String senderID;
	private String destIDs;
	private String serviceNames;
	private String key;
	private String pushMessage;
	private byte[] messageByte;
	
	public NotificatorWrappingMessageResponse(int headerType, TCPClient ndcClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(notificatorWrapping, headerType);
		
		this.notificatorMessageType = this.readInt(ndcClient);
		this.senderIDSize = this.readInt(ndcClient);
		this.destIDsSize = this.readInt(ndcClient);
		this.serviceNamesSize = this.readInt(ndcClient);
		this.keySize = this.readInt(ndcClient);
		this.pushMessageSize = this.readInt(ndcClient);
		// All seven ints form a fixed prefix that must be consumed before any variable field, and
		// the lengths are then applied in the same order as the fields they describe, so
		// reordering either block misaligns the rest.
		this.messageByteSize = this.readInt(ndcClient);
		
		this.senderID = this.readString(ndcClient, this.senderIDSize);
		this.destIDs = this.readString(ndcClient, this.destIDsSize);
		this.serviceNames = this.readString(ndcClient, this.serviceNamesSize);
		this.key = this.readString(ndcClient, this.keySize);
		this.pushMessage = this.readString(ndcClient, this.pushMessageSize);
		this.messageByte = this.readByte(ndcClient, this.messageByteSize);
	}
	
	public int getNotificatorMessageType() {
		return notificatorMessageType;
	}
	
	/**
	 * Returns the payload length as read from the wire, not a value measured from the array.
	 */
	public int getByteMessageSize() {
		return this.messageByteSize;
	}
	
	public String getDestIDs() {
		return destIDs;
	}
	
	public int getDestIDsSize() {
		return destIDsSize;
	}
	
	public byte[] getMessageByte() {
		return messageByte;
	}
	
	public String getSenderID() {
		return senderID;
	}
	
	public int getSenderIDSize() {
		return senderIDSize;
	}
	
	public int getServiceNamesSize() {
		return serviceNamesSize;
	}
	
	public String getServiceNames() {
		return serviceNames;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getPushMessage() {
		return pushMessage;
	}
	
	

	public void processMessage(GatewayMessageAcceptor gatewayHandler, TCPClient ndcClient) {
		gatewayHandler.accept(this, ndcClient);
	}
	
}
