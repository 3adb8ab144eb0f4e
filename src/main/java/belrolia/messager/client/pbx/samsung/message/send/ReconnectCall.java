/*
 * Builds the CSTA ReconnectCall request, which per the class comment returns to a held call. It
 * names an active call and a held call, each as a callID and deviceID pair in its own block. The
 * constructor stores the four values, writes them into the XML in the order active then held, and
 * sets the length once; the getters return the stored values.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
보류된 통화로 재연결
**************************************************************/
public class ReconnectCall extends SamsungPBXSendMessage{
	private static final long serialVersionUID = 8663385571782590389L;
	
	private String activeCallID;
	private String activeDeviceID;
	private String heldCallID;
	private String heldDeviceID;
	
	/************************************************
	constructor
	@param activeCallID           필수 매개변수 activeCallID
	@param activeDeviceID        필수 매개변수 activeDeviceID
	@param heldCallID             필수 매개변수 heldCallID
	@param heldDeviceID           필수 매개변수 heldDeviceID
	************************************************/
	public ReconnectCall(String activeCallID, String activeDeviceID, String heldCallID, String heldDeviceID) {
		// Argument order is active call ID, active device, held call ID, held device. Both blocks
		// use the same child element names, so swapping the pairs still gives well-formed XML, but
		// with the roles reversed.
		super((short) -1);
		
		this.activeCallID = activeCallID;
		this.activeDeviceID = activeDeviceID;
		this.heldCallID = heldCallID;
		this.heldDeviceID = heldDeviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<ReconnectCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<activeCall>\n" +
				"<callID>").append(activeCallID).append("</callID>\n" +
				"<deviceID>").append(activeDeviceID).append("</deviceID>\n" +
				"</activeCall>\n" +
				"<heldCall>\n" +
				"<callID>").append(heldCallID).append("</callID>\n" +
				"<deviceID>").append(heldDeviceID).append("</deviceID>\n" +
				"</heldCall>\n" +
				"</ReconnectCall>").toString();
		
		// Four inserted values feed this count, so each extra ASCII character in any of them
		// raises length by one.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getActiveCallID() {
		return activeCallID;
	}

	public String getActiveDeviceID() {
		return activeDeviceID;
	}

	public String getHeldCallID() {
		return heldCallID;
	}

	public String getHeldDeviceID() {
		return heldDeviceID;
	}
}
