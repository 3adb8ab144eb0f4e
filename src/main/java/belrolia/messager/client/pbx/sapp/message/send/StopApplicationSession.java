/*
 * Builds the session-closing request, sent without a SOAP envelope, that names one session ID; the
 * ID is kept for getSessionID and also written into the XML.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class StopApplicationSession extends SAPPSendMessage {
	private static final long serialVersionUID = -1564885255435615696L;
	private String sessionID;
	
	public StopApplicationSession(String sessionID) {
		super(headerWithoutSOAP, (short)-1);
		this.sessionID = sessionID;
		xml = new StringBuilder()
		.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
		.append("<StopApplicationSession ")
		.append("xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session\" ")
		.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
		.append("<sessionID>").append(sessionID).append("</sessionID>")
		.append("</StopApplicationSession>")
		.toString();
		// Byte count of the finished XML plus 4, so it must be computed after the session ID has
		// been inserted.
		length = (short)(xml.getBytes().length+4);
	}

	public String getSessionID() {
		return sessionID;
	}

}
