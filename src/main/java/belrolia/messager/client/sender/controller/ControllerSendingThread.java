/*
 * Sending thread whose keep-alive hook returns the controller package's TCPKeepAliveRequest, one
 * final static instance reused on every call.
 */
package belrolia.messager.client.sender.controller;

import org.indy.TCPClient;

import belrolia.messager.client.controller.message.send.TCPKeepAliveRequest;
import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class ControllerSendingThread extends SendingThread {
    private static final TCPKeepAliveRequest aliveRequest = new TCPKeepAliveRequest();
    /**
     * Package-private, so only code in this package, such as ControllerSendingThreadTable, can
     * build one.
     */
    ControllerSendingThread(TCPClient client, int hashCode) {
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
