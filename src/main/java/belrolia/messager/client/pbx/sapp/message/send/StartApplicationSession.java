/*
 * Builds the fixed session-opening request that is sent without a SOAP envelope: a
 * StartApplicationSession document asking for the ECMA-323 edition 5 protocol, with its length
 * computed once in the constructor.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

/**
 * SessionServicesÀÇ StartApplicationSession
 * 
 *
 */
public class StartApplicationSession extends SAPPSendMessage {
	private static final long serialVersionUID = -9130899007868431045L;

	/**
	 * constructor
	 *
	 */
	public StartApplicationSession() {
		super(headerWithoutSOAP, (short)-1);
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<StartApplicationSession "
			+ "xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<applicationInfo>\n"
			+ "<applicationID>SAPP Application</applicationID>\n"
			+ "</applicationInfo>\n"
			+ "<requestedProtocolVersions>\n"
			+ "<protocolVersion>http://www.ecma-international.org/standards/ecma-323/csta/ed5</protocolVersion>\n"
			+ "</requestedProtocolVersions>\n"
			+ "</StartApplicationSession>";
		// Length is the byte count of the XML text plus 4, cast to short; for the fixed text here
		// it is the same for every instance.
		length = (short)(xml.getBytes().length+4);
	}
}
