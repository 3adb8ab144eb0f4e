package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자정보 추가 요청메시지 정보를 담고 있는 객체
 */
public class AddUserRequest extends GatewaySendMessage{

	private static final long serialVersionUID = 6687337043413235593L;
	private String sqlKey;
	private String userIDs;

	/**
	 * 사용자정보 추가 요청메시지 생성자
	 * @param sqlKey 키
	 * @param userIDs 사용자아이디목록
	 */
	public AddUserRequest(String sqlKey, String userIDs){
		// The key takes the fixed width sqlKeySize whatever its own length. Only the ID list is
		// variable and counted in bytes.
		super(addUser, headerSize + sqlKeySize + userIDs.getBytes().length);
		
		this.sqlKey = sqlKey;
		this.userIDs = userIDs;
	}
	
	/**
	 * 키를 가져옴
	 * @return 키
	 */
	public String getSqlKey(){
		return sqlKey;
	}
	
	/**
	 * 사용자 아이디목록을 가져옴
	 * @return 사용자 아이디목록
	 */
	public String getUserIDs(){
		return userIDs;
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
		// The key is written into a fixed-width field. The ID list comes last because its length
		// is known only from the header's total size.
		writeString(tcpClient, sqlKey, sqlKeySize);
		writeString(tcpClient, userIDs, userIDs.getBytes().length);
	}
}
