/*
 * Builds a SOAP envelope with a CSTA SetDoNotDisturb request that turns the feature on or off for
 * one device. The session and invoke identifiers go in the SOAP header. The constructor fills the
 * inherited xml and length fields once. The four arguments, including the boolean switch, are kept
 * in fields whose getters return exactly what went into the XML.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

/**
 * doNotDisturbOn – true, 설정, false: 해제
 *
 */
public class SetDoNotDisturb extends SAPPSendMessage {
	
        private static final long serialVersionUID = 7080255678551779531L;
        private String sessionID;
        private String invokeID;
        private String device;
        /**
         * Primitive, so it can never be null and always renders as true or false.
         */
        private boolean doNotDisturbOn;
	
	public SetDoNotDisturb(String sessionID, String invokeID, String device, boolean doNotDisturbOn) {
            // The -1 is given before the XML exists; the real length is set at the end of this
            // constructor.
            super(headerWithSOAP, (short) -1);
            
            this.sessionID = sessionID;
            this.invokeID = invokeID;
            this.device = device;
            this.doNotDisturbOn = doNotDisturbOn;
            
        	// Appending a boolean writes the lowercase literal true or false, which is the form
        	// XML Schema booleans accept. device is inserted verbatim, and a null device becomes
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
		                  .append("<csta:SetDoNotDisturb>\n")
			              .append("<csta:device>").append(device).append("</csta:device>\n")
			              .append("<csta:doNotDisturbOn>").append(doNotDisturbOn).append("</csta:doNotDisturbOn>\n")
			              .append("</csta:SetDoNotDisturb>\n")
			              .append("</SOAP-ENV:Body>\n")
			              .append("</SOAP-ENV:Envelope>")
			              .toString();
            
		// For example, 590 bytes give 594. The count uses the platform default charset, and above
		// 32763 bytes the short cast wraps negative.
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
	
	/**
	 * @return the doNotDisturbOn
	 */
	public boolean getDoNotDisturbOn() {
		// Uses the get prefix rather than is, so bean tools that expect isDoNotDisturbOn for a
		// boolean will not find it.
		return doNotDisturbOn;
	}
	
}
