/*
 * Builds the CSTA GetDoNotDisturb query for one device, per the class comment a do-not-disturb
 * status lookup. The device ID is the only variable part, written into the device element, and the
 * XML length is fixed at construction.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
방해 금지 상태 조회
**************************************************************/
public class GetDoNotDisturb extends SamsungPBXSendMessage{
	private static final long serialVersionUID = -8074009455823525409L;
	
	private String deviceID;

	/************************************************
	constructor
	@param deviceID                  필수 매개변수 deviceID
	************************************************/
	public GetDoNotDisturb(String deviceID) {
		super((short) -1);
		
		this.deviceID = deviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<GetDoNotDisturb xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<device>").append(deviceID).append("</device>\n" +
				"</GetDoNotDisturb>").toString();
		
		// Example: an ASCII device "201" contributes 3 bytes, and each extra ASCII character adds
		// one more to length.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getDeviceID() {
		return deviceID;
	}
}
