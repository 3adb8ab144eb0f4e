/*
 * Sends one data message to a single GCM registration ID with Google's GCM server library and
 * blocks until the send returns. Each attempt sleeps according to the inherited retry counter and
 * builds a new Sender from the cached project ID. A result without a message ID, or a missing
 * result list, becomes a PushException. retry is incremented in finally, so resending the same
 * object waits longer each time.
 */
package belrolia.messager.server.notificatior.push;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.MulticastResult;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GCMSendMessage  extends PushSendMessage {

	
	private static String gcmProjectid = PushConfig.getInstance().getGcmProjectid();

	private final static int retryCount = 3;
	/**
	 * Time to live in seconds: 60 * 3 = 180.
	 */
	private final static int time2Live = 60 * 3;

	public GCMSendMessage(String sendName, String deviceID, String messageType, String messageKey, String connect, int badge) {
		super(sendName, deviceID, messageType, messageKey, connect, badge);
	}

	@Override
	public void sendMessage() throws IOException, PushException, InterruptedException{
		try{
			if(this.pushKey == null || this.pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}

			// The delay grows with retry: retry 1 sleeps 2000 ms and retry 2 sleeps 4000 ms, while
			// the first attempt (retry 0) does not wait.
			if (retry > 0) {
				Thread.sleep((retry * 2000));
			}

			Sender sender = new Sender(gcmProjectid);
			
			//내용이 길면 50자로 자름
			if (connect.length()  > 51) {
				// Only text over 51 characters is cut, to its first 50, so 60 characters become 50
				// while 51 stay whole. The cut value is stored back in connect, so retries reuse
				// it.
				connect = connect.substring(0, 50);
			}
			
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

			logger.debug("send gcm : " + this.pushKey);
			logger.debug("sending start time : " + new Date().getTime());
			// retryCount (3) goes to the library's own retry handling, which is separate from the
			// retry field that drives the sleep above.
			MulticastResult multicastResult = sender.send(message, receiverList, retryCount);
			logger.debug("sending end time : " + new Date().getTime());

			List<Result> resultList = multicastResult.getResults();

			//result list가 null이면 exception
			if(resultList != null){
				StringBuffer errorMessage = new StringBuffer();
				int resultListSize = resultList.size();

				for(int i = 0; i < resultListSize; i++){
					Result result = resultList.get(i);
					/**
					 * mag id    : gcm 푸쉬를 성공적으로 받은 경우 생성됩니다.
					 * canonical : gcm 서버에서 사용하는 canonical key 입니다. (mag id와 동일한 역할입니다.)
					 * error     : mag id         : 일떄 문제 발생원인에 대한 메세지를 담습니다. (ErrorCodes 참조)
					 *             canonical 일때 새로 발급한 중계 키를 담고 있습니다. 해당 키로 업데이트가 필요합니다.
					 */
					if(result.getMessageId() != null){
						logger.debug("gcm message sending (message id : " + result.getMessageId() + ", pushKey : " + this.pushKey + ")");
						logger.debug("result error code name : " + result.getErrorCodeName());
					}else{
						// A result without a message ID counts as a failure. The buffer lives
						// outside the loop, so the exception reports every failed result from this
						// send.
						errorMessage.append("gcm push sender : sending failed (message id : " + result.getMessageId() + ", deviceID : " + this.pushKey + ", error code name : " + result.getErrorCodeName() + ")\n");
					}

				}

				if(!errorMessage.toString().trim().isEmpty()){
					throw new PushException(errorMessage.toString());
				}
			}else{
				throw new PushException("push sender : result list is null");
			}
		} finally {
			retry++;
		}
	}
	
	static void reloadConfig() {
		
		gcmProjectid = PushConfig.getInstance().getGcmProjectid();
	}
}
