/*
 * Singleton that builds one CounterDaemonTask per count config of the running DB sync service and
 * then starts or stops them all together. Tasks are kept by name in a Hashtable and in config
 * order in a Vector. A ReadWriteLock makes initialisation exclusive, while starting and stopping
 * only read the collections. initCounterService must run before runningAllService, or there is
 * nothing to start.
 */
package belrolia.messager.daemon.counter;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 설정된 카운트 데몬들을 생성하고
 * 일괄 구동 및 정지시키는 
 * 클래스
 * 
 */
public class CounterDaemonTaskManager {
	private Logger logger = Logger.getLogger("belrolia_log");
	private ReadWriteLock lock= new ReadWriteLock();
	/**
	 * Created eagerly when the class loads.
	 */
	private static CounterDaemonTaskManager instance = new CounterDaemonTaskManager();

	/* 각각의 데몬 인스턴스들이 저장되어 있는 Hashtable */
	private Hashtable<String, CounterDaemonTask> counterDaemonTaskTable;
	/**
	 * Start and stop walk this Vector; a duplicate name replaces the earlier table entry, but both
	 * tasks stay here.
	 */
	private Vector<CounterDaemonTask> counterDaemonTaskVector;

	private CounterDaemonTaskManager() {
		this.counterDaemonTaskTable = new Hashtable<String, CounterDaemonTask>();
		this.counterDaemonTaskVector = new Vector<CounterDaemonTask>();
	}

	public static CounterDaemonTaskManager getInstance() {
		return instance;
	}

	public void initCounterService() throws InterruptedException {
		lock.writeLock();
		try {
			// Both collections are cleared first, so each call rebuilds the task set from the
			// current config.
			this.counterDaemonTaskTable.clear();
			this.counterDaemonTaskVector.clear();

			AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
			// Only a DBSyncService carries count configs; any other service leaves both
			// collections empty, so start and stop do nothing.
			if(service instanceof ConfigStruct.DBSyncService) {
				ConfigStruct.DBSyncService syncService = (ConfigStruct.DBSyncService)service;
				ConfigStruct.DBSyncService.CountProcessConfig[] countConfigs = syncService.getCountConfig();

				for(int i =0; i <countConfigs.length; i++) {
					String name = countConfigs[i].getName();
					String sqlKey = countConfigs[i].getSqlKey();

					logger.debug(
							new StringBuilder("count service init (name : ")
							.append(name)
							.append(", sqlKey : ")
							.append(sqlKey)
							.append(")").toString());

					// The constructor does its database lookup and opens its counter connection
					// right here, while the write lock is held.
					CounterDaemonTask deamonTask = new CounterDaemonTask(name,sqlKey);
					this.counterDaemonTaskTable.put(name, deamonTask);
					this.counterDaemonTaskVector.addElement(deamonTask);
				}
			}
			else {
				logger.error("It is not sync service");
			}
		}
		finally {
			lock.writeUnlock();
		}
	}

	/* start all counter service */
	public void runningAllService() throws InterruptedException {
		lock.readLock();
		try {
			for(int i =0; i <counterDaemonTaskVector.size(); i++) {
				CounterDaemonTask daemonTask = counterDaemonTaskVector.elementAt(i);
				// Thread.start may be called once per thread, so calling this twice without
				// re-running initCounterService throws IllegalThreadStateException.
				daemonTask.start();
			}
		}
		finally {
			lock.readUnlock();
		}
	}

	public void stoppingAllService() throws InterruptedException {
		lock.readLock();
		try {
			for(int i =0; i <counterDaemonTaskVector.size(); i++) {
				CounterDaemonTask daemonTask = counterDaemonTaskVector.elementAt(i);
				// Only signals each task and returns; it does not wait for the threads to end.
				daemonTask.stopDaemon();
			}
		}
		finally {
			lock.readUnlock();
		}
	}
}
