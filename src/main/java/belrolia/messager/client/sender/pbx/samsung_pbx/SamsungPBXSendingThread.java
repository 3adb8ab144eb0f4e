package belrolia.messager.client.sender.pbx.samsung_pbx;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

/**
 * Sending thread for the Samsung PBX link, holding the PBX name it was created with.
 */
public class SamsungPBXSendingThread extends SendingThread {
	private String pbxName;
	
	public SamsungPBXSendingThread(TCPClient client, int hashCode, String pbxName) {
		super(client, hashCode);
		this.pbxName = pbxName;
		this.setKeepAliveDelay(0);
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThread#getTCPKeepAliveRequest()
	 */
	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		// This thread has no keep-alive message, so the constructor turns keep-alives off.
		return null;
	}

}
