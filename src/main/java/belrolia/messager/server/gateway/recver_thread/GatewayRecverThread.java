/*
 * Runs a background thread that feeds received gateway messages through a RecvMessageQueue: other
 * threads enqueue with putMessage, and run blocks in the queue's consumer loop until an interrupt
 * ends it, which is only logged.
 */
package belrolia.messager.server.gateway.recver_thread;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.message.gateway.GatewayRecvMessage;

public class GatewayRecverThread extends Thread
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private RecvMessageQueue queue = new RecvMessageQueue();
	
	@Override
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
	
	public void putMessage(GatewayRecvMessage message, TCPServerConnection serverConnection)
	{
		synchronized (this)
		{
			queue.putMessage(message, serverConnection);
		}
	}
}
