/*
 * Records a received hold event: which connection was held, which device held it, plus the monitor
 * reference, local connection info and cause. setValue sorts each incoming SOAP element by type.
 * It builds ConnectionID and SubjectDeviceID objects for the structured parts and keeps plain text
 * for the rest. Call, device ID and identifier elements are accepted without effect. The getters
 * return whatever was set, or null, and getLogString prints all five fields after the session and
 * invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HeldConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.HoldingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class HeldEvent extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -8453209285889225516L;

	private	String				monitorCrossRefID	= null;
	private ConnectionID		heldConnection		= null;
	private SubjectDeviceID		holdingDevice		= null;
	private	String				localConnectionInfo	= null;
	private String				cause				= null;

	public HeldEvent(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	/**
	 * The first branch whose type matches wins, so the order of the instanceof checks matters
	 * whenever one element class extends another. Anything unmatched is logged as an error and
	 * dropped.
	 */
	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof HeldConnectionElement) {
			// The element itself, not its text, goes to ConnectionID, which builds the structured
			// value from it.
			heldConnection = new ConnectionID(xmlElement);
		}
		else if (xmlElement instanceof CallIDElement) {
			// ignored
		}
		else if (xmlElement instanceof DeviceIDElement) {
			// ignored
		}
		else if (xmlElement instanceof HoldingDeviceElement) {
			holdingDevice = new SubjectDeviceID(xmlElement);
		}
		else if (xmlElement instanceof DeviceIdentifierElement) {
			// ignored
		}
		else if (xmlElement instanceof LocalConnectionInfoElement) {
			localConnectionInfo = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof CauseElement) {
			// The cause is kept as raw text and is not mapped to any code.
			cause = xmlElement.getPCDATA();
		}
		else {
			logger.error("HeldEvent has not " + xmlElement.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public ConnectionID getHeldConnection() {
		return heldConnection;
	}

	public SubjectDeviceID getHoldingDevice() {
		return holdingDevice;
	}

	public String getLocalConnectionInfo() {
		return localConnectionInfo;
	}

	public String getCause() {
		return cause;
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	/**
	 * Missing objects print as null, for example "..., heldConnection : null, holdingDevice : ..."
	 * when no held-connection element came in.
	 */
	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());
		log.append(", monitorCrossRefID : " + monitorCrossRefID);
		log.append(", heldConnection : ");
		if (heldConnection != null)
			heldConnection.appendLogString(log);
		else
			log.append("null");
		log.append(", holdingDevice : ");
		if (holdingDevice != null)
			holdingDevice.appendLogString(log);
		else
			log.append("null");
		log.append(", localConnectionInfo : " + localConnectionInfo);
		log.append(", cause : " + cause);

		return log.toString();
	}

}
