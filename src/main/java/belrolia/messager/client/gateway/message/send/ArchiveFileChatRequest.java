package belrolia.messager.client.gateway.message.send;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * 파일 메시지 내역 저장요청 정보를 담고 있는 객체
 *
 */
public class ArchiveFileChatRequest extends GatewaySendMessage{
	
	private static final long serialVersionUID = 8097219503658278683L;
	private static SimpleDateFormat keyDateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	private static SimpleDateFormat obsDateFormatter = new SimpleDateFormat("yyyyMMdd");
	private String keyDate;
	private String sendID;
	private String sendName;
	private String roomKey;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private int contentsSize;
	private String contents;
	private int recvIDsSize;
	private String recvIDs;
	
	/**
	 * 파일 메시지 내력 저장요청 생성자
	 * @param fileChatMessage 파일 메시지
	 */
	public ArchiveFileChatRequest(AbstractChatDataServerRequest fileChatMessage){
		// The size is set later in the constructor after the byte lengths are computed.
		super(archiveFileChat, -1);

		// Both the key date and the archive date come from the same instant.
		Date toDay = Calendar.getInstance().getTime();
		synchronized (keyDateFormatter) { keyDate = keyDateFormatter.format(toDay); }
		sendID = fileChatMessage.getSendID();
		sendName = fileChatMessage.getSendName();
		roomKey = fileChatMessage.getRoomKey();
		synchronized (obsDateFormatter) { obsDate = obsDateFormatter.format(toDay); }
		sendDate = fileChatMessage.getChatSendDate();
		encryptKey = fileChatMessage.getEncryptKey();
		contents = fileChatMessage.getChatData();
		// Lengths are computed once and reused both in messageSize and in sendMessage, so the
		// declared and written sizes stay consistent.
		contentsSize = contents.getBytes().length;
		recvIDs = fileChatMessage.getDestID();
		recvIDsSize = recvIDs.getBytes().length;
		
		// Same layout as the chat archive message: three dates, fixed fields, two int prefixes,
		// then contents and recvIDs.
		messageSize = headerSize + (clientIntSize * 2) + (dateSize * 3) + userIDSize + userNameSize + roomKeySize + encryptSize + contentsSize + recvIDsSize;
	}
	
	/**
	 * 메시지 키 날짜를 가져옴
	 * @return 메시지 키 날짜
	 */
	public String getKeyDate(){
		return keyDate;
	}
	
	/**
	 * 발신자 아이디를 가져옴
	 * @return 발신자 아이디
	 */
	public String getSendID(){
		return sendID;
	}
	
	/**
	 * 발신자 이름을 가져옴
	 * @return 발신자 이름
	 */
	public String getSendName(){
		return sendName;
	}

	/**
	 * 채팅방키를 가져옴
	 * @return 채팅방키
	 */
	public String getRoomKey(){
		return roomKey;
	}
	
	/**
	 * 저장날짜를 가져옴
	 * @return 저장날짜
	 */
	public String getObsDate(){
		return obsDate;
	}
	
	/**
	 * 전송날짜를 가져옴
	 * @return 전송날짜
	 */
	public String getSendDate(){
		return sendDate;
	}
	
	/**
	 * 암호화 키를 가져옴
	 * @return 암호화 키
	 */
	public String getEncryptKey(){
		return encryptKey;
	}
	
	/**
	 * 메시지 크기를 가져옴
	 * @return 메시지 크기
	 */
	public int getContentsSize(){
		return contentsSize;
	}
	
	/**
	 * 메시지 내용을 가져옴
	 * @return 메시지 내용
	 */
	public String getContents(){
		return contents;
	}
	
	/**
	 * 수신자정보 크기를 가져옴
	 * @return 수신자정보 크기
	 */
	public int getRecvIDsSize(){
		return recvIDsSize;
	}
	
	/**
	 * 수신자정보를 가져옴
	 * @return 수신자정보
	 */
	public String getRecvIDs(){
		return recvIDs;
	}
	
	/**
	 * 게이트웨이 메시지 송신
	 * @param tcpClient 클라이언트 세션터
	 * @throws PeerDisconnectedException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);
		writeString(tcpClient, keyDate, dateSize);
		writeString(tcpClient, sendID, userIDSize);
		writeString(tcpClient, sendName, userNameSize);
		writeString(tcpClient, roomKey, roomKeySize);
		writeString(tcpClient, obsDate, dateSize);
		writeString(tcpClient, sendDate, dateSize);
		writeString(tcpClient, encryptKey, encryptSize);
		// The length int must come directly before its string; changing this order breaks parsing
		// of the following fields.
		writeInt(tcpClient, contentsSize);
		writeString(tcpClient, contents, contentsSize);
		writeInt(tcpClient, recvIDsSize);
		writeString(tcpClient, recvIDs, recvIDsSize);
	}
}
