package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 확장상태 변경 요청 메시지 정보를 담고 있는 객체
 *
 */
public class ChangeUserExtStateRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -506956294884414684L;
	private int userExtState;
	private String userID;
	
	/**
	 * 사용자 확장상태 변경 요청 생성자
	 * @param userID 사용자아이디
	 * @param userExtState 사용자 확장상태
	 */
	public ChangeUserExtStateRequest(String userID, int userExtState){
		// Both fields have fixed size, so every instance declares the same message length.
		super(changeUserExtState,  headerSize + clientIntSize + userIDSize);
		
		this.userID = userID;
		this.userExtState = userExtState;
	}
	
	/**
	 * 사용자 확장상태를 가져옴
	 * @return 사용자 확장상태
	 */
	public int getUserExtState(){
		return userExtState;
	}
	
	/**
	 * 사용자 아이디를 가져옴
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
		// Unlike the other user requests, the int state is written before the user ID, and the
		// receiver expects this order.
		writeInt(tcpClient, userExtState);
		writeString(tcpClient, userID, userIDSize);
	}
}
