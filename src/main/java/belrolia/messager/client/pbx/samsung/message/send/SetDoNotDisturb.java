/*
 * Builds the CSTA SetDoNotDisturb request that turns do-not-disturb on or off for one device. The
 * device ID and the on/off value go into the device and doNotDisturbOn elements, and the XML and
 * its length are fixed at construction.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
방해 금지 온/오프 설정
**************************************************************/
public class SetDoNotDisturb extends SamsungPBXSendMessage {
	private static final long serialVersionUID = 1085879764139765404L;
	
	private String deviceID;
	private String doNotDisturbOn;

	/************************************************
	constructor
	@param deviceID                 필수 매개변수 deviceID
	@param doNotDisturbOn           필수 매개변수 doNotDisturbOn
	************************************************/
	public SetDoNotDisturb(String deviceID, String doNotDisturbOn) {
		super((short) -1);
		
		this.deviceID = deviceID;
		// doNotDisturbOn is a String written verbatim, not a boolean, so the caller must supply
		// the exact text the receiver accepts; nothing here checks or converts it.
		this.doNotDisturbOn = doNotDisturbOn;
		//가변 객체를 스트링에 추가
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<SetDoNotDisturb xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<device>").append(deviceID).append("</device>\n" +
				"<doNotDisturbOn>").append(doNotDisturbOn).append("</doNotDisturbOn>\n" +
				"</SetDoNotDisturb>").toString();
		
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getDeviceID() {
		return deviceID;
	}

	public String getDoNotDisturbOn() {
		return doNotDisturbOn;
	}
}
