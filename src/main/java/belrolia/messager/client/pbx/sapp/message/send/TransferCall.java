/*
 * Builds a SOAP-wrapped TransferCall request from six strings given once to the constructor. The
 * session ID and invoke ID go into the SOAP header, the callID and deviceID pair go into heldCall,
 * and the activeCall pair goes into activeCall. The length is then taken from the finished text,
 * and the getters only echo the constructor arguments.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

/**
 * Call ControlÀÇ TransferCall
 * 
 *
 */
public class TransferCall extends SAPPSendMessage {
	private static final long serialVersionUID = 5020607202008626006L;
	/**
	 * Each field holds one constructor argument unchanged, and the XML is built from the same
	 * values, so the getters match what was written.
	 */
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;
	private String activeCallCallID;
	private String activeCallDeviceID;

	/**
	 * constructor
	 * 
	 * @param sessionID
	 * @param invokeID
	 * @param callID
	 * @param deviceID
	 * @param activeCallCallID
	 * @param activeCallDeviceID
	 */
	public TransferCall(String sessionID, String invokeID, String callID,
			String deviceID, String activeCallCallID, String activeCallDeviceID)
			{
		// Uses the SOAP header variant, unlike the session start and stop messages, matching the
		// SOAP envelope built below.
		super(headerWithSOAP, (short)-1);
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		this.activeCallCallID = activeCallCallID;
		this.activeCallDeviceID = activeCallDeviceID;
		// Values are appended as given, so each argument becomes element text; a null argument
		// appears as the literal text null.
		xml = new StringBuilder()
			.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
			.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
			.append("xmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">\n")
			.append("<SOAP-ENV:Header>\n")
			.append("<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">").append(sessionID).append("</sessionID>\n")
			.append("<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">").append(invokeID).append("</invokeID>\n")
			.append("</SOAP-ENV:Header>\n")
			.append("<SOAP-ENV:Body>\n")
			.append("<csta:TransferCall>\n")
			.append("<csta:heldCall>\n").append("<csta:callID>").append(callID)
					.append("</csta:callID>\n").append("<csta:deviceID>").append(deviceID)
					.append("</csta:deviceID>\n").append("</csta:heldCall>\n")
			.append("<csta:activeCall>\n").append("<csta:callID>").append(activeCallCallID)
					.append("</csta:callID>\n").append("<csta:deviceID>")
					.append(activeCallDeviceID).append("</csta:deviceID>\n")
					.append("</csta:activeCall>\n").append("</csta:TransferCall>\n")
			.append("</SOAP-ENV:Body>\n")
			.append("</SOAP-ENV:Envelope>").toString();
		// Must follow the XML build so the byte count includes the inserted values; for example, a
		// 300-byte document gives a length of 304.
		length = (short)(xml.getBytes().length+4);
	}
	
	/**
	 * @return  the sessionID
	 * @uml.property  name="sessionID"
	 */
	public String getSessionID() {
		return sessionID;
	}
	/**
	 * @return  the invokeID
	 * @uml.property  name="invokeID"
	 */
	public String getInvokeID() {
		return invokeID;
	}
	/**
	 * @return  the callID
	 * @uml.property  name="callID"
	 */
	public String getCallID() {
		return callID;
	}
	/**
	 * @return  the deviceID
	 * @uml.property  name="deviceID"
	 */
	public String getDeviceID() {
		return deviceID;
	}
	/**
	 * @return  the activeCallCallID
	 * @uml.property  name="activeCallCallID"
	 */
	public String getActiveCallCallID() {
		return activeCallCallID;
	}
	/**
	 * @return  the activeCallDeviceID
	 * @uml.property  name="activeCallDeviceID"
	 */
	public String getActiveCallDeviceID() {
		return activeCallDeviceID;
	}
}
