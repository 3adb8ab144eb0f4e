/*
 * Buffers outgoing messages for one connection and drains them on a single sending thread.
 * Producers call putMessage, which enqueues under the queue's monitor and then wakes the waiter
 * through this object's monitor. sendMessage loops, sending one message per pass or blocking in
 * threadWait when the queue is empty, until disConnection sets the flag or the connection drops.
 * Two monitors are used: messageQueue guards the list, and this guards wait and notify.
 */
package belrolia.messager.sender;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.SendMessage;

public class SendMessageQueue
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Set only by disConnection and never cleared, so a queue cannot resume sending after it.
	 */
	private boolean isDisconnected = false;
	private Queue<SendMessage> messageQueue = new LinkedList<SendMessage>();
	private TCPServerConnection serverConnection = null;
	
	
	SendMessageQueue(TCPServerConnection serverConnection)
	{
		this.serverConnection = serverConnection;
	}
	
	/**
	 * Returns null when the queue is empty; sendMessage calls it only after seeing a non-empty
	 * queue.
	 */
	private SendMessage getSendMessage()
	{
		SendMessage message = null;
		
		synchronized (this.messageQueue)
		{
			message = this.messageQueue.poll();
		}
		
		return message;
	}
	
	private void threadWait() throws InterruptedException
	{
		synchronized (this)
		{
			boolean queueEmpty;
			
			synchronized (this.messageQueue)
			{
				queueEmpty = this.messageQueue.isEmpty();
			}
			
			if (queueEmpty && !this.isDisconnected)
			{
				this.wait();
			}
		}
	}
	
	void disConnection()
	{
		// The flag is set before notifying, so a waiter woken by notifyAll sees it and the loop
		// ends.
		this.isDisconnected = true;
		
		synchronized (this)
		{
			this.notifyAll();
		}
	}
	
	void putMessage(SendMessage message)
	{
		synchronized (this.messageQueue)
		{
			this.messageQueue.offer(message);
		}
		
		synchronized (this)
		{
			this.notifyAll();
		}
	}
	
	void sendMessage() throws InterruptedException, NotConnectedException, IndyIOException
	{
		SendMessage sendMessage = null;
		boolean queueEmpty = true;
		
		while (!this.isDisconnected && this.serverConnection.isConnected())
		{
			queueEmpty = true;
			
			synchronized (this.messageQueue)
			{
				queueEmpty = this.messageQueue.isEmpty();
			}
			
			// threadWait checks emptiness and disconnection again under this object's lock before
			// waiting, so a put or disconnect after this check is not missed.
			if (queueEmpty)
			{
				this.threadWait();
			}
			else
			{
				sendMessage = this.getSendMessage();
				sendMessage.sendMessage(this.serverConnection);
				
				synchronized (this.messageQueue)
				{
					queueEmpty = this.messageQueue.isEmpty();
				}
			}
		}
	}
}
