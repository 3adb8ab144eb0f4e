package belrolia.messager.client.gateway.message.send;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;
import belrolia.messager.message.notificator.recv.AbstreactSendMessageRequest;

/**
 * 쪽지,알림 메시지 내력 저장 정보를 담고 있는 객체
 *
 */
public class ArchiveSendMessageRequest extends GatewaySendMessage{

	private static final long serialVersionUID = 8636571610510049825L;
	private static SimpleDateFormat keyDateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	private static SimpleDateFormat obsDateFormatter = new SimpleDateFormat("yyyyMMdd");
	private String keyDate;
	private String gubun;
	private String sendID;
	private String sendName;
	private String obsDate;
	private String sendDate;
	private String encryptKey;
	private String subject;
	private int contentsSize;
	private int recvIDsSize;
	private int recvNamesSize;
	private int attachFilesSize;
	private String contents;
	private String recvIDs;
	private String recvNames;
	private String attachFiles;
	
	/**
	 * 쪽지,알림 메시지 내력 저장 생성자
	 * @param message 쪽지,알림 메시지
	 */
	public ArchiveSendMessageRequest(AbstreactSendMessageRequest message){
		// The size is computed at the end of the constructor from the four variable-length fields.
		super(archiveSendMessage, -1);
		
		Date toDay = Calendar.getInstance().getTime();
		synchronized (keyDateFormatter) { keyDate = keyDateFormatter.format(toDay); }
		gubun = message.getGubun();
		sendID = message.getSendID();
		sendName = message.getSendName();
		synchronized (obsDateFormatter) { obsDate = obsDateFormatter.format(toDay); }
		sendDate = message.getSendDate();
		encryptKey = message.getEncryptKey();
		subject = message.getSubject();
		contents = message.getMsg();
		recvIDs = message.getDestID();
		recvNames = message.getDestName();
		// None of these four strings may be null. Their byte lengths are taken just below, so null
		// throws NullPointerException during construction.
		attachFiles = message.getFile();
		
		contentsSize = contents.getBytes().length;
		recvIDsSize = recvIDs.getBytes().length;
		recvNamesSize = recvNames.getBytes().length;
		attachFilesSize = attachFiles.getBytes().length;
		
		// Unlike the chat archive messages, only two dateSize fields appear here; sendDate uses
		// sendDateSize. Four int prefixes precede the four variable strings.
		messageSize = headerSize + (dateSize * 2) + gubunSize + userIDSize + userNameSize + sendDateSize + encryptSize + subjectSize + (clientIntSize * 4) + contentsSize + recvIDsSize + recvNamesSize + attachFilesSize;
	}
	
	/**
	 * 메시지 키 날짜를 가져옴
	 * @return 메시지 키 날짜
	 */
	public String getKeyDate(){
		return keyDate;
	}
	
	/**
	 * 메시지 구분자를 가져옴
	 * @return 메시지 구분자
	 */
	public String getGubun(){
		return gubun;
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
	 * 내력저장 날짜를 가져옴
	 * @return 내력저장 날짜
	 */
	public String getObsDate(){
		return obsDate;
	}
	
	/**
	 * 발송날짜를 가져옴
	 * @return 발송날짜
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
	 * 제목을 가져옴
	 * @return 제목
	 */
	public String getSubject(){
		return subject;
	}
	
	/**
	 * 메시지 크기를 가져옴
	 * @return 메시지 크기
	 */
	public int getContentsSize(){
		return contentsSize;
	}
	
	/**
	 * 수신자 정보 크기를 가져옴
	 * @return 수신자 정보 크기
	 */
	public int getRecvIDsSize(){
		return recvIDsSize;
	}
	
	/**
	 * 수신자 이름 크기를 가져옴
	 * @return 수신자 이름 크기
	 */
	public int getRecvNamesSize(){
		return recvNamesSize;
	}
	
	/**
	 * 첨부파일 크기를 가져옴
	 * @return 첨부파일 크기
	 */
	public int getAttachFilesSize(){
		return attachFilesSize;
	}

	/**
	 * 메시지 내용을 가져옴
	 * @return 메시지 내용
	 */
	public String getContents(){
		return contents;
	}
	
	/**
	 * 수신자 정보를 가져옴
	 * @return 수신자 정보
	 */
	public String getRecvIDs(){
		return recvIDs;
	}

	/**
	 * 수신자 이름을 가져옴
	 * @return 수신자 이름
	 */
	public String getRecvNames(){
		return recvNames;
	}
	
	/**
	 * 첨부파일을 가져옴
	 * @return 첨부파일
	 */
	public String getAttachFiles(){
		return attachFiles;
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
		writeString(tcpClient, gubun, gubunSize);
		writeString(tcpClient, sendID, userIDSize);
		writeString(tcpClient, sendName, userNameSize);
		writeString(tcpClient, obsDate, dateSize);
		writeString(tcpClient, sendDate, sendDateSize);
		writeString(tcpClient, encryptKey, encryptSize);
		writeString(tcpClient, subject, subjectSize);
		// All four lengths are written before any variable data, unlike the chat archive layout,
		// which interleaves each length with its string. The strings must follow in the same order
		// as their lengths.
		writeInt(tcpClient, contentsSize);
		writeInt(tcpClient, recvIDsSize);
		writeInt(tcpClient, recvNamesSize);
		writeInt(tcpClient, attachFilesSize);
		writeString(tcpClient, contents, contentsSize);
		writeString(tcpClient, recvIDs, recvIDsSize);
		writeString(tcpClient, recvNames, recvNamesSize);
		writeString(tcpClient, attachFiles, attachFilesSize);
	}
}
