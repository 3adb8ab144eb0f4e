/*
 * Builds a SOAP envelope with a CSTA SingleStepTransferCall request. The request moves one active
 * call, named by its callID and deviceID, to a transferredTo destination. The session and invoke
 * identifiers go in the SOAP header. The constructor fills the inherited xml and length fields
 * once and keeps the five arguments in fields read by plain getters, so later reads match the sent
 * XML.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class SingleStepTransferCall extends SAPPSendMessage {

	private static final long serialVersionUID = -6820405704732918522L;
	private String sessionID;
    private String invokeID;
    private String callID;
    private String deviceID;
    private String transferredTo;

    /**
     * callID and deviceID together name the active call; transferredTo stands alone outside
     * activeCall.
     */
    public SingleStepTransferCall(String sessionID, String invokeID, String callID,
            String deviceID, String transferredTo) {
        // The length passed here is replaced by the assignment after the XML is built.
        super(headerWithSOAP, (short) -1);
        
        this.sessionID = sessionID;
        this.invokeID = invokeID;
        this.callID = callID;
        this.deviceID = deviceID;
        this.transferredTo = transferredTo;

    		// transferredTo is a sibling of activeCall, not nested in it. Every value is inserted
    		// verbatim without escaping, and a null argument is written as the text null.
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
				        .append("<csta:SingleStepTransferCall>\n")
		                .append("<csta:activeCall>\n")
		                .append("<csta:callID>").append(callID).append("</csta:callID>\n")
		                .append("<csta:deviceID>").append(deviceID).append("</csta:deviceID>\n")
		                .append("</csta:activeCall>\n")
		                .append("<csta:transferredTo>").append(transferredTo).append("</csta:transferredTo>\n")
                        .append("</csta:SingleStepTransferCall>\n")
                        .append("</SOAP-ENV:Body>\n")
                        .append("</SOAP-ENV:Envelope>")
                        .toString();

		// Platform-default byte count plus 4; for example, 640 bytes give 644, and more than 32763
		// bytes make the short cast wrap negative.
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

    /**
     * Returns the destination exactly as it was inserted into the transferredTo element.
     */
    public String getTransferredTo() {
        return transferredTo;
    }
}
