package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 특정 서비스 정보 요청에 대한 응답.
 */
public class GetServiceInfoResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -56273794734816208L;

	private String serviceName; // 서비스 이름
	private String processInfo;  // 프로세스 정보

	/**
	 * @param serviceName 서비스 이름
	 * @param processInfo 프로세스 정보
	 */
	public GetServiceInfoResponse(String serviceName, String processInfo) {
		// One int for the name length, then the name and process info bytes, so names of 4 and 6
		// bytes give headerSize + clientIntSize + 10.
		super( getServiceInfo, headerSize + clientIntSize + serviceName.getBytes().length + processInfo.getBytes().length );
		
		this.serviceName = serviceName;
		this.processInfo = processInfo;
	}

	public String getProcessInfo() {
		return processInfo;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송 (서비스 이름 길이, 서비스 이름, 프로세스 정보)
		writeInt(tcpServerConnection, serviceName.getBytes().length);
		writeString(tcpServerConnection, serviceName, serviceName.getBytes().length);
		// Process info runs to the end of the message as given by the header length.
		writeString(tcpServerConnection, processInfo, processInfo.getBytes().length);
	}
}
