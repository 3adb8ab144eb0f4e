/*
 * Holds one service-initiated event from the PBX, populated as setValue receives each parsed XML
 * element. The initiated connection is wrapped as a ConnectionID and the initiating device as a
 * SubjectDeviceID. The cross-reference and cause are stored as text. processMessage passes the
 * event to an acceptor, and getLogString formats it.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class ServiceInitiatedEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = 4010235683666341581L;
	private String monitorCrossRefID;
	private ConnectionID initiatedConnection = null;
	private SubjectDeviceID initiatingDevice = null;
	private String cause;
	
	/**
	 * The element's class chooses the field, and the first matching branch wins. Duplicates
	 * overwrite earlier values. CallID, DeviceID and DeviceIdentifier elements are skipped with no
	 * log. Unrecognised classes produce an error log entry and are otherwise ignored. A null
	 * element throws NullPointerException at getClass().
	 */
	public void setValue(XMLElement element) {
		if (element instanceof MonitorCrossRefIDElement) monitorCrossRefID = element.getPCDATA();
		else if (element instanceof InitiatedConnectionElement) initiatedConnection = new ConnectionID(element);
		else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {}
		else if (element instanceof InitiatingDeviceElement) initiatingDevice = new SubjectDeviceID(element);
		else if (element instanceof DeviceIdentifierElement) {}
		else if (element instanceof CauseElement) cause = element.getPCDATA();
		else logger.error("ServiceInitiatedEvent has not " + element.getClass().getName());
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	public ConnectionID getInitiatedConnection() {
		return initiatedConnection;
	}
	public SubjectDeviceID getInitiatingDevice() {
		return initiatingDevice;
	}
	public String getCause() {
		return cause;
	}
	
	/**
	 * Invokes the acceptor's ServiceInitiatedEvent overload of accept.
	 */
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * initiatedConnection and initiatingDevice must be non-null, since each appends its own text.
	 * An unset monitorCrossRefID or cause appears as "null".
	 */
	public String getLogString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", initiatedConnection : ");
		initiatedConnection.appendLogString(stringBuffer);
		stringBuffer.append(", initiatingDevice : ");
		initiatingDevice.appendLogString(stringBuffer);
		stringBuffer.append(", cause : " + cause);
		
		return stringBuffer.toString();
	}
}
