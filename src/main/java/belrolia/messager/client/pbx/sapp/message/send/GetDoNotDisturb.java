/*
 * Builds an outgoing GetDoNotDisturb query for a single device. Only the device id goes into the
 * body, while the session and invoke ids fill the SOAP header. The XML and its length are set once
 * in the constructor.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class GetDoNotDisturb extends SAPPSendMessage {
	
	private static final long serialVersionUID = -4691725729133218830L;
	
	private String sessionID;
	private String invokeID;
	private String device;

	public GetDoNotDisturb(String sessionID, String invokeID, String device) {
		
		// The -1 length is overwritten once the XML below is complete.
		super(headerWithSOAP, (short)-1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.device = device;
		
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
		builder.append("\n<csta:GetDoNotDisturb>");
		// The device value is inserted unescaped and is the only body content, so it alone decides
		// which device the query is about.
		builder.append("\n<csta:device>").append(device).append("</csta:device>");
		builder.append("\n</csta:GetDoNotDisturb>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// Computed last because it depends on the finished xml; 250 bytes of XML give 254.
		this.length = (short) (xml.getBytes().length + 4);
		
	}

	public String getSessionID() {
		
		return sessionID;
		
	}

	public String getInvokeID() {
		
		return invokeID;
		
	}

	public String getDevice() {
		
		return device;
		
	}
	
}
