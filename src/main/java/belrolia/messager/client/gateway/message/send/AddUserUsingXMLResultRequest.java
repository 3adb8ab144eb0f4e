package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 정보 추가 결과 데이터 정보에 대해 정의한 클래스
 *
 */
public class AddUserUsingXMLResultRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -5520688516941220189L;
	private int result;
	private String serviceName;

	/**
	 * 사용자정보 추가 결과 데이터 생성자
	 * @param result 추가 수행결과
	 * @param serviceName 서비스명
	 */
	public AddUserUsingXMLResultRequest(int result, String serviceName){
		// Same layout as the other result messages: header, one int result, then the service name
		// bytes with no length prefix.
		super(addUserUsingXMLResult, 
				headerSize + clientIntSize + serviceName.getBytes().length);
		
		this.result = result;
		this.serviceName = serviceName;
	}
	
	/**
	 * 결과값 반환
	 * @return 결과값
	 */
	public int getResult(){
		return result;
	}
	
	/**
	 * 서비스명 반환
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
		// The order must stay int then name, since the name's length is only implied by the total
		// message size.
		writeInt(tcpClient, result);
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
