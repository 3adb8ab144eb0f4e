/*
 * Builds daily statistics files from per-service stats logs. For a dated run, it walks the
 * configured services and keeps notificator and filer services whose GS IP matches this server's.
 * Each such service's dated log is parsed into one shared StatsLogAnalyzer, the hour buckets are
 * sorted, and user and total CSV files are written under a month directory. The today variant
 * reads each service's undated current log, only if that file was modified today, and writes
 * index-suffixed files directly under the stats directory. All paths are relative to the working
 * directory.
 */
package belrolia.messager.server.logger.analyzer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public class StatsLogAnalyzerManager 
{
	private static StatsLogAnalyzerManager instance = new StatsLogAnalyzerManager();
	private Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * SimpleDateFormat keeps internal state, and this singleton shares one instance across calls
	 * to analyseLogYesterday.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");	
	private static final String statsLogDir = "../stats_log/";
	private static final String toDayStatsUserLogFileName = "stats_today_user.log";
	private static final String statsUserLogFilePrefix = "stats_user.log.";
	private static final String toDayStatsTotalLogFileName = "stats_today_total.log";
	private static final String statsTotalLogFilePrefix = "stats_total.log.";
	/**
	 * Read once when the singleton is built; only services with this GS IP are analysed.
	 */
	private String gsIP = ConfigFactory.getConfig().runningConfig.getGSIP();
	
	private StatsLogAnalyzerManager()
	{
		
	}
	
	public static StatsLogAnalyzerManager getInstance()
	{
		return instance;
	}
	
	/**
	 * statsDate must start with yyyy-MM: its first seven characters name the month subdirectory,
	 * and the full string ends each output file name, as in
	 * ../stats_log/<yyyy-MM>/stats_user.log.<statsDate>.
	 */
	public void analyseLog(String statsDate) throws IOException
	{
		String monthString = statsDate.substring(0, 7);
		
		String statsLogDirbyMonth = new StringBuilder(statsLogDir).append(monthString).toString();
		File monthlyDir = new File(statsLogDirbyMonth);
		
		if(!monthlyDir.isDirectory())
		{
			// mkdir creates only the month level, so ../stats_log itself must already exist for
			// the files below to be created.
			monthlyDir.mkdir();
		}
		
		File userFile = new File(new StringBuilder(statsLogDir)
		.append(monthString).append("/")
		.append(statsUserLogFilePrefix)	
		.append(statsDate)
		.toString());
		File totalFile = new File(new StringBuilder(statsLogDir)
		.append(monthString).append("/")
		.append(statsTotalLogFilePrefix)
		.append(statsDate)
		.toString());
		
		// createNewFile does nothing when the file exists, and FileOutputStream then truncates it,
		// so a rerun for the same date replaces the earlier output.
		userFile.createNewFile();
		totalFile.createNewFile();
		
		FileOutputStream userOut = new FileOutputStream(userFile);
		FileOutputStream totalOut = new FileOutputStream(totalFile);
		
		// An IOException while analysing or writing is logged, not rethrown, and both streams are
		// still closed. Failures while opening the files propagate to the caller.
		try
		{
			
			StatsLogAnalyzer logAnalyzer = analyse(statsDate);
			
			if(logAnalyzer != null)
			{
				logAnalyzer.outStatsUserInfoCSV(userOut);			
				logAnalyzer.outStatsTotalInfoCSV(totalOut);
			}
		}
		catch(IOException e)
		{
			logger.error(e);			
		}
		finally
		{						
			userOut.flush();
			totalOut.flush();
			userOut.close();
			totalOut.close();			
		}
	}
	
	/**
	 * Subtracting one day in the default time zone rolls back across month and year boundaries.
	 */
	public void analyseLogYesterday() throws IOException
	{
		Calendar calendar = Calendar.getInstance();			
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		
		String dateString = dateFormat.format(calendar.getTime());
		
		analyseLog(dateString);
	}
	
	/**
	 * index tells successive same-day snapshots apart, as in
	 * ../stats_log/stats_today_user.log.<index>.
	 */
	public void analyseLogToday(String index) throws IOException
	{
		File userFile = new File(new StringBuilder(statsLogDir)				
				.append(toDayStatsUserLogFileName)
				.append(".")
				.append(index)
				.toString());
		
		File totalFile = new File(new StringBuilder(statsLogDir)		
		.append(toDayStatsTotalLogFileName)
		.append(".")
		.append(index)
		.toString());
		
		userFile.createNewFile();
		totalFile.createNewFile();
		
		FileOutputStream userOut = new FileOutputStream(userFile);
		FileOutputStream totalOut = new FileOutputStream(totalFile);
		
		try
		{			
			StatsLogAnalyzer logAnalyzer = analyseToday();
			logAnalyzer.outStatsUserInfoCSV(userOut);			
			logAnalyzer.outStatsTotalInfoCSV(totalOut);
		}
		catch(IOException e)
		{
			logger.error(e);
		}
		finally
		{						
			userOut.flush();
			totalOut.flush();
			userOut.close();
			totalOut.close();
		}
	}
	
	/**
	 * Uses the same service filter as analyse, but reads current undated logs. A failing service
	 * is logged and skipped, so the others are still counted.
	 */
	private StatsLogAnalyzer analyseToday()
	{		
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator =	config.getServiceIterator();			
		StatsLogAnalyzer logAnalyzer = new StatsLogAnalyzer();
		AbstractConfig.Service service = null;
		
		while(serviceIterator.hasNext())
		{
			service = serviceIterator.next();
			String serviceGSIP = service.getGSIP();
			if(gsIP.equals(serviceGSIP) && ((service instanceof ConfigStruct.NotificatorService) || (service instanceof ConfigStruct.FilerService)))
			{						
				try
				{
				analyseToday(service.getServiceName(), logAnalyzer);					
				}
				catch(IOException e)
				{
					logger.error(e);
				}				
			}
		}		
		// Sorting here lets the total CSV list hours in ascending order.
		logAnalyzer.sort();
		return logAnalyzer;
	}
	
	private StatsLogAnalyzer analyse(String dateString)
	{
		AbstractConfig config = ConfigFactory.getConfig();
		Iterator<AbstractConfig.Service> serviceIterator =	config.getServiceIterator();			
		StatsLogAnalyzer logAnalyzer = new StatsLogAnalyzer();
		AbstractConfig.Service service = null;
		
		while(serviceIterator.hasNext())
		{
			service = serviceIterator.next();
			String serviceGSIP = service.getGSIP();			
			logger.debug(new StringBuilder("find service (service name : ")
			.append(service.getServiceName()).append(")").toString());
			// A service contributes only if it is on this server's GS IP and is a notificator or
			// filer service.
			if(gsIP.equals(serviceGSIP) && ((service instanceof ConfigStruct.NotificatorService) || (service instanceof ConfigStruct.FilerService)))
			{						
				try
				{
					logger.debug(new StringBuilder("Analysis service (service name : ")
					.append(service.getServiceName()).append(")").toString());
					analyse(service.getServiceName(), dateString, logAnalyzer);					
				}
				catch(IOException e)
				{
					logger.error(e);
				}				
			}
		}		
		logAnalyzer.sort();
		return logAnalyzer;
	}
	
	private void analyse(String serviceName, String dateString, StatsLogHandler analyzer) throws IOException
	{	// ../stats_log/belrolia_stats_<serviceName>.log.<yyyy-MM-dd>
		String filePath = new StringBuilder("../stats_log/belrolia_stats_")
		.append(serviceName)
		.append(".log.")					
		.append(dateString).toString();
		// A missing log for that date throws FileNotFoundException, an IOException, which analyse
		// logs; that service then adds nothing.
		parseLogFile(filePath, analyzer);
	}
	
	private void analyseToday(String serviceName, StatsLogHandler analyzer) throws IOException
	{
		String filePath = new StringBuilder("../stats_log/belrolia_stats_")
		.append(serviceName)
		.append(".log")
		.toString();
		
		File file = new File(filePath);
		// lastModified returns 0 for a missing file, which never matches today, so a missing log
		// is skipped without error.
		long modifiedTime = file.lastModified();
		
		Calendar modifiedCalendar = Calendar.getInstance();
		modifiedCalendar.setTime(new Date(modifiedTime));
		
		Calendar currentCalendar = Calendar.getInstance();
		
		// 수정일이 오늘 일때만 파일을 파싱한다.
		if((modifiedCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
				&& (modifiedCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)))
		{
			parseLogFile(filePath, analyzer);
		}		
	}
	
	/**
	 * A fresh parser is made for each file, while the same analyzer is passed each time, so counts
	 * add up across services.
	 */
	private void parseLogFile(String filePath, StatsLogHandler analyzer)
	throws IOException
	{		
		StatsLogParser logParser = new StatsLogParser(filePath);
		logParser.parse(analyzer);
	}
	
	
}
