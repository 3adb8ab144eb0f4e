/*
 * Keeps at most one pending timeout per service name in the table. addTimerTask starts a one-shot
 * delayed Runnable and stores it under that name, and cancel stops it and drops the entry. Each
 * task owns its own Timer, so cancelling a task also shuts down that timer.
 */
package belrolia.messager.server.gateway.struct;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ConnectionOutTable
{
	private static ConnectionOutTable instance = new ConnectionOutTable();
	
	private Logger logger = Logger.getLogger("belrolia_log");
	
	private Hashtable<String, ConnectionOutTimerTask> connectionOutTimerTaskTable = new Hashtable<String, ConnectionOutTimerTask>();
	
	private ConnectionOutTable()
	{
		
	}
	
	public static ConnectionOutTable getInstance()
	{
		return instance;
	}
	
	public void addTimerTask(Runnable runnable, String serviceName)
	{
		logger.debug("add timer task : " + serviceName);
		ConnectionOutTimerTask timerTask = new ConnectionOutTimerTask(runnable);
		// Putting under an existing name replaces the stored task, so a later cancel reaches only
		// the newest one.
		connectionOutTimerTaskTable.put(serviceName, timerTask);
	}
	
	public void cancel(String serviceName)
	{
		logger.debug("cancel timer task : " + serviceName);
		ConnectionOutTimerTask timerTask = connectionOutTimerTaskTable.get(serviceName);
		
		if(timerTask != null)
		{
			timerTask.cancel();
			connectionOutTimerTaskTable.remove(serviceName);
		}
	}
	
	// Runs the given task once after 50 seconds unless cancelled first
	class ConnectionOutTimerTask extends TimerTask
	{
		private Runnable runnable = null;
		private Timer jobScheduler;
		
		ConnectionOutTimerTask(Runnable runnable)
		{
			this.runnable = runnable;
			jobScheduler = new Timer();
			// Scheduling happens in the constructor, so the countdown starts as soon as
			// addTimerTask creates the task.
			jobScheduler.schedule(this, 50000);
		}
		
		@Override
		public void run()
		{
			runnable.run();
		}
		
		@Override
		public boolean cancel()
		{
			// Cancelling the Timer as well ends its background thread, which a plain
			// TimerTask.cancel would leave running.
			jobScheduler.cancel();
			return super.cancel();	
		}
	}
}
