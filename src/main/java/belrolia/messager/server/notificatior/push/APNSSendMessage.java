/*
 * Sends one visible APNs alert to a single pushKey through javapns: the sender name and text as
 * the alert, a sound, the badge and two custom keys. Settings are read from PushConfig into static
 * fields when the class loads and change only through reloadConfig. Every attempt increments the
 * inherited retry counter, even when it throws, and a failed notification becomes a PushException.
 */
package belrolia.messager.server.notificatior.push;

import java.util.Iterator;
import java.util.List;

import javapns.Push;
import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;
import javapns.notification.PushNotificationBigPayload;
import javapns.notification.PushedNotification;

import org.json.JSONException;

public class APNSSendMessage extends PushSendMessage{

	
	private static String apnsP2 = PushConfig.getInstance().getApnsP2();
	private static String apnsPw = PushConfig.getInstance().getApnsPw();
	private static boolean apnsProduct = PushConfig.getInstance().getApnsProduct();
	
	private static final String defaultPushSoundFileName = "uci_chat.wav";
	private String pushSoundFileName;
	
	public APNSSendMessage(String sendName, String deviceID, String messageType, String messageKey, String connect, int badge, String pushSoundFileName) {
		super(sendName, deviceID, messageType, messageKey, connect, badge);
		
		// A null or whitespace-only sound name falls back to uci_chat.wav.
		if(pushSoundFileName == null || pushSoundFileName.trim().isEmpty()) {
			this.pushSoundFileName = defaultPushSoundFileName;
		} else {
			this.pushSoundFileName = pushSoundFileName;
		}
	}

	@Override
	public void sendMessage() throws JSONException, CommunicationException, KeystoreException, PushException, InterruptedException {
		try {
			if(this.pushKey == null || this.pushKey.trim().isEmpty()){
				throw new PushException("deviceID is null or empty");
			}

			PushNotificationBigPayload payload = PushNotificationBigPayload.complex();

			// Text of 25 or more characters is cut to its first 24, so a 30-character text keeps
			// 24 and a 24-character text is sent whole. The cut is stored back in connect, so a
			// retry sends the already shortened value.
			if (this.connect.length() >= 25) {
				this.connect = this.connect.substring(0, 24);
			}
			
			payload.addAlert(this.sendName + ":" + this.connect);
			payload.addSound(this.pushSoundFileName);
			payload.addBadge(this.badge);
			// messageType must parse as an int; otherwise NumberFormatException is thrown before
			// anything is sent.
			payload.addCustomDictionary("k1", Integer.parseInt(this.messageType));
			payload.addCustomDictionary("k2", this.messageKey);

			List<PushedNotification> notification = null;
			notification = Push.payload(payload, apnsP2, apnsPw, apnsProduct, this.pushKey);
			
			Iterator<PushedNotification> j = notification.iterator();
			
			while(j.hasNext()){
				PushedNotification pushedNotification = j.next();
				// Created fresh for each notification, so the first failed result throws at once
				// and later results are not examined.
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
			retry++;
		}
	}
	
	static void reloadConfig() {
		
		apnsP2 = PushConfig.getInstance().getApnsP2();
		apnsPw = PushConfig.getInstance().getApnsPw();
		apnsProduct = PushConfig.getInstance().getApnsProduct();
	}
}
