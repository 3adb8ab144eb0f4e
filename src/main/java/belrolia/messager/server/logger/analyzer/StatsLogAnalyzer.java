/*
 * Accumulates statistics from parsed log events as a StatsLogHandler visitor. Most process
 * overloads raise a running total and add the user to a per-category set of distinct IDs. They
 * also forward the event to a per-user StatsUserInfo and to a per-hour bucket keyed by the event's
 * hour of day. Hour buckets are held both in a table for lookup and in a list for output, so sort
 * belongs after the last event and before outStatsTotalInfoCSV if rows are to come out in hour
 * order. Output is CSV: one row per user, or a total row followed by one row per hour seen.
 */
package belrolia.messager.server.logger.analyzer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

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

public class StatsLogAnalyzer extends StatsLogHandler implements Serializable 
{
	private static final long serialVersionUID = 3463124986498846484L;
	
	/**
	 * Orders buckets by ascending hour of day (0 to 23); equal hours compare as 0.
	 */
	private static class CompareByStatsLogByHour implements Comparator<StatsLogbyHour>
	{
		@Override
		public int compare(StatsLogbyHour arg0, StatsLogbyHour arg1) 
		{
			return (arg0.hour < arg1.hour) ? -1 :
				(arg0.hour > arg1.hour) ? 1 : 0;
		}		
	}
	
	/**
	 * Statistics for one hour of day, with the same counters and distinct-user sets as the outer
	 * analyzer. It is fed only through addStatsEvent, whose accept call dispatches back into these
	 * overloads.
	 */
	private class StatsLogbyHour extends StatsLogHandler implements Serializable
	{
		private static final long serialVersionUID = 2781245867970032850L;
		int hour;
		int loginCounter = 0, logoutCounter = 0;
		int chatCounter = 0;
		int messageCounter = 0;
		int uploadFileCounter = 0;
		long uploadFileSize = 0;
		int downloadFileCounter = 0;
		long downloadFileSize = 0;
		int unkownedCounter = 0;
		/**
		 * Distinct user IDs in this hour; toCSV writes only the sizes of these sets.
		 */
		private HashSet<String> useChatUserSet = new HashSet<String>();
		private HashSet<String> useMessageUserSet = new HashSet<String>();
		/**
		 * Upload and download both add to this one set, so a user who does both in the same hour
		 * counts once.
		 */
		private HashSet<String> useFileUserSet = new HashSet<String>();
		StatsLogbyHour(int hour)
		{
			this.hour = hour;
		}

		/**
		 * Registration, send-file and sync events leave the hourly statistics unchanged.
		 */
		@Override
		public void process(RegisterUserEvent event) {		
			
		}
		@Override
		public void process(LoginEvent event) {
			loginCounter++;	
		}

		@Override
		public void process(LogoutEvent event) {
			logoutCounter++;
		}
		@Override
		public void process(AttendChatEvent event) {
			chatCounter++;
			// Each user ID enters the set once, so its size is the number of distinct users who
			// attended a chat in this hour.
			if(!useChatUserSet.contains(event.getUserID()))
			{
				useChatUserSet.add(event.getUserID());
			}
			
		}			
		@Override
		public void process(MessageEvent event) {
			messageCounter++;
			
			if(!useMessageUserSet.contains(event.getUserID()))
			{
				useMessageUserSet.add(event.getUserID());
			}
		}
		@Override
		public void process(UploadFileEvent event) {
			uploadFileCounter++;
			// Sizes are summed in bytes and converted to whole megabytes only in toCSV.
			uploadFileSize += event.getFileSize();	
			
			if(!useFileUserSet.contains(event.getUserID()))
			{
				useFileUserSet.add(event.getUserID());
			}
		}
		@Override
		public void process(DownloadFileEvent event) {
			downloadFileCounter++;
			downloadFileSize += event.getFileSize();
			
			if(!useFileUserSet.contains(event.getUserID()))
			{
				useFileUserSet.add(event.getUserID());
			}
		}
		@Override
		public void process(SendFileEvent event) {
		}
		
		@Override
		public void process(SyncEvent event) {
			
		}
		@Override
		public void process(UnkownedEvent event) {
			unkownedCounter++;			
		}
		/**
		 * Double dispatch: accept calls back the process overload of this bucket that matches the
		 * event's runtime type.
		 */
		public void addStatsEvent(StatsEvent event) {
			event.accept(this);
		}
		
