package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 홈페이지 변경 요청 정보에 대해 정리한 객체
 *
 */
public class ChangeHomepageRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -1396476289724734424L;
	private String userID, homepage;
	
	/**
	 * 사용자 홈페이지 변경 요청 생성자
	 * @param userID 사용자아이디
	 * @param homepage 홈페이지
	 */
	public ChangeHomepageRequest(String userID, String homepage){
		// The homepage is variable-length and counted in default-charset bytes. The user ID takes
		// the fixed width userIDSize.
		super(changeHomepage, headerSize + userIDSize + homepage.getBytes().length);
		
		this.userID = userID;
		this.homepage = homepage;
	}

	/**
	 * 홈페이지를 가져옴
	 * @return 홈페이지
	 */
	public String getHomepage(){
		return homepage;
	}
	
	/**
	 * 아이디를 가져옴
	 * @return 아이디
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
		// The homepage goes last since it has no length prefix and fills the rest of the declared
		// size.
		writeString(tcpClient, homepage, homepage.getBytes().length);
	}
}
