/*
 * Wraps a received forwarding-query response around one ForwardList built from the list element.
 * setValue stores that list and accepts item, type, status, DN and identifier elements without
 * acting on them. It logs only element types outside that set.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardDNElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardListItemElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardStatusElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingListElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ForwardingTypeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class GetForwardingResponse extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -8602805371334267710L;

	private ForwardList			forwardingList		= null;

	public GetForwardingResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	/**
	 * The ignored branches stop those elements from being logged as errors when they reach
	 * setValue next to the list element.
	 */
	public void setValue(XMLElement xmlElement) {
		if (xmlElement instanceof ForwardingListElement) {
			// Only the list element becomes data, and a second list element replaces the first.
			forwardingList = new ForwardList(xmlElement);
		}
		else if (xmlElement instanceof ForwardListItemElement) {
			// ignored
		}
		else if (xmlElement instanceof ForwardingTypeElement) {
			// ignored
		}
		else if (xmlElement instanceof ForwardStatusElement) {
			// ignored
		}
		else if (xmlElement instanceof ForwardDNElement) {
			// ignored
		}
		else if (xmlElement instanceof DeviceIdentifierElement) {
			// ignored
		}
		else {
			logger.error("GetForwardingResponse has not " + xmlElement.getClass().getName());
		}
	}

	/**
	 * Returns null until a list element has been set.
	 */
	public ForwardList getForwardingList() {
		return forwardingList;
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("sessionID : " + this.getSessionID() + 
				", invokeID : " + this.getInvokeID());
		// With no list the output ends in "forwardingList : null".
		log.append("forwardingList : ");
		if (forwardingList != null)
			forwardingList.appendLogString(log);
		else
			log.append("null");

		return log.toString();
	}
}
