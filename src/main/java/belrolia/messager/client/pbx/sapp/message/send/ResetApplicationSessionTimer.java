/*
 * Builds a bare ResetApplicationSessionTimer element in the application-session namespace,
 * carrying only the session identifier, with no SOAP envelope and no invokeID. The constructor
 * fills the inherited xml and length fields once.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

/**
 * SAPP 서버의 Application Session Timer를 초기화하여 세션을 유지한다.
 *
 */
public class ResetApplicationSessionTimer extends SAPPSendMessage {
	private static final long serialVersionUID = 3521932885060448595L;
	
	private String sessionID;

	public ResetApplicationSessionTimer(String sessionID) {
		// This is the only class here that passes headerWithoutSOAP, matching the envelope-free
		// body below.
		super(headerWithoutSOAP, (short) -1);
		
		this.sessionID = sessionID;
		
		// No newlines are appended, so length covers the elements alone.
		xml = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<ResetApplicationSessionTimer xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
                .append("<sessionID>").append(sessionID).append("</sessionID>")
                .append("</ResetApplicationSessionTimer>")
                .toString();
		
		this.length = (short) (xml.getBytes().length + 4);
	}

	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return sessionID;
	}
	
	
}
