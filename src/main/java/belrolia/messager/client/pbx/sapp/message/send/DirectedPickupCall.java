/*
 * Builds an outgoing DirectedPickupCall request. The body identifies the call to pick up by call
 * id and device id, and names the requesting device in a separate element; the SOAP header carries
 * the session and invoke ids. The envelope and its length are fixed in the constructor, and the
 * getters return the five inputs as given.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class DirectedPickupCall extends SAPPSendMessage {
	
	private static final long serialVersionUID = -3738424728299262979L;
	
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;
	private String requestingDevice;

	/**
	 * Each string argument is copied into the XML without escaping, so all five must already be
	 * valid XML character data.
	 */
	public DirectedPickupCall(String sessionID,
							  String invokeID,
							  String callID,
							  String deviceID,
							  String requestingDevice) {
		
		// The -1 length is replaced at the end of this constructor, after the XML is built.
		super(headerWithSOAP, (short)-1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		this.requestingDevice = requestingDevice;
		
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		builder.append("\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		builder.append("\nxmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">");
		builder.append("\n<SOAP-ENV:Header>");
		builder.append("\n<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">");
		builder.append(sessionID).append("</sessionID>");
		builder.append("\n<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">");
		builder.append(invokeID).append("</invokeID>");
		builder.append("\n</SOAP-ENV:Header>");
		builder.append("\n<SOAP-ENV:Body>");
		builder.append("\n<csta:DirectedPickupCall>");
		builder.append("\n<csta:callToBePickedUp>");
		builder.append("\n<csta:callID>").append(callID).append("</csta:callID>");
		builder.append("\n<csta:deviceID>").append(deviceID).append("</csta:deviceID>");
		builder.append("\n</csta:callToBePickedUp>");
		// This element has the csta: prefix, so it takes its namespace from the envelope's csta
		// declaration.
		builder.append("\n<csta:requestingDevice>").append(requestingDevice).append("</csta:requestingDevice>");
		builder.append("\n</csta:DirectedPickupCall>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// Length is the XML byte count plus 4; a 300-byte envelope yields 304.
		this.length = (short) (xml.getBytes().length + 4);
		
	}

	public String getSeesionID() {
		
		return sessionID;
		
	}

	public String getInvokeID() {
		
		return invokeID;
		
	}

	public String getCallID() {
		
		return callID;
		
	}

	public String getDeviceID() {
		
		return deviceID;
		
	}

	public String getRequestingDevice() {
		
		return requestingDevice;
		
	}
	
}
