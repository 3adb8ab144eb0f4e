/*
 * Buffers received notificator messages, each with its connection, in first-in first-out order and
 * runs them through the notificator execute listener on the consuming thread. Producers call
 * putMessage, which adds the entry under the list's lock and then wakes waiters on this object's
 * monitor. processMessage loops: it sleeps on that monitor while the list is empty, and otherwise
 * takes one entry and dispatches it.
 */
package belrolia.messager.server.notificator.recver_thread;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorExecuteListener;

/**
 * 수신메시지큐
 */
public class RecvMessageQueue
{
	protected static Logger			logger	= Logger.getLogger("belrolia_log");
	private boolean                 isStop	= false;
	private Queue<MessageStruct>	messageQueue = new LinkedList<MessageStruct>();
	
	/**
	 * Recv 메시지와 TCPServerConnection을 저장하는 데이터 구조체
	 */
	private class MessageStruct
	{
		TCPServerConnection serverConnection;
		NotificatorRecvMessage message;
		
		MessageStruct(NotificatorRecvMessage		message,
				 		TCPServerConnection	serverConnection)
		{
			this.serverConnection = serverConnection;
			this.message = message;
		}
	}
	
	/**
	 * Constructor
	 */
	RecvMessageQueue()
	{
		
	}
	
	/**
	 * 메시지 큐에서 메시지 반환
	 */
	private MessageStruct getRecvMessage()
	{
		MessageStruct messageStruct = null;
		synchronized (messageQueue) {
			messageStruct = messageQueue.poll();
		}
		logger.debug("Notificator Recv Queue Size : " + messageQueue.size());
		return messageStruct;
	}
	
	/**
	 * thread wait
	 * @throws InterruptedException
	 */
	private void threadWait() throws InterruptedException
	{
		synchronized (this) {
			this.wait();
		}
	}
	
	void putMessage(NotificatorRecvMessage		message,
					TCPServerConnection	serverConnection)
	{
		MessageStruct messageStruct = new MessageStruct(message, serverConnection);
		synchronized (messageQueue) {
			messageQueue.offer(messageStruct);
		}
		logger.debug("Notificator Recv Queue Size : " + messageQueue.size());
		synchronized (this) {
			this.notifyAll();
		}
	}
	
	void processMessage() throws InterruptedException
	{
		MessageStruct messageStruct;
		NotificatorExecuteListener executeListener;
		
		while(!isStop)
		{
			boolean queueEmpty = true;
			// The emptiness check and the wait share this monitor, and putMessage needs the same
			// monitor to notify. An entry offered just after the check therefore still wakes the
			// consumer instead of being missed, and the loop checks again.
			synchronized (this) {
				synchronized (messageQueue) {
					queueEmpty = messageQueue.isEmpty();
				}
				if(queueEmpty)
				{
					threadWait();
					continue;
				}
			}
			messageStruct = getRecvMessage();
			executeListener = NotificatorExecuteListener.getInstance();
			try
			{
				messageStruct.message.processMessage(executeListener, messageStruct.serverConnection);
			}
			catch(Exception e)
			{
				logger.error(e);
				StackTraceElement[] ste = e.getStackTrace();
				for(int i=0; i<ste.length; i++)
				{
					logger.error(ste[i]);
				}	
			}	
		}
	}
}
