/*
 * Holds outgoing messages for one TCP connection and drains them on a single sender thread.
 * Producers call putMessage, while the loop in sendMessage sends one message at a time and waits
 * on this object's monitor whenever the queue is empty. disConnection ends the loop by setting a
 * flag and waking the waiter.
 */
package belrolia.messager.client.sender;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;

public class SendMessageQueue {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	private boolean isDisconnected = false;

	private Queue<SendMessage> messageQueue;

	private TCPClient tcpClient;

	SendMessageQueue(TCPClient tcpClient) {
		messageQueue = new LinkedList<SendMessage>();

		this.tcpClient = tcpClient;
	}
	
	private SendMessage getSendMessage() {
		SendMessage message = null;

		synchronized (messageQueue) {
			message = messageQueue.poll();
		}

		return message;
	}

	private void thradWait() throws InterruptedException {
		// The emptiness check is made while holding this monitor. A putMessage that offers after
		// the check can then only notify once wait has released the monitor, so the wakeup is not
		// lost.
		synchronized (this) {
			boolean queueEmpty;
			synchronized (messageQueue) {
				queueEmpty = messageQueue.isEmpty();
			}
			if (queueEmpty && !isDisconnected) {
				this.wait();
			}
		}
	}

	void disConnection() {
		this.isDisconnected = true;

		synchronized (this) {
			this.notifyAll();
		}
	}

	void putMessage(SendMessage message) {
		synchronized (messageQueue) {
			messageQueue.offer(message);
		}

		synchronized (this) {
			this.notifyAll();
		}
	}

	void sendMessage() throws InterruptedException, IndyException {
		// Once the flag is set the loop exits, so messages still queued at that point are not
		// sent.
		while (!isDisconnected) {
				if(tcpClient.isConnected()){
					
					boolean queueEmpty = true;

					synchronized (messageQueue) {
						queueEmpty = messageQueue.isEmpty();
					}
					
					if (queueEmpty) {
						thradWait();
					}else{
						
						SendMessage sendMessage = getSendMessage();
						
						sendMessage.sendMessage(tcpClient);
						
						
						synchronized (messageQueue) {
							queueEmpty = messageQueue.isEmpty();
						}

						if (queueEmpty && isDisconnected) {
							tcpClient.disconnect();
						}
					}
				}else{
					// When the socket is down it reconnects and loops back, leaving queued
					// messages in place for the next pass.
					logger.debug("can not connect and try again");
					tcpClient.connect();
					logger.debug("queue size : " +  messageQueue.size());
				}
		}
	}
}