		/**
		 * Columns in order: hour, logins, logouts, chats, messages, upload count, upload MB,
		 * download count, download MB, distinct chat users, distinct message users, distinct file
		 * users, unknown events. For example, 3,145,728 uploaded bytes appear as 3.
		 */
		String toCSV()
		{
			StringBuilder builder = new StringBuilder()
			.append(hour).append(",")
			.append(loginCounter).append(",")
			.append(logoutCounter).append(",")
			.append(chatCounter).append(",")
			.append(messageCounter).append(",")
			.append(uploadFileCounter).append(",")
			.append(toMB(uploadFileSize)).append(",")
			.append(downloadFileCounter).append(",")
			.append(toMB(downloadFileSize)).append(",")
			.append(useChatUserSet.size()).append(",")
			.append(useMessageUserSet.size()).append(",")
			.append(useFileUserSet.size()).append(",")
			.append(unkownedCounter);
			return builder.toString();
		}
		
	}
	
	/**
	 * One record per user ID, created on first use by getUserInfo. Its size is the distinct-user
	 * count in the total row.
	 */
	private Hashtable<String, StatsUserInfo> statsUserTable = new Hashtable<String, StatsUserInfo>();
	private HashSet<String> useChatUserSet = new HashSet<String>();
	private HashSet<String> useMessageUserSet = new HashSet<String>();
	private HashSet<String> useFileUserSet = new HashSet<String>();
	/**
	 * The list and the table hold the same bucket objects. The table finds a bucket by hour, and
	 * the list keeps them for sorting and output.
	 */
	private List<StatsLogbyHour> statsLogListbyHour = new ArrayList<StatsLogbyHour>();
	private Hashtable<Integer, StatsLogbyHour> statsLogTablebyHour = new Hashtable<Integer, StatsLogbyHour>();
	/**
	 * Holds the counter carried by the latest-dated registration event seen, not a sum;
	 * registerDate is that event's date.
	 */
	private int registerUserCounter = 0;
	private Date registerDate = null;
	private int loginCounter = 0, logoutCounter = 0;
	private int chatCounter = 0;
	private int messageCounter = 0;
	private int uploadFileCounter = 0;
	private long uploadFileSize = 0;
	private int downloadFileCounter = 0;
	private long downloadFileSize = 0;
	private int unkownedCounter = 0;

	
	/**
	 * Buckets are appended in first-seen order. For example, an event at 14:00 seen before one at
	 * 09:00 leaves hour 14 first until this runs.
	 */
	public void sort()
	{
		Collections.sort(statsLogListbyHour, new CompareByStatsLogByHour());
	}
	
	/**
	 * Events without a date still count in the totals but join no bucket. Hours come from the
	 * default time zone, so events from different days with the same hour share one bucket.
	 */
	private void processByHour(StatsEvent event)
	{
		if(event.getEventDate() != null)
		{
			Calendar calendar = Calendar.getInstance();	
			calendar.setTime(event.getEventDate());
			int eventHour = calendar.get(Calendar.HOUR_OF_DAY);
			
			StatsLogbyHour statsLogbyHour = statsLogTablebyHour.get(eventHour);
			
			if(statsLogbyHour == null)
			{
				// A new bucket goes into both the table and the list, which keeps the two in step.
				statsLogbyHour = new StatsLogbyHour(eventHour);				
				statsLogTablebyHour.put(eventHour, statsLogbyHour);
				statsLogListbyHour.add(statsLogbyHour);
			}
			
			statsLogbyHour.addStatsEvent(event);			
		}
	}
	
	@Override
	public void process(RegisterUserEvent event) 
	{
		
		// The first event sets the snapshot. A later one replaces it only if its date is strictly
		// after: events at 10:00 with 3 and at 12:00 with 5 leave 5, whichever order they arrive
		// in.
		if(registerDate == null)
		{
			registerUserCounter = event.getRegisterUserCounter();
			registerDate = event.getEventDate();
		}
		else if(registerDate.before(event.getEventDate()))
		{
			registerUserCounter = event.getRegisterUserCounter();
			registerDate = event.getEventDate();
		}
	}
	

