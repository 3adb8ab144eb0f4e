/*
 * Base for jobs that a java.util.Timer runs repeatedly: subclasses supply jobRunning, and run
 * calls it under the read lock, while the scheduling methods and stop take the write lock. One of
 * the setSchedule methods must be called first to create the timer. Each of them starts a timer
 * only once per task and logs an error if one already exists. The schedules that take an hour and
 * minute first fire at the next occurrence of that time, which getNextTime computes.
 */
package belrolia.messager.daemon;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class DaemonTask extends TimerTask {
	protected Logger logger = Logger.getLogger("belrolia_log");
	protected ReadWriteLock lock = new ReadWriteLock();
	private Timer jobScheduler = null;
	
	@Override
	public void run() {
		try {
			lock.readLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			jobRunning();
		} catch (InterruptedException e) {
			logger.error(e);
		}finally {
			lock.readUnlock();
		}
	}

	protected void setScheduleNRunning2EveryDay(int hour, int minute) throws InterruptedException {
		lock.writeLock();
		try{
			if (jobScheduler == null) {
				jobScheduler = new Timer();
				Date date = getNextTime(hour, minute);
				// First run at the computed time, then every 24 hours (86,400,000 ms);
				// Timer.schedule is fixed-delay, so a late run shifts the runs after it.
				jobScheduler.schedule(this, date, 24 * 60 * 60 * 1000);
			}
			else {
				logger.error("jobScheduler is not null");
			}
		}finally{
			lock.writeUnlock();
		}
	}
	
	protected void setScheduleNRunning2PeriodbyTime(int hour, int minute,
			int periodHour) throws InterruptedException {
		lock.writeLock();
		try{
			if (jobScheduler == null) {
				jobScheduler = new Timer();
				Date date = getNextTime(hour, minute);
				// A periodHour of 6 gives a period of 6 * 60 * 60 * 1000 = 21,600,000 ms.
				jobScheduler.schedule(this, date, periodHour * 60 * 60 * 1000);
			}
			else {
				logger.error("jobScheduler is not null");
			}
		}finally{
			lock.writeUnlock();
		}
	}

	protected void setScheduleNRunning2Sec(int sec) throws InterruptedException{
		lock.writeLock();
		try{
			if (jobScheduler == null) {
				jobScheduler = new Timer();
				// Runs after sec seconds and then every sec seconds. For example, 30 gives a
				// 30,000 ms delay and period.
				jobScheduler.schedule(this, sec * 1000, sec * 1000);
			}
			else {
				logger.error("jobScheduler is not null");
			}
		}finally{
			lock.writeUnlock();
		}
	}
	
	protected void setScheduleNRunning2DurationDay(int hour, int minute,
			int durationDay) throws InterruptedException {
		lock.writeLock();
		try{
			if (jobScheduler == null) {
				jobScheduler = new Timer();
				Date date = getNextTime(hour, minute);
				// The 24L makes the product a long, so a durationDay of 30 gives 2,592,000,000 ms,
				// a value beyond int range.
				jobScheduler.schedule(this, date, durationDay * 24L * 60 * 60
						* 1000);
			}
			else {
				logger.error("jobScheduler is not null");
			}
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Package-private so that the manager in this package can cancel the timer; a schedule method
	 * must have been called first to create it.
	 */
	void stop() throws InterruptedException {
		lock.writeLock();
		try{
			jobScheduler.cancel();
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Builds today at hour:minute:00.000 in the default time zone and moves it one day ahead if
	 * that moment has passed; at 14:30, hour 9 and minute 0 give 09:00 tomorrow, while hour 16
	 * gives 16:00 today.
	 */
	private Date getNextTime(int hour, int minute) {
		Calendar date = Calendar.getInstance();
		GregorianCalendar gDate = new GregorianCalendar();
		date.set(gDate.get(Calendar.YEAR), gDate.get(Calendar.MONTH), gDate
				.get(Calendar.DATE));
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, minute);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		Date nowDate = new Date();
		if (nowDate.after(date.getTime())) {
			long timeSec = date.getTimeInMillis();
			timeSec += 24 * 60 * 60 * 1000;
			date.setTimeInMillis(timeSec);
		}
		return date.getTime();
	}

	/**
	 * The work done on each run, called while the read lock is held.
	 */
	protected abstract void jobRunning() throws InterruptedException;
}
