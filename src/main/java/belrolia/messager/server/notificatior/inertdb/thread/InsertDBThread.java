package belrolia.messager.server.notificatior.inertdb.thread;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.NSInsertDBConnectionPoolManager;
import belrolia.messager.common.db.execute.MultiExecuteDBQueue;
import belrolia.messager.common.db.execute.MultiExecuteDBThread;

/**
 * Worker thread of an insert_db queue; adds no behavior to MultiExecuteDBThread.
 */
public class InsertDBThread extends MultiExecuteDBThread {

	private InsertDBThread(MultiExecuteDBQueue queue, int index) {
		super(queue, index);
	}

	/**
	 * One queue per insert_db of the running ns_service, each drained by threadCount workers
	 * (readOKThreadCount for the read-OK queues). A config without a pool is logged and skipped.
	 */
	static MultiExecuteDBQueue[] createQueues(boolean readOK) {
		ConfigStruct.NotificatorService.InsertDBConfig[] insertDBConfigs =
				((ConfigStruct.NotificatorService)ConfigFactory.getConfig().runningConfig.getService()).getInsertDBConfigAll();
		// The array has one slot per config. The slot of a config without a pool stays null, so
		// callers must skip null entries.
		MultiExecuteDBQueue[] queues = new MultiExecuteDBQueue[insertDBConfigs.length];
		for(int i = 0; i < insertDBConfigs.length; i++) {
			DBConnectionPool pool = NSInsertDBConnectionPoolManager.getInstance().getDBConnectionPool(insertDBConfigs[i].getConfigName());
			if(pool == null) {
				logger.error("insert db pool is null (name : " + insertDBConfigs[i].getConfigName() + ")");
				continue;
			}
			queues[i] = new MultiExecuteDBQueue(pool);
			queues[i].setDBListener(InsertDBExecuteListener.getInstance());
			// The queue's worker count comes from the config: readOKThreadCount for read-OK
			// queues, threadCount otherwise.
			int threadCount = readOK ? insertDBConfigs[i].getReadOKThreadCount() : insertDBConfigs[i].getThreadCount();
			for(int index = 0; index < threadCount; index++) {
				// No reference to the thread is kept. With a count of 0, the queue gets no worker.
				new InsertDBThread(queues[i], index);
			}
		}
		return queues;
	}
}
