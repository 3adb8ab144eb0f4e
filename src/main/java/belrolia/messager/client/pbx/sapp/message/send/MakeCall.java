/*
 * Builds a SOAP envelope with a CSTA MakeCall request from one calling device to a directory
 * number. The session and invoke identifiers go in the SOAP header. The constructor assembles the
 * string once, stores it and its byte length in the inherited xml and length fields, and keeps the
 * four arguments for the getters.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class MakeCall extends SAPPSendMessage {

	private static final long serialVersionUID = -2046127182909241754L;
	private String sessionID;
	private String invokeID;
	private String callingDevice;
	private String calledNumber;

	public MakeCall(String sessionID, String invokeID, String callingDevice, String calledNumber) {
		// The -1 is given before the XML exists; the real length is assigned at the end of this
		// constructor.
		super(headerWithSOAP, (short) -1);

		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callingDevice = callingDevice;
		this.calledNumber = calledNumber;
		
		// calledNumber is written into calledDirectoryNumber, not a device element, and each value
		// is inserted verbatim; a null argument becomes the text null.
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
				.append("<csta:MakeCall>\n")
				.append("<csta:callingDevice>").append(callingDevice).append("</csta:callingDevice>\n")
				.append("<csta:calledDirectoryNumber>").append(calledNumber).append("</csta:calledDirectoryNumber>\n")
				.append("</csta:MakeCall>\n")
				.append("</SOAP-ENV:Body>\n")
				.append("</SOAP-ENV:Envelope>")
				.toString();
		
		// For example, XML of 700 bytes in the platform default charset gives a length of 704;
		// above 32763 bytes the short cast wraps negative.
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

	public String getCallingDevice() {
		return callingDevice;
	}

	public String getCalledNumber() {
		return calledNumber;
	}
}
