/*
 * Reports the result of a service stop request. The fields are held in name-then-result order, yet
 * sendMessage puts the result int on the wire first, then the name bytes.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 서비스 중지 요청에 대한 응답.
 */
public class ServiceStopResponse extends ControllerSendMessage {
	
	private static final long serialVersionUID = 5529716027991467456L;

	private String serviceName; // 중지되는 서비스 이름
	private int    result;          // 결과
	
	/**
	 * @param serviceName 서비스 식별자
	 * @param result 결과
	 */
	public ServiceStopResponse(String serviceName, int result) {
		
		// The total is the header plus one int plus the name's byte count; for example, a
		// 5-character ASCII name gives headerSize + clientIntSize + 5.
		super(serviceStop, headerSize + clientIntSize + serviceName.getBytes().length);
		
		this.serviceName = serviceName;
		this.result = result;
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
