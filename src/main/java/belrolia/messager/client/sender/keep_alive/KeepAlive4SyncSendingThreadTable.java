/*
 * Eager singleton factory whose makeThread returns a new KeepAlive4SyncSendingThread for each TCP
 * client and hash code; the private constructor means getInstance is the only way to obtain the
 * table.
 */
package belrolia.messager.client.sender.keep_alive;

import org.indy.TCPClient;

import belrolia.messager.client.sender.SendingThread;
import belrolia.messager.client.sender.SendingThreadTable;

public class KeepAlive4SyncSendingThreadTable extends SendingThreadTable {
	private static KeepAlive4SyncSendingThreadTable instance = new KeepAlive4SyncSendingThreadTable();
    
    public static KeepAlive4SyncSendingThreadTable getInstance() {
        return instance;
    }
	
	private KeepAlive4SyncSendingThreadTable() {

	}

	@Override
	public SendingThread makeThread(TCPClient client, int hashCode) {
        return new KeepAlive4SyncSendingThread(client, hashCode);
	}

}
