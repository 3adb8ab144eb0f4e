/*
 * Wraps a notificator message taken from a received NotificatorWrappingMessageRequest so the
 * gateway can send it on. The constructor copies the request's fields and payload, then derives
 * each string's byte length and the total messageSize. clone builds an independent copy with its
 * own payload array. addServiceName and setDestIDs each change one field and recompute the sizes.
 * sendMessage writes the header, the type, six length ints, the five strings and the payload.
 */
package belrolia.messager.message.gateway.send;

import java.util.Date;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;
import belrolia.messager.message.gateway.recv.NotificatorWrappingMessageRequest;

public class NotificatorWrappingMessageResponse extends GatewaySendMessage{

	private static final long serialVersionUID = 2838257700552105341L;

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
	
	private Date makeMessageDate;
	
	public NotificatorWrappingMessageResponse(NotificatorWrappingMessageRequest recvMessage){	
		// The size is only known once the strings are measured, so -1 is passed here and
		// messageSize is set at the end of the constructor.
		super(notificatorWrapping, -1);
		this.notificatorMessageType = recvMessage.getNotificatorMessageType();
		
		this.senderID = recvMessage.getSenderID();
		this.destIDs = recvMessage.getDestIDs();
		this.serviceNames = recvMessage.getServiceNames();
		this.key = recvMessage.getKey();
		this.pushMessage = recvMessage.getPushMessage();
		this.messageByteSize = recvMessage.getMessageByteSize();
		// The payload goes into a fresh array of messageByteSize bytes, so the request's array is
		// not shared. That array must hold at least messageByteSize bytes, or arraycopy throws.
		this.messageByte = new byte[messageByteSize];
		System.arraycopy(recvMessage.getMessageByte(), 0, messageByte, 0, messageByteSize);

		this.senderIDSize = senderID.getBytes().length;
		this.destIDsSize = destIDs.getBytes().length;
		this.serviceNamesSize = serviceNames.getBytes().length;
		this.keySize = key.getBytes().length;
		this.pushMessageSize = pushMessage.getBytes().length;
		
		// Seven ints are counted: the message type and the six length prefixes. For example,
		// senderID "u1", destIDs "a", serviceNames "s", an empty key and pushMessage, and 10
		// payload bytes give headerSize + 7*clientIntSize + 2+1+1+0+0+10.
		messageSize = headerSize + (clientIntSize * 7) + senderIDSize + destIDsSize + serviceNamesSize
		+keySize + pushMessageSize + messageByteSize;
		
		makeMessageDate = new Date();

	}

	// clone 
	private NotificatorWrappingMessageResponse(NotificatorWrappingMessageResponse instance){
		// The copy gets its own payload array but shares the immutable strings. It keeps the
		// source's makeMessageDate reference, so it carries the original creation time instead of
		// a new one.
		super(notificatorWrapping, -1);
		this.notificatorMessageType = instance.notificatorMessageType;
		
		this.senderID = instance.senderID;
		this.destIDs = instance.destIDs;
		this.serviceNames = instance.serviceNames;
		this.key = instance.key;
		this.pushMessage = instance.pushMessage;
		this.messageByteSize = instance.messageByteSize;
		this.messageByte = new byte[messageByteSize];
		System.arraycopy(instance.messageByte, 0, messageByte, 0, messageByteSize);

		this.senderIDSize = senderID.getBytes().length;
		this.destIDsSize = destIDs.getBytes().length;
		this.serviceNamesSize = serviceNames.getBytes().length;
		this.keySize = key.getBytes().length;
		this.pushMessageSize = pushMessage.getBytes().length;
		
		messageSize = headerSize + (clientIntSize * 7) + senderIDSize + destIDsSize + serviceNamesSize
				+keySize + pushMessageSize + messageByteSize;
		
		makeMessageDate = instance.getMakeMessageDate();
	}
	
	@Override
	public NotificatorWrappingMessageResponse clone(){
		return new NotificatorWrappingMessageResponse(this);
	}

	/**
	 * Appends the new name after a "|" separator. For example, "s1" plus "s2" becomes "s1|s2", and
	 * serviceNamesSize grows from 2 to 5. messageSize is recomputed so the declared size keeps
	 * pace with what sendMessage writes.
	 */
	public void addServiceName(String serviceName){
		this.serviceNames += "|" + serviceName;
		serviceNamesSize = this.serviceNames.getBytes().length;
		messageSize = headerSize + (clientIntSize * 7) + senderIDSize + destIDsSize + serviceNamesSize
				+keySize + pushMessageSize + messageByteSize;
	}
	
	/**
	 * Replaces the destination list and recomputes destIDsSize and messageSize with the
	 * constructor's formula. A null argument throws at getBytes.
	 */
	public void setDestIDs(String destIDs){
		this.destIDs = destIDs;
		destIDsSize = this.destIDs.getBytes().length;
		messageSize = headerSize + (clientIntSize * 7) + senderIDSize + destIDsSize + serviceNamesSize
				+keySize + pushMessageSize + messageByteSize;
	}

	public Date getMakeMessageDate(){
		return this.makeMessageDate;
	}
	/**
	 * Sets the creation time only when none is set. An existing time is kept, and an error is
	 * logged instead.
	 */
	public void createMakeMessageDate(){
		if(makeMessageDate == null){
			makeMessageDate = new Date();	
		}else{
			logger.error("has makeMessageDate");
		}
	}
	
	public int getNotificatorMessageType(){
		return this.notificatorMessageType;
	}
	public String getDestIDs(){
		return this.destIDs;
	}
	public int getDestIDsSize(){
		return this.destIDsSize;
	}
	public byte[] getMessageByte(){
		return this.messageByte;
	}
	public int getMessageByteSize(){
		return this.messageSize;
	}
	public String getSenderID(){
		return this.senderID;
	}
	public int getSenderIDSize(){
		return this.senderIDSize;
	}
	public int getSerivceNamesSize(){
		return this.serviceNamesSize;
	}
	public String getServiceNames(){
		return this.serviceNames;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException{
		sendHeader(serverConnection);

		// The six length ints are written in the same order as the strings and payload that
		// follow, so each int gives the width of the matching later field.
		writeInt(serverConnection, notificatorMessageType);

		writeInt(serverConnection, senderIDSize);
		writeInt(serverConnection, destIDsSize);
		writeInt(serverConnection, serviceNamesSize);
		writeInt(serverConnection, keySize);
		writeInt(serverConnection, pushMessageSize);
		writeInt(serverConnection, messageByteSize);
		
		writeString(serverConnection, senderID, senderIDSize);
		writeString(serverConnection, destIDs, destIDsSize);
		writeString(serverConnection, serviceNames, serviceNamesSize);
		writeString(serverConnection, key, keySize);
		writeString(serverConnection, pushMessage, pushMessageSize);
		
		writeByte(serverConnection, messageByte, messageByteSize);

	}
}
