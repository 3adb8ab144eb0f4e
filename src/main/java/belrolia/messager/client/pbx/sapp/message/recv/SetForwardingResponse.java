/*
 * Represents a received SOAP response that stores no body data. The constructor passes the header
 * to the parent class, every element given to setValue is reported as an error, and the log string
 * shows the two inherited IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class SetForwardingResponse extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =1572319693136682225L;

	public SetForwardingResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		logger.error("SetForwardingResponse has not " + element.getClass().getName());
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		// The output has the form "sessionID : X, invokeID : Y", with null printed for any ID that
		// was never set.
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		return logBuffer.toString();
	}
}
