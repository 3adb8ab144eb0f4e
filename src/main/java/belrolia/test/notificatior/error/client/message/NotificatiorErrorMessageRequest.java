/*
 * Builds one fixed-layout request and writes it field by field to a TCPClient. The constructor
 * works out the padding after each group of fixed-width strings and totals messageSize.
 * sendMessage writes the header and then the same fields in the same order, reusing those
 * paddings, so a field added to one must be added to the other at the same position. The inner
 * FontInfo sizes and writes its own block in the middle.
 */
package belrolia.test.notificatior.error.client.message;

import java.io.Serializable;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.message.SendMessage;

public class NotificatiorErrorMessageRequest extends SendMessage {
	private static final long serialVersionUID = -6490182614110957117L;
	
	/**
	 * Written into a slot roomKeySize wide; lineKey uses the same width and the same padding.
	 */
	private String roomKey = "A2A909A878363FE22450685D60FC1E94D757F332";

	/**
	 * Bytes that round roomKeySize up to a multiple of clientIntSize; the constructor sets it, and
	 * sendMessage writes it after both roomKey and lineKey.
	 */
	private int skipLength1 = 0;
	private int roomType = 1;
	private String lineKey = "04E5385FCC653A12BB326F0F03C6EB1D5E65BA86";
	private int lineNumber = 2;

	private int unreadCount = 0;

	private String chatSendDate = "";
	private String chatIP = "";
	/**
	 * Pads dateSize plus ipSize taken together, so only one skip follows chatIP rather than one
	 * per string.
	 */
	private int skipLength2 = 0;
	private int chatPort = 0;
	
	/**
	 * An inner, non-static class, so it reads clientIntSize and fontNameSize from this request;
	 * the field initializer creates it before the constructor body calls its getMessageSize.
	 */
	private FontInfo fontInfo = new FontInfo();

	private String sendID = "CB20004";
	private String sendName = "";
	
	private String encryptKey = "OTS|ENCRYPT_KEY_PLACEHOLDER";

	/**
	 * Covers sendID, sendName and encryptKey combined, written once after encryptKey.
	 */
	private int skipLength3 = 0;
	private int chatCmd = 0;
	/**
	 * Each of these is sent as an int and also used as the width of the matching string; with the
	 * defaults they equal the string lengths of 56, 94 and 15 characters.
	 */
	private int chatKeySize = 56;
	private int chatDataSize = 94;
	private int destIDSize = 15;

	/**
	 * roomKey followed by destID, joined with |.
	 */
	private String chatKey = "A2A909A878363FE22450685D60FC1E94D757F332|CB20004|CB30164";
	private String chatDataString = "61e12fbbfa5f29d16900e8f34786549ad75af0f3d0577a592fc0fc68d4e6cd1e4138539652e94b374585df59031a9d";
	private String destID = "CB20004|CB30164";

	public class FontInfo implements Serializable {
		private static final long serialVersionUID = -4477233820991385485L;

		private int fontSize = 9;
		private byte[] fontStyles = new byte[1];
		private int skipLength = 0;

		private int color = 8015918;
		private String fontName = "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd";
		
		void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
			writeInt(tcpClient, fontSize);
			writeByte(tcpClient, fontStyles, 1);
			// Three skip bytes follow the single style byte, and getMessageSize counts them as one
			// of its three clientIntSize slots along with fontSize and color.
			writeSkip(tcpClient, 3);
			writeInt(tcpClient, color);
			writeString(tcpClient, fontName, fontNameSize);
			// Pads the font name to the next multiple of clientIntSize; for example, a width of 30
			// with an int size of 4 gives 4 - 2 = 2 skip bytes, while an aligned width writes
			// nothing.
			if(fontNameSize % clientIntSize != 0) {
				skipLength = clientIntSize - (fontNameSize % clientIntSize);
				writeSkip(tcpClient, skipLength);
			}
		}
		
		/** 폰트 정보의 길이를 리턴합니다. */
		int getMessageSize() {
			// Uses the same padding rule as sendMessage so the reported length matches the bytes
			// written; skipLength stays at its initial 0 when the width is already aligned.
			if(fontNameSize % clientIntSize != 0)
				skipLength = clientIntSize - (fontNameSize % clientIntSize);
			return (clientIntSize * 3) + fontNameSize + skipLength;
		}
	}

	public NotificatiorErrorMessageRequest() {
		super(5003, -1);
		
		// All three paddings are set here, before messageSize is summed, and sendMessage reads
		// them later instead of recomputing them.
		if(roomKeySize % clientIntSize != 0)
			skipLength1 = clientIntSize - (roomKeySize % clientIntSize);
		
		if((dateSize + ipSize) % clientIntSize != 0)
			skipLength2 = clientIntSize - ((dateSize + ipSize) % clientIntSize);
		
		if((userIDSize + userNameSize + encryptSize) % clientIntSize != 0)
			skipLength3 = clientIntSize - ((userIDSize + userNameSize + encryptSize) % clientIntSize);
		
		// The eight clientIntSize ints are roomType, lineNumber, unreadCount, chatPort, chatCmd
		// and the three size fields.
		this.messageSize = roomKeySize + skipLength1 +
				roomKeySize + skipLength1 +
				dateSize + ipSize + skipLength2 +
				fontInfo.getMessageSize() +
				userIDSize + userNameSize + encryptSize + skipLength3 +
				chatKeySize + chatDataSize + destIDSize +
				(clientIntSize * 8);
	}

	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		
		writeString(tcpClient, roomKey, roomKeySize);
		writeSkip(tcpClient, skipLength1);
		writeInt(tcpClient, roomType);
		writeString(tcpClient, lineKey, roomKeySize);
		writeSkip(tcpClient, skipLength1);
		writeInt(tcpClient, lineNumber);
		
		writeInt(tcpClient, unreadCount);
		
		writeString(tcpClient, chatSendDate, dateSize);
		writeString(tcpClient, chatIP, ipSize);
		writeSkip(tcpClient, skipLength2);
		writeInt(tcpClient, chatPort);
		
		// The font block sits between chatPort and sendID, and its length comes from the same
		// getMessageSize result summed in the constructor.
		fontInfo.sendMessage(tcpClient);
		
		writeString(tcpClient, sendID, userIDSize);
		writeString(tcpClient, sendName, userNameSize);

		writeString(tcpClient, encryptKey, encryptSize);
		writeSkip(tcpClient, skipLength3);
		
		// The three lengths go out ahead of the strings they describe, and each string is then
		// written at exactly that width.
		writeInt(tcpClient, chatCmd);
		writeInt(tcpClient, chatKeySize);
		writeInt(tcpClient, chatDataSize);
		writeInt(tcpClient, destIDSize);
		
		writeString(tcpClient, chatKey, chatKeySize);
		writeString(tcpClient, chatDataString, chatDataSize);
		writeString(tcpClient, destID, destIDSize);
	}
}
