/*
 * Schedules a daily job that asks the fetcher database thread manager to delete old rows, passing
 * one retention period for the disk database and one for the memory database. The singleton's
 * constructor runs when the class loads. It takes the delete hour, the delete minute and both
 * retention values from the running service config, but only when that service is a fetch service.
 * Otherwise it logs an error and schedules nothing.
 */
package belrolia.messager.daemon.fetch;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.DaemonTask;
import belrolia.messager.server.fetcher.db.FetcherExecuteDBThreadManager;
import belrolia.messager.server.fetcher.db.FetcherMultiExecuteDBThreadManager;

public class FetcherDeleteDBTask extends DaemonTask{
	
	private static FetcherDeleteDBTask instance = new FetcherDeleteDBTask();
	/**
	 * Both keep periods start at 30 days and keep that value when the running service is not a
	 * fetch service.
	 */
	private int diskDBKeepDay = 30;
	private int memoryDBKeepDay = 30;
	
	private FetcherDeleteDBTask(){
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if(service != null && service instanceof ConfigStruct.FetchService){
			ConfigStruct.FetchService fetchService = (ConfigStruct.FetchService) service;
			int hour = fetchService.getDeleteHour();
			int minute = fetchService.getDeleteMinute();
			this.diskDBKeepDay = fetchService.getDiskDBKeepDay();
			this.memoryDBKeepDay = fetchService.getMemoryDBKeepDay();
			
			try {
				this.setScheduleNRunning2EveryDay(hour, minute);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			logger.error("this is not FetcherService : Only FetcherService has FetcherRemoveDBTask");
		}
	}

	public static FetcherDeleteDBTask getInstance(){
		return instance;
	}
	
	@Override
	public void jobRunning() throws InterruptedException {
		
		FetcherExecuteDBThreadManager threadManager = FetcherMultiExecuteDBThreadManager.getInstance();
		
		// Both values are the ones read in the constructor; the job does not reread the config, so
		// later changes are not seen here.
		threadManager.putSQLDeleteDB(this.diskDBKeepDay, this.memoryDBKeepDay);
	}
}
