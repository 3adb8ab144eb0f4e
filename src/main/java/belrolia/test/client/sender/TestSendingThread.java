/*
 * Sending thread for the echo test client, built by TestSendingThreadTable; it supplies null as
 * its TCP keep-alive request.
 */
package belrolia.test.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class TestSendingThread extends SendingThread {

	TestSendingThread(TCPClient tcpClient, int hashCode) {
		super(tcpClient, hashCode);
	}

	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		return null;
	}

}
