/*
 * Owns a fixed pool of sender threads that all consume the one shared PushMessageQueue. It exposes
 * the enqueue operations, which wrap each request in the matching APNS or GCM message object.
 * Building the singleton during class initialization creates pushSendingThreadCounter threads, and
 * each one starts itself in its constructor, so ten consumers run once the class is first used.
 * threadInterruptedAll lets the queue break waiting or sending threads out when it detects a
 * stall.
 */
package belrolia.messager.server.notificatior.push.sender;

import java.util.ArrayList;
import java.util.List;

import belrolia.messager.server.notificatior.push.APNSSendMessage;
import belrolia.messager.server.notificatior.push.APNSSilentSendMessage;
import belrolia.messager.server.notificatior.push.GCMSendMessage;
import belrolia.messager.server.notificatior.push.GCMSilentSendMessage;

public class PushSendingMultiThreadManager implements PushSendingThreadInterface {
	
	private static PushSendingMultiThreadManager instance = new PushSendingMultiThreadManager();
	private final PushMessageQueue queue = PushMessageQueue.getInstance();
	private List<PushSendingMultiThread> pushSendingThreadList = new ArrayList<PushSendingMultiThread>();
	/**
	 * Read once by the constructor; changing it later neither adds nor removes threads.
	 */
	private int pushSendingThreadCounter = 10;

	private PushSendingMultiThreadManager() {

		for(int i=0;i<pushSendingThreadCounter;i++){
			pushSendingThreadList.add(new PushSendingMultiThread());
		}

	}

	public static PushSendingMultiThreadManager getInstance() {
		return instance;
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
	
	public void threadInterruptedAll(){
		for(int i=0;i<pushSendingThreadList.size();i++){
			PushSendingMultiThread thread = pushSendingThreadList.get(i);
			thread.interrupt();
		}
	}

}
