/*
 * Builds a SOAP envelope holding a CSTA GetForwarding request for one device, with the session and
 * invoke identifiers in the SOAP header. The envelope and its length go into the inherited xml and
 * length fields. All the work happens in the constructor: the arguments are also kept in fields
 * that the getters return unchanged, and nothing in this class alters them or the XML afterwards.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class GetForwarding extends SAPPSendMessage {

    private static final long serialVersionUID = -638626473302663606L;
    private String sessionID;
    private String invokeID;
    private String device;

    public GetForwarding(String sessionID, String invokeID, String device) {
        // The -1 is passed before the XML exists; the real length is assigned only after the
        // string below is built.
        super(headerWithSOAP, (short) -1);

        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.device = device;

		// Arguments are inserted verbatim, with no XML escaping, so callers must pass values free
		// of markup characters; a null argument is written as the text null.
		xml = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" \n")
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
				.append("<csta:GetForwarding>\n")
				.append("<csta:device>").append(device).append("</csta:device>")
				.append("</csta:GetForwarding>\n")
				.append("</SOAP-ENV:Body>\n")
				.append("</SOAP-ENV:Envelope>")
				.toString();
		
        // 메시지 길이 = XML 바이트 수 + 헤더 4바이트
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
     * @return the device
     */
    public String getDevice() {
        return device;
    }
}
