/*
 * Builds a SOAP envelope with a CSTA SetForwarding request that switches immediate forwarding on
 * or off for one device toward a forward number. The session and invoke identifiers go in the SOAP
 * header. The constructor fills the inherited xml and length fields once. Only the five arguments
 * are kept and exposed by getters; the forwarding type and ring count live solely inside the XML.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class SetForwarding extends SAPPSendMessage {

	private static final long serialVersionUID = -1301268516002910369L;
	private String sessionID;
	private String invokeID;
    private String deviceID;
    /**
     * Written into the XML as true or false.
     */
    private boolean activateForward;
    /**
     * Sent even when activateForward is false, because the builder always emits the forwardDN
     * element.
     */
    private String forwardDN;

    public SetForwarding(String sessionID, String invokeID, String deviceID, boolean activateForward, String forwardDN) {
        // The real length replaces this value once the XML is built.
        super(headerWithSOAP, (short) -1);
        
        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.deviceID = deviceID;
        this.activateForward = activateForward;
        this.forwardDN = forwardDN;
        
        // forwardingType is fixed to forwardImmediate and ringCount to 5 regardless of arguments.
        // activateForward, forwardDN and ringCount carry the csta prefix, so they lie inside the
        // csta namespace. forwardDN is inserted as given, and a null is written as the text null.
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
			       .append("<csta:SetForwarding>\n")
	               .append("<csta:device>").append(deviceID).append("</csta:device>\n")
	               .append("<csta:forwardingType>forwardImmediate</csta:forwardingType>\n")
	               .append("<csta:activateForward>").append(activateForward).append("</csta:activateForward>\n")
	               .append("<csta:forwardDN>").append(forwardDN).append("</csta:forwardDN>\n")
	               .append("<csta:ringCount>5</csta:ringCount>\n")
	               .append("</csta:SetForwarding>\n")
	               .append("</SOAP-ENV:Body>\n")
	               .append("</SOAP-ENV:Envelope>")
	               .toString();
		// For example, 720 bytes in the platform default charset give 724; above 32763 bytes the
		// short cast goes negative.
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
     * Returns the deviceID field under the name of the device XML element it fills.
     */
    public String getDevice() {
        return deviceID;
    }

    public boolean getActivateForward() {
        return activateForward;
    }

    public String getForwardDN() {
        return forwardDN;
    }
    
}
