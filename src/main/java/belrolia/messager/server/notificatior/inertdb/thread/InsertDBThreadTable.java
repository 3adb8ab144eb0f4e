package belrolia.messager.server.notificatior.inertdb.thread;

import belrolia.messager.common.db.execute.MultiExecuteDBQueue;
import belrolia.messager.common.db.execute.QueryNode;

/**
 * Runs every node on each insert_db of the ns_service; the same node instance goes to all queues.
 */
public class InsertDBThreadTable {

	private static InsertDBThreadTable instance = new InsertDBThreadTable();

	/**
	 * The queues and their workers are created once, when the singleton is built.
	 */
	private MultiExecuteDBQueue[] queues = InsertDBThread.createQueues(false);

	private InsertDBThreadTable() {}

	public static InsertDBThreadTable getInstance() {
		return instance;
	}

	public void putQueryNode(QueryNode queryNode) {
		for(int i = 0; i < queues.length; i++) {
			// The same node instance goes to every queue. Any state it fixed at construction, such
			// as its date, is shared by all databases.
			if(queues[i] != null) queues[i].putQueryNode(queryNode);
		}
	}
}
