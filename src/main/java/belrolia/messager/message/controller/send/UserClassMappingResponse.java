/*
 * Replies to a user move request with a result code and the service name. The constructor sizes
 * the body from both, and sendMessage writes the header, then the int, then the name bytes.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 사용자 이동 요청에 대한 응답.
 */
public class UserClassMappingResponse extends ControllerSendMessage {
	
	private static final long serialVersionUID = -7616388496578207527L;

	private int    result;    // 결과
	private String serviceName;    // 서비스 정보

	/**
	 * @param result 사용자 이동 응답
	 * @param serviceName 서비스 정보
	 */
	public UserClassMappingResponse(int result, String serviceName) {
		
		// The total uses the byte length, not the character count, so a name such as "서비스" adds 9
		// bytes if the platform default charset is UTF-8. A null name throws here.
		super(userClassMapping, headerSize + clientIntSize + serviceName.getBytes().length);
		
		this.result = result;
		this.serviceName = serviceName;
	}
	
	public int getResult() {
		return result;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeInt(tcpServerConnection, result);
		writeString(tcpServerConnection, serviceName, serviceName.getBytes().length);
	}
}
