/*
 * Rebuilds an ArchiveSendMessageRequest as an archiveSendMessage message. Eight strings go in
 * fixed slots, then four ints give the byte counts of contents, recvIDs, recvNames and
 * attachFiles, and those four bodies follow in the same order. Unlike the chat archive messages,
 * all four length prefixes are written as a block before any variable body.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;
import belrolia.messager.message.gateway.recv.ArchiveSendMessageRequest;

public class ArchiveSendMessageResponse extends GatewaySendMessage {
	private static final long serialVersionUID = -2103039147709839521L;

	private String keyDate;
	private String gubun;
	private String sendID;
	private String sendName;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private String subject;
	private int contentsSize;	
	private int recvIDsSize;
	private int recvNamesSize;
	private int attachFilesSize;
	private String contents;
	private String recvIDs;
	private String recvNames;
	private String attachFiles;
	
	public ArchiveSendMessageResponse(ArchiveSendMessageRequest recvMessage) {
		// -1 is a placeholder; the real size is assigned below, once the four variable strings
		// have been measured.
		super(archiveSendMessage, -1);
		
		this.keyDate = recvMessage.getKeyDate();
		this.gubun = recvMessage.getGubun();
		this.sendID = recvMessage.getSendID();
		this.sendName = recvMessage.getSendName();
		this.obsDate = recvMessage.getObsDate();
		this.sendDate = recvMessage.getSendDate();
		this.encryptKey = recvMessage.getEncryptKey();
		this.subject = recvMessage.getSubject();
		this.contents = recvMessage.getContents();
		this.recvIDs = recvMessage.getRecvIDs();
		this.recvNames = recvMessage.getRecvNames();
		this.attachFiles = recvMessage.getAttachFiles();
		// Each count is taken once and reused in messageSize and as both the prefix and the write
		// length in sendMessage, so all three agree. With a UTF-8 default charset, contents "ab"
		// and recvIDs "x,y" give 2 and 3.
		this.contentsSize = this.contents.getBytes().length;
		this.recvIDsSize = this.recvIDs.getBytes().length;
		this.recvNamesSize = this.recvNames.getBytes().length;
		this.attachFilesSize = this.attachFiles.getBytes().length;
		// Two date slots cover keyDate and obsDate, sendDate has its own sendDateSize, and
		// clientIntSize * 4 covers the four length prefixes.
		this.messageSize = headerSize + (dateSize * 2) + gubunSize + userIDSize + userNameSize + sendDateSize + encryptSize + subjectSize + (clientIntSize * 4) + contentsSize + recvIDsSize + recvNamesSize + attachFilesSize;
	}
	
	public String getKeyDate() {
		return keyDate;
	}
	
	public String getGubun() {
		return gubun;
	}
	
	public String getSendID() {
		return sendID;
	}
	
	public String getSendName() {
		return sendName;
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
	
	public String getSubject() {
		return subject;
	}
	
	public int getContentsSize() {
		return contentsSize;
	}
	
	public int getRecvIDsSize() {
		return recvIDsSize;
	}
	
	public int getRecvNamesSize() {
		return recvNamesSize;
	}
	
	public int getAttachFilesSize() {
		return attachFilesSize;
	}
	
	public String getContents() {
		return contents;
	}
	
	public String getRecvIDs() {
		return recvIDs;
	}
	
	public String getRecvNames() {
		return recvNames;
	}
	
	public String getAttachFiles() {
		return attachFiles;
	}
	
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		
		writeString(serverConnection, keyDate, dateSize);
		writeString(serverConnection, gubun, gubunSize);
		writeString(serverConnection, sendID, userIDSize);
		writeString(serverConnection, sendName, userNameSize);
		writeString(serverConnection, obsDate, dateSize);
		writeString(serverConnection, sendDate, sendDateSize);
		writeString(serverConnection, encryptKey, encryptSize);
		writeString(serverConnection, subject, subjectSize);
		// These four ints must be in the same order as the bodies written after them, because each
		// int gives the length of the body in the matching position.
		writeInt(serverConnection, contentsSize);
		writeInt(serverConnection, recvIDsSize);
		writeInt(serverConnection, recvNamesSize);
		writeInt(serverConnection, attachFilesSize);
		writeString(serverConnection, contents, contentsSize);
		writeString(serverConnection, recvIDs, recvIDsSize);
		writeString(serverConnection, recvNames, recvNamesSize);
		writeString(serverConnection, attachFiles, attachFilesSize);
	}
}
