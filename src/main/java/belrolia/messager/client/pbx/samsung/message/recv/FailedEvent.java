/*
 * Records a failed-call event from typed XML elements: the cross-reference id, the failed
 * connection, the failing device, the calling and called devices, the last redirecting device and
 * the cause. setValue routes each element by its runtime class into one of these fields, and the
 * getters return them unchanged. processMessage hands the event to the acceptor's matching
 * overload, and getLogString writes all seven values in the order they are declared.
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
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.FailedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.FailingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class FailedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 5568937033578328646L;
	
	private String monitorCrossRefID;
	private ConnectionID failedConnection = null;
	private SubjectDeviceID failingDevice = null;
	private CallingDeviceID callingDevice = null;
	private CalledDeviceID calledDevice = null;
	private RedirectionDeviceID lastRedirectionDevice = null;
	private String cause;
	
	/**
	 * Only one branch runs per element, and a repeated element type replaces the earlier value.
	 * Call id, device id, device identifier and number-dialed elements are accepted silently, so
	 * they never reach the error branch. Any other class is logged and ignored.
	 */
	@Override
	public void setValue(XMLElement xml) {
		if (xml instanceof MonitorCrossRefIDElement) {
			this.monitorCrossRefID = xml.getPCDATA();
		} else if (xml instanceof FailedConnectionElement) {
			this.failedConnection = new ConnectionID(xml);
		} else if (xml instanceof CallIDElement || xml instanceof DeviceIDElement) {
			// ignored
		} else if (xml instanceof FailingDeviceElement) {
			// The failing device uses SubjectDeviceID, the same type EstablishedEvent uses for its
			// answering device.
			this.failingDevice = new SubjectDeviceID(xml);
		} else if (xml instanceof DeviceIdentifierElement) {
			// ignored
		} else if (xml instanceof CallingDeviceElement) {
			this.callingDevice = new CallingDeviceID(xml);
		} else if (xml instanceof CalledDeviceElement) {
			this.calledDevice = new CalledDeviceID(xml);
		} else if (xml instanceof LastRedirectionDeviceElement) {
			this.lastRedirectionDevice = new RedirectionDeviceID(xml);
		} else if (xml instanceof NumberDialedElement) {
			// ignored
		} else if (xml instanceof CauseElement) {
			this.cause = xml.getPCDATA();
		} else {
			logger.error("FailedEvent has not "+xml.getClass().getName());
		}
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public ConnectionID getFailedConnection() {
		return failedConnection;
	}

	public SubjectDeviceID getFailingDevice() {
		return failingDevice;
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
	 * Because this has the static type FailedEvent, the compiler selects the acceptor overload for
	 * failed events.
	 */
	@Override
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		// failedConnection, failingDevice, callingDevice, calledDevice and lastRedirectionDevice
		// all append themselves into this buffer. Each must therefore have been set by setValue
		// before the call, while cause prints null when it is absent.
		StringBuffer sb = new StringBuffer();
		sb.append("monitorCrossRefID : "+this.monitorCrossRefID);
		sb.append(", failedConnection : ");
		this.failedConnection.appendLogString(sb);
		sb.append(", failingDevice : ");
		this.failingDevice.appendLogString(sb);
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
