package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 연결 IP변경 정보를 담고 있는 객체
 *
 */
public class ChangeConnectIPRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 3687879957672456129L;
	private String userID, connectIP;
	
	/**
	 * 사용자 연결 IP변경 요청정보 생성자
	 * @param userID 사용자아이디
	 * @param connectIP 연결아이피
	 */
	public ChangeConnectIPRequest(String userID, String connectIP){
		// Both fields have fixed widths, so the message size is constant regardless of the values.
		super(changeConnectIP,  headerSize + userIDSize + ipSize);
		
		this.userID = userID;
		this.connectIP = connectIP;
	}
	
	/**
	 * 연결아이피를 가져옴
	 * @return 연결아이피
	 */
	public String getConnectIP(){
		return connectIP;
	}
	
	/**
	 * 사용자 아이디를 가져옴
	 * @return 사용자 아이디
	 */
	public String getUserID(){
		return userID;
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
		writeString(tcpClient, userID, userIDSize);
		// The IP is written into a fixed ipSize field in the same order as the size was computed.
		writeString(tcpClient, connectIP, ipSize);
	}
}
