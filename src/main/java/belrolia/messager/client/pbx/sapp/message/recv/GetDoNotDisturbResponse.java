/*
 * Captures the do-not-disturb value from a received SOAP response as raw text. setValue stores the
 * one expected element and logs any other, and getLogString prints the value after the session and
 * invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class GetDoNotDisturbResponse extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -8528456915261966824L;

	private	String	doNotDisturbOn	= null;

	public GetDoNotDisturbResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof DoNotDisturbOnElement) {
			// The text is kept as given, not parsed to a boolean, and stays null if the element
			// never arrives.
			doNotDisturbOn = xmlElement.getPCDATA();
		}
		else {
			logger.error("GetDoNotDisturbResponse has not " + xmlElement.getClass().getName());
		}
	}

	public String getDoNotDisturbOn() {
		return doNotDisturbOn;
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());
		log.append(", doNotDisturbOn : " + doNotDisturbOn);

		return log.toString();
	}
}
