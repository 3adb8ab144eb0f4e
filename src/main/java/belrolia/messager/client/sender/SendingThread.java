/*
 * Runs the send loop for one connection on its own thread and adds keep-alives. Each queued
 * message restarts a timer; after keepAliveDelay milliseconds with no further putMessage, the
 * timer enqueues the subclass's keep-alive request and repeats at that interval. Subclasses supply
 * the keep-alive message and may change the delay.
 */
package belrolia.messager.client.sender;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.indy.TCPClient;
import org.indy.io.IndyIOException;

import belrolia.messager.client.message.SendMessage;

public abstract  class SendingThread extends Thread {
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * In milliseconds. Zero or less stops keep-alives from being scheduled; a change applies only
	 * to schedules made afterwards.
	 */
	private int keepAliveDelay = 10 * 1000;// 10sec

	private final SendMessageQueue queue; // Queue operator

	private Timer timer = new Timer();

	private KeepAliveSender keepAliveSender = null;

	private boolean disconnected = false;

	private int hashCode;

	public SendingThread(TCPClient tcpClient, int hashCode) {

		this.queue = new SendMessageQueue(tcpClient);

		this.hashCode = hashCode;
	}

	public void run() {
		
		try {
			logger.debug("client sending thread running(serverConnection : "+ hashCode +")");
			queue.sendMessage();
		} catch (IndyIOException ioex) {
			logger.error(ioex);
		} catch (InterruptedException iex) {
			logger.error(iex);
		}catch (Exception e) {
			logger.error(e);
		}
		
		logger.debug("client sending thread ending(serverConnection : "+ hashCode +")");
	}

	void disConnection() {
		synchronized (this) {
			disconnected = true;
			// A cancelled Timer rejects new tasks, so putMessage checks disconnected under this
			// same monitor before scheduling.
			timer.cancel();
		}
		queue.disConnection();
	}

	void putMessage(SendMessage message) {
		synchronized (this) {
			queue.putMessage(message);

			if (keepAliveSender != null) {
				keepAliveSender.cancel();
			}

			keepAliveSender = new KeepAliveSender();

			logger.debug("keepAliveDelay : " + keepAliveDelay);
			if (keepAliveDelay > 0 && !disconnected) {
				timer.scheduleAtFixedRate(keepAliveSender, keepAliveDelay,
						keepAliveDelay);
			}
		}
	}
	
	protected void setKeepAliveDelay(int keepAliveDelay){
		this.keepAliveDelay = keepAliveDelay;
	}
	
	
	protected abstract SendMessage getTCPKeepAliveRequest();

	class KeepAliveSender extends TimerTask {

		public void run() {
			// Keep-alives go straight to the queue rather than through putMessage, so sending one
			// does not reset the schedule.
			queue.putMessage(getTCPKeepAliveRequest());
		}

	}
}
