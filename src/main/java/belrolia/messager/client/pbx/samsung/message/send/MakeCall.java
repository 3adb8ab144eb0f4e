/*
 * Builds the CSTA MakeCall request, which places a call from the calling device to the called
 * number through the callingDevice and calledDirectoryNumber elements. The XML and its length are
 * fixed once in the constructor.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
전화걸기
**************************************************************/
public class MakeCall extends SamsungPBXSendMessage{
	private static final long serialVersionUID = -3289964765809823524L;
	
	private String calledDeviceID;
	private String callingDeviceID;

	/************************************************
	constructor
	@param calledDeviceID           필수 매개변수 calledDeviceID
	@param callingDeviceID          필수 매개변수 callingDeviceID
	************************************************/
	public MakeCall(String calledDeviceID, String callingDeviceID) {
		// The constructor takes the called number first and the calling device second, but the XML
		// writes callingDevice first; swapping the arguments at a call site would reverse the
		// call's direction.
		super((short) -1);
		
		this.calledDeviceID = calledDeviceID;
		this.callingDeviceID = callingDeviceID;
		
		//가변 변수를 스트링 자료에 대입
		xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<MakeCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n" +
				"<callingDevice>").append(callingDeviceID).append("</callingDevice>\n" +
				"<calledDirectoryNumber>").append(calledDeviceID).append("</calledDirectoryNumber>\n" +
				"</MakeCall>").toString();
		
		// Narrowed to short after adding 4 to the encoded byte count of xml.
		length = (short)(xml.getBytes().length + 4);
	}

	/************************************************
	getter method
	************************************************/
	public String getCalledDeviceID() {
		return calledDeviceID;
	}

	public String getCallingDeviceID() {
		return callingDeviceID;
	}
}
