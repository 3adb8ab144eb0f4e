/*
 * An eagerly created singleton table for the fetch-error client. Its makeThread override returns a
 * new FetchErrorSendingThread for each connection and hash code it receives, which compiles
 * because both classes share this package.
 */
package belrolia.test.fetch_error.client.sender;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class FetchErrorSendingThreadTable extends SendingThreadTable {

	private static FetchErrorSendingThreadTable instance = new FetchErrorSendingThreadTable();
	
	public static FetchErrorSendingThreadTable getInstance() {
		return instance;
	}

	private FetchErrorSendingThreadTable() {
	}
	
	@Override
	public SendingThread makeThread(TCPClient tcpClient, int hashCode) {
		return new FetchErrorSendingThread(tcpClient, hashCode);
	}
}
