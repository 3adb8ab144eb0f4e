/*
 * Builds the CSTA MonitorStop request that ends the monitor identified by monitorCrossRefID. The
 * XML and its length are fixed in the constructor, and the getter returns the ID as given.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
모니터 중지
**************************************************************/
public class MonitorStop extends SamsungPBXSendMessage {
	private static final long serialVersionUID = -2591364877286721082L;
	
	private String monitorCrossRefID;

	/************************************************
	constructor
	@param monitorCrossRefID           필수 매개변수 monitorCrossRefID
	************************************************/
	public MonitorStop(String monitorCrossRefID) {
		super((short) -1);
		
		this.monitorCrossRefID = monitorCrossRefID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<MonitorStop xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<monitorCrossRefID>").append(monitorCrossRefID).append("</monitorCrossRefID>\n" +
				"</MonitorStop>").toString();
		
		// Example: a cross-reference ID of "12" puts 2 bytes between the tags; using "123" makes
		// length one greater.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
}
