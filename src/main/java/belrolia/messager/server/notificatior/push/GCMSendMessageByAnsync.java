package belrolia.messager.server.notificatior.push;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;

import org.json.JSONException;
import org.whispersystems.gcm.server.Message;
import org.whispersystems.gcm.server.Result;
import org.whispersystems.gcm.server.Sender;

public class GCMSendMessageByAnsync  extends PushSendMessage {

	private static String gcmProjectid = PushConfig.getInstance().getGcmProjectid();

	private final static int retryCount = 3;
	/**
	 * Shared by all instances and built with the project ID current at the first use after a reload.
	 */
	private static Sender sharedSender;
	private Sender sender = getSharedSender();

	private static synchronized Sender getSharedSender() {
		if (sharedSender == null) {
			sharedSender = new Sender(gcmProjectid, retryCount, "https://gcm-http.googleapis.com/gcm/send");
		}
		return sharedSender;
	}

	public GCMSendMessageByAnsync(String sendName, String pushKey, String messageType, String messageKey, String connect, int badge) {
		super(sendName, pushKey, messageType, messageKey, connect, badge);
	}


	@Override
	public void sendMessage() throws IOException, JSONException, CommunicationException, KeystoreException, PushException, InterruptedException{
		
		try{ 
			if(pushKey == null || pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}
	
			// Same growing delay as the synchronous sender: retry times 2 seconds.
			if (retry > 0) {
				Thread.sleep((retry * 2000));
			}
	
			//내용이 길면 50자로 자름
			if (connect.length()  > 51) {
				connect = connect.substring(0, 50);
			}
	
			//connect와 sendName은 URL 인코딩하여 보냄
			connect = URLEncoder.encode(connect, "utf-8");
			// These fields are overwritten in place, so a second call encodes them again.
			sendName = URLEncoder.encode(sendName, "utf-8");
	
			Message message = Message.newBuilder()
			.withDelayWhileIdle(false)
			.withDestination(pushKey)
			.withDataPart("k1", messageType)
			.withDataPart("k2", messageKey)
			.withDataPart("k3", connect)
			.withDataPart("k4", sendName)
			.withDataPart("badge", Integer.toString(badge))
			.build();
	
			// sendMessage returns without waiting; failures only reach the listener's log, never
			// the caller as a PushException.
			final ListenableFuture<Result> resultListenable = sender.send(message);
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
	
	static void reloadConfig() {
		
		gcmProjectid = PushConfig.getInstance().getGcmProjectid();
		synchronized (GCMSendMessageByAnsync.class) {
			sharedSender = null;
		}
	}
}
