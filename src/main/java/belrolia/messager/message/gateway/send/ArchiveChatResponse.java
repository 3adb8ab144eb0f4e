/*
 * Copies the fields of an ArchiveChatRequest into an archiveChat message that is sent over a TCP
 * connection. Seven string fields go in fixed-size slots, then contents and recvIDs each follow an
 * int holding their byte count. The constructor computes both byte counts once and reuses them for
 * the total size and for the write lengths, so the declared size and the bytes written agree.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;
import belrolia.messager.message.gateway.recv.ArchiveChatRequest;

public class ArchiveChatResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -4247003235439456021L;

	private String keyDate;
	private String sendID;
	private String sendName;
	private String roomKey;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private int contentsSize;
	private String contents;
	private int recvIDsSize;
	private String recvIDs;
	
	public ArchiveChatResponse(ArchiveChatRequest recvMessage) {
		// The size is not known until the variable strings are measured, so -1 is passed here and
		// messageSize is overwritten at the end of the constructor.
		super(archiveChat, -1);
		
		this.keyDate = recvMessage.getKeyDate();
		this.sendID = recvMessage.getSendID();
		this.sendName = recvMessage.getSendName();
		this.roomKey = recvMessage.getRoomKey();
		this.obsDate = recvMessage.getObsDate();
		this.sendDate = recvMessage.getSendDate();
		this.encryptKey = recvMessage.getEncryptKey();
		this.contents = recvMessage.getContents();
		this.contentsSize = this.contents.getBytes().length;
		this.recvIDs = recvMessage.getRecvIDs();
		this.recvIDsSize = this.recvIDs.getBytes().length;
		// Each term maps to a write: two ints for the two length prefixes, three date slots for
		// keyDate, obsDate and sendDate, then the fixed ID, name, room key and encryptKey slots
		// plus both variable bodies.
		this.messageSize = headerSize + (clientIntSize * 2) + (dateSize * 3) + userIDSize + userNameSize + roomKeySize + encryptSize + contentsSize + recvIDsSize;
	}
	
	public String getKeyDate() {
		return keyDate;
	}
	
	public String getSendID() {
		return sendID;
	}
	
	public String getSendName() {
		return sendName;
	}
	
	public String getRoomKey() {
		return roomKey;
	}
	
	public String getObsDate() {
		return obsDate;
	}
	
	public String getSendDate() {
		return sendDate;
	}
	
	public String getEncryptKey() {
		return encryptKey;
	}
	
	public int getContentsSize() {
		return contentsSize;
	}
	
	public String getContents() {
		return contents;
	}
	
	public int getRecvIDsSize() {
		return recvIDsSize;
	}
	
	public String getRecvIDs() {
		return recvIDs;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, keyDate, dateSize);
		writeString(serverConnection, sendID, userIDSize);
		writeString(serverConnection, sendName, userNameSize);
		writeString(serverConnection, roomKey, roomKeySize);
		writeString(serverConnection, obsDate, dateSize);
		writeString(serverConnection, sendDate, dateSize);
		writeString(serverConnection, encryptKey, encryptSize);
		writeInt(serverConnection, contentsSize);
		writeString(serverConnection, contents, contentsSize);
		writeInt(serverConnection, recvIDsSize);
		writeString(serverConnection, recvIDs, recvIDsSize);
	}
}
