/*
 * Parses a send-message notification body in the constructor, in wire order. The body holds eight
 * fixed-width strings, one alignment pad, and seven size ints. Then come one raw byte block and
 * five strings whose lengths those ints give. Subclasses pass in message type and size, and the
 * getters only return the parsed values.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;

public abstract class AbstreactSendMessageRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = 5826414185865106702L;

	private String encryptKey;
	private String key;
	private String gubun;
	private String subject;

	private String sendID;
	private String sendName;
	private String sendDate;
	private String resDate;

	private int resGubun;
	private int resSize;
	private int msgSize;
	private int fileSize;
	private int destNameSize;
	private int allDestIDSize;
	private int destIDSize;

	/**
	 * Kept as raw bytes, unlike the other variable fields, which are decoded as strings.
	 */
	private byte[] res;
	private String msg;
	private String file;
	private String destName;
	private String allDestID;
	private String destID;

	public AbstreactSendMessageRequest(int messageType, int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(messageType, messageSize);

		encryptKey = readString(serverConnection, encryptSize);
		key = readString(serverConnection, keySize);
		gubun = readString(serverConnection, gubunSize);
		subject = readString(serverConnection, subjectSize);
		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		sendDate = readString(serverConnection, sendDateSize);
		resDate = readString(serverConnection, resDateSize);

		// Alignment is measured from the start of the message, so headerSize is counted along with
		// every fixed field read above. A total of 250 with clientIntSize 4 leaves 250 % 4 = 2, so
		// 2 bytes are skipped. Adding or resizing a fixed field before this point changes the pad.
		int tempSize = headerSize + encryptSize + keySize + gubunSize + subjectSize + userIDSize + userNameSize
				+ sendDateSize + resDateSize;

		if (tempSize % clientIntSize != 0) {
			int skipLength = clientIntSize - tempSize % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		// All seven ints must be read before any variable field. Each size pairs with the field in
		// the same position below: resSize with res, msgSize with msg, and so on through
		// destIDSize with destID.
		resGubun = readInt(serverConnection);
		resSize = readInt(serverConnection);
		msgSize = readInt(serverConnection);
		fileSize = readInt(serverConnection);
		destNameSize = readInt(serverConnection);
		allDestIDSize = readInt(serverConnection);
		destIDSize = readInt(serverConnection);

		res = readByte(serverConnection, resSize);
		msg = readString(serverConnection, msgSize);
		file = readString(serverConnection, fileSize);
		destName = readString(serverConnection, destNameSize);
		allDestID = readString(serverConnection, allDestIDSize);
		destID = readString(serverConnection, destIDSize);
	}

	public String getAllDestID() {
		return allDestID;
	}

	public int getAllDestIDSize() {
		return allDestIDSize;
	}

	public String getDestID() {
		return destID;
	}

	public int getDestIDSize() {
		return destIDSize;
	}

	public String getDestName() {
		return destName;
	}

	public int getDestNameSize() {
		return destNameSize;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public String getFile() {
		return file;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getGubun() {
		return gubun;
	}

	public String getKey() {
		return key;
	}

	public String getMsg() {
		return msg;
	}

	public int getMsgSize() {
		return msgSize;
	}

	public byte[] getRes() {
		return res;
	}

	public String getResDate() {
		return resDate;
	}

	public int getResGubun() {
		return resGubun;
	}

	public int getResSize() {
		return resSize;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSendID() {
		return sendID;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSubject() {
		return subject;
	}

}
