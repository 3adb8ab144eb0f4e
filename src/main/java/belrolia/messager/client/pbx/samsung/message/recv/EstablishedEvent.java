/*
 * Collects an established-call event from typed XML elements: the cross-reference id, the
 * established connection, the answering, calling and called devices, the last redirecting device
 * and the cause. setValue maps each element class to one field, and the getters return the stored
 * values. processMessage dispatches to the acceptor's overload for this type, and getLogString
 * renders every field on one line. Calling, called and redirection devices each use their own ID
 * class, while the answering device uses SubjectDeviceID.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AnsweringDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.EstablishedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class EstablishedEvent extends SamsungPBXRecvMessage {
	
	private static final long serialVersionUID = -6180043096395363075L;
	
	private String monitorCrossRefID;
	private ConnectionID establishedConnection = null;
	private SubjectDeviceID answeringDevice = null;
	private CallingDeviceID callingDevice = null;
	private CalledDeviceID calledDevice = null;
	private RedirectionDeviceID lastRedirectionDevice = null;
	private String cause;
	
	/**
	 * The first matching instanceof branch wins, and a later element of the same class overwrites
	 * the stored one. Call id, device id and device identifier elements are accepted but not kept.
	 * Anything else is logged at error level and dropped.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof EstablishedConnectionElement) {
			this.establishedConnection = new ConnectionID(xml);
		} else if (xml instanceof CallIDElement || xml instanceof DeviceIDElement) {
			// ignored
		} else if (xml instanceof AnsweringDeviceElement) {
			this.answeringDevice = new SubjectDeviceID(xml);
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof CallingDeviceElement) {
			// The whole element goes to CallingDeviceID, just as the called and redirection
			// elements go to their own ID classes below.
			this.callingDevice = new CallingDeviceID(xml);
		} else if (xml instanceof CalledDeviceElement) {
			this.calledDevice = new CalledDeviceID(xml);
		} else if (xml instanceof LastRedirectionDeviceElement) {
			this.lastRedirectionDevice = new RedirectionDeviceID(xml);
		} else if (xml instanceof CauseElement) {
			this.cause = xml.getPCDATA();
		} else {
			logger.error("EstablishedEvent has not "+xml.getClass().getName());
		}
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	
	public ConnectionID getEstablishedConnection() {
		return establishedConnection;
	}

	public SubjectDeviceID getAnsweringDevice() {
		return answeringDevice;
	}

	public CallingDeviceID getCallingDevice() {
		return callingDevice;
	}

	public CalledDeviceID getCalledDevice() {
		return calledDevice;
	}

	public RedirectionDeviceID getLastRedirectionDevice() {
		return lastRedirectionDevice;
	}

	/**
	 * Overload resolution on this picks the acceptor method written for EstablishedEvent.
	 */
	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		// The five object fields are appended through their own appendLogString into this buffer,
		// so setValue must have filled each before this is called. Only cause is shown through
		// string concatenation, which prints null when it is unset.
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", establishedConnection : ");
		this.establishedConnection.appendLogString(sb);
		sb.append(", answeringDevice : ");
		this.answeringDevice.appendLogString(sb);
		sb.append(", callingDevice : ");
		this.callingDevice.appendLogString(sb);
		sb.append(", calledDevice : ");
		this.calledDevice.appendLogString(sb);
		sb.append(", lastRedirectionDevice : ");
		this.lastRedirectionDevice.appendLogString(sb);
		sb.append(", cause : "+this.cause);
		return sb.toString();
	}
}
