/*
 * Sets up log4j file output for one running service from the shared configuration. The single
 * eagerly created instance reads the server and service names once, and initLogConfig clears the
 * belrolia_log and belrolia_stats_log loggers, then attaches appenders: an optional daily stats
 * file, one appender per global log entry, and one per entry of this server's service.
 * addDailyRolling and addRolling build the file name and map the configured level string to a
 * threshold, while addStatsLog feeds a separate logger with a shorter pattern.
 */
package belrolia.messager.common.log;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.AbstractConfig.DailyRollingLogConfig;
import belrolia.messager.common.config.AbstractConfig.LogConfig;
import belrolia.messager.common.config.AbstractConfig.RollingLogConfig;
import belrolia.messager.common.config.AbstractConfig.Service;
import belrolia.messager.common.config.ConfigFactory;

public class LogConfiger {

    /**
     * Created when the class loads, so the ConfigFactory reads in the fields below happen then and
     * the configuration must be loadable by that point.
     */
    private static LogConfiger instance = new LogConfiger();

    /**
     * A quoted dot plus the date: DailyRollingFileAppender rolls once a day and renames the closed
     * file with this suffix.
     */
    private static final String datePattern = "'.'yyyy-MM-dd";
    private static final String conversionPattern = "[%d{yyyy-MM-dd HH:mm:ss}][%-5p](%F:%L) - %m%n";
    private static final String statsPattern = "[%d{yyyy-MM-dd HH:mm:ss}] %m%n";

    /**
     * Read once; every file name built below contains serviceName, and serverName with it selects
     * the service whose log entries initLogConfig adds.
     */
    private final String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
    private final String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();

    /**
     * Besides receiving the appenders, this logger carries the class's own debug and error
     * messages.
     */
    private Logger logger = Logger.getLogger("belrolia_log");
    
    private LogConfiger() {}
    
    public static LogConfiger getInstance() {
        return instance;
    }
    /**
     * Clears both loggers first so a repeated call replaces the appenders instead of adding
     * duplicates. Global log settings are added before the ones for this server's service, and
     * both sets go to belrolia_log.
     */
    public void initLogConfig(String serviceType) {
        Logger.getLogger("belrolia_log").removeAllAppenders();
        Logger.getLogger("belrolia_stats_log").removeAllAppenders();
        
        AbstractConfig config = ConfigFactory.getConfig();

        


        // The stats file is added only for service types ns, fs and cs and only when the
        // configuration enables it; the relative path resolves against the working directory.
        if(config.hasStatsLog() &&
           (serviceType.equals("ns") || serviceType.equals("fs") || serviceType.equals("cs"))) {
            addStatsLog("../stats_log");
        }

        for(int i=0; i<config.getLogConfigSize(); i++) {
            LogConfig logConfig = config.getLogConfig(i);
            
            // Entries are dispatched on their concrete type; any other type is logged as an error
            // and skipped.
            if(logConfig instanceof DailyRollingLogConfig) {
                DailyRollingLogConfig dailyRollingLogConfig = (DailyRollingLogConfig)logConfig;
                addDailyRolling(dailyRollingLogConfig.getFilePath(), dailyRollingLogConfig.getLevel(), serviceType);
                logger.debug("DailyRollingLogConfig adding");
            } else if(logConfig instanceof RollingLogConfig) {
                RollingLogConfig rollingLogConfig = (RollingLogConfig)logConfig;                
                addRolling(rollingLogConfig.getFilePath(), rollingLogConfig.getLevel(), rollingLogConfig.getFileSize(), rollingLogConfig.getFileCount(), serviceType);
                
                logger.debug("RollingLogConfig adding");
            } else {
                logger.error("unkowned log type");
            }
            
        } 


        // Service-specific entries are attached after the global ones, to the same logger.
        Service service = config.getServer(serverName).getService(serviceName);
        for(int i=0; i<service.getLogConfigSize(); i++) {
            LogConfig logConfig = service.getLogConfig(i);
            
            if(logConfig instanceof DailyRollingLogConfig) {
                DailyRollingLogConfig dailyRollingLogConfig = (DailyRollingLogConfig)logConfig;                
                addDailyRolling(dailyRollingLogConfig.getFilePath(), dailyRollingLogConfig.getLevel(), serviceType);
            } else if(logConfig instanceof RollingLogConfig) {
                RollingLogConfig rollingLogConfig = (RollingLogConfig)logConfig;                
                addRolling(rollingLogConfig.getFilePath(), rollingLogConfig.getLevel(), rollingLogConfig.getFileSize(), rollingLogConfig.getFileCount(),serviceType);
            } else {
                logger.error("unkowned log type");
            }            
        }
    }

