/*
 * Holds one value, actualSessionDuration, from a received message without a SOAP header, kept as a
 * raw string. setValue fills it by element name, processMessage hands the object to an acceptor,
 * and getLogString prints it.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class ResetApplicationSessionTimerPosResponse extends SAPPRecvMessageWithoutSOAP {
	private static final long serialVersionUID =4182460317833331751L;

	//---- Elements ----
	private String actualSessionDuration;

	//---- Getter ----
	public String getActualSessionDuration() {return actualSessionDuration;}

	@Override
	public void setValue(String elementID, String value) {
		// elementID must not be null, since equals is called on it; a repeated element overwrites
		// the earlier value.
		if(elementID.equals("actualSessionDuration")) {
			actualSessionDuration = value;
		}
		else {
			logger.error("ResetApplicationSessionTimerPosResponse has not " + elementID);
		}
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("actualSessionDuration : " + actualSessionDuration);

		return buffer.toString();
	}
}
