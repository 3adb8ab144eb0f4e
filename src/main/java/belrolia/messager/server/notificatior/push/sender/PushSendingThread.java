/*
 * Single sender thread, created once but not started until starting is called, that runs the
 * shared queue's consume loop and offers the same four enqueue operations as the multi-thread
 * manager. Every put method builds the platform-specific message from its arguments and hands it
 * to PushMessageQueue, whose putMessage wakes any waiting consumer. Because the queue is the one
 * shared instance, messages put here can also be sent by the manager's threads.
 */
package belrolia.messager.server.notificatior.push.sender;

import org.apache.log4j.Logger;

import belrolia.messager.server.notificatior.push.APNSSendMessage;
import belrolia.messager.server.notificatior.push.APNSSilentSendMessage;
import belrolia.messager.server.notificatior.push.GCMSendMessage;
import belrolia.messager.server.notificatior.push.GCMSilentSendMessage;

public class PushSendingThread extends Thread implements PushSendingThreadInterface{
	
	private static PushSendingThread instance = new PushSendingThread();
	private Logger logger = Logger.getLogger("belrolia_log");
	private final PushMessageQueue queue = PushMessageQueue.getInstance();
	
	private PushSendingThread(){}
	
	public static PushSendingThread getInstance(){
		return instance;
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

	/**
	 * Thread.start may run only once, so a second call throws IllegalThreadStateException.
	 */
	public void starting(){
		start();
		logger.debug("push sender starting");
	}

	@Override
	public void putAPNSMessage(String sendName, String deviceID,
			String messageType, String messageKey, String connect, int badge,
			String pushSoundFileName) {
		queue.putMessage(new APNSSendMessage(sendName, deviceID, messageType, messageKey, connect, badge, pushSoundFileName));
	}

	@Override
	public void putAPNSSilentMessage(String deviceID, int badge) {
		queue.putMessage(new APNSSilentSendMessage(deviceID, badge));
	}

	@Override
	public void putGCMMessage(String sendName, String deviceID,
			String messageType, String messageKey, String connect, int badge) {
		queue.putMessage(new GCMSendMessage(sendName, deviceID, messageType, messageKey, connect, badge));
	}

	@Override
	public void putGCMSilentMessage(String deviceID, int badge) {
		queue.putMessage(new GCMSilentSendMessage(deviceID, badge));
	}

}
