/*
 * Keeps one sending thread per connection, keyed by the connection's hashCode, and routes messages
 * to it. createThread starts a thread built by the subclass's makeThread, putMessage enqueues on
 * the matching live thread, and removeConnection tells the thread to stop and drops its entry.
 * Lookups take the table's read lock and changes take its write lock. Entries for threads found no
 * longer alive are removed when createThread or putMessage meets them.
 */
package belrolia.messager.sender;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.message.SendMessage;

public abstract class SendingThreadTable
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private Hashtable<Integer, SendingThread> threadTable = new Hashtable<Integer, SendingThread>();
	private ReadWriteLock lock = new ReadWriteLock();
	
	
	/**
	 * Returns false only for a null or unconnected connection; otherwise true, even when no thread
	 * was started because one was alive or a dead entry was just removed, in which case a second
	 * call is needed to start one.
	 */
	public boolean createThread(TCPServerConnection serverConnection) throws InterruptedException
	{
		if ((serverConnection == null) || !serverConnection.isConnected())
		{
			return false;
		}
		
		this.lock.writeLock();
		try
		{
			SendingThread sendingThread = this.threadTable.get(new Integer(serverConnection.hashCode()));
			
			if ((sendingThread != null) && sendingThread.isAlive())
			{
				SendingThreadTable.logger.error("server sending thread is Alive");
			}
			else if ((sendingThread != null) && !sendingThread.isAlive())
			{
				SendingThreadTable.logger.error("server sending thread is not Alive");
				this.threadTable.remove(new Integer(serverConnection.hashCode()));
			}
			else if (sendingThread != null)
			{
				SendingThreadTable.logger.error("Unkwoned server sending thread's status");
			}
			else
			{
				SendingThreadTable.logger.debug("Create server sending thread");
				
				sendingThread = makeThread(serverConnection, serverConnection.hashCode());
				this.threadTable.put(new Integer(serverConnection.hashCode()), sendingThread);
				sendingThread.start();
			}
		}
		finally
		{
			this.lock.writeUnlock();
		}
		
		return true;
	}
	
	public boolean hasThread(TCPServerConnection serverConnection) throws InterruptedException
	{
		this.lock.readLock();
		try
		{
			if (serverConnection == null)
			{
				return false;
			}
			
			// The int hashCode is autoboxed to an Integer, matching the Integer keys that
			// createThread puts.
			return this.threadTable.containsKey(serverConnection.hashCode());
		}
		finally
		{
			this.lock.readUnlock();
		}
	}
	
	/**
	 * serverConnection must not be null. When no thread exists the message is dropped with a log
	 * entry; a dead thread's entry is removed and the message is also dropped, with no new thread
	 * started.
	 */
	public void putMessage(TCPServerConnection serverConnection, SendMessage message) throws InterruptedException
	{
		SendingThread sendingThread = this.getSendingThread(serverConnection.hashCode());
		
		if ((sendingThread != null) && sendingThread.isAlive())
		{
			this.putMessage(sendingThread, message);
		}
		else if ((sendingThread != null) && !sendingThread.isAlive())
		{
			SendingThreadTable.logger.warn("server sending thread is not Alive");
			this.removeSendingThread(serverConnection);
		}
		else if (sendingThread != null)
		{
			SendingThreadTable.logger.error("server unkwoned sending thread's status");
		}
		else
		{
			SendingThreadTable.logger.error("server has not sending thread");
		}
	}
	
	/**
	 * A connection with no thread in the table only has its entry removed.
	 */
	public void removeConnection(TCPServerConnection serverConnection) throws InterruptedException
	{
		SendingThreadTable.logger.trace(this.getClass() + ".disconnect");
		
		SendingThread sendingThread = this.getSendingThread(serverConnection.hashCode());
		if (sendingThread != null)
		{
			sendingThread.disConnection();
		}
		removeSendingThread(serverConnection);
	}
	
	/**
	 * Counts entries, including any for threads that have finished but have not yet been removed.
	 */
	protected int getSendingThreadTableSize()
	{
		return this.threadTable.size();
	}
	
	private SendingThread getSendingThread(int key) throws InterruptedException
	{
		this.lock.readLock();
		try
		{
			return this.threadTable.get(key);
		}
		finally
		{
			this.lock.readUnlock();
		}
	}
	
	/**
	 * Only hands the message to the thread's queue; sending happens later on that thread.
	 */
	private void putMessage(SendingThread sendingThread, SendMessage message) throws InterruptedException
	{
		this.lock.readLock();
		try
		{
			sendingThread.putMessage(message);
		}
		finally
		{
			this.lock.readUnlock();
		}
	}
	
	/**
	 * Removes by hashCode alone, whether or not the thread is still running, so callers stop the
	 * thread first when needed.
	 */
	private void removeSendingThread(TCPServerConnection serverConnection) throws InterruptedException
	{
		this.lock.writeLock();
		try
		{
			SendingThreadTable.logger.trace(this.getClass() + ".removeSendingThread (serverConnection : "
			 + serverConnection.hashCode() + ")");
			this.threadTable.remove(new Integer(serverConnection.hashCode()));
			
			SendingThreadTable.logger.debug("===========================");
			SendingThreadTable.logger.debug("sending thread size : " + this.threadTable.size());
			SendingThreadTable.logger.debug("===========================");
		}
		finally
		{
			this.lock.writeUnlock();
		}
	}
	
	protected abstract SendingThread makeThread(TCPServerConnection serverConnection, int hashCode);
}
