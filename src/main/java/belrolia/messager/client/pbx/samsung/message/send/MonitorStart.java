/*
 * Builds the CSTA MonitorStart request that starts monitoring the device given as deviceObject,
 * nested in monitorObject. The XML text and its length are computed once in the constructor.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
MonitorStart
**************************************************************/
public class MonitorStart extends SamsungPBXSendMessage {
	private static final long serialVersionUID = -1096335415166309366L;
	
	private String deviceObject;

	/************************************************
	constructor
	@param deviceObject           필수 매개변수 deviceObject
	************************************************/
	public MonitorStart(String deviceObject) {
		super((short) -1);
		
		this.deviceObject = deviceObject;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<MonitorStart xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<monitorObject>\n" +
				"<deviceObject>").append(deviceObject).append("</deviceObject>\n" +
				"</monitorObject>\n" +
				"</MonitorStart>").toString();
		
		// The byte count is used rather than character count, so a character that encodes to
		// several bytes counts once per byte; getBytes without an argument uses the platform
		// default charset.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getDeviceObject() {
		return deviceObject;
	}
}
