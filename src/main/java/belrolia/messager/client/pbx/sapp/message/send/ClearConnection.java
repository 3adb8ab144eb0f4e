/*
 * Builds an outgoing ClearConnection request whose body names the connection to clear by call id
 * and device id, with the session and invoke ids in the SOAP header. The envelope text and its
 * length are produced once in the constructor and stored in the inherited xml and length fields.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class ClearConnection extends SAPPSendMessage {

	private static final long serialVersionUID = 6099580745157959890L;
	
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;

	public ClearConnection(String sessionID, String invokeID, String callID, String deviceID) {
		
		// The -1 length is overwritten in the constructor's last statement, once the XML exists.
		super(headerWithSOAP, (short)-1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		builder.append("\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		// The line break before xmlns:csta falls inside the start tag, where XML treats it as
		// ordinary whitespace, but it still counts toward the byte length.
		builder.append("\nxmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">");
		builder.append("\n<SOAP-ENV:Header>");
		builder.append("\n<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">");
		builder.append(sessionID).append("</sessionID>");
		builder.append("\n<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">");
		builder.append(invokeID).append("</invokeID>");
		builder.append("\n</SOAP-ENV:Header>");
		builder.append("\n<SOAP-ENV:Body>");
		builder.append("\n<csta:ClearConnection>");
		builder.append("\n<csta:connectionToBeCleared>");
		builder.append("\n<csta:callID>").append(callID).append("</csta:callID>");
		builder.append("\n<csta:deviceID>").append(deviceID).append("</csta:deviceID>");
		builder.append("\n</csta:connectionToBeCleared>");
		builder.append("\n</csta:ClearConnection>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// Length is the XML's byte count plus 4, so each byte of id text adds one; an 8-character
		// ASCII callID makes it 8 larger than an empty one.
		this.length = (short) (xml.getBytes().length + 4);
		
	}

	public String getSessionID() {
		
		return sessionID;
		
	}

	public String getInvokeID() {
		
		return invokeID;
		
	}

	public String getCallID() {
		
		return callID;
		
	}
	
	public String getDeviceID() {
		
		return deviceID;
		
	}

}
