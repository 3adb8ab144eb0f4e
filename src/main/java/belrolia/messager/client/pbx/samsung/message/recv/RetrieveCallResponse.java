/*
 * Represents the PBX's reply to a retrieve-call request, which stores no data. Every element given
 * to setValue is logged as unexpected.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class RetrieveCallResponse extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = -5674800068882250684L;

	public void setValue(XMLElement element) {
		logger.error("RetrieveCallResponse has not " + element.getClass().getName());
	}
	
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * Returns an empty string because the response holds no fields.
	 */
	public String getLogString() {
		return "";
	}
}
