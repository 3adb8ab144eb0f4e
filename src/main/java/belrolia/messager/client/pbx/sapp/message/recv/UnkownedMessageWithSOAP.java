/*
 * Represents a received SOAP message of an unrecognized type. It keeps the header passed to the
 * superclass, discards every body element, routes itself to the acceptor's matching overload and
 * logs only the session and invoke ids.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class UnkownedMessageWithSOAP extends SAPPRecvMessageWithSOAP {

	private static final long serialVersionUID = -1165738075045140400L;

	public UnkownedMessageWithSOAP(SOAPHeader soapHeader){
		
		super(soapHeader);
		
	}
	
	/**
	 * Every element is dropped silently, so no body data is kept on this object, unlike
	 * TransferedEvent, which logs unknown elements.
	 */
	public void setValue(XMLElement xmlElement) {
		
	}
	
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		
		messageAcceptor.accept(this);
		
	}
	
	public String getLogString(){
		
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		
		return logBuffer.toString();
		
	}

}
