/*
 * Runs a thread that drains a receive queue: run blocks in the queue's processing loop, while
 * other threads hand in received gateway messages with their connection through putMessage.
 */
package belrolia.messager.client.gateway.recver_thread;

import org.apache.log4j.Logger;
import org.indy.TCPClient;

import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class GatewayRecverThread extends Thread
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private RecvMessageQueue queue;
	
	public GatewayRecverThread()
	{
		queue = new RecvMessageQueue();
	}
	
	public void run()
	{
		try {	
			logger.debug("GatewayRecverThread running");		
			// An InterruptedException from the queue's wait ends run after it is logged.
			queue.processMessage();
		}
		catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	/**
	 * 메시지큐에 메세지 저장
	 * 
	 * @param 	GatewayRecvMessage message : 수신받은 메시지
	 * @return	void
	 */
	public void putMessage(GatewayRecvMessage message, TCPClient tcpClient)
	{
		// Locking on this thread object makes concurrent putMessage callers take turns; the queue
		// also locks internally.
		synchronized(this) {			
			queue.putMessage(message, tcpClient);
        }
	}
}
