/*
 * Represents a received message with no recognized content: it routes itself to the acceptor's
 * UnkownedMessage overload and logs as an empty string.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;

public class UnkownedMessage extends SAPPRecvMessage {

	private static final long serialVersionUID = 7922956053237493074L;
	
	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		
		messageAcceptor.accept(this);
		
	}
	
	public String getLogString() {
		
		return "";
		
	}
	
}
