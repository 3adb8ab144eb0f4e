/*
 * Holds one offered-call event from the PBX, built up one parsed XML element at a time through
 * setValue. Recognised elements become ConnectionID or device-ID wrappers, or stay as plain text.
 * The getters expose the collected values, processMessage hands the event to an acceptor, and
 * getLogString renders all fields as one line.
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
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OfferedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OfferedDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class OfferedEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = 8577606845878301127L;
	private String monitorCrossRefID;
	private ConnectionID offeredConnection = null;
	/**
	 * The offered device is wrapped as a SubjectDeviceID, while the calling, called and
	 * redirection devices use their own wrapper types.
	 */
	private SubjectDeviceID offeredDevice = null;
	private CallingDeviceID callingDevice = null;
	private CalledDeviceID calledDevice = null;
	private RedirectionDeviceID lastRedirectionDevice = null;
	private String cause;
	
	/**
	 * Dispatches on the element's runtime class, and the first matching branch wins. A repeated
	 * element overwrites the earlier value. CallID, DeviceID, DeviceIdentifier and NumberDialed
	 * elements hit empty branches, so they are skipped without logging. Any other class is
	 * reported through the inherited logger and otherwise ignored. A null element fails every
	 * instanceof test and throws NullPointerException at getClass().
	 */
	public void setValue(XMLElement element) {
		if (element instanceof MonitorCrossRefIDElement) monitorCrossRefID = element.getPCDATA();
		else if (element instanceof OfferedConnectionElement) offeredConnection = new ConnectionID(element);
		else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {}
		else if (element instanceof OfferedDeviceElement) offeredDevice = new SubjectDeviceID(element);
		else if (element instanceof DeviceIdentifierElement) {}
		else if (element instanceof CallingDeviceElement) callingDevice = new CallingDeviceID(element);
		else if (element instanceof CalledDeviceElement) calledDevice = new CalledDeviceID(element);
		else if (element instanceof LastRedirectionDeviceElement) lastRedirectionDevice = new RedirectionDeviceID(element);
		else if (element instanceof NumberDialedElement) {}
		else if (element instanceof CauseElement) cause = element.getPCDATA();
		else logger.error("OfferedEvent has not " + element.getClass().getName());
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	public ConnectionID getOfferedConnection() {
		return offeredConnection;
	}
	public SubjectDeviceID getOfferedDevice() {
		return offeredDevice;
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
	 * Passing this lets the compiler pick the acceptor's accept overload for OfferedEvent, so each
	 * event type reaches its own handler.
	 */
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * All five wrapper fields must be set before this runs, because appendLogString is called on
	 * each one directly. Unset String fields print as "null". With monitorCrossRefID "7", the text
	 * begins "monitorCrossRefID : 7, offeredConnection : " followed by whatever the ConnectionID
	 * appends.
	 */
	public String getLogString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", offeredConnection : ");
		offeredConnection.appendLogString(stringBuffer);
		stringBuffer.append(", offeredDevice : ");
		offeredDevice.appendLogString(stringBuffer);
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
