/*
 * Answers a request to change the configuration file with one int result written after the header;
 * nothing else is sent.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 설정파일 변경 요청에 대한 응답.
 */
public class SetConfigResponse extends ControllerSendMessage {

	private static final long serialVersionUID = 8218765101561368785L;

	private int result;             // 결과
	
	/**
	 * @param result 설정파일 변경 결과
	 */
	public SetConfigResponse(int result) {
		
		// The length counts exactly the single int that sendMessage writes after the header.
		super(setConfig, headerSize + clientIntSize);
		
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
