/*
 * Collects a received SOAP event's fields from XML elements that are passed to setValue one at a
 * time. The monitor cross-reference ID, local connection info and cause are kept as text, and the
 * initiated connection and initiating device elements are wrapped in ConnectionID and
 * SubjectDeviceID. Call, device and device-identifier elements are accepted and ignored, and any
 * other element type is logged as an error. Getters return null for any element not yet received,
 * and processMessage hands the event to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class ServiceInitiatedEvent extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =-4991735758853314911L;

	//---- Elements ----
	private String monitorCrossRefID = null;
	private ConnectionID initiatedConnection = null;
	private SubjectDeviceID initiaingDevice = null;
	/**
	 * These two fields have no explicit initializer, but as object fields they still start as null
	 * like the ones above.
	 */
	private String localConnectionInfo;
	private String cause;

	public ServiceInitiatedEvent(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		// The first matching instanceof branch wins, and a repeated element overwrites the value
		// stored before it.
		if(element instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = element.getPCDATA();
		}
		else if(element instanceof InitiatedConnectionElement) {
			initiatedConnection = new ConnectionID(element);
		}
		else if(element instanceof CallIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof DeviceIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof InitiatingDeviceElement) {
			initiaingDevice = new SubjectDeviceID(element);
		}
		else if(element instanceof DeviceIdentifierElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof LocalConnectionInfoElement) {
			localConnectionInfo = element.getPCDATA();
		}
		else if(element instanceof CauseElement) {
			cause = element.getPCDATA();
		}
		else {
			logger.error("ServiceInitiatedEvent has not " + element.getClass().getName());
		}
	}

  //---- Getter ----
	public String getMonitorCrossRefID() {return monitorCrossRefID;}
	public ConnectionID getInitiatedConnection() {return initiatedConnection;}
	public SubjectDeviceID getInitiaingDevice() {return initiaingDevice;}
	public String getLocalConnectionInfo() {return localConnectionInfo;}
	public String getCause() {return cause;}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());

		logBuffer.append(", initiatedConnection : ");
		// Wrapped objects append themselves to the shared buffer, and a missing one is written as
		// null, so the order of the fields in the log line never changes.
		if(initiatedConnection != null) {
			initiatedConnection.appendLogString(logBuffer);
		}
		else {
			logBuffer.append("null");
		}

		logBuffer.append(", initiaingDevice : ");
		if(initiaingDevice != null) {
			initiaingDevice.appendLogString(logBuffer);
		}
		else {
			logBuffer.append("null");
		}
		// String concatenation prints a null field as the text null, so these plain strings need
		// no null check.
		logBuffer.append(", localConnectionInfo : " + localConnectionInfo);
		logBuffer.append(", cause : " + cause);

		return logBuffer.toString();
	}
}
