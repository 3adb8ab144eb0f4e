/*
 * Holds the process-wide set of alert worker threads. initAlertService rebuilds them from the
 * alert entries in the running configuration, runningAllService starts each one, and
 * stoppingAllService signals each one to stop. A ReadWriteLock gives the rebuild exclusive access,
 * while the start and stop loops take only the read side. A task can be started once, because
 * Thread.start throws IllegalThreadStateException on a second call, so starting again needs a
 * fresh initAlertService.
 */
package belrolia.messager.daemon.alert;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

public class AlertDaemonTaskManager {

    private Logger logger = Logger.getLogger("belrolia_log");

    private ReadWriteLock lock = new ReadWriteLock();

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static AlertDaemonTaskManager instance = new AlertDaemonTaskManager();

    /**
     * Keyed by alert name; a repeated name replaces the earlier entry here, while the vector keeps
     * both tasks.
     */
    private Hashtable<String, AlertDaemonTask> alertDaemonTaskTable
        = new Hashtable<String, AlertDaemonTask>();

    /**
     * The start and stop loops walk this vector in configuration order.
     */
    private Vector<AlertDaemonTask> alertDaemonTaskVector
    = new Vector<AlertDaemonTask>();
    
    private AlertDaemonTaskManager() {}
    
    public static AlertDaemonTaskManager getInstance() {
        return instance;
    }

    /**
     * Clears both collections before rebuilding, so tasks from an earlier call are dropped without
     * being stopped; stopping them is up to the caller. Each AlertDaemonTask constructor queries
     * the database, so the write lock is held through that I/O. When the service is not a
     * DBSyncService, both collections end up empty.
     */
    public void initAlertService() throws InterruptedException {
        lock.writeLock();
        try {
            logger.debug("call initAlertService");
            alertDaemonTaskTable.clear();
            alertDaemonTaskVector.clear();
            
            AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
    
            if (service instanceof ConfigStruct.DBSyncService) {
                ConfigStruct.DBSyncService syncService = (ConfigStruct.DBSyncService) service;
    
                ConfigStruct.DBSyncService.AlertProcessConfig[] alertConfigs = syncService.getAlertConfig();
                
                for (int i = 0; i < alertConfigs.length; i++) {
                    String name = alertConfigs[i].getName();
                    String beforeKey = alertConfigs[i].getBeforeKey();
                    String sendKey = alertConfigs[i].getSendKey();
                    String resultKey = alertConfigs[i].getResultKey();
    
                    logger.debug(new StringBuilder()
                        .append("alert service init (name : ")
                        .append(name)
                        .append(", beforeKey : ")
                        .append(beforeKey)
                        .append(", sendKey : ")
                        .append(sendKey)
                        .append(", resultKey : ")
                        .append(resultKey)
                        .append(")")
                        .toString()
                    );
                    
                    AlertDaemonTask daemonTask 
                        = new AlertDaemonTask(name, beforeKey, sendKey, resultKey);
                    
                    alertDaemonTaskTable.put(name, daemonTask);
                    alertDaemonTaskVector.addElement(daemonTask);
                }
            } else {
                logger.error("It is not sysnc service");
            }
        } finally {
            lock.writeUnlock();
        }
    }

    public void runningAllService() throws InterruptedException {
        lock.readLock();
        try {
            for (int i = 0; i < alertDaemonTaskVector.size(); i++) {
                AlertDaemonTask daemonTask = alertDaemonTaskVector.elementAt(i);
                daemonTask.start();
            }
        } finally {
            lock.readUnlock();
        }
    }
    
    /**
     * Only signals each task and does not join the threads, so they may still be in a poll or
     * sleep when this returns.
     */
    public void stoppingAllService() throws InterruptedException {
        lock.readLock();
        try {
            for (int i = 0; i < alertDaemonTaskVector.size(); i++) {
                AlertDaemonTask daemonTask = alertDaemonTaskVector.elementAt(i);
                
                daemonTask.stopDaemon();
            }
        } finally {
            lock.readUnlock();
        }
    }
}
