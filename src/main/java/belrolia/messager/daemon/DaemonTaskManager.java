/*
 * Singleton registry that builds scheduled tasks and on-demand runners from extend-running
 * configurations and dispatches calls to them by SQL key. addUpdateTask picks the route from the
 * config: zero-interval allUser or org configs go to the DaemonDailyTask, other zero-interval
 * configs become ExecuteRunner entries, and nonzero intervals become DaemonTasks that run every
 * runTermSec seconds. Configs that are not marked running are ignored. runTask and
 * runExecuteRunner look entries up by key, and runTask falls back to the daily task. Registration
 * and cleanup take the shared lock in write mode, and runningAllTask takes it in read mode.
 */
package belrolia.messager.daemon;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.sync.SendOrgRepositoryReload2GS4Sync;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.extend.ExtendRunningManager;
import belrolia.messager.daemon.extend.OrgFileUpdateTask;
import belrolia.messager.daemon.extend.OrgHttpUpdateTask;
import belrolia.messager.daemon.extend.OrgTableUpdateTask;
import belrolia.messager.daemon.extend.UserFileUpdateTask;
import belrolia.messager.daemon.extend.UserHttpUpdateTask;
import belrolia.messager.daemon.extend.UserSelHttpUpdateRunner;
import belrolia.messager.daemon.extend.UserSelTableUpdateRunner;
import belrolia.messager.daemon.extend.UserTableUpdateTask;
import belrolia.messager.daemon.extend.daily.DaemonDailyTask;

public class DaemonTaskManager {
	private Logger logger = Logger.getLogger("belrolia_log");
	private ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Timer-driven tasks keyed by name or SQL key; a duplicate key replaces the earlier entry.
	 */
	private Hashtable<String, DaemonTask> daemonTaskTable = new Hashtable<String, DaemonTask>();
	/**
	 * Runners for zero-interval configs, keyed by SQL key and run only on request.
	 */
	private Hashtable<String, ExecuteRunner> executeRunnerTable = new Hashtable<String, ExecuteRunner>();
	/**
	 * Handles zero-interval allUser and org configs, and receives any key that runTask cannot find
	 * in daemonTaskTable.
	 */
	private DaemonDailyTask dailyTask = DaemonDailyTask.getInstance();
	

	/**
	 * Created eagerly when the class loads, so getInstance needs no synchronization.
	 */
	private static DaemonTaskManager instance = new DaemonTaskManager();

	private DaemonTaskManager() {
		
	}

	public static DaemonTaskManager getInstance() {
		return instance;
	}

