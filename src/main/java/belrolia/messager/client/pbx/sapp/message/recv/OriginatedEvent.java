/*
 * Collects the parts of a received originated event: the originated connection, the calling and
 * called devices, the monitor reference, local connection info and cause. setValue takes SOAP
 * elements one at a time and files each by type. Connection and device elements become
 * ConnectionID, SubjectDeviceID and CalledDeviceID objects, and the rest are stored as text. Call,
 * device ID and identifier elements are accepted with no effect. The getters return the stored
 * values or null, and processMessage routes the event to the acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OriginatedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class OriginatedEvent extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -8735516841921264182L;

	private String						monitorCrossRefID		= null;
	private	ConnectionID				originatedConnection	= null;
	private SubjectDeviceID				callingDevice			= null;
	private CalledDeviceID				calledDevice			= null;
	private String						localConnectionInfo		= null;
	private	String						cause					= null;

	public OriginatedEvent(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	/**
	 * Branches are tried in order and the first type match wins. A duplicate element overwrites
	 * the earlier value, and an unmatched type is only logged, which leaves its field null.
	 */
	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof OriginatedConnectionElement) {
			originatedConnection = new ConnectionID(xmlElement);
		}
		else if (xmlElement instanceof CallIDElement) {
			// ignored
		}
		else if (xmlElement instanceof DeviceIDElement) {
			// ignored
		}
		else if (xmlElement instanceof CallingDeviceElement) {
			callingDevice = new SubjectDeviceID(xmlElement);
		}
		else if (xmlElement instanceof DeviceIdentifierElement) {
			// ignored
		}
		else if (xmlElement instanceof CalledDeviceElement) {
			// The called party gets its own CalledDeviceID type, while the calling side uses
			// SubjectDeviceID.
			calledDevice = new CalledDeviceID(xmlElement);
		}
		else if (xmlElement instanceof LocalConnectionInfoElement) {
			localConnectionInfo = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof CauseElement) {
			cause = xmlElement.getPCDATA();
		}
		else {
			logger.error("OriginatedEvent has not " + xmlElement.getClass().getName());
		}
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

	public String getLocalConnectionInfo() {
		return localConnectionInfo;
	}

	public String getCause() {
		return cause;
	}

	/**
	 * The static type OriginatedEvent selects which acceptor overload receives the event.
	 */
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	/**
	 * Starts from the session and invoke IDs, then prints the connection, both devices, local info
	 * and cause. An absent object shows as null, as in "..., calledDevice : null,
	 * localConnectionInfo : ...".
	 */
	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());
		log.append(", originatedConnection : ");
		if (originatedConnection != null)
			originatedConnection.appendLogString(log);
		else
			log.append("null");
		log.append(", callingDevice : ");
		if (callingDevice != null)
			callingDevice.appendLogString(log);
		else
			log.append("null");
		log.append(", calledDevice : ");
		if (calledDevice != null)
			calledDevice.appendLogString(log);
		else
			log.append("null");
		log.append(", localConnectionInfo : " + localConnectionInfo);
		log.append(", cause : " + cause);

		return log.toString();
	}

}
