/*
 * Receives the result of each finished insert_db node through one shared instance and writes it to
 * the belrolia_log logger: the two error structs at error level, the two result structs at debug
 * level.
 */
package belrolia.messager.server.notificatior.inertdb.thread;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.execute.DBExecuteListener;
import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.server.notificatior.inertdb.node.DeleteDBErrorStruct;
import belrolia.messager.server.notificatior.inertdb.node.DeleteDBResultStruct;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBErrorStruct;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBResultStruct;

/**
 * Only logs the outcome of each insert_db node; a failure is not retried or raised.
 */
public class InsertDBExecuteListener implements DBExecuteListener {
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Created eagerly with the class; InsertDBThread.createQueues gives this same instance to
	 * every queue.
	 */
	private static InsertDBExecuteListener instance = new InsertDBExecuteListener();

	public static InsertDBExecuteListener getInstance() {
		return instance;
	}

	/**
	 * Any other QueryResultStruct fails all four checks and is not logged at all.
	 */
	@Override
	public void executeDB(QueryResultStruct rs) {
		if(rs instanceof InsertDBErrorStruct) {
			logger.error("insert db error : " + ((InsertDBErrorStruct)rs).getMessage());
		} else if(rs instanceof DeleteDBErrorStruct) {
			logger.error("delete db error : " + ((DeleteDBErrorStruct)rs).getMessage());
		} else if(rs instanceof InsertDBResultStruct) {
			logger.debug("insert db result : " + ((InsertDBResultStruct)rs).getResult());
		} else if(rs instanceof DeleteDBResultStruct) {
			logger.debug("delete db result : " + ((DeleteDBResultStruct)rs).getResult());
		}
	}
}
