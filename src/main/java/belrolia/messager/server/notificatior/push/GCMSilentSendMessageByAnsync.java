/*
 * Queues a silent GCM data message through a whispersystems Sender and returns without waiting for
 * the reply. All instances share one Sender, built lazily from the cached project ID and taken by
 * each instance at construction. A listener only logs the outcome, so delivery failures never
 * reach the caller as a PushException. The retry counter and backoff sleep still advance on each
 * call.
 */
package belrolia.messager.server.notificatior.push;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;

import org.json.JSONException;
import org.whispersystems.gcm.server.Message;
import org.whispersystems.gcm.server.Result;
import org.whispersystems.gcm.server.Sender;

public class GCMSilentSendMessageByAnsync extends PushSendMessage {

	
	private static String gcmProjectid = PushConfig.getInstance().getGcmProjectid();

	private final static int retryCount = 5;
	private static Sender sharedSender;
	/**
	 * Taken when the object is created, so an instance made before reloadConfig keeps the Sender
	 * built from the old project ID.
	 */
	private Sender sender = getSharedSender();

	/**
	 * Synchronized so that concurrent first uses build at most one Sender until reloadConfig
	 * clears it.
	 */
	private static synchronized Sender getSharedSender() {
		if (sharedSender == null) {
			sharedSender = new Sender(gcmProjectid, retryCount, "https://gcm-http.googleapis.com/gcm/send");
		}
		return sharedSender;
	}

	GCMSilentSendMessageByAnsync(String pushKey, int badge) {
		super("", pushKey, "5", "", "", badge);
	}


	@Override
	public void sendMessage() throws IOException, JSONException, CommunicationException, KeystoreException, PushException, InterruptedException{
		try {
			if(this.pushKey == null || this.pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}
	
			if (retry > 0) {
				Thread.sleep((retry * 2000));
			}
	
	
			Message message = Message.newBuilder()
			.withDelayWhileIdle(false)
			.withDestination(pushKey)
			.withDataPart("k1", this.messageType)
			.withDataPart("k2", this.messageKey)
			.withDataPart("k3", this.connect)
			.withDataPart("k4", this.sendName)
			.withDataPart("badge", Integer.toString(badge))
			.build();
	
			final ListenableFuture<Result> resultListenable = sender.send(message);
			// Because the executor runs the command in place, the listener runs on the thread that
			// completes the future, or at once on this thread if the future is already done.
			resultListenable.addListener(new Runnable() {
	
				@Override
				public void run() {
					try {
						Result result = resultListenable.get();
						logger.debug("gcm message sending (message id : " + result.getMessageId() + ", pushKey : " + pushKey + ")");
	
						/**
						 * mag id    : gcm 푸쉬를 성공적으로 받은 경우 생성됩니다.
						 * canonical : gcm 서버에서 사용하는 canonical key 입니다. (mag id와 동일한 역할입니다.)
						 * error     : mag id         : 일떄 문제 발생원인에 대한 메세지를 담습니다. (ErrorCodes 참조)
						 *             canonical 일때 새로 발급한 중계 키를 담고 있습니다. 해당 키로 업데이트가 필요합니다.
						 */
					} catch (InterruptedException e) {
						logger.error(e);
					} catch (ExecutionException e) {
						logger.error(e);
					}
				}
			}, new Executor() {
	
				@Override
				public void execute(Runnable command) {
					command.run();
				}
			});
		} finally {
			retry++;
		}	
	}
	
	/**
	 * Clearing the shared Sender makes the next new instance build one with the reloaded project
	 * ID.
	 */
	static void reloadConfig() {
		
		gcmProjectid = PushConfig.getInstance().getGcmProjectid();
		synchronized (GCMSilentSendMessageByAnsync.class) {
			sharedSender = null;
		}
	}
}
