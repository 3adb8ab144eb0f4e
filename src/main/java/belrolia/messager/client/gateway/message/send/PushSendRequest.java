/*
 * Builds a pushSend gateway request. Six ints (push type, badge and four length fields) are
 * followed by seven strings. The sender ID and name use slots of fixed width from the superclass,
 * chatType uses a 4-byte slot, and the other four strings are sent at their own byte lengths. The
 * constructor normalises empty or missing values to size 0 and then computes the total size.
 * sendMessage writes the fields in the same order.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * <pre>
 * Push 메시지 전송을 요청하는 Message.
 * </pre>
 */
public class PushSendRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 9072662176551847167L;
	
	private int pushType, badge, pushSoundFileNameSize, pushKeySize, chatKeySize, connectSize;
	private String sendID, sendName, pushSoundFileName, pushKey, chatType, chatKey, connect;
	
	public PushSendRequest( String sendID, String sendName, int pushType, int badge, String pushSoundFileName, String pushKey, String chatType, String chatKey, String connect )
	{
		// This size is overwritten at the end of the constructor, once the variable lengths are
		// known.
		super( pushSend, -1 );
		
		this.pushType = pushType;
		this.badge = badge;
		// Only the sound file name may be null; it is replaced by "" with size 0. pushKey, chatKey
		// and connect must be non-null, because isEmpty() is called on them.
		if( pushSoundFileName == null || pushSoundFileName.isEmpty() ) {
			this.pushSoundFileNameSize = 0;
			pushSoundFileName = "";
		} else
			this.pushSoundFileNameSize = pushSoundFileName.getBytes().length;
		
		if( pushKey.isEmpty() )
			this.pushKeySize = 0;
		else
			this.pushKeySize = pushKey.getBytes().length;
		
		if( chatKey.isEmpty() )
			this.chatKeySize = 0;
		else
			this.chatKeySize = chatKey.getBytes().length;
		
		if( connect.isEmpty() )
			this.connectSize = 0;
		else
			this.connectSize = connect.getBytes().length;

		this.sendID = sendID;
		this.sendName = sendName;
		this.pushSoundFileName = pushSoundFileName;
		this.pushKey = pushKey;
		this.chatType = chatType;
		this.chatKey = chatKey;
		this.connect = connect;
		
		// Six ints are counted, plus the fixed userIDSize and userNameSize slots, and 4 bytes for
		// chatType to match the width at the chatType write. For example, an empty sound name,
		// pushKey "pk" (2), chatKey "" (0) and connect "c" (1) give headerSize + 6*clientIntSize +
		// userIDSize + userNameSize + 7.
		messageSize = headerSize + clientIntSize * 6 + userIDSize + userNameSize + pushSoundFileNameSize + pushKeySize + 4 + chatKeySize + connectSize;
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
	public void sendMessage (TCPClient tcpclient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader( tcpclient );
		
		// The four length ints precede the strings, letting the receiver split the variable ones;
		// sendID, sendName and chatType have no length field because their widths are fixed.
		writeInt( tcpclient, pushType );
		writeInt( tcpclient, badge );
		writeInt( tcpclient, pushSoundFileNameSize );
		writeInt( tcpclient, pushKeySize );
		writeInt( tcpclient, chatKeySize );
		writeInt( tcpclient, connectSize );
		
		// sendID and sendName go out in the superclass's fixed widths, not at their own byte
		// lengths, so the declared size holds for any value.
		writeString( tcpclient, sendID, userIDSize );
		writeString( tcpclient, sendName, userNameSize );
		writeString( tcpclient, pushSoundFileName, pushSoundFileNameSize );
		writeString( tcpclient, pushKey, pushKeySize );
		writeString( tcpclient, chatType, 4 );
		writeString( tcpclient, chatKey, chatKeySize );
		writeString( tcpclient, connect, connectSize );
	}
}
