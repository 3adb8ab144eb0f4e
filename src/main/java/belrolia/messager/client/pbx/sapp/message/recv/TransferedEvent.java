/*
 * Holds the fields of a received transfer event, filled one XML element at a time. The SOAP header
 * goes to the superclass constructor. Each later setValue call stores one recognized element into
 * a field, and the getters then expose what was stored, or null for anything that never arrived.
 * processMessage hands the finished object to a SAPPMessageAcceptor, and getLogString renders the
 * session and invoke ids plus every field as one line for logging.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NewConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.PrimaryOldCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.SecondaryOldCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredConnectionsElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredToDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferringDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class TransferedEvent extends SAPPRecvMessageWithSOAP {
	
	private static final long serialVersionUID = -4814949291962959736L;
	
	/**
	 * Plain text of the MonitorCrossRefID element; this field and the ones below stay null until
	 * setValue receives their element.
	 */
	private String monitorCrossRefID;
	private ConnectionID primaryOldCall;
	private ConnectionID secondaryOldCall;
	private SubjectDeviceID transferringDevice;
	private SubjectDeviceID transferredToDevice;
	private ConnectionList transferredConnections;
	private String localConnectionInfo;
	private String cause;

	public TransferedEvent(SOAPHeader soapHeader) {
		
		super(soapHeader);
		
		// Every field starts null, so a getter called before or without the matching element
		// returns null rather than failing.
		monitorCrossRefID = null;
		primaryOldCall = null;
		secondaryOldCall = null;
		transferringDevice = null;
		transferredToDevice = null;
		transferredConnections = null;
		localConnectionInfo = null;
		cause = null;
		
	}
	
	/**
	 * Branches on the element's runtime type, and a repeated element overwrites the earlier value,
	 * so the last one wins. The five types with empty branches are accepted without storing or
	 * logging anything. Any type not listed falls through to an error log and leaves every field
	 * unchanged.
	 */
	public void setValue(XMLElement xmlElement) {
		
		if(xmlElement instanceof MonitorCrossRefIDElement)
			monitorCrossRefID = xmlElement.getPCDATA();
		else if(xmlElement instanceof PrimaryOldCallElement)
			primaryOldCall = new ConnectionID(xmlElement);
		else if(xmlElement instanceof CallIDElement) {
			// ignore
		} else if(xmlElement instanceof DeviceIDElement) {
			// ignore
		} else if(xmlElement instanceof SecondaryOldCallElement)
			secondaryOldCall = new ConnectionID(xmlElement);
		else if(xmlElement instanceof TransferringDeviceElement)
			transferringDevice = new SubjectDeviceID(xmlElement);
		else if(xmlElement instanceof DeviceIdentifierElement) {
			// ignore
		} else if(xmlElement instanceof TransferredToDeviceElement)
			transferredToDevice = new SubjectDeviceID(xmlElement);
		else if(xmlElement instanceof TransferredConnectionsElement)
			transferredConnections = new ConnectionList(xmlElement);
		else if(xmlElement instanceof ConnectionListItemElement) {
			// ignore
		} else if(xmlElement instanceof NewConnectionElement) {
			// ignore
		} else if(xmlElement instanceof LocalConnectionInfoElement)
			localConnectionInfo = xmlElement.getPCDATA();
		else if(xmlElement instanceof CauseElement)
			cause = xmlElement.getPCDATA();
		else
			logger.error("TransferedEvent has not " + xmlElement.getClass().getName());
		
	}

	public String getMonitorCrossRefID() {
		
		return monitorCrossRefID;
		
	}
	
	public ConnectionID getPrimaryOldCall() {
		
		return primaryOldCall;
		
	}
	
	public ConnectionID getSecondaryOldCall() {
		
		return secondaryOldCall;
		
	}
	
	public SubjectDeviceID getTransferringDevice() {
		
		return transferringDevice;
		
	}
	
	public SubjectDeviceID getTransferredToDevice() {
		
		return transferredToDevice;
		
	}
	
	public ConnectionList getTransferredConnections() {
		
		return transferredConnections;
		
	}
	
	public String getLocalConnectionInfo() {
		
		return localConnectionInfo;
		
	}
	
	public String getCause() {
		
		return cause;
		
	}
	
	/**
	 * The accept overload is chosen from the static type TransferedEvent, so the acceptor receives
	 * this object through its TransferedEvent-specific method.
	 */
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		
		messageAcceptor.accept(this);
		
	}
	
	/**
	 * Fields are appended in a fixed order. Nested objects write themselves into the same buffer
	 * through appendLogString, and a null one appears as the text null. For example, with only
	 * monitorCrossRefID set to 7, the text continues ", monitorCrossRefID : 7, primaryOldCall :
	 * null, secondaryOldCall : null" and so on.
	 */
	public String getLogString() {
		
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		logBuffer.append(", monitorCrossRefID : " + monitorCrossRefID + ", primaryOldCall : ");
		
		if(primaryOldCall != null)
			primaryOldCall.appendLogString(logBuffer);
		else
			logBuffer.append("null");
		logBuffer.append(", secondaryOldCall : ");
		
		if(secondaryOldCall != null)
			secondaryOldCall.appendLogString(logBuffer);
		else
			logBuffer.append("null");
		logBuffer.append(", transferringDevice : ");
		
		if(transferringDevice != null)
			transferringDevice.appendLogString(logBuffer);
		else
			logBuffer.append("null");
		logBuffer.append(", transferredToDevice : ");
		
		if(transferredToDevice != null)
			transferredToDevice.appendLogString(logBuffer);
		else
			logBuffer.append("null");
		logBuffer.append(", transferredConnections : ");
		
		if(transferredConnections != null)
			transferredConnections.appendLogString(logBuffer);
		else
			logBuffer.append("null");
		// String concatenation renders null strings as the text null, so this line still succeeds
		// when either value never arrived.
		logBuffer.append(", localConnectionInfo + " + localConnectionInfo + ", cause : " + cause);
		
		return logBuffer.toString();
		
	}

}
