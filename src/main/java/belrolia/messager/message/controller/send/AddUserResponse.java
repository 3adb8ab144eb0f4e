package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 그룹에 사용자 추가 요청에 대한 응답.
 */
public class AddUserResponse extends ControllerSendMessage {

	private static final long serialVersionUID = 2283041317954132756L;

	private int 	result;       // 결과
	private String 	serviceName;  // 서비스 정보
	
	/**
	 * @param result 그룹에 사용자 추가 결과
	 * @param serviceName 서비스 정보
	 */
	public AddUserResponse(int result, String serviceName) {
		
		// The length must match sendMessage: one int plus the service name bytes, so a 5-byte name
		// gives headerSize + clientIntSize + 5.
		super(addUser, headerSize + clientIntSize + serviceName.getBytes().length);
		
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
		// The name carries no length prefix, so its size is known only from the header length.
		writeString(tcpServerConnection, serviceName, serviceName.getBytes().length);
	}
}
