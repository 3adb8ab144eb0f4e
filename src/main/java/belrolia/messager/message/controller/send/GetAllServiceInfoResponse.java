package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 모든 설치된 서비스 요청에 대한 응답.
 */
public class GetAllServiceInfoResponse extends ControllerSendMessage {

	private static final long serialVersionUID = 3591159600288049137L;

	private String resultXML;       // 결과 XML 문자열
	
	/**
	 * @param resultXML 결과 XML 문자열
	 */
	public GetAllServiceInfoResponse(String resultXML) {
		
		// The body is only the XML bytes, so a 20-byte XML gives headerSize + 20.
		super(getAllServiceInfo, headerSize + resultXML.getBytes().length);
		
		this.resultXML = resultXML;
	}
	
	public String getResultXML() {
		return resultXML;
	}

	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeString(tcpServerConnection, resultXML, resultXML.getBytes().length);
	}
}
