/*
 * Sending thread that answers the keep-alive hook with the logger package's TCPKeepAliveRequest,
 * one final static instance reused on every call.
 */
package belrolia.messager.client.sender.logger;

import org.indy.TCPClient;

import belrolia.messager.client.logger.message.send.TCPKeepAliveRequest;
import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class LoggerSendingThread extends SendingThread {
    private static final TCPKeepAliveRequest aliveRequest = new TCPKeepAliveRequest();
    /**
     * Package-private: code outside this package obtains one through
     * LoggerSendingThreadTable.makeThread.
     */
    LoggerSendingThread(TCPClient client, int hashCode) {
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
