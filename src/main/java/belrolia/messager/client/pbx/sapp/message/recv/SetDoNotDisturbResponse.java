/*
 * Models a received SOAP message with no body elements to keep. It is built from a SOAPHeader,
 * logs an error for each element setValue receives, and writes only the inherited session and
 * invoke IDs to its log string.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class SetDoNotDisturbResponse extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =-5172550709575227358L;

	public SetDoNotDisturbResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		// Nothing is stored here, so the object's state does not change however many elements
		// arrive.
		logger.error("SetDoNotDisturbResponse has not " + element.getClass().getName());
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		return logBuffer.toString();
	}
}
