/*
 * Builds a SOAP envelope with a CSTA MonitorStop request that names a monitor by its
 * cross-reference identifier. The session and invoke identifiers go in the SOAP header. The
 * constructor fills the inherited xml and length fields once. Unlike most of the sibling classes,
 * it overrides getXML to hand back that same string.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class MonitorStop extends SAPPSendMessage {
	
	private static final long serialVersionUID = -2573137945001834696L;
	private String sessionID;
	private String invokeID;
	private String monitorCrossRefID;

    
	public MonitorStop(String sessionID, String invokeID, String monitorCrossRefID) {
		// The real length is assigned only after the XML below exists.
		super(headerWithSOAP, (short) -1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.monitorCrossRefID = monitorCrossRefID;
		
		// monitorCrossRefID is the only body value; it is inserted verbatim, and a null becomes
		// the text null.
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
			      .append("<csta:MonitorStop>\n")
			      .append("<csta:monitorCrossRefID>").append(monitorCrossRefID).append("</csta:monitorCrossRefID>\n")
			      .append("</csta:MonitorStop>\n")
			      .append("</SOAP-ENV:Body>\n")
			      .append("</SOAP-ENV:Envelope>")
			      .toString();
		
		// Platform-default byte count plus 4; for example, 480 bytes give 484, and over 32763
		// bytes the short cast goes negative.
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
	 * @return the monitorCrossRefID
	 */
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	
	/**
	 * Returns the string built in the constructor, unchanged, since nothing here reassigns xml.
	 */
	@Override
	public String getXML() {
		return xml;
	}
}
