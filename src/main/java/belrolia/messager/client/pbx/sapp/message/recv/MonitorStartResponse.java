/*
 * Extracts the monitor cross-reference ID from a monitor-start reply. setValue keeps that one
 * element's text and logs any other type, and getLogString shows it after the session and invoke
 * IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class MonitorStartResponse extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = 4829806376728329246L;

	/**
	 * Has no initializer, so Java's default leaves it null until setValue stores the element's
	 * text.
	 */
	private	String			monitorCrossRefID	;

	public MonitorStartResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = xmlElement.getPCDATA();
		}
		else {
			logger.error("MonitorStartResponse has not " + xmlElement.getClass().getName());
		}
	}

	/**
	 * Null here means the reply carried no cross-reference element.
	 */
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());
		log.append(", monitorCrossRefID : " + monitorCrossRefID);

		return log.toString();
	}

}
