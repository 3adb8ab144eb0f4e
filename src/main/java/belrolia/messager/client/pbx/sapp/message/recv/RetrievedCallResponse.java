/*
 * Models a received SOAP message whose body has nothing to keep. It is built from a SOAPHeader and
 * logs an error for every element setValue gets. getLogString prints only the inherited session
 * and invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class RetrievedCallResponse extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =1979359846354916070L;

	public RetrievedCallResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		logger.error("RetrievedCallResponse has not " + element.getClass().getName());
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		// Passes itself to the acceptor, so the accept overload for this class type handles it.
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		return logBuffer.toString();
	}
}
