/*
 * Represents the PBX's reply to a set-do-not-disturb request, which has no content. setValue only
 * logs an error for each element it is given.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class SetDoNotDisturbResponse extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = 5635634774387074179L;

	public void setValue(XMLElement element) {
		logger.error("SetDoNotDisturbResponse has not " + element.getClass().getName());
	}
	
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * Always empty, as the response carries nothing to show.
	 */
	public String getLogString() {
		return "";
	}
}
