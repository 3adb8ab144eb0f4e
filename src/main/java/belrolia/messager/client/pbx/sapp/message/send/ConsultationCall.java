/*
 * Builds an outgoing ConsultationCall request that names an existing call by call id and device
 * id, plus the device to consult. It is wrapped in a SOAP envelope whose header carries the
 * session and invoke ids. All of the XML and its length are assembled in the constructor; after
 * that, the getters return the five inputs unchanged.
 */
package belrolia.messager.client.pbx.sapp.message.send;

import belrolia.messager.client.pbx.sapp.message.SAPPSendMessage;

public class ConsultationCall extends SAPPSendMessage{

	private static final long serialVersionUID = 7627092864815283710L;
	
	private String sessionID;
	private String invokeID;
	private String callID;
	private String deviceID;
	private String consultedDevice;

	public ConsultationCall(String sessionID,
							String invokeID,
							String callID,
							String deviceID,
							String consultedDevice) {
		
		super(headerWithSOAP, (short)-1);
		
		this.sessionID = sessionID;
		this.invokeID = invokeID;
		this.callID = callID;
		this.deviceID = deviceID;
		this.consultedDevice = consultedDevice;
		
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The envelope start tag is written on one line here, one byte shorter than the builders
		// that put a line break before xmlns:csta.
		builder.append("\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:csta=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5\">");
		builder.append("\n<SOAP-ENV:Header>");
		builder.append("\n<sessionID xmlns=\"http://www.ecma-international.org/standards/ecma-354/appl_session/sessionID\">").append(sessionID).append("</sessionID>");
		builder.append("\n<invokeID xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed5/invokeID\">").append(invokeID).append("</invokeID>");
		builder.append("\n</SOAP-ENV:Header>");
		builder.append("\n<SOAP-ENV:Body>");
		builder.append("\n<csta:ConsultationCall>");
		builder.append("\n<csta:existingCall>");
		builder.append("\n<csta:callID>").append(callID).append("</csta:callID>");
		builder.append("\n<csta:deviceID>").append(deviceID).append("</csta:deviceID>");
		builder.append("\n</csta:existingCall>");
		builder.append("\n<csta:consultedDevice>").append(consultedDevice).append("</csta:consultedDevice>");
		// consultOptions is fixed text that no parameter sets, so every request built here carries
		// transferOnly.
		builder.append("\n<csta:consultOptions>transferOnly</csta:consultOptions>");
		builder.append("\n</csta:ConsultationCall>");
		builder.append("\n</SOAP-ENV:Body>");
		builder.append("\n</SOAP-ENV:Envelope>");
		
		this.xml = builder.toString();
		
		// Length comes from the finished XML, so any change to the template above shifts it
		// automatically; 450 bytes of XML give 454.
		this.length = (short) (xml.getBytes().length + 4);
		
	}

	public String getSessionID() {
		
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

	public String getConsultedDevice() {
		
		return consultedDevice;
		
	}

}
