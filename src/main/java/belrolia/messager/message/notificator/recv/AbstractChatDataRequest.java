/*
 * Parses one chat-data notification body from a TCP connection into fields. The caller supplies
 * messageType and messageSize. The constructor reads in strict wire order: a key, the IP and port,
 * then a FontInfo. FontInfo is an inner class, so it reads from the same connection through the
 * enclosing message's helpers. After that come the sender strings and a tail of length-prefixed
 * strings. Skips after the fixed-width fields keep later ints on clientIntSize boundaries, so
 * every read depends on the ones before it. Once built, the object only exposes the parsed values.
 */
package belrolia.messager.message.notificator.recv;

import java.io.Serializable;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;

public abstract class AbstractChatDataRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -6245678622267359689L;

	/**
	 * Text styling block read inline from the stream. Because it is a non-static inner class, its
	 * readInt, readString and readSkip calls and the readedSize counter belong to the enclosing
	 * message. It must therefore be created at the exact point in the body where the font data
	 * sits.
	 */
	public class FontInfo implements Serializable {
		private static final long serialVersionUID = 602294605361585169L;

		private int fontSize;
		private byte[] fontStyles;
		private int color;
		private String fontName;

		FontInfo(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException,
				NotConnectedException, IndyIOException {
			fontSize = readInt(serverConnection);
			// The style is a single raw byte. readedSize is advanced by hand for it, and three
			// filler bytes are skipped before the colour int.
			fontStyles = readByte(serverConnection, 1);
			readedSize++;
			readSkip(serverConnection, 3);
			color = readInt(serverConnection);
			fontName = readString(serverConnection, fontNameSize);

			// Pads the fixed-width font name up to a multiple of clientIntSize. For example, if
			// fontNameSize were 30 and clientIntSize 4, then 30 % 4 = 2 and 2 bytes are skipped. A
			// size already on the boundary skips nothing.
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

	private int chatDataKey;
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

	public AbstractChatDataRequest(int messageType, int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        super(messageType, messageSize);

		chatDataKey = readInt(serverConnection);
		chatIP = readString(serverConnection, ipSize);

		// Only the IP field's own width is padded here, so the port int that follows is read after
		// the filler bytes.
		if (ipSize % clientIntSize != 0) {
			int skipLength = clientIntSize - ipSize % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		chatPort = readInt(serverConnection);

		fontInfo = new FontInfo(serverConnection);

		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		encryptKey = readString(serverConnection, encryptSize);

		// The three fixed-width sender strings are read back to back and padded as one group, not
		// one by one.
		if ((userIDSize + userNameSize + encryptSize) % clientIntSize != 0) {
			int skipLength = clientIntSize - (userIDSize + userNameSize + encryptSize) % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		// The four size ints must be read before the strings they measure. chatKey, chatDataString
		// and destID are then read in the same order, so changing either order misreads every
		// field after it.
		chatCmd = readInt(serverConnection);
		chatKeySize = readInt(serverConnection);
		chatDataSize = readInt(serverConnection);
		destIDSize = readInt(serverConnection);

		chatKey = readString(serverConnection, chatKeySize);
		chatDataString = readString(serverConnection, chatDataSize);
		destID = readString(serverConnection, destIDSize);
	}

	public int getChatCmd() {
		return chatCmd;
	}

	public String getChatData() {
		return chatDataString;
	}

	public int getChatDataKey() {
		return chatDataKey;
	}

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
