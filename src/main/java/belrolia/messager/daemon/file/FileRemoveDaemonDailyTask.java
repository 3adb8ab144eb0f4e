/*
 * Once a day at a configured hour and minute, deletes entries in the configured save directory
 * whose last-modified age is greater than a retention term in days. The constructor reads only the
 * run time. Each run rereads the service config for the directory and the term, so those two
 * follow the config at run time. A top-level directory past the term has its old entries deleted,
 * and the directory itself is removed if it ends up empty.
 */
package belrolia.messager.daemon.file;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.DaemonTask;

public class FileRemoveDaemonDailyTask extends DaemonTask {
		
	private Logger logger = Logger.getLogger("belrolia_log");
	private static FileRemoveDaemonDailyTask instance = new FileRemoveDaemonDailyTask();
	
	/**
	 * Milliseconds in one day, 86,400,000, which fits in an int without overflow.
	 */
	private static final int oneDayMil = 24*60*60*1000;
		
	private FileRemoveDaemonDailyTask(){
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if(service != null && service instanceof ConfigStruct.FilerService){
			ConfigStruct.FilerService filerService = (ConfigStruct.FilerService) service;
			int hour = filerService.getRemoveRuntimeHour();
			int minute = filerService.getRemoveRuntimeMinute();
			
			try {
				this.setScheduleNRunning2EveryDay(hour, minute);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			logger.error("this is not FilerService : Only FilerService has FileManageDaemonDailyTask");
		}
	}
	
	public static FileRemoveDaemonDailyTask getInstance(){
		return instance;
	}

	@Override
	protected void jobRunning() throws InterruptedException {
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if(service instanceof ConfigStruct.FilerService){
			ConfigStruct.FilerService filerService = (ConfigStruct.FilerService) service;
			int dayTerm = filerService.getKeepFileTerm();
			String fileDir = filerService.getFileSaveDir();
			
			removeFile(fileDir, dayTerm);
		}else{
			logger.error("this is not FilerService : Only FilerService has FileManageDaemonDailyTask");
		}
	}
	
	private void removeFile(String dir, int dayTerm) {
	
		long toDayMil =0;
		Calendar cal = Calendar.getInstance();
		toDayMil = cal.getTimeInMillis();
		Date fileDate;
		long diffMil;
		int diffDay;
		Calendar fileCal = Calendar.getInstance();
		
		File path = new File(dir);
		File[] fileList = path.listFiles();
		
		logger.debug("dayTerm : "+dayTerm);
		
		// directory missing or unreadable
		if(fileList == null){
			return;
		}
		
		for(int i = 0 ; i < fileList.length; ++i){
			fileDate = new Date(fileList[i].lastModified());
			fileCal.setTime(fileDate);
			diffMil = toDayMil - fileCal.getTimeInMillis();
			
			//only day
			diffDay = (int)(diffMil/oneDayMil);
			
			logger.debug("fileName : "+fileList[i].getName());
			logger.debug("fileDate : "+fileDate);
			logger.debug("diffDay : "+diffDay+", dayTerm : "+dayTerm);
			
			// The test is strictly greater than: with dayTerm 30, the 30.9-day-old file is kept,
			// and a file 31.0 days old is deleted.
			if(diffDay > dayTerm){
				// A directory is judged first by its own last-modified time, and only a directory
				// past the term has its entries checked.
				if(fileList[i].isDirectory()){
					logger.debug("dirName : "+fileList[i].getName());
					removeFile(fileList[i], dayTerm);
					// The directory is removed only when the inner pass left it empty; any entry
					// still within the term keeps it.
					if(fileList[i].listFiles().length <= 0){
						logger.debug("remove dir (name : "+fileList[i].getName()+")");
						fileList[i].delete();
					}
				}else{
					if(fileList[i].exists()){
						//delete
						logger.debug("delete file : "+fileList[i].getName());
						fileList[i].delete();
					}
				}
			}
		}
	}
	
	/**
	 * Handles the entries one level inside a directory. Each entry past the term is passed to
	 * File.delete, which removes a subdirectory only when it is already empty, so this pass goes
	 * no deeper.
	 */
	private void removeFile(File dirFile, int dayTerm) {
		long toDayMil =0;
		Calendar cal = Calendar.getInstance();
		// The current time is taken again here, so ages inside a directory are measured against a
		// slightly later moment than in the outer loop.
		toDayMil = cal.getTimeInMillis();
		Date fileDate;
		long diffMil;
		int diffDay;
		Calendar fileCal = Calendar.getInstance();
		
		File[] fileList = dirFile.listFiles();
		
		for(int i = 0 ; i < fileList.length; ++i){
			fileDate = new Date(fileList[i].lastModified());
			fileCal.setTime(fileDate);
			diffMil = toDayMil - fileCal.getTimeInMillis();
			
			//only day
			diffDay = (int)(diffMil/oneDayMil);
			
			if(diffDay > dayTerm){
				if(fileList[i].exists()){
					//delete
					logger.debug("delete file : "+fileList[i].getName());
					fileList[i].delete();
				}
			}
		}
	}

}
