/*
 * Runs a thread that works through received notificator messages in its own RecvMessageQueue.
 * Other threads hand messages in through putMessage, and run ends once a wait inside the queue is
 * interrupted.
 */
package belrolia.messager.server.notificator.recver_thread;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.message.notificator.NotificatorRecvMessage;

public class NotificatorRecverThread extends Thread 
{
	protected static Logger			logger	= Logger.getLogger("belrolia_log");
	private RecvMessageQueue 		queue	= new RecvMessageQueue();
	
	public void run()
	{
		try 
		{
			queue.processMessage();
		}
		catch (InterruptedException e) 
		{
			logger.error(e);
		}
	}
	
	public void putMessage(NotificatorRecvMessage	message, 
			TCPServerConnection		serverConnection)
	{
		synchronized(this)
		{
			queue.putMessage(message, serverConnection);
		}
	}
}
