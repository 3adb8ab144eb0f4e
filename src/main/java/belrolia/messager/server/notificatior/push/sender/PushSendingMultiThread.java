/*
 * Sender thread that starts itself on construction and repeatedly runs the shared queue's consume
 * loop, logging any exception that escapes it; stoping only signals the queue.
 */
package belrolia.messager.server.notificatior.push.sender;

import org.apache.log4j.Logger;

public class PushSendingMultiThread extends Thread{

	private Logger logger = Logger.getLogger("belrolia_log");
	private final PushMessageQueue queue = PushMessageQueue.getInstance();
	
	PushSendingMultiThread(){
		start();
	}
	
	@Override
	public void run() {
		while(true) {
			try {
				queue.sendMessage();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	public void stoping(){
		queue.stop();
	}

	public void starting(){
		start();
		logger.debug("push sender starting");
	}

}
