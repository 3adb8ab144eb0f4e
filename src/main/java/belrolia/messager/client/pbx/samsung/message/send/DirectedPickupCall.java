/*
 * Builds the CSTA DirectedPickupCall request, which per the class comment lets the requesting
 * device pick up a call from another device. The call to pick up is given by callID plus the
 * picked-up device inside callToBePickUp, and the requesting device is a separate element. The
 * constructor writes the XML and its length once; the getters return the stored arguments.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
당겨 받기
**************************************************************/
public class DirectedPickupCall extends SamsungPBXSendMessage {
	private static final long serialVersionUID = 2428739916717839518L;
	
	private String callID;
	private String pickupedDeviceID;
	private String requestingDeviceID;

	/************************************************
	constructor
	@param callID                     필수 매개변수 callID
	@param pickedupDeviceID           필수 매개변수 pickedupDeviceID
	@param requestingDeviceID        필수 매개변수 requestingDeviceID
	************************************************/
	public DirectedPickupCall(String callID, String pickedupDeviceID, String requestingDeviceID) {
		super((short) -1);
		
		this.callID = callID;
		// The constructor argument pickedupDeviceID is stored in the field pickupedDeviceID and
		// becomes the deviceID inside callToBePickUp, not the requestingDevice element.
		pickupedDeviceID = pickedupDeviceID;
		this.requestingDeviceID = requestingDeviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<DirectedPickupCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<callToBePickUp>\n" +
				"<callID>").append(callID).append("</callID>\n" +
				"<deviceID>").append(pickedupDeviceID).append("</deviceID>\n" +
				"</callToBePickUp>\n" +
				"<requestingDevice>").append(requestingDeviceID).append("</requestingDevice>\n" +
				"</DirectedPickupCall>"
		).toString();
		
		// The XML byte count plus 4, narrowed to short; each ASCII character of the three values
		// adds one byte.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getCallID() {
		return callID;
	}

	public String getPickupedDeviceID() {
		return pickupedDeviceID;
	}

	public String getRequestingDeviceID() {
		return requestingDeviceID;
	}
}
