/*
 * Reports the result of a service start request. The constructor takes the service name first and
 * the result second, but sendMessage writes the result int before the name bytes.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 서비스 시작 요청에 대한 응답.
 */
public class ServiceStartResponse extends ControllerSendMessage {
	
	private static final long serialVersionUID = 8966956649269111928L;

	private int    result;         // 결과
	private String serviceName;    // 시작되는 서비스 이름
	
	/**
	 * @param startServiceName 서비스 식별자
	 * @param result 결과
	 */
	public ServiceStartResponse(String startServiceName, int result) {
		
		// The length is the header, one int and the name's byte length. The name has no length
		// prefix of its own, so its size is implied only by this declared total.
		super(serviceStart, headerSize + clientIntSize + startServiceName.getBytes().length);
		
		this.result = result;
		serviceName = startServiceName;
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
