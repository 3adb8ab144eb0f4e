/*
 * A singleton daily task for the logger service that runs the statistics analysis of the previous
 * day's logs at a configured hour and minute. The constructor schedules the job only when the
 * running service is a logger service. Otherwise it logs an error and nothing is scheduled.
 */
package belrolia.messager.daemon.logger;

import java.io.IOException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.DaemonTask;
import belrolia.messager.server.logger.analyzer.StatsLogAnalyzerManager;

public class LogAnalyzerTask extends DaemonTask{
	
	private static LogAnalyzerTask instance = new LogAnalyzerTask();
	
	private LogAnalyzerTask(){
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if(service != null && service instanceof ConfigStruct.LoggerService){
			ConfigStruct.LoggerService loggerService = (ConfigStruct.LoggerService) service;
			int hour = loggerService.getRunTimeHour();
			int minute = loggerService.getRunTimeMinute();

			try {
				this.setScheduleNRunning2EveryDay(hour, minute);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			logger.error("this is not LoggerService : Only LoggerService has LogAnalyzerTask");
		}

	}

	public static LogAnalyzerTask getInstance(){
		return instance;
	}
	
	@Override
	protected void jobRunning() throws InterruptedException {
		
		StatsLogAnalyzerManager analyzerManager = StatsLogAnalyzerManager.getInstance();
		try {
			// An IOException from the analysis is logged and the run ends; this method does not
			// retry it.
			analyzerManager.analyseLogYesterday();
		} catch (IOException e) {
			logger.error(e);
		}
	}
}
