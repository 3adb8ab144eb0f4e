/*
 * Builds a SOAP envelope with a CSTA RetrieveCall request naming one call by its callID and
 * deviceID. The session and invoke identifiers go in the SOAP header. The constructor fills the
 * inherited xml and length fields once and keeps the four arguments for plain getters. The body
 * has the same shape as HoldCall, except that the pair is wrapped in callToBeRetrieved.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class RetrieveCall extends SAPPSendMessage {
	
	private static final long serialVersionUID = -6857684006816414915L;
	private String sessionID;
	private String invokeID;
	private String callID;
    private String deviceID;
    
    public RetrieveCall(String sessionID, String invokeID, String callID, String deviceID) {
        // The real length is computed after the XML below is built.
        super(headerWithSOAP, (short) -1);
        
        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.callID = callID;
        this.deviceID = deviceID;

		// callID and deviceID must describe the same connection because they share one
		// callToBeRetrieved element. They are inserted unescaped.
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
				.append("<csta:RetrieveCall>\n")
				.append("<csta:callToBeRetrieved>\n")
				.append("<csta:callID>").append(callID).append("</csta:callID>\n")
				.append("<csta:deviceID>").append(deviceID).append("</csta:deviceID>\n")
				.append("</csta:callToBeRetrieved>\n")
				.append("</csta:RetrieveCall>\n")
				.append("</SOAP-ENV:Body>\n")
				.append("</SOAP-ENV:Envelope>")
				.toString();
		

		// Bytes counted in the platform default charset, plus 4; for example, 610 bytes give 614.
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

    public String getCallID() {
        return callID;
    }

    public String getDeviceID() {
        return deviceID;
    }

}
