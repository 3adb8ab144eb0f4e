/*
 * Specializes SendingThread only in which keep-alive message it hands out; the public constructor
 * passes the TCP client and hash code unchanged to the base class.
 */
package belrolia.messager.client.sender.common;

import org.indy.TCPClient;

import belrolia.messager.client.common.message.send.TCPKeepAliveRequest;
import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class CommonSendingThread extends SendingThread {

    /**
     * Static, so every instance of this thread returns the same request object, created once when
     * the class loads.
     */
    private static TCPKeepAliveRequest aliveRequest = new TCPKeepAliveRequest();

    public CommonSendingThread(TCPClient client, int hashCode) {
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
