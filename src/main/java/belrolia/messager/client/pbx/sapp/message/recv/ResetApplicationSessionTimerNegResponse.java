/*
 * Holds the error code of a negative reply to a session timer reset, filled from plain ID and
 * value pairs instead of SOAP elements.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class ResetApplicationSessionTimerNegResponse extends SAPPRecvMessageWithoutSOAP {

	private static final long serialVersionUID = -8507612272438242193L;

	private	String				errorCode		;

	public void setValue(String elementID, String value) {
		// The match is exact and case-sensitive, and any other ID is logged and ignored. A null ID
		// would throw NullPointerException.
		if (elementID.equals("errorCode")) {
			errorCode = value;
		}
		else {
			logger.error("ResetApplicationSessionTimerNegResponse has not " + elementID);
		}
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void processMessage(SAPPMessageAcceptor messageAcceptor) {
		messageAcceptor.accept(this);
	}

	public String getLogString() {
		StringBuffer log = new StringBuffer();
		log.append("errorCode : " + errorCode);

		return log.toString();
	}

}
