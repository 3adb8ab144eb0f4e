/*
 * Answers a request to end a file transfer with a single int state after the header. The two
 * constants name the values that the constructor's javadoc documents.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 파일 전송 종료 요청에 대한 응답.
 */
public class FileEndSendResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -5828923519319752687L;

	// 상태 타입
	public static final int successState = 1;
	/**
	 * The constructor does not check state against these two values, so any int passed in is
	 * written as it is.
	 */
	public static final int errorState = 2;

	private int state;
	
	/**
	 * @param state (1:성공, 2:실패)
	 */
	public FileEndSendResponse(int state) {
		
		// The body is one int, the state.
		super(fileEndSend, headerSize + clientIntSize);
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeInt(tcpServerConnection, state);
	}
}
