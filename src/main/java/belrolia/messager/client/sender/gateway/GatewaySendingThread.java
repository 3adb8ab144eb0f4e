/*
 * Sending thread whose keep-alive message is the gateway package's TCPKeepAliveRequest, one final
 * static instance shared by every thread of this class.
 */
package belrolia.messager.client.sender.gateway;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.message.send.TCPKeepAliveRequest;
import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class GatewaySendingThread extends SendingThread {
    private static final TCPKeepAliveRequest aliveRequest = new TCPKeepAliveRequest();
    /**
     * Package-private, so code outside this package must go through
     * GatewaySendingThreadTable.makeThread.
     */
    GatewaySendingThread(TCPClient client, int hashCode) {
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
