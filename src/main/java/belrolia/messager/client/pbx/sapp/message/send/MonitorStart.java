/*
 * Builds a SOAP envelope with a CSTA MonitorStart request whose monitorObject is a single
 * deviceObject. The session and invoke identifiers go in the SOAP header. The constructor is the
 * only place the XML is made: it fills the inherited xml and length fields once and keeps the
 * three arguments for the getters. A MonitorStop needs the cross-reference identifier that the
 * switch returns for the started monitor, not any value held here.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class MonitorStart extends SAPPSendMessage {
	
	private static final long serialVersionUID = -2080891573029479527L;
	private String sessionID;
	private String invokeID;
    private String deviceObject;
	
	public MonitorStart(String sessionID, String invokeID, String deviceObject) {
		// The length passed here is replaced by the assignment after the XML is built.
		super(headerWithSOAP, (short) -1);

		this.sessionID = sessionID;
		this.invokeID = invokeID;
        this.deviceObject = deviceObject;
		
		// Unlike GetForwarding, the two namespace declarations are separated by one space instead
		// of a space and newline. Both are valid XML whitespace, but the byte count and so length
		// differ by one. deviceObject is inserted unescaped.
		xml = new StringBuilder()
        		      .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        		      .append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
        		      .append("xmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">\n")
        		      .append("<SOAP-ENV:Header>\n")
        		      .append("<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">")
        		      .append(sessionID)
        		      .append("</sessionID>\n")
        		      .append("<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">")
        		      .append(invokeID)
        		      .append("</invokeID>\n")
        		      .append("</SOAP-ENV:Header>\n")
        		      .append("<SOAP-ENV:Body>\n")
        		      .append("<csta:MonitorStart>\n")
        		      .append("<csta:monitorObject>\n")
        		      .append("<csta:deviceObject>").append(deviceObject).append("</csta:deviceObject>\n")
        		      .append("</csta:monitorObject>\n")
        		      .append("</csta:MonitorStart>\n")
        		      .append("</SOAP-ENV:Body>\n")
        		      .append("</SOAP-ENV:Envelope>")
        		      .toString();
		// Counts bytes in the platform default charset and adds 4; for example, 550 bytes give
		// 554.
		this.length = (short) (xml.getBytes().length + 4);
	}


	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * @return the invokeID
	 */
	public String getInvokeID() {
		return invokeID;
	}
	
	/**
	 * @return the deviceObject
	 */
	public String getDeviceObject() {
		return deviceObject;
	}
	
}
