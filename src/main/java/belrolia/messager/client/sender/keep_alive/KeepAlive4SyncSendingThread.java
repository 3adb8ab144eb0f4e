/*
 * Sending thread whose keep-alive hook returns the keep_alive_client package's
 * TCPKeepAliveRequest, a single final static instance shared across all threads of this class; the
 * public constructor only forwards to SendingThread.
 */
package belrolia.messager.client.sender.keep_alive;

import org.indy.TCPClient;

import belrolia.messager.client.keep_alive_client.message.send.TCPKeepAliveRequest;
import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class KeepAlive4SyncSendingThread extends SendingThread {
    private static final TCPKeepAliveRequest aliveRequest = new TCPKeepAliveRequest();
    
    public KeepAlive4SyncSendingThread(TCPClient client, int hashCode) {
		super(client, hashCode);
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThread#getTCPKeepAliveRequest()
	 */
	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		return aliveRequest;
	}
}
