/*
 * Builds the CSTA ConsultationCall request XML in its constructor. The existing call is identified
 * by callID and deviceID inside existingCall, and consultedDevice is written as a separate sibling
 * element naming the device to consult. The three arguments are stored only so the getters can
 * return them; there are no setters, and the XML is built once.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
상담전화걸기
**************************************************************/
public class ConsultationCall extends SamsungPBXSendMessage{
	private static final long serialVersionUID = -4889060532024696100L;
	
	private String callID;
	private String deviceID;
	private String consultedDevice;

	/************************************************
	constructor
	@param callID                    필수 매개변수 callID
	@param deviceID                  필수 매개변수 deviceID
	@param consultedDevice            필수 매개변수 consultedDevice
	************************************************/
	public ConsultationCall(String callID, String deviceID, String consultedDevice) {
		super((short) -1);
		
		this.callID = callID;
		this.deviceID = deviceID;
		this.consultedDevice = consultedDevice;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<ConsultationCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<existingCall>\n" +
				"<callID>").append(callID).append("</callID>\n" +
				"<deviceID>").append(deviceID).append("</deviceID>\n" +
				"</existingCall>\n" +
				"<consultedDevice>").append(consultedDevice).append("</consultedDevice>\n" +
				"</ConsultationCall>").toString();
		
		// length is derived from xml, so it must be computed after xml is assigned; swapping these
		// two statements would measure whatever xml held before.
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

	public String getConsultedDevice() {
		return consultedDevice;
	}
}
