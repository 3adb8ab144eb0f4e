/*
 * Holds three strings from a received message without a SOAP header: the session ID, the protocol
 * version and the session duration. setValue sets each one by name, and getLogString writes them
 * in that fixed order.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class StartApplicationSessionPosResponse extends SAPPRecvMessageWithoutSOAP {
	private static final long serialVersionUID =8771650666773776037L;

	//---- Elements ----
	private String sessionID;
	private String actualProtocolVersion;
	private String actualSessionDuration;

	@Override
	public void setValue(String elementID, String value) {
		// Names are matched exactly and case-sensitively with equals, so "SessionID" would fall
		// through to the error branch; elementID must not be null.
		if(elementID.equals("sessionID")) {
			sessionID = value;
		}
		else if(elementID.equals("actualProtocolVersion")) {
			actualProtocolVersion = value;
		}
		else if(elementID.equals("actualSessionDuration")) {
			actualSessionDuration = value;
		}
		else {
			logger.error("StartApplicationSessionPosResponse has not " + elementID);
		}
	}

	//---- Getter ----
	public String getSessionID() {return sessionID;}
	public String getActualProtocolVersion() {return actualProtocolVersion;}
	public String getActualSessionDuration() {return actualSessionDuration;}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer bf = new StringBuffer();

		// Fields that were never set appear as null in the log string.
		bf.append("sessionID : " + sessionID);
		bf.append(", actualProtocolVersion : " + actualProtocolVersion);
		bf.append(", actualSessionDuration : " + actualSessionDuration);

		return bf.toString();
	}
}
