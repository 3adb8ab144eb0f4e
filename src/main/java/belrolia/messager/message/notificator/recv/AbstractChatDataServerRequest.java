/*
 * Parses a chat-line notification that puts room and line identity ahead of the sender, font and
 * chat-payload layout. The constructor reads in wire order: room key, room type, line key, line
 * number, unread count, send date and IP, and port. Then come a FontInfo built from the same
 * connection, the sender strings, and four size ints followed by the strings they size. Alignment
 * skips after each group of fixed-width strings keep the next ints on clientIntSize boundaries.
 * Afterwards getChatCmd remaps one command value, and subclasses may replace the chat text through
 * setChatData, which keeps its byte size in step.
 */
package belrolia.messager.message.notificator.recv;

import java.io.Serializable;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;

public abstract class AbstractChatDataServerRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -7967452442024383598L;

	/**
	 * Size int, one style byte plus three filler bytes, colour int, then the padded font name. As
	 * an inner class it reads through this message's helpers and advances its readedSize counter.
	 */
	public class FontInfo implements Serializable {
		private static final long serialVersionUID = -4477233820991385485L;

		private int fontSize;
		private byte[] fontStyles;
		private int color;
		private String fontName;

		FontInfo(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException,
				NotConnectedException, IndyIOException {
			fontSize = readInt(serverConnection);
			fontStyles = readByte(serverConnection, 1);
			readedSize++;
			readSkip(serverConnection, 3);
			color = readInt(serverConnection);
			fontName = readString(serverConnection, fontNameSize);

			// If fontNameSize were 30 with clientIntSize 4, 2 filler bytes are skipped. A width
			// already on the boundary skips none.
			if (fontNameSize % clientIntSize != 0) {
				int skipLength = clientIntSize - fontNameSize % clientIntSize;
				readSkip(serverConnection, skipLength);
			}
		}

		public int getColor() {
			return color;
		}

		public String getFontName() {
			return fontName;
		}

		public int getFontSize() {
			return fontSize;
		}

		public byte[] getFontStyles() {
			return fontStyles;
		}

	}

	/**
	 * Named code values kept with this message type; the trailing comments give the meaning of
	 * most of them. chatDataLine is 0, the same value getChatCmd reports in place of 15099.
	 */
	public static final int chatDataNewChat = 15030; // 새 메시지
	public static final int chatDataLine = 0; // 메시지
	public static final int chatDataRecvOK = 15022;
	public static final int chatDataReadOK = 15031; // 채팅방 읽었음
	public static final int chatAddUser = 15001; // 멤버 참여
	public static final int chatDelUser = 15002; // 멤버 나감
	public static final int chat15004 = 15004;
	public static final int chatRecvFile = 15035; // 파일 수신
	public static final int changeTitle = 15037; // 채팅방 title 변경
	public static final int chatDelChatLine = 15039; // 수신삭제, 파일오류, 미확인, 선택한메시지
	public static final int chatOutRoom = 15050; // owner에게 방폭 되었을시 메시지 수신
	public static final int chatOutRoomTitle = 15051; // 채팅방 폭파됨
	public static final int chatDataReflush = 15088; // 채팅방 새로고침
	public static final int chatDataSetZeroChatList = 15089; // 채팅방리스트로 돌아가자
	public static final int chatFreezing = 15100; // 채팅방 Freezing

	private String roomKey;
	private int roomType;
	private String lineKey;
	private int lineNumber;
	private int unreadCount;
	private String chatSendDate;
	private String chatIP;
	private int chatPort;
	private FontInfo fontInfo;

	private String sendID;
	private String sendName;
	private String encryptKey;
	private int chatCmd;
	private int chatKeySize;
	private int chatDataSize;
	private int destIDSize;
	private String chatKey;
	private String chatDataString;
	private String destID;

	public AbstractChatDataServerRequest(int messageType, int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        super(messageType, messageSize);

		// Room key and line key share the width roomKeySize, and each is padded on its own. Both
		// pads must be kept if either field moves.
		roomKey = readString(serverConnection, roomKeySize);

		if (roomKeySize % clientIntSize != 0) {
			int skipLength = clientIntSize - roomKeySize % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		roomType = readInt(serverConnection);
		lineKey = readString(serverConnection, roomKeySize);

		if (roomKeySize % clientIntSize != 0) {
			int skipLength = clientIntSize - roomKeySize % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		lineNumber = readInt(serverConnection);
		unreadCount = readInt(serverConnection);
		// Date and IP are read back to back with no pad between them. The single pad below covers
		// their combined width: a total of 34 with clientIntSize 4 would skip 2 bytes.
		chatSendDate = readString(serverConnection, dateSize);

		chatIP = readString(serverConnection, ipSize);

		if ((dateSize + ipSize) % clientIntSize != 0) {
			int skipLength = clientIntSize - (dateSize + ipSize) % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		chatPort = readInt(serverConnection);

		// FontInfo must be built here, right after the port, because its constructor consumes the
		// next bytes of the same stream.
		fontInfo = new FontInfo(serverConnection);

		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		encryptKey = readString(serverConnection, encryptSize);

		if ((userIDSize + userNameSize + encryptSize) % clientIntSize != 0) {
			int skipLength = clientIntSize - (userIDSize + userNameSize + encryptSize) % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		// Four size ints come before the three variable strings they measure, in the same order.
		// Each string takes exactly its size in bytes, and no pad follows.
		chatCmd = readInt(serverConnection);
		chatKeySize = readInt(serverConnection);
		chatDataSize = readInt(serverConnection);
		destIDSize = readInt(serverConnection);

		chatKey = readString(serverConnection, chatKeySize);
		chatDataString = readString(serverConnection, chatDataSize);
		destID = readString(serverConnection, destIDSize);
	}

	public String getRoomKey() {
		return roomKey;
	}

	public int getRoomType() {
		return roomType;
	}

	public String getLineKey() {
		return lineKey;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public String getChatSendDate() {
		return chatSendDate;
	}

	/**
	 * Only this getter sees the substitution; the stored chatCmd keeps the value read from the
	 * wire.
	 */
	public int getChatCmd() {
		if (chatCmd == 15099)
			return 0; // 알림 메시지인경우 무조건 메시지 형태로 표시

		return chatCmd;
	}

	public String getChatData() {
		return chatDataString;
	}

	/**
	 * Lets a subclass swap the chat text after parsing. chatDataSize is recomputed as the byte
	 * length under the platform default charset, so it can differ from the character count; a
	 * two-character Korean string is 6 bytes in UTF-8. A null argument throws NullPointerException
	 * from getBytes.
	 */
	protected void setChatData(String chatData) {
		this.chatDataString = chatData;
		chatDataSize = chatData.getBytes().length;
	}

	/**
	 * The byte count read from the wire, or the one recomputed by setChatData after a replacement.
	 */
	public int getChatDataSize() {
		return chatDataSize;
	}

	public String getChatIP() {
		return chatIP;
	}

	public String getChatKey() {
		return chatKey;
	}

	public int getChatKeySize() {
		return chatKeySize;
	}

	public int getChatPort() {
		return chatPort;
	}

	public String getDestID() {
		return destID;
	}

	public int getDestIDSize() {
		return destIDSize;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public FontInfo getFontInfo() {
		return fontInfo;
	}

	public String getSendID() {
		return sendID;
	}

	public String getSendName() {
		return sendName;
	}

}
