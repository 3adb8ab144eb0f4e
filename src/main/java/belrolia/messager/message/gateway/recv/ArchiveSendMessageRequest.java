/*
 * Decodes an archiveSendMessage record. Eight fixed-width text fields come first: key date, gubun,
 * sender ID and name, two dates, encryption key and subject. Four int length prefixes follow, and
 * then the four variable strings they size. All four prefixes are read and checked before any
 * variable data, so the payload is laid out sizes first, data second. The object then dispatches
 * itself to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * 기능 : 업무메시징 메시지 보관을 위한 전송된 내용 정보를 받아오는 데이터 클래스
 * 
 */
public class ArchiveSendMessageRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 1188844633983514506L;
	
	private String keyDate;
	private String gubun;
	private String sendID;
	private String sendName;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private String subject;
	private int contentsSize;		// 변경가능 (긴 내용)
	private int recvIDsSize;		// 변경가능 (긴 내용)
	private int recvNamesSize;		// 변경가능 (긴 내용)
	private int attachFilesSize;	// 변경가능 (긴 내용)
	private String contents;		
	private String recvIDs;
	private String recvNames;
	private String attachFiles;
	
	/**
	 * Each read advances the same connection in sender order, so the sequence of these lines
	 * defines the wire format.
	 */
	public ArchiveSendMessageRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(archiveSendMessage, len);
		keyDate = readString(serverConnection, dateSize);
		gubun = readString(serverConnection, gubunSize);
		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		obsDate = readString(serverConnection, dateSize);
		// Uses sendDateSize, not the dateSize used for keyDate and obsDate, so this field's width
		// is set separately.
		sendDate = readString(serverConnection, sendDateSize);
		encryptKey = readString(serverConnection, encryptSize);
		subject = readString(serverConnection, subjectSize);
		// 내용값, 수신ID값, 이름값, 첨부값
		contentsSize = checkedSize(readInt(serverConnection), len);
		// Each prefix is checked on its own against the whole body (len minus headerSize). A
		// negative or too-large value throws IllegalArgumentException before any variable data is
		// read.
		recvIDsSize = checkedSize(readInt(serverConnection), len);
		recvNamesSize = checkedSize(readInt(serverConnection), len);
		attachFilesSize = checkedSize(readInt(serverConnection), len);
		// Size를 받은 후 실질적인 데이터값을 받아옴
		contents = readString(serverConnection, contentsSize);
		recvIDs = readString(serverConnection, recvIDsSize);
		recvNames = readString(serverConnection, recvNamesSize);
		attachFiles = readString(serverConnection, attachFilesSize);
	}

	/**
	 * Accepts 0 through len minus headerSize and throws otherwise. With len 400 and headerSize 16,
	 * 384 passes and 385 throws.
	 */
	private int checkedSize(int size, int len) {
		if (size < 0 || size > len - headerSize) {
			throw new IllegalArgumentException("invalid field size: " + size);
		}
		return size;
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

	/**
	 * Size getters return the validated wire prefixes, not lengths of the decoded strings.
	 */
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

	/**
	 * Passing this binds to the accept overload for ArchiveSendMessageRequest.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
