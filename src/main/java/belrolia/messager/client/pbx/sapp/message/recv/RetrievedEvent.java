/*
 * Collects a received SOAP event's fields from XML elements that are passed to setValue one at a
 * time. The monitor cross-reference ID and the cause are stored as text, while the retrieved
 * connection and retrieving device elements are wrapped in ConnectionID and SubjectDeviceID
 * objects. Call, device and device-identifier elements are accepted but dropped, and any other
 * element type is logged as an error. Each getter returns null until its element has arrived, and
 * processMessage hands the event to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.RetrievingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class RetrievedEvent extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =3458285599637851054L;

	//---- Elements ----
	private String monitorCrossRefID = null;
	private ConnectionID retrievedConnection = null;
	private SubjectDeviceID retrievingDevice = null;
	private String cause = null;

	public RetrievedEvent(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		// The instanceof checks run in order and the first match wins, so an element class that
		// extends two listed types is handled by the earlier branch.
		if(element instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = element.getPCDATA();
		}
		else if(element instanceof RetrievedConnectionElement) {
			// A later RetrievedConnectionElement replaces the earlier ConnectionID rather than
			// merging with it.
			retrievedConnection = new ConnectionID(element);
		}
		else if(element instanceof CallIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof DeviceIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof RetrievingDeviceElement) {
			// As with the connection, a repeated RetrievingDeviceElement overwrites the stored
			// SubjectDeviceID.
			retrievingDevice = new SubjectDeviceID(element);
		}
		else if(element instanceof DeviceIdentifierElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof CauseElement) {
			cause = element.getPCDATA();
		}
		else {
			logger.error("RetrievedEvent has not " + element.getClass().getName());
		}
	}

  //---- Getter ----
	public String getMonitorCrossRefID() {return monitorCrossRefID;}
	public ConnectionID getRetrievedConnection() {return retrievedConnection;}
	public SubjectDeviceID getRetrievingDevice() {return retrievingDevice;}
	public String getCause() {return cause;}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());

		logBuffer.append(", monitorCrossRefID : " + monitorCrossRefID + ", retrievedConnection : ");
		// Wrapped objects write themselves into the same buffer through appendLogString, and a
		// missing one is printed as null, so the field order in the log line is the same whether
		// or not the element arrived.
		if(retrievedConnection != null) {
			retrievedConnection.appendLogString(logBuffer);
		}
		else {
			logBuffer.append("null");
		}

		logBuffer.append(", retrievingDevice : ");
		if(retrievingDevice != null) {
			retrievingDevice.appendLogString(logBuffer);
		}
		else {
			logBuffer.append("null");
		}
		logBuffer.append(", cause : " + cause);

		return logBuffer.toString();
	}
}
