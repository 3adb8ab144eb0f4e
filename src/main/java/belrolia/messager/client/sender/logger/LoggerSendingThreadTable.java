/*
 * Eager singleton whose makeThread builds a new LoggerSendingThread per call; since that thread's
 * constructor is package-private, this table is how other packages get one, and getInstance is the
 * only access point.
 */
package belrolia.messager.client.sender.logger;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class LoggerSendingThreadTable extends SendingThreadTable {
	private static LoggerSendingThreadTable instance = new LoggerSendingThreadTable();

	private LoggerSendingThreadTable() {

	}

	public static LoggerSendingThreadTable getInstance() {
		return instance;
	}

	/* (non-Javadoc)
	 * @see belrolia.messager.client.sender.SendingThreadTable#makeThread(org.indy.TCPClient, int)
	 */
	@Override
	public SendingThread makeThread(TCPClient client, int hashCode) {
		return new LoggerSendingThread(client, hashCode);
	}

}
