/*
 * Accumulates one user's activity statistics from parsed log events and renders them as a single
 * CSV row. Events reach this object through addStatsEvent, which calls the event's accept; each
 * event type then calls back the matching process overload here, so the per-type counting lives in
 * these overloads. Register-user, send-file and sync events are ignored. Login and logout events
 * also track the earliest login and the latest logout date.
 */
package belrolia.messager.server.logger.analyzer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class StatsUserInfo extends StatsLogHandler implements Serializable {
	private static final long serialVersionUID = 5976984432734236978L;

	/**
	 * Shared by every instance; toCSV uses it to format the first-login and last-logout columns.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private String userID;

	private int loginCounter;
	private int logoutCounter;
	private int chatCounter;
	private int messageCounter;
	private int uploadFileCounter;
	/**
	 * A long sum of the int sizes from each UploadFileEvent, so the total can pass the int range
	 * even when every single size fits.
	 */
	private long uploadFileSize;
	private int downloadFileCounter;
	private long downloadFileSize;
	private int unkownedCounter;

	/**
	 * Stays null until a login is processed; toCSV writes '-' for it in that case, and likewise
	 * for lastLogoutDate.
	 */
	private Date fristLoginDate;
	private Date lastLogoutDate;

	public StatsUserInfo(String userID) {
		loginCounter = 0;
		logoutCounter = 0;
		chatCounter = 0;
		messageCounter = 0;
		uploadFileCounter = 0;
		uploadFileSize = 0;
		downloadFileCounter = 0;
		downloadFileSize = 0;
		unkownedCounter = 0;

		fristLoginDate = null;
		lastLogoutDate = null;

		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Double dispatch: the event's own accept picks the process overload, so a new event type
	 * needs an overload declared on StatsLogHandler as well as here.
	 */
	public void addStatsEvent(StatsEvent event) {
		event.accept(this);
	}

	@Override
	public void process(RegisterUserEvent event) {
	}

	@Override
	public void process(LoginEvent event) {
		++loginCounter;

		// Keeps the earliest date whatever order events arrive in; e.g. logins at 10:00 and then
		// 09:00 leave 09:00. An equal date does not replace the stored one.
		if (fristLoginDate == null
				|| fristLoginDate.after(event.getEventDate())) {
			fristLoginDate = event.getEventDate();
		}
	}

	@Override
	public void process(LogoutEvent event) {
		++logoutCounter;

		// Mirror of the login rule: keeps the latest date; e.g. logouts at 18:00 and then 17:00
		// leave 18:00.
		if (lastLogoutDate == null
				|| lastLogoutDate.before(event.getEventDate())) {
			lastLogoutDate = event.getEventDate();
		}
	}

	@Override
	public void process(AttendChatEvent event) {
		++chatCounter;
	}

	@Override
	public void process(MessageEvent event) {
		++messageCounter;
	}

	@Override
	public void process(UploadFileEvent event) {
		++uploadFileCounter;
		uploadFileSize += event.getFileSize();
	}

	@Override
	public void process(DownloadFileEvent event) {
		++downloadFileCounter;
		downloadFileSize += event.getFileSize();
	}

	@Override
	public void process(SendFileEvent event) {
	}

	@Override
	public void process(SyncEvent event) {
	}

	@Override
	public void process(UnkownedEvent event) {
		++unkownedCounter;
	}

	public int getLoginCounter() {
		return loginCounter;
	}

	public int getLogoutCounter() {
		return logoutCounter;
	}

	public int getChatCounter() {
		return chatCounter;
	}

	public int getMessageCounter() {
		return messageCounter;
	}

	public int getUploadFileCounter() {
		return uploadFileCounter;
	}

	public long getUploadFileSize() {
		return uploadFileSize;
	}

	public int getDownloadFileCounter() {
		return downloadFileCounter;
	}

	public long getDownloadFileSize() {
		return downloadFileSize;
	}

	public int getUnkownedCounter() {
		return unkownedCounter;
	}

	/**
	 * Columns in order are user ID, login, logout, chat, message and upload counts, upload size
	 * through toMB, download count, download size through toMB, first login and last logout. Dates
	 * use yyyy-MM-dd HH:mm:ss.
	 */
	public String toCSV() {
		String result = "" + userID + "," + loginCounter + "," + logoutCounter
				+ "," + chatCounter + "," + messageCounter + ","
				+ uploadFileCounter + "," + toMB(uploadFileSize) + ","
				+ downloadFileCounter + "," + toMB(downloadFileSize) + ",";
		if (fristLoginDate != null) {
			result += dateFormat.format(fristLoginDate) + ",";
		} else {
			// The comma follows the dash so the row keeps the same number of columns whether or
			// not a login was seen.
			result += "-,";
		}

		if (lastLogoutDate != null) {
			result += dateFormat.format(lastLogoutDate);
		} else {
			result += "-";
		}

		return result;
	}
}
