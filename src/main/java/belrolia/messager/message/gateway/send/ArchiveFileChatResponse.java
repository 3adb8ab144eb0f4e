/*
 * Turns an ArchiveFileChatRequest into an archiveFileChat message with the same layout as the chat
 * archive. Fixed slots hold keyDate, sendID, sendName, roomKey, obsDate, sendDate and encryptKey,
 * then contents and recvIDs follow, each led by an int with its byte count. Nothing is read from
 * the request after the constructor, so sendMessage only uses the copied strings and the counts
 * taken here.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;
import belrolia.messager.message.gateway.recv.ArchiveFileChatRequest;

public class ArchiveFileChatResponse extends GatewaySendMessage {
	private static final long serialVersionUID = 532486023379175045L;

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
	
	public ArchiveFileChatResponse(ArchiveFileChatRequest recvMessage) {
		super(archiveFileChat, -1);
		
		this.keyDate = recvMessage.getKeyDate();
		this.sendID = recvMessage.getSendID();
		this.sendName = recvMessage.getSendName();
		this.roomKey = recvMessage.getRoomKey();
		this.obsDate = recvMessage.getObsDate();
		this.sendDate = recvMessage.getSendDate();
		this.encryptKey = recvMessage.getEncryptKey();
		this.contents = recvMessage.getContents();
		// Counting bytes rather than characters keeps the prefix right for multibyte text; with a
		// UTF-8 default charset, "é" counts as 2. A null contents or recvIDs from the request
		// throws NullPointerException here.
		this.contentsSize = this.contents.getBytes().length;
		this.recvIDs = recvMessage.getRecvIDs();
		this.recvIDsSize = this.recvIDs.getBytes().length;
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
		// Each variable field is written as its length int immediately before its bytes, so the
		// prefixes and bodies alternate here.
		writeInt(serverConnection, contentsSize);
		writeString(serverConnection, contents, contentsSize);
		writeInt(serverConnection, recvIDsSize);
		writeString(serverConnection, recvIDs, recvIDsSize);
	}
}
