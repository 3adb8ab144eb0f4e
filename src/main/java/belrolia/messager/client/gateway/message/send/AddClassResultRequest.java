package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 조직구조 추가결과 메시지 정보를 담고 있는 객체
 *
 */
public class AddClassResultRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 7999520937783666684L;
	private int result;
	private String serviceName;

	/**
	 * 조직구조 추가결과 요청메시지 생성자
	 * @param result 수행결과
	 * @param serviceName 서비스명
	 */
	public AddClassResultRequest(int result, String serviceName){
		// Body is one int plus the service name's bytes in the default charset. For example, a
		// 5-byte name gives headerSize + clientIntSize + 5.
		super(addClassResult, headerSize + clientIntSize + serviceName.getBytes().length);
		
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
		// The result int goes before the name. The receiver relies on this order, since the name
		// has no length prefix and takes up the rest of the body.
		writeInt(tcpClient, result);
		writeString(tcpClient, serviceName, serviceName.getBytes().length);
	}
}
