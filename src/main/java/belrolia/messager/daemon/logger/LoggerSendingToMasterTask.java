/*
 * A singleton daily task for the logger service that sends the previous day's log file through the
 * logger client runner. The constructor schedules the job only when the running service is a
 * logger service and its master logger section is present. The send hour and minute come from that
 * section. In either missing case it logs a distinct error and schedules nothing.
 */
package belrolia.messager.daemon.logger;

import java.io.IOException;

import belrolia.messager.client.logger.LoggerClientRunner;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.DaemonTask;

public class LoggerSendingToMasterTask extends DaemonTask{
	
	private static LoggerSendingToMasterTask instance = new LoggerSendingToMasterTask();
	
	private LoggerSendingToMasterTask(){
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if(service != null && service instanceof ConfigStruct.LoggerService){
			ConfigStruct.LoggerService loggerService = (ConfigStruct.LoggerService) service;
			ConfigStruct.LoggerService.MasterLoggerService masterLogger = loggerService.getMasterLogger();
			// Without a master logger section there is no send time to read, so the task is never
			// scheduled.
			if(masterLogger != null){
				int hour = masterLogger.getSendHour();
				int minute = masterLogger.getSendMinute();
				
				try {
					this.setScheduleNRunning2EveryDay(hour, minute);
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}else{
				logger.error("MasterLogger is null");
			}
		}else{
			logger.error("this is not LoggerService : Only LoggerService has LoggerSendingToMasterTask");
		}

	}

	public static LoggerSendingToMasterTask getInstance(){
		return instance;
	}

	@Override
	protected void jobRunning() throws InterruptedException {
		LoggerClientRunner loggerClientRunner = LoggerClientRunner.getInstance();
		// When getInstance returns null, the run only logs an error; no file is sent and no
		// exception is raised.
		if(loggerClientRunner != null){
			try {
				logger.debug("send to logger master");
				loggerClientRunner.sendLogFileByYesterDay();
			} catch (IOException e) {
				logger.error(e);
			}
		}else{
			logger.error("logger client runner is null");
		}
	}
}
