/*
 * Sending thread for one named PBX whose keep-alive message is rebuilt on each call. Each call
 * looks up that PBX's session ID in the SAPPSessionTable singleton and wraps it in a
 * ResetApplicationSessionTimer.
 */
package belrolia.messager.client.sender.pbx.sapp;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.pbx.sapp.message.send.ResetApplicationSessionTimer;
import belrolia.messager.client.pbx.sapp.session.SAPPSessionTable;
import belrolia.messager.client.sender.SendingThread;

/**
 * SAPP는 delay를 10초로 고정한다.
 *
 */
public class SAPPSendingThread extends SendingThread {
	private String pbxName;
	
	public SAPPSendingThread(TCPClient client, int hashCode, String pbxName) {
		super(client, hashCode);
		this.pbxName = pbxName;
		this.setKeepAliveDelay(10000); // 10 sec
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThread#getTCPKeepAliveRequest()
	 */
	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		String sessionID;
		SAPPSessionTable t = SAPPSessionTable.getInstance();
		try {
			sessionID = t.getSessionID(pbxName);
			return new ResetApplicationSessionTimer(sessionID);
		} catch (InterruptedException e) {
			logger.error(e);
		}
		// Reached only when getSessionID threw InterruptedException. The logged error is followed
		// by a request carrying an empty session ID.
		return new ResetApplicationSessionTimer("");
	}

}
