/*
 * Stands for a received message whose content could not be matched to a known type, per the class
 * comment. It stores nothing: every element handed to setValue is just logged as unexpected.
 * processMessage still dispatches it to the acceptor, and getLogString always returns an empty
 * string.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/***************************************************************
알 수 없는 데이터를 수신 했을 경우 관련 정보 저장
**************************************************************/
public class UnkownedMessage extends SamsungPBXRecvMessage{
	private static final long serialVersionUID = -6770652012405034506L;
	
	/************************************************
	변수의 값 설정
	************************************************/
	public void setValue(XMLElement parameter) {
		// Only the element's class name is logged; its content is not kept anywhere.
		logger.error(new StringBuilder("UnkownedMessage has not ").append(parameter.getClass().getName()).toString());
	}
	
	/************************************************
	처리 함수
	************************************************/
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);	
	}

	/************************************************
	로그 보기
	************************************************/
	public String getLogString(){
		StringBuffer logBuffer = new StringBuffer();
		return logBuffer.toString();
	}
}
