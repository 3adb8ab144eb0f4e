/*
 * Builds the CSTA GetForwarding query that asks for the forwarding state of one device. The device
 * ID fills the single device element, and the request text and its length are fixed when the
 * object is built.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
착신전환 상태 조회
**************************************************************/
public class GetForwarding extends SamsungPBXSendMessage{
	private static final long serialVersionUID = -7589707933804636827L;
	private String deviceID;

	/************************************************
	constructor
	@param deviceID : 필수 매개변수 deviceID
	************************************************/
	public GetForwarding(String deviceID) {
		super((short) -1);
		
		this.deviceID = deviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<GetForwarding xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<device>").append(deviceID).append("</device>\n" +
				"</GetForwarding>").toString();
		
		// length counts the encoded bytes of xml plus 4 and is narrowed to short, so it only stays
		// positive while the XML is under 32764 bytes.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getDeviceID() {
		return deviceID;
	}
}
