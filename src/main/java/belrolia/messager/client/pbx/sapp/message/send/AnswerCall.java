/*
 * Builds the outgoing AnswerCall request as a complete SOAP envelope inside the constructor, so
 * the XML text and its length are fixed once the object exists. The session and invoke ids go into
 * the SOAP header, and the call and device ids name the call to answer in the body. The getters
 * return the four values exactly as given.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

/**
 * <b>Sip Application Protcol 규약에 명시하는 AnswerCall Action Packet</b>
 */
public class AnswerCall extends SAPPSendMessage {

	private static final long serialVersionUID = 8866294351178623557L;
	
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;
	
	/**
     * 생성자
     * @param sessionID 전화기 세션번호
     * @param invokeID 처리(명령 or 동작)아이디
     * @param callID 콜 아이디
     * @param deviceID 전화기번호
     */
	public AnswerCall(String sessionID, String invokeID, String callID, String deviceID) {
		
		super(headerWithSOAP, (short)-1); // 길이는 xml 생성 후 아래에서 계산
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		
		// Values are appended as-is, with no escaping, so each must already be valid XML character
		// data.
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		builder.append("\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		builder.append("xmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">");
		builder.append("\n<SOAP-ENV:Header>");
		builder.append("\n<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">");
		builder.append(sessionID).append("</sessionID>");
		builder.append("\n<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">");
		builder.append(invokeID).append("</invokeID>");
		
		builder.append("\n</SOAP-ENV:Header>");
		builder.append("\n<SOAP-ENV:Body>");
		builder.append("\n<csta:AnswerCall>");
		builder.append("\n<csta:callToBeAnswered>");
		builder.append("\n<csta:callID>").append(callID).append("</csta:callID>");
		builder.append("\n<csta:deviceID>").append(deviceID).append("</csta:deviceID>");
		builder.append("\n</csta:callToBeAnswered>");
		builder.append("\n</csta:AnswerCall>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// The stored length is the byte count from getBytes() plus 4, replacing the -1 given to
		// the superclass; for example, 400 bytes of XML give 404.
		length = (short) (xml.getBytes().length + 4);
		
	}
	
	public String getSessionID() {
		
		return sessionID;
		
	}
	
	public String getInvokeID() {
		
		return invokeID;
		
	}
	
	public String getCallID() {
		
		return callID;
		
	}
	
	public String getDeviceID() {
				
		return deviceID;
		
	}

}
