/*
 * Reads a stats log file line by line and turns each line into a typed StatsEvent by fixed column
 * positions and comma and colon splitting. Each event goes to a StatsLogHandler through its accept
 * method. Lines that are too short, lack a colon in the first field or have an unreadable date
 * become unknown events and the read goes on. A line with an unrecognized type keeps its ID and
 * date. The reader is closed in finally even when reading fails.
 */
package belrolia.messager.server.logger.analyzer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import belrolia.messager.server.logger.analyzer.event.AttendChatEvent;
import belrolia.messager.server.logger.analyzer.event.DownloadFileEvent;
import belrolia.messager.server.logger.analyzer.event.LoginEvent;
import belrolia.messager.server.logger.analyzer.event.LogoutEvent;
import belrolia.messager.server.logger.analyzer.event.MessageEvent;
import belrolia.messager.server.logger.analyzer.event.RegisterUserEvent;
import belrolia.messager.server.logger.analyzer.event.SendFileEvent;
import belrolia.messager.server.logger.analyzer.event.StatsEvent;
import belrolia.messager.server.logger.analyzer.event.SyncEvent;
import belrolia.messager.server.logger.analyzer.event.UnkownedEvent;
import belrolia.messager.server.logger.analyzer.event.UploadFileEvent;

public class StatsLogParser 
{
	/**
	 * Type tokens matched exactly against the trimmed type column of each line.
	 */
	public class EventName
	{
		static final String registerUser = "RegUser";
		static final String login = "Login";
		static final String logout = "Logout";
		static final String chat = "Chat";
		static final String message = "Message";
		
		static final String uploadFile = "UpFile";
		static final String downloadFile = "DownFile";
		static final String sendFile = "SendFile";
		static final String sync = "Sync";
	}
		
	private static Logger logger = Logger.getLogger("belrolia_log");
	private String filePath;
	/**
	 * Static, so every parser instance shares this one SimpleDateFormat and its internal state.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public StatsLogParser(String filePath)
	{
		this.filePath = filePath;
	}
	
	/**
	 * Each line produces exactly one event, dispatched in file order. Only ParseException is
	 * caught per line, so a NumberFormatException or ArrayIndexOutOfBoundsException from a
	 * malformed field ends the parse and propagates.
	 */
	public void parse(StatsLogHandler handler) throws IOException
	{
		BufferedReader logFileIn = null;
		
		try
		{			
			logFileIn = new BufferedReader(new FileReader(filePath));
			String line = null;
			
			while((line = logFileIn.readLine()) != null)
			{
				StatsEvent event = null;
				
				try
				{
					event = parseRecode(line);
				}
				catch(ParseException e)
				{
					logger.error(e);
					// A line whose date fails to parse becomes an unknown event with an empty ID
					// and no date, as short lines do, so it is counted but not placed in any hour.
					event = new UnkownedEvent("", null);
				}
				
				event.accept(handler);				
			}
		}
		finally
		{
			if(logFileIn != null)
			{
				logFileIn.close();
				logFileIn = null;
			}
		}
	}
	
	/**
	 * The code reads fixed positions: characters 1 to 19 as the date, 23 to 31 as the padded type,
	 * and 34 onward as comma-separated key:value fields. Any line under 35 characters is unknown.
	 */
	private StatsEvent parseRecode(String line) throws ParseException
	{	
		//line : [yyyy-MM-dd HH:mm:ss] RegUser	  : belrolia-id:user01, registerUserCounter:3, accessIP:127.0.0.1:8888

		
		
		if(line.length() < 35)
		{
			return new UnkownedEvent("", null);
		}
		
		String dateString = line.substring(1, 20);
		String logType = line.substring(23, 32).trim();		
		String other = line.substring(34);	
		
		String []tempOther = other.split(",");			
				
		if(tempOther.length <= 0)
		{
			logger.error(new StringBuilder("line : ").append(line).toString());
			return new UnkownedEvent("", null);
		}
		
		String []tempUserID = tempOther[0].split(":");
				
		if(tempUserID.length < 2)
		{
			logger.error(new StringBuilder("line : ").append(line).toString());
			return new UnkownedEvent("", null);
		}
		
		// Takes the text after the first colon of the first field, for example "user01" from
		// "belrolia-id:user01".
		String userID = tempUserID[1].trim();
		// The date is parsed only after the ID checks pass, and a ParseException here goes to
		// parse.
		Date logDate = dateFormat.parse(dateString);
				
		// Type-specific values come from the second comma field, taking the text between its first
		// and second colon. A line without a second field or colon throws.
		if(logType.equals(EventName.registerUser))
		{
			String registerUserCounter = tempOther[1].split(":")[1].trim();
			return new RegisterUserEvent(userID, logDate, Integer.parseInt(registerUserCounter));			
		}
		
		if(logType.equals(EventName.login))
		{
			String connectType = tempOther[1].split(":")[1].trim();	
			
			return new LoginEvent(userID, logDate, Integer.parseInt(connectType));
		}
		
		if(logType.equals(EventName.logout))
		{
			
			String connectType = tempOther[1].split(":")[1].trim();			
			return new LogoutEvent(userID, logDate, Integer.parseInt(connectType));
		}

		if(logType.equals(EventName.chat))
		{		
			String destIDs = tempOther[1].split(":")[1].trim();
			return new AttendChatEvent(userID, logDate, destIDs);
		}

		if(logType.equals(EventName.message))
		{		
			return new MessageEvent(userID, logDate);
		}
		
		if(logType.equals(EventName.uploadFile))
		{
			String fileSize = tempOther[1].split(":")[1].trim();			
			// The size is parsed as an int, so values above 2,147,483,647 throw
			// NumberFormatException.
			return new UploadFileEvent(userID, logDate, Integer.parseInt(fileSize));			
		}
		

		if(logType.equals(EventName.downloadFile))
		{
			String fileSize = tempOther[1].split(":")[1].trim();			
			return new DownloadFileEvent(userID, logDate, Integer.parseInt(fileSize));			
		}
		
		if(logType.equals(EventName.sendFile))
		{
			String fileInfo = tempOther[1].split(":")[1].trim();			
			return new SendFileEvent(userID, logDate, fileInfo);			
		}	
		
		if(logType.equals(EventName.sync))
		{
			return new SyncEvent(userID, logDate);			
		}	
		
		
		// An unrecognized type is logged and returned with its ID and date, so it still reaches a
		// user record and an hour bucket.
		logger.error(new StringBuilder("unkowned event (line : ").append(line).append(")").toString());
		return new UnkownedEvent(userID, logDate);
	}
}
