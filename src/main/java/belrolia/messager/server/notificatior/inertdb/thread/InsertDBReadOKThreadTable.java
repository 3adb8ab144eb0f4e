package belrolia.messager.server.notificatior.inertdb.thread;

import belrolia.messager.common.db.execute.MultiExecuteDBQueue;
import belrolia.messager.message.notificator.recv.ChatDataServerRequest;
import belrolia.messager.server.notificatior.inertdb.node.UpdateDBChatReadOKAndSendingNode;

/**
 * Read-OK (15031) updates on each insert_db. Every queue gets its own node; only the node of the
 * first queue sends the read-OK packet, so it goes out once.
 */
public class InsertDBReadOKThreadTable {

	private static InsertDBReadOKThreadTable instance = new InsertDBReadOKThreadTable();

	/**
	 * These queues are separate from InsertDBThreadTable's and are drained by readOKThreadCount
	 * workers each.
	 */
	private MultiExecuteDBQueue[] queues = InsertDBThread.createQueues(true);

	private InsertDBReadOKThreadTable() {}

	public static InsertDBReadOKThreadTable getInstance() {
		return instance;
	}

	public void putQueryNode(ChatDataServerRequest message) {
		boolean isSendMessage = true;
		for(int i = 0; i < queues.length; i++) {
			// A skipped queue does not take the sending role. The first queue that exists sends
			// the packet.
			if(queues[i] == null) continue;
			queues[i].putQueryNode(new UpdateDBChatReadOKAndSendingNode(message, isSendMessage));
			// Every node after the first only updates its database.
			isSendMessage = false;
		}
	}
}
