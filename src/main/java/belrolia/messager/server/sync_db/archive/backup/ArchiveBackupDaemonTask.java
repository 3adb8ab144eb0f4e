/*
 * Schedules the archive backup job and, on each run, hands the work to the archive DB thread. init
 * reads the configured runtime hour and minute and the backup interval in days from the DB sync
 * service settings, then registers the schedule. jobRunning is what the scheduler invokes, and it
 * only enqueues the backup query nodes instead of running SQL itself.
 */
package belrolia.messager.server.sync_db.archive.backup;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.DaemonTask;

public class ArchiveBackupDaemonTask extends DaemonTask {

  // singleton инстанс
  private static ArchiveBackupDaemonTask instance = new ArchiveBackupDaemonTask();

  private ArchiveBackupDaemonTask() {    
  }
  
  public static ArchiveBackupDaemonTask getInstance() {
    return instance;
  }

  public void init() {
    AbstractConfig config = ConfigFactory.getConfig();
    // Without an archive DB config nothing is scheduled; init only logs and returns.
    if(config.getArchiveDBConfig() != null) {
      logger.info("archive backup is setting");
      AbstractConfig.Service service = config.runningConfig.getService();
      if(service instanceof ConfigStruct.DBSyncService) {
        ConfigStruct.DBSyncService dbSyncService = (ConfigStruct.DBSyncService)service;
        int durationDay = dbSyncService.getArchiveBackupDurationDay();
        int hour = Integer.valueOf(config.getRuntimeHour()).intValue();
        // 설정된 실행 시각보다 15분 이후에 동작하도록 한다
        int minute = Integer.valueOf(config.getRuntimeMinute()).intValue()+15;
        try {
          setScheduleNRunning2DurationDay(hour, minute, durationDay);
        } catch (InterruptedException e) {
          logger.error(e);
        }
      } else {
        logger.error("service is not DBSyncService");
      }
    } else {
      logger.info("archive dbconfig is null");
    }
  }
  
  @Override
  protected void jobRunning() throws InterruptedException {
    ArchivePostgresExecuteDBThread executeDBThread = ArchivePostgresExecuteDBThread.getInstance();
    executeDBThread.putBackupTable();
  }
}
