/*
 * Answers a file-kind request with a single int state after the header, telling the peer whether
 * it is ready or has hit an error.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 파일 종류 전송 요청에 대한 응답.
 */
public class SendFileKindResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -4274837312372920545L;

	/**
	 * readyState (1) and errorState (2) are the codes noted on the state field; the constructor
	 * accepts any int without checking.
	 */
	public static final int readyState = 1;
	public static final int errorState = 2;

	private int state;      // 1 : 준비완료, 2 : 에러

	
	public SendFileKindResponse(int state) {
		
		// The body is one int, the state.
		super(sendFileKind, headerSize + clientIntSize);
		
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
