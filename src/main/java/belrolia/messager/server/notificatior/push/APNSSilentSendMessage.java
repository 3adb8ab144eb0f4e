/*
 * Sends a silent APNs push that carries only a badge number and content-available. It uses the
 * same PushConfig-loaded static settings and result checking as the visible alert sender. The
 * constructor fixes the sender name, message key and text to empty and messageType to "5", so only
 * pushKey and badge vary.
 */
package belrolia.messager.server.notificatior.push;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javapns.Push;
import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;
import javapns.notification.PushNotificationPayload;
import javapns.notification.PushedNotification;

import org.json.JSONException;

public class APNSSilentSendMessage extends PushSendMessage {

	
	private static String apnsP2 = PushConfig.getInstance().getApnsP2();
	private static String apnsPw = PushConfig.getInstance().getApnsPw();
	private static boolean apnsProduct = PushConfig.getInstance().getApnsProduct();
	
	public APNSSilentSendMessage(String deviceID, int badge){
		super("", deviceID, "5", "", "", badge);
	}
	
	@Override
	public void sendMessage() throws IOException, JSONException, CommunicationException, KeystoreException, PushException, InterruptedException{
		try {
			if(this.pushKey == null || this.pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}
			
			logger.debug("sending apns silent push (deviceID : " + this.pushKey + ", badge : " + this.badge + ")");
			
			PushNotificationPayload payload = PushNotificationPayload.complex();
			// No alert or sound is added; the badge and the content-available flag are the whole
			// payload.
			payload.addBadge(this.badge);

			//content-available 설정으로 silent push로 전송
			payload.setContentAvailable(true);

			
			List<PushedNotification> notification = null;
			notification = Push.payload(payload, apnsP2, apnsPw, apnsProduct, this.pushKey);
			
			Iterator<PushedNotification> j = notification.iterator();
			
			while(j.hasNext()){
				PushedNotification pushedNotification = j.next();
				// Rebuilt for each result, so the loop throws on the first failed notification and
				// leaves later ones unchecked.
				StringBuffer errorMessage = new StringBuffer();
				if(pushedNotification.isSuccessful()){
					logger.debug("apns message sending (device id : " + pushedNotification.getDevice().getToken() + ")");
				}else{
					errorMessage.append("apns push sender : sending failed (deviceID : " + pushedNotification.getDevice().getToken() + ", exception : " + pushedNotification.getException() + ")\n");
				}
				
				if(!errorMessage.toString().trim().isEmpty()){
					throw new PushException(errorMessage.toString());
				}
			}
		} finally {
			// Counted in finally, so an empty pushKey or a failed send still uses up an attempt.
			retry++;
		}
	}
	
	/**
	 * Rereads the three settings; sends that start afterward use them.
	 */
	static void reloadConfig() {
		
		apnsP2 = PushConfig.getInstance().getApnsP2();
		apnsPw = PushConfig.getInstance().getApnsPw();
		apnsProduct = PushConfig.getInstance().getApnsProduct();
	}
}
