/*
 * Represents a reply to a hold request that carries no body data. Every element passed to setValue
 * is logged as unexpected, and the log string holds only the session and invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class HoldCallResponse extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -1037724964163612550L;

	public HoldCallResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	/**
	 * No element type is expected here, so every element is reported and discarded.
	 */
	public void setValue(XMLElement xmlElement) {
		logger.error("HoldCallResponse has not " + xmlElement.getClass().getName());
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());

		return log.toString();
	}

}
