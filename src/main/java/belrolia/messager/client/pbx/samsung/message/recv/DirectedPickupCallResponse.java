/*
 * Stands for a response that carries no fields of its own. setValue logs every element it receives
 * at error level and drops it. getLogString returns an empty string, and processMessage only hands
 * the object to the acceptor.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class DirectedPickupCallResponse extends SamsungPBXRecvMessage {

	
	private static final long serialVersionUID = 965900585835881497L;

	@Override
	public void setValue(XMLElement xml) {
		logger.error("DirectedPickupCallResponse has not " + xml.getClass().getName());
	}

	@Override
	public String getLogString() {
		return "";
	}

	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}
}