	@Override
	public void process(LoginEvent event) 
	{	
		loginCounter++;		
		
		// Lazily creates the user's record, so any user with a login is counted in the user CSV.
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);		
		
		processByHour(event);
	}
	
	@Override
	public void process(LogoutEvent event) 
	{
		logoutCounter++;
		
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);		
		
		processByHour(event);
	}


	@Override
	public void process(AttendChatEvent event) 
	{
		chatCounter++;
		// Counts distinct chatting users over the whole run, unlike chatCounter, which counts
		// every event.
		if(!useChatUserSet.contains(event.getUserID()))
		{
			useChatUserSet.add(event.getUserID());
		}
		
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);		
		processByHour(event);
	}		
	

	@Override
	public void process(MessageEvent event) 
	{
		messageCounter++;
		
		if(!useMessageUserSet.contains(event.getUserID()))
		{
			useMessageUserSet.add(event.getUserID());
		}
		
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);	
		
		processByHour(event);

	}

	@Override
	public void process(UploadFileEvent event) 
	{
		uploadFileCounter++;
		// Byte total across all uploads; the total row does not write it, but hour rows do.
		uploadFileSize += event.getFileSize();	
		
		// Uploads and downloads share useFileUserSet, so a user doing both counts once.
		if(!useFileUserSet.contains(event.getUserID()))
		{
			useFileUserSet.add(event.getUserID());
		}
		
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);
		processByHour(event);
	}


	@Override
	public void process(DownloadFileEvent event) 
	{
		downloadFileCounter++;
		downloadFileSize += event.getFileSize();
		
		if(!useFileUserSet.contains(event.getUserID()))
		{
			useFileUserSet.add(event.getUserID());
		}
		
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);
		processByHour(event);
	}

	/**
	 * Send-file and sync events affect no statistic, neither totals, users nor hours.
	 */
	@Override
	public void process(SendFileEvent event) 
	{
	}

	@Override
	public void process(SyncEvent event) 
	{
	}
	
	@Override
	public void process(UnkownedEvent event) 
	{
		unkownedCounter++;
		// Lines the parser could not read arrive with an empty ID and no date, so they collect in
		// one shared user record and skip the hour buckets.
		StatsUserInfo userInfo = getUserInfo(event.getUserID());
		userInfo.addStatsEvent(event);
		processByHour(event);
	}	

	/**
	 * Returns the existing record or creates and stores one. Hashtable rejects null keys, so a
	 * null userID throws here.
	 */
	private StatsUserInfo getUserInfo(String userID)
	{
		StatsUserInfo userInfo = statsUserTable.get(userID);
		
		if(userInfo == null)
		{
			userInfo = new StatsUserInfo(userID);
			statsUserTable.put(userID, userInfo);
		}
		return userInfo;
	}

	/**
	 * Writes one line per user in Hashtable iteration order, which has no defined ordering.
	 * Closing the writer also closes out.
	 */
	public void outStatsUserInfoCSV(OutputStream out) throws IOException 
	{
		Iterator<StatsUserInfo> statsUserInfoIterator = statsUserTable.values().iterator();	
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		while(statsUserInfoIterator.hasNext())
		{
			StatsUserInfo statsUserInfo = statsUserInfoIterator.next();
			
			writer.append(statsUserInfo.toCSV() + "\n");
		}
		writer.flush();
		writer.close();
	}

	/**
	 * The first row holds total, the registered-user snapshot, distinct users with any recorded
	 * event, then distinct chat, message and file users. The hour rows follow in list order, and
	 * the method closes out when done.
	 */
	public void outStatsTotalInfoCSV(OutputStream out) throws IOException 
	{
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		writer.append(new StringBuilder("total,")
		.append(registerUserCounter).append(",")			
		.append(statsUserTable.size()).append(",")
		.append(useChatUserSet.size()).append(",")
		.append(useMessageUserSet.size()).append(",")
		.append(useFileUserSet.size()).append("\n").toString());
		
		for(int i= 0; i < statsLogListbyHour.size(); i++)
		{
			StatsLogbyHour statsLog = statsLogListbyHour.get(i);			
			writer.append(statsLog.toCSV() + "\n");
			
		}
		
		writer.flush();
		writer.close();
	}
	
	public void outStatsMobileInfoCSV(OutputStream out)
	{
		@SuppressWarnings("unused")
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));		
	}
}
