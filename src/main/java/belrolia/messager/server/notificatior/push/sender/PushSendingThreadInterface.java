/*
 * Enqueue operations every push sender offers: full and silent notifications, each for APNS and
 * for GCM, where the silent ones carry only a device ID and a badge.
 */
package belrolia.messager.server.notificatior.push.sender;

public interface PushSendingThreadInterface {

	public void putAPNSMessage(String sendName, String deviceID, String messageType, String messageKey, String connect, int badge, String pushSoundFileName);
	public void putAPNSSilentMessage(String deviceID, int badge);
	public void putGCMMessage(String sendName, String deviceID, String messageType, String messageKey, String connect, int badge);
	public void putGCMSilentMessage(String deviceID, int badge);
	
}