    private void addDailyRolling(String path, String level, String serviceType) {
        // Produces a name like path/belrolia_<type>_<service>_<level>_.log because getDateString
        // returns an empty string. DailyRollingFileAppender adds the datePattern suffix when it
        // rolls.
        String filePath = path + "/belrolia_" + serviceType + "_" + serviceName + "_" + level + "_" + getDateString() + ".log";
        
        try {
        		DailyRollingFileAppender appender = 
                new DailyRollingFileAppender(new PatternLayout(conversionPattern) , filePath, datePattern);     
                Logger belroliaLogger = Logger.getLogger("belrolia_log");
                // A level string matching none of these leaves the threshold unset, so the
                // appender writes every event the logger passes it.
                if(level.equals("all")) {
                    appender.setThreshold(Level.ALL);
                } else if(level.equals("debug")) {
                    appender.setThreshold(Level.DEBUG);
                } else if(level.equals("error")) {
                    appender.setThreshold(Level.ERROR);
                } else if(level.equals("fatal")) {
                    appender.setThreshold(Level.FATAL);
                } else if(level.equals("info")) {
                    appender.setThreshold(Level.INFO);
                } else if(level.equals("trace")) {
                    appender.setThreshold(Level.TRACE);
                } else if(level.equals("warn")) {
                    appender.setThreshold(Level.WARN);
                }
                belroliaLogger.addAppender(appender);
      		             
        } catch(IOException e) {
            logger.error(e);
        }
    }
   
    private void addRolling(String path, String level, String fileSize, int fileCount, String serviceType) {
        String filePath = path + "/belrolia_" + serviceType + "_" + serviceName + "_" + level + "_" + getDateString() + ".log";
        
        try {
        		RollingFileAppender appender = new RollingFileAppender(new PatternLayout(conversionPattern), filePath);
        		// log4j parses the size string, e.g. 10MB; with fileCount 3, rollover keeps the
        		// live file plus backups .1 through .3 and drops the oldest.
        		appender.setMaxFileSize(fileSize);
            	appender.setMaxBackupIndex(fileCount); 	    	
        		if(level.equals("all")) {
        			appender.setThreshold(Level.ALL);
        		} else if(level.equals("debug")) {
        			appender.setThreshold(Level.DEBUG);
        		} else if(level.equals("error")) {
        			appender.setThreshold(Level.ERROR);
        		} else if(level.equals("fatal")) {
        			appender.setThreshold(Level.FATAL);
        		} else if(level.equals("info")) {
        			appender.setThreshold(Level.INFO);
        		} else if(level.equals("trace")) {
        			appender.setThreshold(Level.TRACE);
        		} else if(level.equals("warn")) {
        			appender.setThreshold(Level.WARN);
        		}
        		Logger belroliaLogger = Logger.getLogger("belrolia_log");

        		belroliaLogger.addAppender(appender);  

            
        } catch(IOException e) {
            logger.error(e);
        }
    }

    
    private void addStatsLog(String path) {
        logger.debug("stats log init");
        // One stats file per service name, rolled daily like the other daily appenders.
        String filePath = path + "/belrolia_stats_" + serviceName + ".log";
        
        try {
            DailyRollingFileAppender appender = 
                new DailyRollingFileAppender(new PatternLayout(statsPattern) , filePath, datePattern);    
            Logger belroliaStatsLogger = Logger.getLogger("belrolia_stats_log");
            
            // Level.ALL, so every event sent to belrolia_stats_log is written regardless of level.
            appender.setThreshold(Level.ALL);            
            belroliaStatsLogger.addAppender(appender);   
        } catch(IOException e) {
            logger.error(e);
        }
    }
    /**
     * Returns an empty string, which addDailyRolling and addRolling both place between the level
     * and .log.
     */
    private static String getDateString() {
        String dateString;
        dateString = "";
            
        return dateString;
    }
}
