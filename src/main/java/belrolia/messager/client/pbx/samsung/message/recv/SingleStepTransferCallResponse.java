/*
 * Holds the reply to a single-step transfer request, received from the APC side per the class
 * comment. setValue takes one parsed XML element per call and keeps only the transferred-call
 * element, which it wraps as a ConnectionID. processMessage then hands the filled object to an
 * acceptor, and getLogString renders it for logging, so setValue must have stored that element
 * first.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/***************************************************************
APC -> APP
**************************************************************/
public class SingleStepTransferCallResponse extends SamsungPBXRecvMessage{
	private static final long serialVersionUID = 649081085591511545L;
	/**
	 * Stays null until a TransferredCallElement reaches setValue; a second one replaces the first.
	 */
	private ConnectionID transferredCall = null;

	/************************************************
	변수의 값 설정
	************************************************/
	public void setValue(XMLElement parameter) {
		if(parameter instanceof TransferredCallElement) {
			transferredCall = new ConnectionID(parameter);
		}
		else if(parameter instanceof CallIDElement) {
			// transferredCall 의 하위 요소이므로 무시
		} else if(parameter instanceof DeviceIDElement) {
			// transferredCall 의 하위 요소이므로 무시
		} else {
			// An element type not listed above is only logged by its class name; nothing is stored
			// and no exception is raised here.
			logger.error(new StringBuilder("SingleStepTransferCallResponse has not ").append(parameter.getClass().getName()).toString());
		}
	}
	
	/************************************************
	getter method
	************************************************/
	public ConnectionID getTransferredCall() {
		return transferredCall;
	}
	
	/************************************************
	처리 함수
	************************************************/
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		// Passing this with its static type picks the acceptor's accept overload for this class at
		// compile time, so the acceptor decides what a transfer reply triggers.
		acceptor.accept(this);	
	}

	/************************************************
	로그 보기
	************************************************/
	public String getLogString(){
		StringBuffer logBuffer = new StringBuffer();
		
		logBuffer.append("transferredCall : ");
		// Throws NullPointerException if no TransferredCallElement was seen, because
		// transferredCall is used here without a check.
		transferredCall.appendLogString(logBuffer);
	
		return logBuffer.toString();
	}
}