	/**
	 * Empties both tables and the daily task's runner table while holding the write lock.
	 */
	public void runnerTableClean() throws InterruptedException {
		lock.writeLock();
		try {
			// The tasks' timers repeat, so each task is stopped before it is dropped.
			for (DaemonTask task : daemonTaskTable.values()) {
				task.stop();
			}
			daemonTaskTable.clear();
			executeRunnerTable.clear();
			this.dailyTask.runnerTableClean();
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Runs each registered task once on the calling thread, then the daily task; each
	 * DaemonTask.run also takes that task's own read lock, which is separate from this manager's
	 * lock.
	 */
	public void runningAllTask() throws InterruptedException {
		lock.readLock();
		try {
			logger.info("running all task");
			Iterator<DaemonTask> daemonIterator = daemonTaskTable.values().iterator();
			
			int taskCounter = 0;
			while (daemonIterator.hasNext()) {
				taskCounter++;
				DaemonTask daemon = daemonIterator.next();
				daemon.run();
			}
			logger.debug("task counter : " + taskCounter);
			dailyTask.jobRunning();	
		} finally {
			lock.readUnlock();
		}
	}	
	
	/**
	 * Runs the daily task's update for one org group, then queues a reload-sync node on the save
	 * thread; no manager lock is taken here.
	 */
	public void runningOrgInfoUpdate(String orgGroupCode) throws InterruptedException {
		dailyTask.runOrgInfoTask(orgGroupCode);
		
		DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
		saveDBThread.putSaveNode(new SendOrgRepositoryReload2GS4Sync());
	}

	/**
	 * Registers a task that is already built, without scheduling it.
	 */
	public void addTask(String name, DaemonTask task)
			throws InterruptedException {
		lock.writeLock();
		logger.debug("add task (name : " + name + ", task : " + task);
		try {
			daemonTaskTable.put(name, task);
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Looks the key up without the manager lock; a key with no task is passed to
	 * dailyTask.runTask.
	 */
	public void runTask(String sqlKey) throws InterruptedException {
		DaemonTask task = daemonTaskTable.get(sqlKey);
		if(task != null) {
			task.run();
		}
		else {
			dailyTask.runTask(sqlKey);
		}		
	}
	
	/**
	 * A key with no runner is only logged; nothing is thrown.
	 */
	public void runExecuteRunner(String sqlKey, String param) {
		ExecuteRunner executeRunner = executeRunnerTable.get(sqlKey);
		if(executeRunner != null){
			executeRunner.running(param);
		}
		else {
			logger.error("has not runner (sql key : " + sqlKey + ")");
		}
	}
	
	/**
	 * Same lookup as the one-parameter form, passing both parameters on to the runner.
	 */
	public void runExecuteRunner(String sqlKey, String param1, String param2) {
		ExecuteRunner executeRunner = executeRunnerTable.get(sqlKey);
		if(executeRunner != null){
			executeRunner.running(param1, param2);
		}
		else {
			logger.error("has not runner (sql key : " + sqlKey + ")");
		}
	}

	/**
	 * Routing example: runTermSec 0 with type org goes to the daily task; 0 with selUser and an
	 * http connection becomes a UserSelHttpUpdateRunner; 60 with allUser and mssql becomes a
	 * UserTableUpdateTask that runs every 60 seconds.
	 */
	public void addUpdateTask(ExtendRunningManager.ExtendRunningConfig config)
			throws InterruptedException {
		lock.writeLock();
		logger.debug("addUpdateTask 1");
		try {
			// Checked first, so allUser and org configs never reach the runner branch, where
			// getExecuteRunner would return null for them.
			if(config.getRunTermSec() == 0 && config.getIsRunning() && (config.getExtendType()==ExtendRunningManager.ExtendType.allUser || config.getExtendType()==ExtendRunningManager.ExtendType.org)) {
				dailyTask.addUpdateTask(config);
			}
			else if(config.getRunTermSec() == 0 && config.getIsRunning()) {
				logger.debug("addUpdateTask 2");
				ExecuteRunner executeRunner = getExecuteRunner(config);
				if (executeRunner != null) {
					executeRunnerTable.put(config.getSqlKey(), executeRunner);
				} else {
					logger.error("do not support runner");
				}
			}
			else if(config.getRunTermSec() != 0 && config.getIsRunning()) {
				DaemonTask task = getDaemonTask(config);
				logger.debug("task : " + task);
				if (task != null) {
					daemonTaskTable.put(config.getSqlKey(), task);
					// This call takes the task's own lock in write mode while the manager's write
					// lock is still held.
					task.setScheduleNRunning2Sec(config.getRunTermSec());
				} else {
					logger.error("do not support task");
				}
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Only selUser with a postgresql, oracle or http connection yields a runner; every other
	 * combination returns null, which the caller logs.
	 */
	private ExecuteRunner getExecuteRunner(ExtendRunningManager.ExtendRunningConfig config) {
		ExecuteRunner executeRunner = null;
		switch (config.getExtendType()) {
		case selUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			case postgresql: return new UserSelTableUpdateRunner(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case oracle : return new UserSelTableUpdateRunner(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case http : return new UserSelHttpUpdateRunner(config.getOrgSQL());
			default:
				break;
			}
			break;			
		}
		default:			
			break;
		}		
		return executeRunner;
	}

	/**
	 * Maps org and allUser configs with mssql, oracle, xmlFile or http connections to a table,
	 * file or HTTP update task. The database types share one class built from the connection ident
	 * and the orgSQL value, while file and HTTP tasks take only orgSQL. Every other combination
	 * falls through to null.
	 */
	private DaemonTask getDaemonTask(ExtendRunningManager.ExtendRunningConfig config) {
		switch (config.getExtendType()) {
		case org: {
			switch (config.getConnectionConfig().getConfigType()) {
			case mssql:	return new OrgTableUpdateTask(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case oracle: return new OrgTableUpdateTask(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case xmlFile: return new OrgFileUpdateTask(config.getOrgSQL());
			case http: return new OrgHttpUpdateTask(config.getOrgSQL());
			default: break;
			}
			break;
		}
		case allUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			case mssql:	return new UserTableUpdateTask(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case oracle: return new UserTableUpdateTask(config.getConnectionConfig().getIdent(), config.getOrgSQL());
			case xmlFile: return new UserFileUpdateTask(config.getOrgSQL());
			case http: return new UserHttpUpdateTask(config.getOrgSQL());
			default: break;
			}
			break;			
		}
		case selUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case sendMsg:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case news:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case sendMsgRst:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case smsInsertUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case billInsUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case billUpdUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		case certifyUser:{
			switch (config.getConnectionConfig().getConfigType()) {
			default: break;
			}
			break;			
		}
		default: break;
		}
		// Reached for every combination without a matching case above.
		logger.debug("not mapping to config");
		return null;
	}

}
