/*
 * Holds the fields of a received forwarding event decoded from SOAP elements. The caller passes
 * each element to setValue, which keeps the ones it recognizes and wraps device elements in
 * SubjectDeviceID and DeviceID objects. It skips identifier elements and logs any other type. The
 * getters return the stored values, which stay null when no matching element arrived, and
 * getLogString writes every field on one line.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardStatusElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardToElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingTypeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class ForwardingEvent extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -7262638102990935628L;

	private String						monitorCrossRefID	= null;
	private SubjectDeviceID				device				= null;
	private String						forwardingType		= null;
	private String						forwardStatus		= null;
	private DeviceID					forwardTo			= null;

	public ForwardingEvent(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	/**
	 * Checks run top to bottom and the first matching type wins, and a repeated element overwrites
	 * the earlier value. Unknown element types are only logged, never thrown, so the event can
	 * still be delivered with that field left null.
	 */
	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof DeviceElement) {
			device = new SubjectDeviceID(xmlElement);
		}
		else if (xmlElement instanceof DeviceIdentifierElement) {
			// ignored
		}
		else if (xmlElement instanceof ForwardingTypeElement) {
			forwardingType = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof ForwardStatusElement) {
			forwardStatus = xmlElement.getPCDATA();
		}
		else if (xmlElement instanceof ForwardToElement) {
			forwardTo = new DeviceID(xmlElement);
		}
		else {
			logger.error("ForwardingEvent has not " + xmlElement.getClass().getName());
		}
	}

	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public SubjectDeviceID getDevice() {
		return device;
	}

	public String getForwardingType() {
		return forwardingType;
	}

	public String getForwardStatus() {
		return forwardStatus;
	}

	public DeviceID getForwardTo() {
		return forwardTo;
	}

	/**
	 * Passing this with its static type ForwardingEvent makes Java choose the acceptor's overload
	 * for this class at compile time.
	 */
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	/**
	 * Null objects print as the word null. For example, with no device element the text reads
	 * "..., device : null, forwardingType : ...".
	 */
	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() +
				", invokeID : " + this.getInvokeID());
		log.append(", monitorCrossRefID : " + monitorCrossRefID);
		log.append(", device : ");
		if (device != null)
			device.appendLogString(log);
		else
			log.append("null");
		log.append(", forwardingType : " + forwardingType);
		log.append(", forwardStatus : " + forwardStatus);
		log.append(", forwardTo : ");
		if (forwardTo != null)
			forwardTo.appendLogString(log);
		else
			log.append("null");

		return log.toString();
	}
}
