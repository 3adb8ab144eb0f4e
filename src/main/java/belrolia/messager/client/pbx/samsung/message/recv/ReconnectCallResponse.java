/*
 * Represents the PBX's reply to a reconnect-call request, which carries no fields. Any element
 * passed to setValue is only logged as an error.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class ReconnectCallResponse extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = -766858590172518284L;

	public void setValue(XMLElement element) {
		logger.error("ReconnectCallResponse has not " + element.getClass().getName());
	}
	
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * There is nothing to log, so the log text is always empty.
	 */
	public String getLogString() {
		return "";
	}
}
