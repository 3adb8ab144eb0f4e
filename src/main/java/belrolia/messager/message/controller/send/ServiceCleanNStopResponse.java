/*
 * Replies to a clean-and-stop service request with only a result code: the header first, then one
 * int.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 서비스 정리 및 중지 요청에 대한 응답.
 */
public class ServiceCleanNStopResponse extends ControllerSendMessage {
	
	private static final long serialVersionUID = 3041593381354688814L;

	private int    result;
	
	/**
	 * @param result 결과
	 */
	public ServiceCleanNStopResponse( int result) {	
		// Unlike the start and stop replies, no service name is sent, so the length is just the
		// header plus one int.
		super(serviceCleanNStop, headerSize + clientIntSize);

		this.result = result;
	}
	
	
	public int getResult() {
		return result;
	}

	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeInt(tcpServerConnection, result);
	}
	
}
