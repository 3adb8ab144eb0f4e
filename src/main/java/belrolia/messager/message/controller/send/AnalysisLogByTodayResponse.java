/*
 * Acknowledges a request to analyse today's log with a message that has no body; sendMessage
 * writes only the header.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 금일 로그 분석 요청에 대한 응답.
 */
public class AnalysisLogByTodayResponse extends ControllerSendMessage {

	private static final long serialVersionUID = 3498000531109423206L;

	public AnalysisLogByTodayResponse() {		
		// The length is headerSize alone because nothing is written after the header.
		super(analysisLogByToday, headerSize);
	}
	
	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
	}
}
