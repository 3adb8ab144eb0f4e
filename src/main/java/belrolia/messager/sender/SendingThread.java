/*
 * Runs a SendMessageQueue's send loop on its own thread for one connection. Messages and
 * disconnect requests from the table are forwarded to the queue. Any exception that ends the loop
 * is logged and the thread finishes, after which isAlive reports false.
 */
package belrolia.messager.sender;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.SendMessage;

public abstract class SendingThread extends Thread
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private final SendMessageQueue queue;
	
	
	protected SendingThread(TCPServerConnection serverConnection, int hashCode)
	{
		this.queue = new SendMessageQueue(serverConnection);
	}
	
	/**
	 * Once run returns the thread is finished, and queued messages not yet sent are never sent by
	 * it.
	 */
	public void run()
	{
		try
		{
			this.queue.sendMessage();
		}
		catch (NotConnectedException e)
		{
			SendingThread.logger.error(e);
		}
		catch (IndyIOException e)
		{
			SendingThread.logger.error(e);
		}
		catch (InterruptedException e)
		{
			SendingThread.logger.error(e);
		}
		catch (NullPointerException e)
		{
			SendingThread.logger.error(e);
		}
		catch (Exception e)
		{
			SendingThread.logger.error(e);
		}
	}
	
	void disConnection()
	{
		SendingThread.logger.debug("disconnect");
		this.queue.disConnection();
	}
	
	void putMessage(SendMessage message)
	{
		this.queue.putMessage(message);
	}
}
