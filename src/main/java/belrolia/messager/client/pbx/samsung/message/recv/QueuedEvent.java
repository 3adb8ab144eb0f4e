/*
 * Holds one queued-call event from the PBX, assembled by feeding each parsed XML element to
 * setValue. Connection and device elements are wrapped in ID objects, and the cross-reference and
 * cause are stored as text. The getters expose the result, processMessage routes the event to an
 * acceptor, and getLogString joins all fields into one log line.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.QueueElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.QueuedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class QueuedEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = -6475969406020939761L;
	private String monitorCrossRefID;
	private ConnectionID queuedConnection = null;
	/**
	 * The queue itself is kept as a SubjectDeviceID, built from the QueueElement.
	 */
	private SubjectDeviceID queue = null;
	private CallingDeviceID callingDevice = null;
	private CalledDeviceID calledDevice = null;
	private RedirectionDeviceID lastRedirectionDevice = null;
	private String cause;
	
	/**
	 * The element's class picks the target field, and only the first matching branch runs. Sending
	 * the same element twice keeps the second value. CallID, DeviceID, DeviceIdentifier and
	 * NumberDialed elements are ignored without a log entry. Unknown classes are logged as errors
	 * and do not stop parsing. A null argument throws NullPointerException at getClass().
	 */
	public void setValue(XMLElement element) {
		if (element instanceof MonitorCrossRefIDElement) monitorCrossRefID = element.getPCDATA();
		else if (element instanceof QueuedConnectionElement) queuedConnection = new ConnectionID(element);
		else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {}
		else if (element instanceof QueueElement) queue = new SubjectDeviceID(element);
		else if (element instanceof DeviceIdentifierElement) {}
		else if (element instanceof CallingDeviceElement) callingDevice = new CallingDeviceID(element);
		else if (element instanceof CalledDeviceElement) calledDevice = new CalledDeviceID(element);
		else if (element instanceof LastRedirectionDeviceElement) lastRedirectionDevice = new RedirectionDeviceID(element);
		else if (element instanceof NumberDialedElement) {}
		else if (element instanceof CauseElement) cause = element.getPCDATA();
		else logger.error("QueuedEvent has not " + element.getClass().getName());
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	public ConnectionID getQueuedConnection() {
		return queuedConnection;
	}
	public SubjectDeviceID getQueue() {
		return queue;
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
	public String getCause() {
		return cause;
	}
	
	/**
	 * Passing this makes the acceptor run its QueuedEvent overload of accept.
	 */
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * queuedConnection, queue, callingDevice, calledDevice and lastRedirectionDevice must all be
	 * non-null, since each has appendLogString called on it. For a cause of "X" the string ends
	 * with ", cause : X". An unset cause ends it with ", cause : null".
	 */
	public String getLogString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", queuedConnection : ");
		queuedConnection.appendLogString(stringBuffer);
		stringBuffer.append(", queue : ");
		queue.appendLogString(stringBuffer);
		stringBuffer.append(", callingDevice : ");
		callingDevice.appendLogString(stringBuffer);
		stringBuffer.append(", calledDevice : ");
		calledDevice.appendLogString(stringBuffer);
		stringBuffer.append(", lastRedirectionDevice : ");
		lastRedirectionDevice.appendLogString(stringBuffer);
		stringBuffer.append(", cause : " + cause);
		
		return stringBuffer.toString();
	}
}
