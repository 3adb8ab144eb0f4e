/*
 * Builds the ECMA-323 CSTA AnswerCall request XML for a given call and device in its constructor
 * and records the request length. The values are fixed at construction, so the getters only echo
 * what was put into the XML.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
전화 받기
**************************************************************/
public class AnswerCall extends SamsungPBXSendMessage{
	private static final long serialVersionUID = 4210334677364793367L;
	
	private String callID;
	private String deviceID;

	/************************************************
	constructor
	@param callID        필수 매개변수 callID
	@param deviceID      필수 매개변수 deviceID
	************************************************/
	public AnswerCall(String callID, String deviceID) {
		super((short) -1);
		
		this.callID = callID;
		this.deviceID = deviceID;
		
		//가변 변수를 스트링 자료에 대입 
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<AnswerCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<callToBeAnswered>\n" +
				"<callID>").append(callID).append("</callID>\n" +
				"<deviceID>").append(deviceID).append("</deviceID>\n" +
				"</callToBeAnswered>\n" +
				"</AnswerCall>").toString();
		
		// Length is the byte count of the XML under the platform default charset plus 4, cast to
		// short. With ASCII values each character adds one byte, so a deviceID of "2001" instead
		// of "201" adds 1.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getCallID() {
		return callID;
	}

	public String getDeviceID() {
		return deviceID;
	}
}
