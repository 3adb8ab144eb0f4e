/*
 * Parses a notificator wrapping message whose body describes itself: a type int and six length
 * ints, then five strings and a byte array whose sizes come from those lengths. The lengths are
 * checked against the room left in the message before any variable field is read, and the parsed
 * object is then dispatched to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class NotificatorWrappingMessageRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 2484526079023488713L;
	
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
	
	public NotificatorWrappingMessageRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(notificatorWrapping, messageSize);
		
		notificatorMessageType = readInt(serverConnection);
		senderIDSize = readInt(serverConnection);
		destIDsSize = readInt(serverConnection);
		serviceNamesSize = readInt(serverConnection);
		keySize = readInt(serverConnection);
		pushMessageSize = readInt(serverConnection);
		messageByteSize = readInt(serverConnection);
		
		// The space for variable fields is messageSize minus the header and the seven ints. For
		// example, 128 - (8 + 7 * 4) = 92 with those sizes. A negative or too-large length throws
		// IllegalArgumentException, which is unchecked and so is absent from the throws clause.
		checkSizes(messageSize - (headerSize + clientIntSize * 7),
				senderIDSize, destIDsSize, serviceNamesSize, keySize, pushMessageSize, messageByteSize);
		
		senderID = readString(serverConnection, senderIDSize);
		destIDs = readString(serverConnection, destIDsSize);
		serviceNames = readString(serverConnection, serviceNamesSize);
		key = readString(serverConnection, keySize);
		pushMessage = readString(serverConnection, pushMessageSize);
		
		messageByte = readByte(serverConnection, messageByteSize);
	}
	
	/**
	 * Each size must be non-negative and must fit in what is still available, which then shrinks
	 * by that size. For example, available 10 with sizes 4, 3, 5 passes 4 (6 left), passes 3 (3
	 * left), then throws on 5.
	 */
	private static void checkSizes(int available, int... sizes) {
		for (int size : sizes) {
			if (size < 0 || size > available) {
				throw new IllegalArgumentException("invalid field size: " + size);
			}
			available -= size;
		}
	}
	
	public int getNotificatorMessageType() {
		return notificatorMessageType;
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
	public int getMessageByteSize() {
		return messageByteSize;
	}
	public String getSenderID() {
		return senderID;
	}
	public int getSenderIDSize() {
		return senderIDSize;
	}
	public int getSerivceNamesSize() {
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

	@Override
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
