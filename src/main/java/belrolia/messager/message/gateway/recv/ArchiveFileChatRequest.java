/*
 * Decodes an archiveFileChat message. Seven fixed-width text fields come first in wire order: key
 * date, sender ID and name, room key, two dates and an encryption key. Then come contents and
 * recipient IDs, each preceded by its own int length. Every length passes checkedSize before the
 * string it sizes is read, and the object then dispatches itself to the acceptor.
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
 * 기능 : 업무메시징 파일대화 보관을 위한 전송된 내용 정보를 받아오는 데이터 클래스 
 * 
 */
public class ArchiveFileChatRequest extends GatewayRecvMessage {
	private static final long serialVersionUID = 4042335287128550759L;
	
	private String keyDate;
	private String sendID;
	private String sendName;
	private String roomKey;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private int contentsSize;		// 변경가능
	private String contents;
	private int recvIDsSize;		// 변경가능
	private String recvIDs;
	
	/**
	 * Field order mirrors the sender's byte layout. All reads consume the same stream, so
	 * reordering them shifts every later value.
	 */
	public ArchiveFileChatRequest(int len, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(archiveFileChat, len);
		keyDate = readString(serverConnection, dateSize);
		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		roomKey = readString(serverConnection, roomKeySize);
		obsDate = readString(serverConnection, dateSize);
		sendDate = readString(serverConnection, dateSize);
		encryptKey = readString(serverConnection, encryptSize);
		// 내용값
		contentsSize = checkedSize(readInt(serverConnection), len);
		// Reads exactly the validated contentsSize. A prefix of 0 yields a zero-length read.
		contents = readString(serverConnection, contentsSize);
		// 수신ID값
		recvIDsSize = checkedSize(readInt(serverConnection), len);
		// The recipient-ID prefix is read only after the contents, so the two lengths are
		// interleaved with their data.
		recvIDs = readString(serverConnection, recvIDsSize);
	}

	/**
	 * Bounds a wire size to 0 through len minus headerSize and throws IllegalArgumentException
	 * otherwise. For example, with len 200 and headerSize 16, 184 is accepted and 185 is rejected.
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

	/**
	 * Holds the prefix taken from the wire after validation.
	 */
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

	/**
	 * Passing this chooses the acceptor overload for this class.
	 */
	@Override
	public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		gatewayMessageAcceptor.accept(this, serverConnection);
	}
}
