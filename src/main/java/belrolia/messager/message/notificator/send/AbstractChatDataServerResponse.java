package belrolia.messager.message.notificator.send;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

public abstract class AbstractChatDataServerResponse extends
		NotificatorSendMessage {

	private static final long serialVersionUID = -7313428203580798702L;
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS");
	static {
		TimeZone timezone = TimeZone.getTimeZone("Greenwich");
		AbstractChatDataServerResponse.dateFormatter.setTimeZone(timezone);
	}
	private static synchronized String getCurrentUTCDate() {
		Date toDay = Calendar.getInstance().getTime();

		return AbstractChatDataServerResponse.dateFormatter.format(toDay);
	}

	private String roomKey; // 대화방키
	private int roomType; // 대화방 유형
	private String lineKey; // 라인키
	private int lineNumber; // 대화방 라인 번호
	private int unreadCount; // 읽지 않은 메시지 수
	private String chatSendDate; // 채팅 전송 일시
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

	/**
	 * clientIntSize 단위 정렬을 위한 패딩 길이
	 */
	private int skipLength1;
	private int skipLength2;
	private int skipLength3;
	private int skipLength4;
	
	
	public AbstractChatDataServerResponse(int messageType,
			AbstractChatDataServerRequest recvMessage) {
		super(messageType, -1);

		this.roomKey = recvMessage.getRoomKey() +"\u0000";
		this.roomType = recvMessage.getRoomType();
		this.lineKey = recvMessage.getLineKey() +"\u0000";
		this.lineNumber = recvMessage.getLineNumber();
		this.unreadCount = recvMessage.getUnreadCount();
		this.chatSendDate = AbstractChatDataServerResponse.getCurrentUTCDate() + "\u0000";
		this.chatIP = recvMessage.getChatIP();
		this.chatPort = recvMessage.getChatPort();
		this.fontInfo = new FontInfo(recvMessage.getFontInfo());
		this.sendID = recvMessage.getSendID() + "\u0000";
		this.sendName = recvMessage.getSendName() + "\u0000";
		this.encryptKey = recvMessage.getEncryptKey() + "\u0000";
		this.chatCmd = recvMessage.getChatCmd();
		this.chatKey = recvMessage.getChatKey();
		this.chatDataString = recvMessage.getChatData();
		this.destID = recvMessage.getDestID();

		this.chatKeySize = this.chatKey.getBytes().length;
		this.chatDataSize = this.chatDataString.getBytes().length;
		this.destIDSize = this.destID.getBytes().length;
		
		if(AbstractChatDataServerResponse.roomKeySize % AbstractChatDataServerResponse.clientIntSize != 0) {
			skipLength1 = AbstractChatDataServerResponse.clientIntSize -  AbstractChatDataServerResponse.roomKeySize % AbstractChatDataServerResponse.clientIntSize; 
		} else {
			skipLength1 = 0;
		}
		
		if(AbstractChatDataServerResponse.roomKeySize % AbstractChatDataServerResponse.clientIntSize != 0) {
			skipLength2 = AbstractChatDataServerResponse.clientIntSize -  AbstractChatDataServerResponse.roomKeySize % AbstractChatDataServerResponse.clientIntSize; 
		} else {
			skipLength2 = 0;
		}
		
		if((AbstractChatDataServerResponse.dateSize + AbstractChatDataServerResponse.ipSize) % AbstractChatDataServerResponse.clientIntSize != 0) {
			skipLength3 = AbstractChatDataServerResponse.clientIntSize -  (AbstractChatDataServerResponse.dateSize+AbstractChatDataServerResponse.ipSize) % AbstractChatDataServerResponse.clientIntSize; 
		} else {
			skipLength3 = 0;
		}
		
		if((AbstractChatDataServerResponse.userIDSize + AbstractChatDataServerResponse.userNameSize + AbstractChatDataServerResponse.encryptSize) % AbstractChatDataServerResponse.clientIntSize != 0) {
			skipLength4 = AbstractChatDataServerResponse.clientIntSize -  (AbstractChatDataServerResponse.userIDSize+AbstractChatDataServerResponse.userNameSize+AbstractChatDataServerResponse.encryptSize) % AbstractChatDataServerResponse.clientIntSize; 
		} else {
			skipLength4 = 0;
		}
		 
		this.messageSize = AbstractChatDataServerResponse.headerSize
				+ (AbstractChatDataServerResponse.clientIntSize * 8)
				+ AbstractChatDataServerResponse.roomKeySize
				+ AbstractChatDataServerResponse.roomKeySize
				+ AbstractChatDataServerResponse.dateSize
				+ AbstractChatDataServerResponse.ipSize
				+ this.fontInfo.getSize()
				+ AbstractChatDataServerResponse.userIDSize
				+ AbstractChatDataServerResponse.userNameSize
				+ AbstractChatDataServerResponse.encryptSize + chatKeySize
				+ chatDataSize + destIDSize + 
				skipLength1 +
				skipLength2 +
				skipLength3 +
				skipLength4;
	}

	public class FontInfo implements Serializable {

		private static final long serialVersionUID = 5668307527593463776L;
		private int fontSize;
		private byte[] fontStyles;
		private int color;
		private String fontName;
		private int skipLength;

		FontInfo(
				belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest.FontInfo recvFontInfo) {
			this.fontSize = recvFontInfo.getFontSize();
			this.fontStyles = recvFontInfo.getFontStyles();
			this.color = recvFontInfo.getColor();
			this.fontName = recvFontInfo.getFontName() + "\u0000";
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

		public int getSize() {
			if (AbstractChatDataServerResponse.fontNameSize % AbstractChatDataServerResponse.clientIntSize != 0) {
				skipLength = AbstractChatDataServerResponse.clientIntSize - AbstractChatDataServerResponse.fontNameSize % AbstractChatDataServerResponse.clientIntSize;
			} else {
				skipLength = 0;
			}
			
			return (AbstractChatDataServerResponse.clientIntSize)
					+ (AbstractChatDataServerResponse.clientIntSize)
					+ (AbstractChatDataServerResponse.clientIntSize)
					+ AbstractChatDataServerResponse.fontNameSize
					+ skipLength;
		}

		public void sendMessage(org.indy.TCPClient sender)
				throws PeerDisconnectedException, NotConnectedException,
				IndyIOException {
			AbstractChatDataServerResponse.writeInt(sender, this.fontSize);
			AbstractChatDataServerResponse.writeByte(sender, this.fontStyles, 1);
			AbstractChatDataServerResponse.writeSkip(sender, 3);
			AbstractChatDataServerResponse.writeInt(sender, this.color);
			AbstractChatDataServerResponse.writeString(sender, this.fontName,
					AbstractChatDataServerResponse.fontNameSize);
			AbstractChatDataServerResponse.writeSkip(sender, skipLength);
			
		}

		public void sendMessage(org.indy.TCPServerConnection sender)
				throws NotConnectedException, IndyIOException {
			AbstractChatDataServerResponse.this
					.writeInt(sender, this.fontSize);
			AbstractChatDataServerResponse.this.writeByte(sender,
					this.fontStyles, 1);
			AbstractChatDataServerResponse.this.writeSkip(sender, 3);
			AbstractChatDataServerResponse.this.writeInt(sender, this.color);
			AbstractChatDataServerResponse.this
					.writeString(sender, this.fontName,
							AbstractChatDataServerResponse.fontNameSize);
			AbstractChatDataServerResponse.this.writeSkip(sender, skipLength);
			
		}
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
	

	public int getChatCmd() {
		return chatCmd;
	}

	public String getChatData() {
		return chatDataString;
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

	public void sendMessage(org.indy.TCPClient sender)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {

		sendHeader(sender);
		AbstractChatDataServerResponse.writeString(sender, this.roomKey, AbstractChatDataServerResponse.roomKeySize);
		AbstractChatDataServerResponse.writeSkip(sender, skipLength1);
		AbstractChatDataServerResponse.writeInt(sender, this.roomType);
		AbstractChatDataServerResponse.writeString(sender, this.lineKey, AbstractChatDataServerResponse.roomKeySize);
		AbstractChatDataServerResponse.writeSkip(sender, skipLength2);
		AbstractChatDataServerResponse.writeInt(sender, this.lineNumber);
		AbstractChatDataServerResponse.writeInt(sender, this.unreadCount);
		AbstractChatDataServerResponse.writeString(sender, this.chatSendDate,
				AbstractChatDataServerResponse.dateSize);
		AbstractChatDataServerResponse.writeString(sender, this.chatIP,
				AbstractChatDataServerResponse.ipSize);
		AbstractChatDataServerResponse.writeSkip(sender, skipLength3);
		AbstractChatDataServerResponse.writeInt(sender, this.chatPort);
		this.fontInfo.sendMessage(sender);
		AbstractChatDataServerResponse.writeString(sender, this.sendID,
				AbstractChatDataServerResponse.userIDSize);
		AbstractChatDataServerResponse.writeString(sender, this.sendName,
				AbstractChatDataServerResponse.userNameSize);
		AbstractChatDataServerResponse.writeString(sender, this.encryptKey,
				AbstractChatDataServerResponse.encryptSize);
		AbstractChatDataServerResponse.writeSkip(sender, skipLength4);
		
		AbstractChatDataServerResponse.writeInt(sender, this.chatCmd);
		AbstractChatDataServerResponse.writeInt(sender, this.chatKeySize);
		AbstractChatDataServerResponse.writeInt(sender, this.chatDataSize);
		AbstractChatDataServerResponse.writeInt(sender, this.destIDSize);
		AbstractChatDataServerResponse.writeString(sender, this.chatKey,
				this.chatKeySize);
		AbstractChatDataServerResponse
				.writeString(sender, this.chatDataString, this.chatDataSize);
		AbstractChatDataServerResponse.writeString(sender, this.destID,
				this.destIDSize);
	}

	public void sendMessage(org.indy.TCPServerConnection sender)
			throws NotConnectedException, IndyIOException {
		sendHeader(sender);
		AbstractChatDataServerResponse.this.writeString(sender, this.roomKey, AbstractChatDataServerResponse.roomKeySize);
		AbstractChatDataServerResponse.this.writeSkip(sender, skipLength1);
		AbstractChatDataServerResponse.this.writeInt(sender, this.roomType);
		AbstractChatDataServerResponse.this.writeString(sender, this.lineKey, AbstractChatDataServerResponse.roomKeySize);
		AbstractChatDataServerResponse.this.writeSkip(sender, skipLength2);
		AbstractChatDataServerResponse.this.writeInt(sender, this.lineNumber);
		AbstractChatDataServerResponse.this.writeInt(sender, this.unreadCount);
		AbstractChatDataServerResponse.this.writeString(sender, this.chatSendDate,
				AbstractChatDataServerResponse.dateSize);
		AbstractChatDataServerResponse.this.writeString(sender, this.chatIP,
				AbstractChatDataServerResponse.ipSize);
		AbstractChatDataServerResponse.this.writeSkip(sender, skipLength3);
		AbstractChatDataServerResponse.this.writeInt(sender, this.chatPort);
		this.fontInfo.sendMessage(sender);
		AbstractChatDataServerResponse.this.writeString(sender, this.sendID,
				AbstractChatDataServerResponse.userIDSize);
		AbstractChatDataServerResponse.this.writeString(sender, this.sendName,
				AbstractChatDataServerResponse.userNameSize);
		AbstractChatDataServerResponse.this.writeString(sender, this.encryptKey,
				AbstractChatDataServerResponse.encryptSize);
		AbstractChatDataServerResponse.this.writeSkip(sender, skipLength4);
		
		AbstractChatDataServerResponse.this.writeInt(sender, this.chatCmd);
		AbstractChatDataServerResponse.this.writeInt(sender, this.chatKeySize);
		AbstractChatDataServerResponse.this.writeInt(sender, this.chatDataSize);
		AbstractChatDataServerResponse.this.writeInt(sender, this.destIDSize);
		AbstractChatDataServerResponse.this.writeString(sender, this.chatKey,
				this.chatKeySize);
		AbstractChatDataServerResponse.this.writeString(sender,
				this.chatDataString, this.chatDataSize);
		AbstractChatDataServerResponse.this.writeString(sender, this.destID,
				this.destIDSize);
	}
}
