package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 별칭 변경 요청 정보를 담고 있는 객체
 *
 */
public class ChangeUserAliasnameRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -779828558535268942L;
	private String userID, userAliasname;
	
	/**
	 * 사용자 별칭 변경 요청 생성자
	 * @param userID 사용자아이디
	 * @param userAliasname 사용자별칭 
	 */
	public ChangeUserAliasnameRequest(String userID, String userAliasname){
		// The alias is variable-length in default-charset bytes; the ID uses the fixed userIDSize
		// width.
		super(changeUserAliasname, headerSize + userIDSize + userAliasname.getBytes().length);
		
		this.userID = userID;
		this.userAliasname = userAliasname;
	}
	
	/**
	 * 사용자 별칭을 가져옴
	 */
	public String getUserAliasname(){
		return userAliasname;
	}
	
	/**
	 * 사용자정보를 가져옴
	 * @return 사용자정보 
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
		// The alias is last because its length is implied only by the header's total size.
		writeString(tcpClient, userAliasname, userAliasname.getBytes().length);
	}
}
