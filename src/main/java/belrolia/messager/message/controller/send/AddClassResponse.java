/*
 * Builds and writes the reply to a group-creation request. The constructor fixes the message
 * length from the fields, and sendMessage writes the header, then the result code, then the
 * service name, in that order.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 그룹 생성 요청에 대한 응답.
 */
public class AddClassResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -7657189699256422039L;

	private int    result;                 // 결과 
	private String serviceName;            // 서비스 정보

	/**
	 * @param result 그룹 생성 결과
	 * @param serviceName 서비스 정보
	 */
	public AddClassResponse(int result, String serviceName) {
		
		// The declared length is the header, plus one int, plus the service name's byte count
		// under the platform default charset. It is a byte count, not a character count, and a
		// null name throws here.
		super(addClass, headerSize + clientIntSize + serviceName.getBytes().length);
		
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
