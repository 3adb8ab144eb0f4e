/*
 * Builds a SOAP envelope with a CSTA ReconnectCall request naming an active call and a held call,
 * each as a callID and deviceID pair. The session and invoke identifiers go in the SOAP header.
 * The constructor fills the inherited xml and length fields once, and the six arguments stay in
 * fields read by getters. Like MonitorStop, it overrides getXML to return the built string.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class ReconnectCall extends SAPPSendMessage {

	private static final long serialVersionUID = -6506949710273455685L;
	private String sessionID;
	private String invokeID;
	private String callID;
    private String deviceID;
    private String heldCallCallID;
    private String heldCallDeviceID;
    
    /**
     * The argument order is fixed: the first callID/deviceID pair describes the active call and
     * the last pair the held call. Swapping them reverses which connection each element names.
     */
    public ReconnectCall(String sessionID, String invokeID, String callID, String deviceID, String heldCallCallID,
            String heldCallDeviceID) {
        super(headerWithSOAP, (short) -1);
        
        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.callID = callID;
        this.deviceID = deviceID;
        this.heldCallCallID = heldCallCallID;
        this.heldCallDeviceID = heldCallDeviceID;
        
		// Both pairs use identical callID and deviceID element names, told apart only by the
		// enclosing activeCall and heldCall elements. All values go in verbatim, and a null
		// becomes the text null.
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
				.append("<csta:ReconnectCall>\n")
				.append("<csta:activeCall>\n")
				.append("<csta:callID>").append(callID).append("</csta:callID>\n")
				.append("<csta:deviceID>").append(deviceID).append("</csta:deviceID>\n")
				.append("</csta:activeCall>\n")
				.append("<csta:heldCall>\n")
				.append("<csta:callID>").append(heldCallCallID).append("</csta:callID>\n")
				.append("<csta:deviceID>").append(heldCallDeviceID).append("</csta:deviceID>\n")
				.append("</csta:heldCall>\n")
				.append("</csta:ReconnectCall>\n")
				.append("</SOAP-ENV:Body>\n")
				.append("</SOAP-ENV:Envelope>")
				.toString();
		

        // With six inserted values the XML can grow fastest here. For example, 900 bytes give 904,
        // but more than 32763 bytes make the short cast wrap negative.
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

    public String getHeldCallCallID() {
        return heldCallCallID;
    }

    /**
     * Returns heldCallDeviceID even though the method name drops the Call part.
     */
    public String getHeldDeviceID() {
        return heldCallDeviceID;
    }
    
	/**
	 * Returns the constructor-built XML as is.
	 */
	@Override
	public String getXML() {
		return xml;
	}
}
