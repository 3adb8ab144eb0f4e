/*
 * Buffers received gateway messages, each paired with its connection, in a FIFO list and hands
 * them one by one to a single consumer loop. Producers call putMessage, which appends under the
 * list's lock and then calls notifyAll on this object's monitor. processMessage polls the list,
 * blocks in threadWait while it is empty, and passes each message and its connection, together
 * with the shared GatewayExecuteListener instance, to the message's own processMessage. The
 * messageQueue monitor guards the list, while this object's monitor guards waiting and
 * notification.
 */
package belrolia.messager.server.gateway.recver_thread;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayExecuteListener;

public class RecvMessageQueue
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Keeps the connection a message arrived on next to the message, so the handler receives both.
	 */
	private class MessageStruct
	{
		TCPServerConnection serverConnection;
		GatewayRecvMessage message;
		
		MessageStruct(GatewayRecvMessage message, TCPServerConnection serverConnection)
		{
			this.serverConnection = serverConnection;
			this.message = message;
		}
	}
	
	private boolean isStop = false;
	private Queue<MessageStruct> messageQueue = new LinkedList<MessageStruct>();
	
	RecvMessageQueue()
	{
		
	}
	
	private MessageStruct getRecvMessage()
	{
		MessageStruct messageStruct = null;
		
		synchronized (messageQueue)
		{
			messageStruct = messageQueue.poll();
		}
		
		logger.debug("Gateway Recv Queue Size : " + messageQueue.size());
		
		return messageStruct;
	}
	
	private void threadWait() throws InterruptedException
	{
		synchronized (this)
		{	
			// Waits on this object's monitor; putMessage calls notifyAll on the same monitor after
			// every offer, so the queue is re-checked here before waiting and one put always ends this wait.
			boolean queueEmpty;
			synchronized (messageQueue)
			{
				queueEmpty = messageQueue.isEmpty();
			}
			if(queueEmpty)
				wait();
		}
	}
	
	void putMessage(GatewayRecvMessage message, TCPServerConnection serverConnection)
	{
		MessageStruct messageStruct = new MessageStruct(message, serverConnection);
		
		synchronized (messageQueue)
		{
			messageQueue.offer(messageStruct);
		}
		
		logger.debug("Gateway Recv Queue Size : " + messageQueue.size());
		
		synchronized (this)
		{
			notifyAll();
		}
	}
	
	void processMessage() throws InterruptedException
	{
		while(!isStop)
		{
			boolean queueEmpty = true;
			
			synchronized (messageQueue)
			{
				queueEmpty = messageQueue.isEmpty();
			}
			
			// threadWait re-checks the queue under its monitor before waiting, and the loop
			// re-checks the queue after every wake-up.
			if(queueEmpty)
			{
				threadWait();
				continue;
			}
			
			// getRecvMessage is only called from this loop, so with one consumer thread the entry
			// seen above is still there to poll.
			MessageStruct messageStruct = getRecvMessage();
			GatewayExecuteListener executeListener = GatewayExecuteListener.getInstance();
			
			try
			{
				messageStruct.message.processMessage(executeListener, messageStruct.serverConnection);
			}
			catch (Exception e)
			{
				logger.error(e);
				logger.error("messageStruct : " + messageStruct);
				logger.error("messageStract.message : " + messageStruct.message);
				StackTraceElement[] ste = e.getStackTrace();
				
				for(int i=0; i<ste.length; i++)
					logger.error(ste[i]);
			}
		}
	}
}
