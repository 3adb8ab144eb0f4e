/*
 * Builds a SOAP envelope carrying a CSTA HoldCall request that names one call by its callID and
 * deviceID. The session and invoke identifiers go in the SOAP header. The constructor does all the
 * work, filling the inherited xml and length fields once. The four arguments stay in fields
 * exposed by plain getters, so the getters always match what the XML holds.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class HoldCall extends SAPPSendMessage {
	private static final long serialVersionUID = -5541394960836828886L;
	private String sessionID;
    private String invokeID;
	private String callID;
    private String deviceID;
    
    public HoldCall(String sessionID, String invokeID, String callID, String deviceID) {
        // The length here is not final; it is set from the finished XML at the end of the
        // constructor.
        super(headerWithSOAP, (short) -1);
        
        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.callID = callID;
        this.deviceID = deviceID;

		// callID and deviceID are both wrapped in callToBeHeld, so they must identify the same
		// connection; values go in unescaped, and a null becomes the text null.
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
				.append("<csta:HoldCall>\n")
				.append("<csta:callToBeHeld>\n")
				.append("<csta:callID>").append(callID).append("</csta:callID>\n")
				.append("<csta:deviceID>").append(deviceID).append("</csta:deviceID>\n")
				.append("</csta:callToBeHeld>\n")
				.append("</csta:HoldCall>\n")
				.append("</SOAP-ENV:Body>\n")
				.append("</SOAP-ENV:Envelope>")
				.toString();
		

        // getBytes() counts bytes in the platform default charset, then 4 is added and the sum
        // cast to short. For example, 600 bytes of XML give 604, while more than 32763 bytes wrap
        // to a negative length.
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
