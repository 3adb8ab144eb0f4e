/*
 * Holds a forwarding event taken from typed XML elements: the cross-reference id, the subject
 * device, the forward status and the forward-to target. The last two are kept as raw text.
 * setValue fills the fields one element at a time, processMessage passes the event to the
 * acceptor, and getLogString prints the four values on one line.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardStatusElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardToElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class ForwardingEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 5230500200271039509L;
	
	private String monitorCrossRefID;
	private SubjectDeviceID device = null;
	private String forwardStatus;
	private String forwardTo;
	
	/**
	 * The device identifier element is accepted without being stored, and any class not listed is
	 * logged at error level. A second element of the same class overwrites the first.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof DeviceElement) {
			this.device = new SubjectDeviceID(xml);
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof ForwardStatusElement) {
			// Both the status and the target are stored as the element text without parsing.
			this.forwardStatus = xml.getPCDATA();
		} else if (xml instanceof ForwardToElement) {
			this.forwardTo = xml.getPCDATA();
		} else {
			logger.error("ForwardingEvent has not "+xml.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public SubjectDeviceID getDevice() {
		return device;
	}

	public String getForwardStatus() {
		return forwardStatus;
	}

	public String getForwardTo() {
		return forwardTo;
	}

	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", device : ");
		this.device.appendLogString(sb);
		sb.append(", forwardStatus : "+this.forwardStatus);
		sb.append(", forwardTo : "+this.forwardTo);
		return sb.toString();
	}
}
