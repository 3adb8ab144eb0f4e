/*
 * Holds one originated-call event from the PBX, filled by setValue as each parsed XML element
 * arrives. Recognised elements become a ConnectionID, a SubjectDeviceID or a CalledDeviceID, or
 * are kept as text. The getters return these values, processMessage dispatches the event to an
 * acceptor, and getLogString formats them for logging.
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
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OriginatedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class OriginatedEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = 6822181686395272627L;
	private String monitorCrossRefID;
	private ConnectionID originatedConnection = null;
	/**
	 * The calling side is wrapped as a SubjectDeviceID, so getCallingDevice returns that type
	 * rather than a CallingDeviceID.
	 */
	private SubjectDeviceID callingDevice = null;
	private CalledDeviceID calledDevice = null;
	private String cause;
	
	/**
	 * The first instanceof match decides the field, and later duplicates replace earlier ones.
	 * CallID, DeviceID and DeviceIdentifier elements are accepted silently. Anything else is
	 * logged as an error and dropped, so parsing carries on. A null element throws
	 * NullPointerException in the final branch.
	 */
	public void setValue(XMLElement element) {
		if (element instanceof MonitorCrossRefIDElement) monitorCrossRefID = element.getPCDATA();
		else if (element instanceof OriginatedConnectionElement) originatedConnection = new ConnectionID(element);
		else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {}
		else if (element instanceof CallingDeviceElement) callingDevice = new SubjectDeviceID(element);
		else if (element instanceof DeviceIdentifierElement) {}
		else if (element instanceof CalledDeviceElement) calledDevice = new CalledDeviceID(element);
		else if (element instanceof CauseElement) cause = element.getPCDATA();
		else logger.error("OriginatedEvent has not " + element.getClass().getName());
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	public ConnectionID getOriginatedConnection() {
		return originatedConnection;
	}
	public SubjectDeviceID getCallingDevice() {
		return callingDevice;
	}
	public CalledDeviceID getCalledDevice() {
		return calledDevice;
	}
	public String getCause() {
		return cause;
	}
	
	/**
	 * Calls the acceptor's accept overload for OriginatedEvent, chosen from the static type of
	 * this.
	 */
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * Expects originatedConnection, callingDevice and calledDevice to be set, because each is
	 * asked to append itself. monitorCrossRefID and cause print as "null" when absent.
	 */
	public String getLogString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", originatedConnection : ");
		originatedConnection.appendLogString(stringBuffer);
		stringBuffer.append(", callingDevice : ");
		callingDevice.appendLogString(stringBuffer);
		stringBuffer.append(", calledDevice : ");
		calledDevice.appendLogString(stringBuffer);
		stringBuffer.append(", cause : " + cause);
		
		return stringBuffer.toString();
	}
}
