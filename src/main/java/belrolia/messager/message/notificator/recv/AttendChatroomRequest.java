package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * 채팅방 구성원 변경 요청 처리
 * 
 */
public class AttendChatroomRequest extends NotificatorRecvMessage {
	private static final long serialVersionUID = -7652777573178933667L;

	private String chatOwnerID; // 채팅방개설자 아이디
	private String chatIP; // 참여할 채팅서버 아이피
	private int chatPort; // 참여할 채팅서버 포트
	private int attendCount; // 채팅방의 현재 대화 참여자 수
	private int roomkeySize; // 방키 사이즈
	private int chatIDSize; // 채팅서버 이름 사이즈
	private String roomkey; // 방의 키값
	private String chatID; // 참여할채팅서버 이름

	public AttendChatroomRequest(int messageSize, TCPServerConnection serverConnection)
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(attendChatroom, messageSize); // 전체사이즈

		chatOwnerID = readString(serverConnection, userIDSize); // 채팅방개설자 아이디
		chatIP = readString(serverConnection, ipSize); // 참여할 채팅서버 아이피

		// Padding counts the header too, so the port int starts on a clientIntSize boundary from
		// the message start. For example, with 4 and a total of 45, 3 bytes are skipped.
		if ((headerSize + userIDSize + ipSize) % clientIntSize != 0) {
			int skipLength = clientIntSize - (headerSize + userIDSize + ipSize) % clientIntSize;
			readSkip(serverConnection, skipLength);
		}

		chatPort = readInt(serverConnection); // 참여할 채팅서버 포트
		attendCount = readInt(serverConnection); // 채팅방의 현재 대화 참여자 수
		// Both sizes must be read before either string, because roomkey and chatID follow them
		// back to back without padding.
		roomkeySize = readInt(serverConnection); // 방키 사이즈
		chatIDSize = readInt(serverConnection); // 채팅서버 이름 사이즈
		roomkey = readString(serverConnection, roomkeySize); // 방의 키값
		chatID = readString(serverConnection, chatIDSize); // 참여할채팅서버
															// 이름
	}

	public int getAttendCount() {
		return attendCount;
	}

	public String getChatID() {
		return chatID;
	}

	public int getChatIDSize() {
		return chatIDSize;
	}

	public String getChatIP() {
		return chatIP;
	}

	public String getChatOwnerID() {
		return chatOwnerID;
	}

	public int getChatPort() {
		return chatPort;
	}

	public String getRoomkey() {
		return roomkey;
	}

	public int getRoomkeySize() {
		return roomkeySize;
	}

	/**
	 * Passes itself to the acceptor overload for this type, so the acceptor chooses the handler.
	 */
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor, TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
