/*
 * Base for one queued push notification: it stores the recipient key, message fields and badge,
 * records its creation time, and leaves delivery to subclasses through sendMessage. The queue uses
 * the creation time to detect a stalled head, and getRetry to decide whether a failed message goes
 * back on the queue.
 */
package belrolia.messager.server.notificatior.push;

import java.io.IOException;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;

import org.apache.log4j.Logger;
import org.json.JSONException;

public abstract class PushSendMessage {

	protected static Logger logger = Logger.getLogger("belrolia_log");
	protected static int retryTerm = 5;
	protected String sendName;
	protected String pushKey;
	protected String messageType;
	protected String messageKey;
	protected String connect;
	protected int badge;
	protected long createTime = 0;
	protected int retry = 0;
	
	PushSendMessage(String sendName, String pushKey, String messageType, String messageKey, String connect, int badge){
		this.sendName = sendName;
		this.pushKey = pushKey;
		this.messageType = messageType;
		this.messageKey = messageKey;
		this.connect = connect;
		this.badge = badge;
		this.createTime = System.currentTimeMillis();
	}
	
	/**
	 * True while retry is below retryTerm, so with the shared limit of 5 a count of 4 allows
	 * another attempt and a count of 5 does not.
	 */
	public boolean getRetry(){
		if(retry < retryTerm){
			return true;
		}else{
			return false;
		}
	}
	
	public int getRetryCounter(){
		return retry;
	}
	
	public long getCreateTime(){
		return createTime;
	}
	
	public abstract void sendMessage()
			throws IOException, JSONException, CommunicationException, KeystoreException, PushException, InterruptedException;
}
