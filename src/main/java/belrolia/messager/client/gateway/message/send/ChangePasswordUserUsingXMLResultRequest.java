package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 암호 일괄 변경 결과 메시지 정보를 담고 있는 객체
 *
 */
public class ChangePasswordUserUsingXMLResultRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 858714138165037940L;
	private int result;
	private String serviceName;

	/**
	 * 사용자 암호 일괄 변경 결과 메시지 생성자
	 * @param result 수행결과
	 * @param serviceName 서비스명
	 */
	public ChangePasswordUserUsingXMLResultRequest(int result, String serviceName){
		// Layout: header, an int result, then the service name bytes. The name's length is known
		// only from the total size.
		super(changePasswordUsingXMLUserResult, 
				headerSize + clientIntSize + serviceName.getBytes().length);
		
		this.result = result;
		this.serviceName = serviceName;
	}
	
	/**
	 * 수행결과를 가져옴
	 * @return 수행결과
	 */
	public int getResult(){
		return result;
	}
	
	/**
	 * 서비스명을 가져옴
	 * @return 서비스명
	 */
	public String getServiceName(){
		return serviceName;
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
		// The int must precede the name; the receiver reads the fixed-size int first and treats
		// the rest as the name.
		writeInt(tcpClient, result);
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
