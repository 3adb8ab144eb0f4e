/*
 * Builds the CSTA HoldCall request that puts the call given by callID on deviceID on hold, with
 * both values nested in callToBeHeld. xml and length are set once in the constructor, and the
 * getters return the stored arguments.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
통화 보류
**************************************************************/
public class HoldCall extends SamsungPBXSendMessage{
	private static final long serialVersionUID = -2612405208093740552L;
	
	private String callID;
	private String deviceID;

	/************************************************
	constructor
	@param callID                    필수 매개변수 callID
	@param deviceID                  필수 매개변수 deviceID
	************************************************/
	public HoldCall(String callID, String deviceID) {
		super((short) -1);
		
		this.callID = callID;
		this.deviceID = deviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<HoldCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<callToBeHeld>\n" +
				"<callID>").append(callID).append("</callID>\n" +
				"<deviceID>").append(deviceID).append("</deviceID>\n" +
				"</callToBeHeld>\n" +
				"</HoldCall>").toString();
		
		// The count is taken from the encoded bytes rather than from xml.length() because a
		// non-ASCII value can add several bytes per character; 4 is then added to that count.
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
