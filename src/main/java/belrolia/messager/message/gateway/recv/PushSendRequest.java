/*
 * Parses a push-send request that mixes fixed and variable fields: two plain ints and four length
 * ints, then a sender ID and name at fixed widths, a sound file name and a push key of given
 * lengths, a four-byte chat type, and chat key and connect strings of given lengths. The lengths
 * are checked before any string is read, then the request goes to the acceptor.
 */
package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

public class PushSendRequest extends GatewayRecvMessage {

	private static final long serialVersionUID = 3607497191609077984L;
	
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
	
	public PushSendRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(pushSend, messageSize);
		
		pushType = readInt(serverConnection);
		badge = readInt(serverConnection);
		pushSoundFileNameSize = readInt(serverConnection);
		pushKeySize = readInt(serverConnection);
		chatKeySize = readInt(serverConnection);
		connectSize = readInt(serverConnection);
		// The fixed-width fields (user ID, user name and the 4-byte chat type) are subtracted up
		// front with the six ints, so only the four variable lengths are checked against what
		// remains. For example, 200 - (8 + 24 + 20 + 40 + 4) = 104 with those sizes.
		checkSizes(messageSize - (headerSize + clientIntSize * 6 + userIDSize + userNameSize + 4),
				pushSoundFileNameSize, pushKeySize, chatKeySize, connectSize);
		sendID = readString(serverConnection, userIDSize);
		sendName = readString(serverConnection, userNameSize);
		pushSoundFileName = readString(serverConnection, pushSoundFileNameSize);
		pushKey = readString(serverConnection, pushKeySize);
		// The chat type is always four bytes, matching the 4 subtracted in the size check above.
		chatType = readString(serverConnection, 4);
		chatKey = readString(serverConnection, chatKeySize);
		connect = readString(serverConnection, connectSize);
	}
	
	private static void checkSizes(int available, int... sizes) {
		for (int size : sizes) {
			if (size < 0 || size > available) {
				throw new IllegalArgumentException("invalid field size: " + size);
			}
			available -= size;
		}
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
	public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}

}
