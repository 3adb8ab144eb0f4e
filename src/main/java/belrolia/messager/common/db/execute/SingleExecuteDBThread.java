package belrolia.messager.common.db.execute;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

/**
 * SQL문 실행 스레드 Class <br><br>
 *
 */
public abstract class SingleExecuteDBThread extends Thread {

	protected static Logger logger = Logger.getLogger("belrolia_log");

	private SingleExecuteDBQueue queue;

	/**
	 * The queue and listener are set before start(), so run always sees them.
	 */
	public SingleExecuteDBThread(DBConnectionPool dbConnectionPool, DBExecuteListener dbListener) {
		queue = new SingleExecuteDBQueue(dbConnectionPool);
		queue.setDBListener(dbListener);
		start();
	}

	/**
	 * call when thread start
	 */
	@Override
	public void run() {
		try {
			queue.executeNode();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * public void putQueryNode(QueryNode node)
	 *
	 * @param node : SQL 문을 갖고 있는 Object
	 */
	public void putQueryNode(QueryNode node) {
		queue.putQueryNode(node);
	}
}
