/*
 * A sending thread bound to one connection and hash code, which returns null as its keep-alive
 * request.
 */
package belrolia.test.fetch.sender;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class FetchSendingThread extends SendingThread {

	public FetchSendingThread(TCPClient tcpClient, int hashCode) {
		super(tcpClient, hashCode);
	}

	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		return null;
	}
}
