/*
 * A sending thread for the fetch-error client that returns null as its keep-alive request. Its
 * package-private constructor means only code in this package, such as the table, can create it.
 */
package belrolia.test.fetch_error.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThread;

public class FetchErrorSendingThread extends SendingThread {

	FetchErrorSendingThread(TCPClient tcpClient, int hashCode) {
		super(tcpClient, hashCode);
	}
	
	@Override
	protected SendMessage getTCPKeepAliveRequest() {
		return null;
	}
}
