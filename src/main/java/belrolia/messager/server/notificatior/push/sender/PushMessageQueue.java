/*
 * Holds the single FIFO queue of pending push messages shared by every sender thread, and runs the
 * consume loop those threads execute. Producers call putMessage, which appends under the queue's
 * lock and then notifies waiters on this object. Consumers in sendMessage poll one message at a
 * time and block in threadWait while the queue is empty. messageQueue guards the list and this
 * object's monitor carries wait and notify; putMessage and threadWait both take this before
 * messageQueue.
 */
package belrolia.messager.server.notificatior.push.sender;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;

import org.apache.log4j.Logger;
import org.json.JSONException;

import belrolia.messager.server.notificatior.push.PushException;
import belrolia.messager.server.notificatior.push.PushSendMessage;

public class PushMessageQueue {
	
	private Logger logger = Logger.getLogger("belrolia_log");
	private static PushMessageQueue instance = new PushMessageQueue();
	private Queue<PushSendMessage> messageQueue = new LinkedList<PushSendMessage>();
	private boolean isRunning = true;
	
	private PushMessageQueue(){}
	
	static PushMessageQueue getInstance(){
		return instance;
	}
	
	private PushSendMessage getPushSendMessage(){
		PushSendMessage message = null;
		// Returns null when another consumer emptied the queue between the caller's emptiness
		// check and this poll.
		synchronized (messageQueue) {
			message = messageQueue.poll();		
        }
		return message;
	}
	
	/**
	 * If the queue is still empty, waits on this object's monitor until putMessage or stop calls
	 * notifyAll, or the thread is interrupted.
	 */
	private synchronized void threadWait() throws InterruptedException {
		synchronized (this) {
			boolean queueEmpty;
			synchronized (messageQueue) {
				queueEmpty = messageQueue.isEmpty();
			}
			// Rechecking under this object's lock means a putMessage that ran after the caller's
			// check is not missed, since its notifyAll needs the same lock.
			if (queueEmpty) wait();
		}
	}
	
	synchronized void stop(){
		isRunning = false;
		notifyAll();
	}
	
	synchronized void putMessage(PushSendMessage message){
		synchronized (messageQueue) {
			PushSendMessage peekMessage = messageQueue.peek();
	        if((peekMessage != null) && (message != null)){
	        	// Stall check: if the head is more than 60000 ms older than the new message, every
	        	// sender thread is interrupted. For example, a head at 1000 and a new message at
	        	// 62000 gives 62000-60000=2000, which is greater than 1000.
	        	if(message.getCreateTime()-60000 > peekMessage.getCreateTime()){
	        		logger.error("Push Thread Block "
	        				+"(pushMessageQueueSize : "+messageQueue.size()+""
	        				+", peekMessageTime : "+ peekMessage.getCreateTime() +""
	        				+", currentMessageTime : "+ message.getCreateTime() +")");
	        		
	        		PushSendingMultiThreadManager.getInstance().threadInterruptedAll();
	        	}
	        }
			messageQueue.offer(message);
        }
		synchronized (this) {
			notifyAll();
		}
	}
	
	void sendMessage(){
		while(isRunning) {
			boolean queueEmpty = true;
			synchronized (messageQueue) {
				queueEmpty  = messageQueue.isEmpty();
	        }
			if (queueEmpty) {
				logger.debug("push sending thread wait");
				try {
					threadWait();
				} catch (InterruptedException e) {
					logger.error(e);
				}
				logger.debug("push sending thread wakeup");
				continue;
			}
			
			PushSendMessage sendMessage = getPushSendMessage();
			try {
				if(sendMessage != null) sendMessage.sendMessage();
			} catch (UnknownHostException e) {
				logger.error(e);
				if(sendMessage.getRetry()) {
					logger.debug("retry of send push (retry counter : "+sendMessage.getRetryCounter()+")");
					// Re-queues the message at the tail, behind messages added since, and wakes
					// waiting threads.
					putMessage(sendMessage);
				}
				else {
					logger.error("End of retry send push (retry counter : "+sendMessage.getRetryCounter()+")");
				}
				continue;
			} catch (IOException e) {
				logger.error(e);
			} catch (JSONException e) {
				logger.error(e);
			} catch (CommunicationException e) {
				logger.error(e);
				if(sendMessage.getRetry()) {
					logger.debug("retry of send push (retry counter : "+sendMessage.getRetryCounter()+")");
					putMessage(sendMessage);
				} else {
					logger.error("End of retry send push (retry counter : "+sendMessage.getRetryCounter()+")");
				}
				continue;
			} catch (KeystoreException e) {
				logger.error(e);
			} catch (PushException e) {
				logger.error(e);
			} catch (InterruptedException e) {
				logger.error(e);
				StackTraceElement[] ste = e.getStackTrace();
    			for(int i=0;i<ste.length;i++) {
    				logger.error(ste[i]);
    			}
				continue;
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

}
