/*
 * Gathers one digits-dialed event from typed XML elements handed to it one at a time. setValue
 * files each element by its runtime class into the cross-reference id, the dialing connection and
 * device, the dialed sequence or the cause. processMessage then passes the filled event to the
 * acceptor, and getLogString writes all five values on one line.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DialingSequenceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class DigitsDialedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -617652882233779309L;
	
	private String monitorCrossRefID;
	private ConnectionID dialingConnection = null;
	private SubjectDeviceID dialingDevice = null;
	private String dialingSequence;
	private String cause;
	
	/**
	 * Each call handles one element, and only the first branch whose instanceof test matches runs.
	 * A second element of a stored type overwrites the earlier value. Call id, device id and
	 * device identifier elements are accepted but not stored, so they never reach the error
	 * branch. Any other class is logged at error level and dropped.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof DialingConnectionElement) {
			// The whole element is handed to ConnectionID, which reads what it needs from it; this
			// class keeps only the built object.
			this.dialingConnection = new ConnectionID(xml);			
		} else if (xml instanceof CallIDElement || xml instanceof DeviceIDElement) {
			// ignored
		} else if (xml instanceof DialingDeviceElement) {
			this.dialingDevice = new SubjectDeviceID(xml);			
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof DialingSequenceElement) {
			// Kept as the element's raw text; nothing here splits or checks the digits.
			this.dialingSequence = xml.getPCDATA();
		} else if (xml instanceof CauseElement) {
			this.cause = xml.getPCDATA();
		} else {
			logger.error("DigitsDialedEvent has not "+xml.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public ConnectionID getDialingConnection() {
		return dialingConnection;
	}

	public SubjectDeviceID getDialingDevice() {
		return dialingDevice;
	}

	public String getDialingSequence() {
		return dialingSequence;
	}

	public String getCause() {
		return cause;
	}

	/**
	 * Passing this lets the compiler choose the accept overload that best matches
	 * DigitsDialedEvent, so code holding only the base type still reaches the handler for this
	 * type.
	 */
	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		// dialingConnection and dialingDevice write themselves into this same buffer through
		// appendLogString, so setValue must have filled both first. The string fields print as
		// null when their element never arrived.
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", dialingConnection : ");
		this.dialingConnection.appendLogString(sb);
		sb.append(", dialingDevice : ");
		this.dialingDevice.appendLogString(sb);
		sb.append(", dialingSequence : "+this.dialingSequence);
		sb.append(", cause : "+this.cause);
		return sb.toString();
	}
}
