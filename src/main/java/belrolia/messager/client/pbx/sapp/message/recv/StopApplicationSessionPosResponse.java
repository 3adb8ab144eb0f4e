/*
 * Represents a received message without a SOAP header that carries no values. setValue logs every
 * element name as an error, and getLogString returns an empty string.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class StopApplicationSessionPosResponse extends SAPPRecvMessageWithoutSOAP {
	private static final long serialVersionUID =-4449586200937952776L;

	@Override
	public void setValue(String elementID, String value) {
		logger.error("StopApplicationSessionPosResponse has not " + elementID);
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer bf = new StringBuffer();
		return bf.toString();
	}
}
