/*
 * Holds a do-not-disturb event built from typed XML elements: the cross-reference id, the subject
 * device and the on flag kept as text. setValue fills these one element at a time, processMessage
 * hands the event to the acceptor, and getLogString prints the three values.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class DoNotDisturbEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 3943654130131935117L;
	
	private String monitorCrossRefID;
	private SubjectDeviceID device;
	/**
	 * Stored as the element's raw text; nothing here turns it into a boolean.
	 */
	private String doNotDisturbOn;
	
	/**
	 * The device identifier element is accepted without being stored, and any class not listed is
	 * logged at error level. A repeated element overwrites the earlier value.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof DeviceElement) {
			this.device = new SubjectDeviceID(xml);
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof DoNotDisturbOnElement) {
			this.doNotDisturbOn = xml.getPCDATA();
		} else {
			logger.error("DoNotDisturbEvent has not "+xml.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public SubjectDeviceID getDevice() {
		return device;
	}

	public String getDoNotDisturbOn() {
		return doNotDisturbOn;
	}

	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		// device is printed through its own appendLogString, so a DeviceElement must have been
		// passed to setValue first.
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", device : ");
		this.device.appendLogString(sb);
		sb.append(", doNotDisturbOn : "+this.doNotDisturbOn);
		return sb.toString();
	}
}
