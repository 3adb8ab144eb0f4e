/*
 * Builds the pushSend message, which opens with the push type and badge, followed by four int
 * length prefixes. The body then holds the sender ID and name at the fixed widths userIDSize and
 * userNameSize, the sound file name, the push key, a 4-byte chat type, the chat key and the
 * connect string. The size passed to super is -1, because messageSize can only be set after the
 * constructor has measured the variable strings.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class PushSendResponse extends GatewaySendMessage {
	
	private static final long serialVersionUID = 4784213768851810360L;

	private int pushType;
	private int badge;
	private int pushSoundFileNameSize;
	private int pushKeySize;
	private int chatKeySize;
	private int connectSize;
	private String sendID;
	private String sendName;
	private String pushSoundFileName;
	private String pushKey;
	private String chatType;
	private String chatKey;
	private String connect;


	public PushSendResponse(
			String sendID,
			String sendName, 
			int pushType,
			int badge,
			String pushSoundFileName,
			String pushKey,
			String chatType,
			String chatKey,
			String connect) 
	{
		super(pushSend, -1);

		this.pushType = pushType;
		this.badge = badge;
		
		// A null or empty sound file name becomes "" with size 0, so sendMessage never receives
		// null for it. pushKey, chatKey and connect are only tested for emptiness, so they must
		// not be null.
		if(pushSoundFileName == null || pushSoundFileName.isEmpty()){
			pushSoundFileNameSize = 0;
			pushSoundFileName = "";
		}else{
			pushSoundFileNameSize = pushSoundFileName.getBytes().length;
		}
		
		if(pushKey.isEmpty()){
			pushKeySize = 0;
		}else{
			pushKeySize = pushKey.getBytes().length;
		}
		
		if(chatKey.isEmpty()){
			chatKeySize = 0;
		}else{
			chatKeySize = chatKey.getBytes().length;
		}
		if(connect.isEmpty()){
			connectSize = 0;
		}else{
			connectSize = connect.getBytes().length;
		}

		// The size computed after these assignments counts six ints (pushType, badge and the four
		// prefixes) plus the fixed sender widths. For example, sound "", pushKey "k1", chatKey "c"
		// and connect "" add 0+2+4+1+0 to those.
		this.sendID = sendID;
		this.sendName = sendName;
		this.pushSoundFileName = pushSoundFileName;
		this.pushKey = pushKey;
		this.chatType = chatType;
		this.chatKey = chatKey;
		this.connect = connect;

		// chatType is written as a fixed 4-byte field
		messageSize = headerSize + (clientIntSize * 6) + userIDSize + userNameSize
				+ pushSoundFileNameSize + pushKeySize + 4 + chatKeySize + connectSize;

	}

	public int getPushType() {
		return pushType;
	}

	public int getBadge() {
		return badge;
	}

	public String getSendID() {
		return sendID;
	}

	public String getSendName() {
		return sendName;
	}

	public String getPushSoundFileName() {
		return pushSoundFileName;
	}

	public String getPushKey() {
		return pushKey;
	}

	public String getChatType() {
		return chatType;
	}

	public String getChatKey() {
		return chatKey;
	}

	public String getConnect() {
		return connect;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException,IndyIOException{
		sendHeader(serverConnection);

		writeInt(serverConnection, pushType);
		writeInt(serverConnection, badge);
		// Only the four variable strings get length prefixes. sendID, sendName and chatType have
		// none and are written at fixed widths.
		writeInt(serverConnection, pushSoundFileNameSize);
		writeInt(serverConnection, pushKeySize);
		writeInt(serverConnection, chatKeySize); 
		writeInt(serverConnection, connectSize);

		writeString(serverConnection, sendID, userIDSize);
		writeString(serverConnection, sendName, userNameSize);
		writeString(serverConnection, pushSoundFileName, pushSoundFileNameSize);
		writeString(serverConnection, pushKey, pushKeySize);
		writeString(serverConnection, chatType, 4);
		writeString(serverConnection, chatKey, chatKeySize);
		writeString(serverConnection, connect, connectSize);
	}
}
