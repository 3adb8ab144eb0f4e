/*
 * Holds the single shared table whose only override creates FetchSendingThread instances. The
 * instance is built eagerly when the class loads, and the private constructor stops any other
 * instance from being made.
 */
package belrolia.test.fetch.sender;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class FetchSendingThreadTable extends SendingThreadTable {

	private static FetchSendingThreadTable instance = new FetchSendingThreadTable();
	
	public static FetchSendingThreadTable getInstance() {
		return instance;
	}

	private FetchSendingThreadTable() {
	}
	
	@Override
	public SendingThread makeThread(TCPClient tcpClient, int hashCode) {
		return new FetchSendingThread(tcpClient, hashCode);
	}
}
