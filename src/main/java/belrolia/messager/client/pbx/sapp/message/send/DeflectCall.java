/*
 * Builds an outgoing DeflectCall request. The body names the call to divert by call id and device
 * id and gives the new destination, and the SOAP header carries the session and invoke ids. The
 * XML and its length are computed once in the constructor and never rebuilt, so the getters report
 * exactly the values embedded in the text.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class DeflectCall extends SAPPSendMessage {

	private static final long serialVersionUID = 7250967335142281339L;
	
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;
	private String newDestination;

	public DeflectCall(String sessionID,
					   String invokeID,
					   String callID,
					   String deviceID,
					   String newDestination) {
		
		// The -1 length holds only until the last statement of the constructor recomputes it from
		// the XML.
		super(headerWithSOAP, (short)-1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		this.newDestination = newDestination;
		
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		builder.append("\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		builder.append("\nxmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">");
		builder.append("\n<SOAP-ENV:Header>");
		builder.append("\n<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">");
		builder.append(sessionID).append("</sessionID>");
		builder.append("\n<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">");
		builder.append(invokeID).append("</invokeID>");
		builder.append("\n</SOAP-ENV:Header>");
		builder.append("\n<SOAP-ENV:Body>");
		builder.append("\n<csta:DeflectCall>");
		builder.append("\n<csta:callToBeDiverted>");
		builder.append("\n<csta:callID>").append(callID).append("</csta:callID>");
		builder.append("\n<csta:deviceID>").append(deviceID).append("</csta:deviceID>");
		builder.append("\n</csta:callToBeDiverted>");
		// newDestination sits beside the callToBeDiverted block, not inside it, and is appended
		// unescaped, so it must already be valid XML text.
		builder.append("\n<csta:newDestination>").append(newDestination).append("</csta:newDestination>");
		builder.append("\n</csta:DeflectCall>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// For example, 520 bytes of XML give a length of 524.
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

	public String getNewDestination() {
		
		return newDestination;
		
	}
	
}
