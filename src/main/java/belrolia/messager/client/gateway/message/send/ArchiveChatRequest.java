package belrolia.messager.client.gateway.message.send;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataRequest;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * 채팅 메시지 내역 저장요청 메시지 정보를 담고 있는 객체
 *
 */
public class ArchiveChatRequest extends GatewaySendMessage{

	private static final long serialVersionUID = 5623382485410725105L;
	/**
	 * These formatters are static and shared across instances, and SimpleDateFormat is not
	 * thread-safe, so each use is synchronized on the formatter.
	 */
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
	 * 채팅 메시지 내역 저장요청 생성자
	 * @param chatMessage 채팅메시지
	 */
	public ArchiveChatRequest(AbstractChatDataServerRequest chatMessage){
		// The size is given as -1 here and set further down once the variable-length fields are
		// known. It must be assigned before sendHeader runs.
		super(archiveChat, -1);
		
		// One timestamp feeds both keyDate and obsDate, so the two always agree on the day.
		Date toDay = Calendar.getInstance().getTime();
		synchronized (keyDateFormatter) { keyDate = keyDateFormatter.format(toDay); }
		sendID = chatMessage.getSendID();
		sendName = chatMessage.getSendName();
		roomKey = chatMessage.getRoomKey();
		synchronized (obsDateFormatter) { obsDate = obsDateFormatter.format(toDay); }
		sendDate = chatMessage.getChatSendDate();
		encryptKey = chatMessage.getEncryptKey();
		contents = chatMessage.getChatData();
		contentsSize = contents.getBytes().length;
		recvIDs = chatMessage.getDestID();
		recvIDsSize = recvIDs.getBytes().length;
		
		// The layout is three fixed date fields (key, obs, send), fixed ID/name/room/encrypt
		// fields, two int length prefixes, and the two variable parts. This must mirror
		// sendMessage field for field.
		messageSize = headerSize + (clientIntSize * 2) + (dateSize * 3) + userIDSize + userNameSize + roomKeySize + encryptSize + contentsSize + recvIDsSize;
	}
	
	/**
	 * 채팅 메시지 내역 저장요청 생성자
	 * @param chatMessage 채팅메시지
	 */
	public ArchiveChatRequest(AbstractChatDataRequest chatMessage){
		super(archiveChat, -1);
		
		Date toDay = Calendar.getInstance().getTime();
		synchronized (keyDateFormatter) { keyDate = keyDateFormatter.format(toDay); }
		sendID = chatMessage.getSendID();
		sendName = chatMessage.getSendName();
		// The chat key may carry extra parts after '|'; only the part before the first '|' is used
		// as the room key. A key with no '|' is used whole.
		roomKey = chatMessage.getChatKey().split("[|]")[0];
		synchronized (obsDateFormatter) { obsDate = obsDateFormatter.format(toDay); }
		// This source has no send date, so an empty string is sent in the fixed-width date field.
		sendDate = "";
		encryptKey = chatMessage.getEncryptKey();
		contents = chatMessage.getChatData();
		contentsSize = contents.getBytes().length;
		recvIDs = chatMessage.getDestID();
		recvIDsSize = recvIDs.getBytes().length;
		
		messageSize = headerSize + (clientIntSize * 2) + (dateSize * 3) + userIDSize + userNameSize + roomKeySize + encryptSize + contentsSize + recvIDsSize;
	}
	
	/**
	 * 메시지 키의 날짜를 가져옴
	 * @return 메시지 키의 날짜
	 */
	public String getKeyDate(){
		return keyDate;
	}
	
	/**
	 * 발송자 아이디를 가져옴
	 * @return 발송자 아이디
	 */
	public String getSendID(){
		return sendID;
	}
	
	/**
	 * 발송자 이름을 가져옴
	 * @return 발송자 이름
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
	 * 메시지 발송날짜를 가져옴
	 * @return 메시지 발송날짜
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
	 * 채팅메시지 크기를 가져옴
	 * @return 메시지 크기
	 */
	public int getContentsSize(){
		return contentsSize;
	}
	
	/**
	 * 채팅메시지 내용을 가져옴
	 * @return 채팅메시지 내용
	 */
	public String getContents(){
		return contents;
	}
	
	/**
	 * 채팅 수신자 정보크기를 가져옴
	 * @return 채팅 수신자 정보크기
	 */
	public int getRecvIDsSize(){
		return recvIDsSize;
	}
	
	/**
	 * 채팅 수신자 정보를 가져옴
	 * @return 채팅 수신자 정보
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
		// Each variable field is preceded by its byte length so the receiver can split contents
		// from recvIDs.
		writeInt(tcpClient, contentsSize);
		writeString(tcpClient, contents, contentsSize);
		writeInt(tcpClient, recvIDsSize);
		writeString(tcpClient, recvIDs, recvIDsSize);
	}
}
