/*
 * Eagerly created singleton thread table for the echo test client. makeThread builds a new
 * TestSendingThread on each call, and TestClientRunner returns this instance from
 * getSendThreadTable.
 */
package belrolia.test.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class TestSendingThreadTable extends SendingThreadTable {

	private static TestSendingThreadTable instance = new TestSendingThreadTable();

	public static TestSendingThreadTable getInstance() {
		return instance;
	}

	private TestSendingThreadTable() {
		super();
	}

	@Override
	public SendingThread makeThread(TCPClient tcpClient, int hashCode) {
		return new TestSendingThread(tcpClient, hashCode);
	}

}
