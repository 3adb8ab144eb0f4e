/*
 * Holds one retrieved-call event from the PBX, filled one parsed XML element at a time through
 * setValue. The retrieved connection becomes a ConnectionID, the retrieving device a
 * SubjectDeviceID, and the cross-reference and cause are kept as text. processMessage hands the
 * event to an acceptor, and getLogString renders the fields.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrievedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.RetrievingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class RetrievedEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = -7843868298315195892L;
	private String monitorCrossRefID;
	private ConnectionID retrievedConnection = null;
	private SubjectDeviceID retrievingDevice = null;
	private String cause;
	
	/**
	 * Only the first matching instanceof branch runs, and a repeated element replaces the stored
	 * value. CallID, DeviceID and DeviceIdentifier elements are passed over silently. Other
	 * classes are logged as errors and skipped. A null element throws NullPointerException when
	 * getClass() is called.
	 */
	public void setValue(XMLElement element) {
		if (element instanceof MonitorCrossRefIDElement) monitorCrossRefID = element.getPCDATA();
		else if (element instanceof RetrievedConnectionElement) retrievedConnection = new ConnectionID(element);
		else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {}
		else if (element instanceof RetrievingDeviceElement) retrievingDevice = new SubjectDeviceID(element);
		else if (element instanceof DeviceIdentifierElement) {}
		else if (element instanceof CauseElement) cause = element.getPCDATA();
		else logger.error("RetrievedEvent has not " + element.getClass().getName());
	}
	
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}
	public ConnectionID getRetrievedConnection() {
		return retrievedConnection;
	}
	public SubjectDeviceID getRetrievingDevice() {
		return retrievingDevice;
	}
	public String getCause() {
		return cause;
	}
	
	/**
	 * Selects the acceptor's RetrievedEvent overload of accept.
	 */
	public void processMessage(SamsungPBXMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}
	
	/**
	 * retrievedConnection and retrievingDevice must be set first, because appendLogString is
	 * called on both. For monitorCrossRefID "3" the text starts "monitorCrossRefID : 3,
	 * retrievedConnection : ".
	 */
	public String getLogString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", retrievedConnection : ");
		retrievedConnection.appendLogString(stringBuffer);
		stringBuffer.append(", retrievingDevice : ");
		retrievingDevice.appendLogString(stringBuffer);
		stringBuffer.append(", cause : " + cause);
		
		return stringBuffer.toString();
	}
}
