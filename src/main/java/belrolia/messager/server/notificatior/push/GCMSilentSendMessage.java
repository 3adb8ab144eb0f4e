/*
 * Sends a silent GCM data message to one registration ID, carrying messageType "5" and the badge;
 * the constructor fixes the name, key and text to empty strings. It follows the blocking pattern
 * of the visible GCM sender: a delay by retry, a new Sender per call, library retries, and a
 * PushException when no message ID comes back or the result list is null.
 */
package belrolia.messager.server.notificatior.push;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.MulticastResult;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;

import org.json.JSONException;

public class GCMSilentSendMessage  extends PushSendMessage {

	
	private static String gcmProjectid = PushConfig.getInstance().getGcmProjectid();

	/**
	 * Passed to sender.send as the library retry count: five here, against three for visible
	 * messages.
	 */
	private final static int retryCount = 5;
	/**
	 * 180 seconds to live.
	 */
	private final static int time2Live = 60 * 3;

	public GCMSilentSendMessage(String deviceID, int badge) {
		super("", deviceID, "5", "", "", badge);
	}

	@Override
	public void sendMessage() throws IOException, JSONException, CommunicationException, KeystoreException, PushException, InterruptedException{
		try{ 
			if(this.pushKey == null || this.pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}

			// The sleep is retry × 2000 ms, so it is 6000 ms on the fourth attempt, when retry is
			// 3.
			if (retry > 0) {
				Thread.sleep((retry * 2000));
			}
			
			Sender sender = new Sender(gcmProjectid);
	
			Message message = new Message.Builder()
			.delayWhileIdle(false)      
			.timeToLive(time2Live)
			.addData("k1", this.messageType)
			.addData("k2", this.messageKey)
			.addData("k3", this.connect)
			.addData("k4", this.sendName)
			.addData("badge", Integer.toString(this.badge))
			.build();
	
			List<String> receiverList = new ArrayList<String>();
			receiverList.add(this.pushKey);
	
			MulticastResult multicastResult = sender.send(message, receiverList, retryCount);
			
			List<Result> resultList = multicastResult.getResults();
	
			//result list가 null이면 exception
			if(resultList != null){
				// Declared outside the loop, so every failed result in the list is appended before
				// one exception is thrown.
				StringBuffer errorMessage = new StringBuffer();
	
				for(int i = 0; i < resultList.size(); i++){
					Result result = resultList.get(i);
					/**
					 * mag id    : gcm 푸쉬를 성공적으로 받은 경우 생성됩니다.
					 * canonical : gcm 서버에서 사용하는 canonical key 입니다. (mag id와 동일한 역할입니다.)
					 * error     : mag id         : 일떄 문제 발생원인에 대한 메세지를 담습니다. (ErrorCodes 참조)
					 *             canonical 일때 새로 발급한 중계 키를 담고 있습니다. 해당 키로 업데이트가 필요합니다.
					 */
					if(result.getMessageId() != null){
						logger.debug("gcm message sending (message id : " + result.getMessageId() + ", deviceID : " + this.pushKey + ")");
						logger.debug("result error code name : " + result.getErrorCodeName());
					}else{
						errorMessage.append("gcm push sender : sending failed (message id : " + result.getMessageId() + ", deviceID : " + this.pushKey + ", error code name : " + result.getErrorCodeName() + ")\n");
					}
				}
	
				if(!errorMessage.toString().trim().isEmpty()){
					throw new PushException(errorMessage.toString());
				}
			}else{
				throw new PushException("push sender : result list is null");
			}
		}
		finally {
			// Incremented whether the send succeeded or threw, so the next call on this object
			// sleeps longer.
			retry++;
		}
	}
	
	static void reloadConfig() {
		
		gcmProjectid = PushConfig.getInstance().getGcmProjectid();
	}
}
