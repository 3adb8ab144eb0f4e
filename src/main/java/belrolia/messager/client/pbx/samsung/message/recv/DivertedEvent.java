/*
 * Assembles a diverted-call event from typed XML elements: the cross-reference id, the connection,
 * the diverting device, the new destination, the last redirecting device and the cause. setValue
 * routes each element by its class into one of these fields, and the getters expose them.
 * processMessage passes the event to the acceptor's matching overload, and getLogString joins all
 * six values into one line. divertingDevice and newDestination share the SubjectDeviceID type, so
 * only the element's class decides which of them is filled.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DivertingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewDestinationElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class DivertedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -7290185438640923888L;
	
	private String monitorCrossRefID;
	private ConnectionID connection = null;
	private SubjectDeviceID divertingDevice = null;
	private SubjectDeviceID newDestination = null;
	private RedirectionDeviceID lastRedirectionDevice = null;
	private String cause;
	
	/**
	 * Only the first matching branch runs, and a repeated element type replaces the earlier value.
	 * Call id, device id, device identifier and number-dialed elements are accepted without being
	 * stored, which keeps them out of the error log. Every other class is logged and ignored.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof ConnectionElement) {
			this.connection = new ConnectionID(xml);
		} else if (xml instanceof CallIDElement || xml instanceof DeviceIDElement) {
			// ignored
		} else if (xml instanceof DivertingDeviceElement) {
			this.divertingDevice = new SubjectDeviceID(xml);
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof NewDestinationElement) {
			// Built exactly like divertingDevice; only the NewDestinationElement check sends it to
			// this field instead.
			this.newDestination = new SubjectDeviceID(xml);
		} else if (xml instanceof LastRedirectionDeviceElement) {
			// Redirection devices get their own RedirectionDeviceID type, separate from the
			// subject devices above.
			this.lastRedirectionDevice = new RedirectionDeviceID(xml);
		} else if (xml instanceof NumberDialedElement) {
			// ignored
		} else if (xml instanceof CauseElement) {
			this.cause = xml.getPCDATA();
		} else {
			logger.error("DivertedEvent has not "+xml.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}


	public ConnectionID getConnection() {
		return connection;
	}

	public SubjectDeviceID getDivertingDevice() {
		return divertingDevice;
	}

	public SubjectDeviceID getNewDestination() {
		return newDestination;
	}

	public RedirectionDeviceID getLastRedirectionDevice() {
		return lastRedirectionDevice;
	}

	public String getCause() {
		return cause;
	}

	/**
	 * The call resolves to the acceptor's overload for DivertedEvent, since this has that static
	 * type here.
	 */
	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		// All four object fields append through their own appendLogString, so each must have been
		// set by setValue before this runs. The two string fields show null when missing.
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", connection : ");
		this.connection.appendLogString(sb);
		sb.append(", divertingDevice : ");
		this.divertingDevice.appendLogString(sb);
		sb.append(", newDestination : ");
		this.newDestination.appendLogString(sb);
		sb.append(", lastRedirectionDevice : ");
		this.lastRedirectionDevice.appendLogString(sb);
		sb.append(", cause : "+this.cause);
		return sb.toString();
	}
}
