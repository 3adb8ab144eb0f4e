/*
 * Receives name/value pairs for an unrecognized non-SOAP message; each pair is only reported as an
 * error, and the message logs as empty.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class UnkownedMessageWithoutSOAP extends SAPPRecvMessageWithoutSOAP {

	private static final long serialVersionUID = -3164697980898143377L;
	
	public void setValue(String elementName, String elementValue) {
		
		logger.error("UnkownedMessage has not " + elementName);
		
	}
	
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		
		messageAcceptor.accept(this);
		
	}
	
	public String getLogString() {
		
		return "";
		
	}
	
}
