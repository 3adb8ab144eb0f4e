/*
 * Routes notificator messages to users' backgrounded mobile devices: each public addMessage
 * overload resolves destination user IDs to queue keys of the form userID|deviceID and to APNS and
 * GCM push targets carrying a badge count, queues a client-bound message for each device, then
 * hands push text to either the gateway client or the local push sending thread. The table is a
 * lazily created singleton whose per-device queues sit in a Hashtable guarded by one static
 * read-write lock, and each queue also has its own lock for offer and poll. The whole table is
 * written to and restored from a file with Java object serialization, and getInstance falls back
 * to an empty table when restoring fails. Configuration flags read once at class load decide
 * whether messages are queued and which push path is taken.
 */
package belrolia.messager.server.notificatior.struct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.apache.log4j.Logger;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertTalkResponse;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.security.OTSCoder;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.BadgeCountRequest;
import belrolia.messager.message.notificator.recv.ChatDataRequest;
import belrolia.messager.message.notificator.recv.ChatDataServerRequest;
import belrolia.messager.message.notificator.recv.SendMessageRequest;
import belrolia.messager.message.notificator.send.ChatDataResponse;
import belrolia.messager.message.notificator.send.ChatDataServerResponse;
import belrolia.messager.message.notificator.send.DupUserResponse;
import belrolia.messager.message.notificator.send.LinkAlertResponse;
import belrolia.messager.message.notificator.send.LinkAlertTalkResponse;
import belrolia.messager.message.notificator.send.NotificatorWrappingMessage2Client;
import belrolia.messager.message.notificator.send.SendMessageResponse;
import belrolia.messager.message.notificator.send.StateListResponse;
import belrolia.messager.server.notificatior.push.MobileBadgeCounterManager;
import belrolia.messager.server.notificatior.push.sender.PushSendingMultiThreadManager;
import belrolia.messager.server.notificatior.push.sender.PushSendingThreadInterface;
import belrolia.messager.server.notificatior.struct.dev.MultiLanguageTypeTable4MobilePush;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;
import belrolia.messager.server.notificatior.struct.dev.UserConnection;

/**
 * Serializable so the singleton, with every per-device queue and queued message inside it, can be
 * written by saveMessageQueueTable and read back by readMessageQueueTable.
 */
public class MobileMessageQueueTable implements Serializable {
	private static final long serialVersionUID = 7841615220368974971L;
		
	/**
	 * FIFO of messages waiting to be fetched by one mobile device; as a non-static inner class
	 * each instance also holds a reference to its enclosing table, which Java serialization writes
	 * along with it.
	 */
	public class MobileMessageQueue implements Serializable {
		private static final long serialVersionUID = -8482833473568919092L;
		
		/**
		 * ArrayDeque rejects null elements, so offering a null message throws
		 * NullPointerException, and poll on an empty deque returns null.
		 */
		private Queue<NotificatorSendMessage> messageQueue = new ArrayDeque<NotificatorSendMessage>();
		/**
		 * Per-queue lock; only the write side is taken because both poll and offer change the
		 * deque.
		 */
		private ReadWriteLock lock = new ReadWriteLock();
		
		/**
		 * The id argument is not stored; the queue's key exists only as its entry key in
		 * queueTable.
		 */
		MobileMessageQueue(String id) {
		}
		
		/**
		 * Removes and returns the oldest message, or null when none is waiting; callers reach the
		 * queue through getMessageQueue and then poll under this queue's lock alone, not the table
		 * lock.
		 */
		public NotificatorSendMessage pollMessage() throws InterruptedException {
			lock.writeLock();
			try {
				return this.messageQueue.poll();
			} finally {
				lock.writeUnlock();
			}
		}
		
		/**
		 * Package-private so that only the table's private addMessage fills queues; that method
		 * calls it while holding the static table write lock, so the lock order is table lock
		 * first, then queue lock.
		 */
		void offerSendMessage(NotificatorSendMessage msg) throws InterruptedException {
			lock.writeLock();
			try {
				this.messageQueue.offer(msg);
			} finally {
				lock.writeUnlock();
			}
		}
	}
	
	/**
	 * Push target built fresh for one send: pushKey addresses the device and badge is the number
	 * to show; instances are collected in lists and passed as arrays to addPushMessage or
	 * addSilentPushMessage.
	 */
	private abstract class DeviceID {
		String pushKey;
		int badge;
		DeviceID() {
			
		}
	}
	
	/**
	 * APNS target; also carries the sound file name looked up from the push sound repository for
	 * the user and push key.
	 */
	private class APNSDeviceID extends DeviceID {
		String pushSoundFileName;
		
		private APNSDeviceID() {
			super();
		}
	}

	/**
	 * GCM target; carries only the inherited push key and badge.
	 */
	private class GCMDeviceID extends DeviceID {
		private GCMDeviceID() {
			super();
		}
	}
	
	/**
	 * Static lock shared by getInstance, saveMessageQueueTable, getMessageQueue and the private
	 * addMessage, so it guards both the singleton reference and queueTable.
	 */
	private static ReadWriteLock lock = new ReadWriteLock();;
	private static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * These flags are read from ConfigFactory once at class initialisation, so later config
	 * changes are not seen. isServerSaved and useTblChatLine decide whether chat and message sends
	 * are queued, onlyNoConnectPush skips connected users, userNameSeparator splits per-language
	 * sender names, and usePushService picks the gateway client over the local push thread.
	 */
	private static boolean isServerSaved = ConfigFactory.getConfig().getServerSaved();
	private static boolean useTblChatLine = ConfigFactory.getConfig().useTblChatLine();
	private static boolean onlyNoConnectPush = ConfigFactory.getConfig().getSendingOnlyNoConnect();
	private static String userNameSeparator = ConfigFactory.getConfig().getUserNameSeparator();
	private static boolean usePushService = ConfigFactory.getConfig().getUsePushService();
	
	/**
	 * Set only by getInstance or readMessageQueueTable, both while the static write lock is held.
	 */
	private static MobileMessageQueueTable instance = null;
	
	/**
	 * Creates the singleton on first call by deserializing the saved file; an IOException (which
	 * includes a missing file) or ClassNotFoundException is logged and replaced by an empty table.
	 * The static write lock stays held during the file read, so concurrent first callers wait
	 * instead of loading twice, and later calls just return the existing instance.
	 */
	public static MobileMessageQueueTable getInstance() throws InterruptedException {
		lock.writeLock();
		try {
			if (instance == null) {
				try {	
					MobileMessageQueueTable.readMessageQueueTable();
				} catch (ClassNotFoundException classNotFoundException) {
					logger.error(classNotFoundException);
					instance = new MobileMessageQueueTable();
				} catch (IOException ioException) {
					logger.error(ioException);
					instance = new MobileMessageQueueTable();
				}
			}
			return MobileMessageQueueTable.instance;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Maps a userID|deviceID key to that device's queue; entries are created on the first message
	 * for a key and no method here removes them.
	 */
	private Hashtable<String, MobileMessageQueue> queueTable = new Hashtable<String, MobileMessageQueue>();
	
	/**
	 * Sends a badge-only push to every given device, one call per device: with usePushService each
	 * goes to the gateway client with type code 4 for APNS or 2 for GCM, otherwise to the local
	 * push sending thread. Only the BadgeCountRequest overload calls it.
	 */
	private void addSilentPushMessage(APNSDeviceID[] apnsDeviceIDs, GCMDeviceID[] gcmDeviceIDs) {
		PushSendingThreadInterface pushThread = PushSendingMultiThreadManager.getInstance();
		
		if (apnsDeviceIDs.length > 0) {
			for (int i = 0; i < apnsDeviceIDs.length; i++) {
				if (usePushService == true) {
					GatewayClientRunner client = GatewayClientRunner.getInstance();
					// Silent pushes leave sender, name, sound and chat fields empty; only badge
					// and push key are filled.
					client.sendPushSendMessage("", "", 4, apnsDeviceIDs[i].badge, "", apnsDeviceIDs[i].pushKey, "", "", "");
				} else {
					pushThread.putAPNSSilentMessage(apnsDeviceIDs[i].pushKey, apnsDeviceIDs[i].badge);
				}
			}
		}
		
		if (gcmDeviceIDs.length > 0) {
			for (int i = 0; i < gcmDeviceIDs.length; i++) {
				if (usePushService) {
					GatewayClientRunner client = GatewayClientRunner.getInstance();
					client.sendPushSendMessage("", "", 2, gcmDeviceIDs[i].badge, "", gcmDeviceIDs[i].pushKey, "", "", "");
				} else {
					pushThread.putGCMSilentMessage(gcmDeviceIDs[i].pushKey, gcmDeviceIDs[i].badge);
				}
			}
		}
	}
	
	/**
	 * Sends a visible push to every given device: it first replaces sendName with the name stored
	 * for sendID in the user repository when one exists, then picks per device a language-specific
	 * part of that name and forwards to the gateway client (type code 3 for APNS, 1 for GCM) or to
	 * the local push thread. Empty arrays produce no sends.
	 */
	private void addPushMessage(String sendID, String sendName, APNSDeviceID[] apnsDeviceIDs, GCMDeviceID[] gcmDeviceIDs, String chatType, String chatKey, String connect) {
		logger.debug("add push message (chatType : " + chatType + ", chatKey : " + chatKey + ", connect : " + connect + ")");
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractUserRepository userRepository = factory.getUserRepository();
		
		// If the lookup is interrupted the error is only logged and the caller-supplied sendName
		// is kept; the interrupt is not rethrown.
		try {
			AbstractUserInfo sendUserInfo = userRepository.getUserInfo(sendID);
			if (sendUserInfo != null) {
				sendName = sendUserInfo.getUserName();
			}	
		} catch (InterruptedException interruptedException) {
			logger.error(interruptedException);
		}
		
		MultiLanguageTypeTable4MobilePush multiLanguageTypeTable = MultiLanguageTypeTable4MobilePush.getInstance();
		PushSendingThreadInterface pushThread = PushSendingMultiThreadManager.getInstance();
		String tempSendName;
		// The separator is wrapped in a regex character class, so each of its characters is a
		// split point. Example: separator ';' and name 'Alpha;Beta' give ['Alpha','Beta']; a name
		// without the separator gives a one-element array holding the whole name.
		String[] sendNameArray4MultiLanguage  = sendName.split("[" + userNameSeparator + "]");
		
		if (apnsDeviceIDs.length > 0) {
			logger.debug("add apn");
			for (int i = 0; i < apnsDeviceIDs.length; i++) {
				// Language type is looked up per device by its push key.
				int multiLanguageType = multiLanguageTypeTable.getLLanguageSet(apnsDeviceIDs[i].pushKey);
				
				logger.debug("sendNameArray4MultiLanguage.length : " + sendNameArray4MultiLanguage.length + ", userNameSeparator : " + userNameSeparator);
				
				// Language type n selects element n-1 only when the array has more than n
				// elements; otherwise the full name is used. Trace with ['Alpha','Beta']: type 1
				// gives 'Alpha'; type 2 fails 2 > 2 and gives 'Alpha;Beta'; type 0 also gives
				// 'Alpha;Beta'.
				if (multiLanguageType > 0 && sendNameArray4MultiLanguage.length > multiLanguageType) {
					tempSendName =  sendNameArray4MultiLanguage[multiLanguageType - 1];
				} else {
					tempSendName = sendName;
				}

				// The APNS path also passes the device's sound file name; the GCM paths below pass
				// an empty sound.
				if (usePushService) {
					GatewayClientRunner client = GatewayClientRunner.getInstance();
					client.sendPushSendMessage(sendID, tempSendName, 3, apnsDeviceIDs[i].badge, apnsDeviceIDs[i].pushSoundFileName, apnsDeviceIDs[i].pushKey, chatType, chatKey, connect);
				} else {
					pushThread.putAPNSMessage(tempSendName, apnsDeviceIDs[i].pushKey, chatType, chatKey, connect, apnsDeviceIDs[i].badge, apnsDeviceIDs[i].pushSoundFileName);
				}
			}
		}
		
		if (gcmDeviceIDs.length > 0) {
			logger.debug("add gcm");
			// With a one-element name array the language rule could only yield the full name, so
			// this split skips the lookup and sends sendName directly; both branches give the same
			// text.
			if (sendNameArray4MultiLanguage.length > 1) {
				for (int i = 0; i < gcmDeviceIDs.length; i++) {
					int multiLangaugeType = multiLanguageTypeTable.getLLanguageSet(gcmDeviceIDs[i].pushKey);
					
					if (multiLangaugeType > 0 && sendNameArray4MultiLanguage.length > multiLangaugeType) {
						tempSendName =  sendNameArray4MultiLanguage[multiLangaugeType - 1];
					} else {
						tempSendName = sendName;
					}

					if (usePushService == true) {
						GatewayClientRunner client = GatewayClientRunner.getInstance();
						client.sendPushSendMessage(sendID, tempSendName, 1, gcmDeviceIDs[i].badge, "", gcmDeviceIDs[i].pushKey, chatType, chatKey, connect);
					} else {
						pushThread.putGCMMessage(tempSendName, gcmDeviceIDs[i].pushKey, chatType, chatKey, connect, gcmDeviceIDs[i].badge);
					}
				}
			} else {
				for (int i = 0; i < gcmDeviceIDs.length; i++) {
					if (usePushService) {
						GatewayClientRunner client = GatewayClientRunner.getInstance();
						client.sendPushSendMessage(sendID, sendName, 1, gcmDeviceIDs[i].badge, "", gcmDeviceIDs[i].pushKey, chatType, chatKey, connect);
					} else {
						pushThread.putGCMMessage(sendName, gcmDeviceIDs[i].pushKey, chatType, chatKey, connect, gcmDeviceIDs[i].badge);
					}
				}
			}
		}
	}
	
	/**
	 * Appends one message to the queue of every given key, creating missing queues, all under the
	 * static write lock. The same message object is offered to each queue, not a copy per device.
	 * A key listed twice gets the message twice, and an empty array does nothing.
	 */
	private void addMessage(String[] destIDs, NotificatorSendMessage msg) throws InterruptedException {
		lock.writeLock();
		try {
			for (int i = 0; i < destIDs.length; i++) {
				logger.debug("add Message key : " + destIDs[i]);

				// Lookup and put happen under the same write lock, so two concurrent sends to a
				// new key cannot create two queues for it.
				MobileMessageQueue targetQueue = this.queueTable.get(destIDs[i]);

				if (targetQueue == null) {
					targetQueue = new MobileMessageQueue(destIDs[i]);
					this.queueTable.put(destIDs[i], targetQueue);
				}
				
				targetQueue.offerSendMessage(msg);
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Handles a wrapped client message for one user: when that user has background mobile
	 * connections it bumps the badge counter by message type, collects device keys and push
	 * targets, queues the message, then pushes for types 4011 and 5003 when their push config is
	 * on.
	 */
	public void addMessage(NotificatorWrappingMessage2Client msg, String sendID, String destID, String sendName) throws InterruptedException {
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		// A connected user is skipped entirely when onlyNoConnectPush is set, including the badge
		// counter update.
		if (onlyNoConnectPush && serverConnectionTable.onConnect(destID)) {
			logger.debug("only no connect push is true");
			return;
		}
		
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		
		// Users without a background mobile connection get nothing: no queueing, no counter change
		// and no push.
		if (serverConnectionTable.hasBackgroundMobileServerConnection(destID)) {
			MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
			// 5003 counts as chat, 4011 as message
			if (msg.getNotificatorMessageType() == 5003) {
				badgeCounterManager.plusChatCounter(destID);
			} else if (msg.getNotificatorMessageType() == 4011) {
				badgeCounterManager.plusMessageCounter(destID);
			}
			// The total is read after the increment, so the push already counts this message;
			// every device of the user gets the same badge.
			int badge = badgeCounterManager.getTotalBadgeCount(destID);
			UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destID);
			
			AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
			AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
			
			for (int i = 0; i < mobilePushKeys.length; i++) {
				// Every device is keyed even when its connect type matches neither push branch
				// below, so such devices receive queued messages but no push.
				mobileIDs.add(destID + "|" + mobilePushKeys[i].deviceID);

				// connect types 4 and 5 are pushed via GCM, 6 and 7 via APNS
				if (mobilePushKeys[i].connectType == 4 || mobilePushKeys[i].connectType == 5) {
					GCMDeviceID gcmDevice = new GCMDeviceID();
					gcmDevice.pushKey = mobilePushKeys[i].pushKey;
					gcmDevice.badge = badge;
					gcmDeviceIDs.add(gcmDevice);
				} else if (mobilePushKeys[i].connectType == 6 || mobilePushKeys[i].connectType == 7) {
					APNSDeviceID apnsDeviceID = new APNSDeviceID();
					apnsDeviceID.pushKey = mobilePushKeys[i].pushKey;
					apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destID, apnsDeviceID.pushKey);
					apnsDeviceID.badge = badge;
					apnsDeviceIDs.add(apnsDeviceID);
				}
			}

			// A user with background connections but no device entries gets neither queueing nor
			// push.
			if (mobileIDs.isEmpty() == false) {
				// Type 3099 is always queued; other types are queued unless both isServerSaved and
				// useTblChatLine are true.
				if (isServerSaved == false || useTblChatLine == false || msg.getNotificatorMessageType() == 3099) {
					this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), msg);
				}
				
				AbstractConfig config = ConfigFactory.getConfig();
				
				// Type 3099 stops here, after queueing, with no push.
				if (msg.getNotificatorMessageType() == 3099) return;
				
				// Types other than 4011 and 5003 end without a push; 4011 pushes with chatType 2
				// and 5003 with chatType 1, both using the message key and push text.
				if (msg.getNotificatorMessageType() == 4011) {
					if (config.getSendingMessagePush()) {
						String chatType = "2";
						String chatKey = msg.getKey();
						String connect = msg.getPushMessage();
						
						this.addPushMessage(sendID, sendName, apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, chatKey, connect);
					}
					//message push service
				} else if (msg.getNotificatorMessageType() == 5003) {
					if (config.getSendingChatPush()) {
						String chatType = "1";
						String chatKey = msg.getKey();
						String connect = msg.getPushMessage();
						
						this.addPushMessage(sendID, sendName, apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, chatKey, connect);
					}
					//chat push service
				}
			}
		}
	}
	
	/**
	 * Queues a state list for every background mobile device of one user, with no
	 * onlyNoConnectPush check, no badge change and no push.
	 */
	public void addMessage(StateListResponse msg, String destID) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		if (serverConnectionTable.hasBackgroundMobileServerConnection(destID)) {
			// Device IDs come from getBackgroundMobileDevices here, whereas the other overloads
			// take them from getBackgroundMobilePushKeys.
			String[] mobileDeviceIDs = serverConnectionTable.getBackgroundMobileDevices(destID);
			for (int i = 0; i < mobileDeviceIDs.length; i++) {
				mobileIDs.add(destID + "|" + mobileDeviceIDs[i]);
				logger.debug("statListResponse app queue key : " + destID + "|" + mobileDeviceIDs[i]);
			}
					
			if (mobileIDs.isEmpty() == false) {
				this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), msg);
			}
		}
	}
	
	/**
	 * Queues a duplicate-user notice for each background device of the user, keyed by the device
	 * IDs in the push key list; no badge change and no push.
	 */
	public void addMessage(DupUserResponse msg, String destID) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		if (serverConnectionTable.hasBackgroundMobileServerConnection(destID)) {
			UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destID);
			for (int i = 0; i < mobilePushKeys.length; i++) {
				mobileIDs.add(destID + "|" + mobilePushKeys[i].deviceID);
			}
					
			if (mobileIDs.isEmpty() == false) {
				this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), msg);
			}
		}
	}
	
	/**
	 * Fans a sent message out to every destination user: bumps each reachable user's message
	 * counter, queues one SendMessageResponse for all their devices unless both isServerSaved and
	 * useTblChatLine are true, and pushes the subject with chatType 2 when message push is
	 * enabled.
	 */
	public void addMessage (SendMessageRequest msg) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String destIDs = msg.getDestID();
		// Only the part before the first carriage return is used as the destination list, which is
		// then split on '|'. Example: 'u1|u2\rrest' gives ['u1','u2'].
		String[] temp = destIDs.split("\r");
		
		String[] destUserIDs = temp[0].split("[|]");
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
				
		for (int i = 0; i < destUserIDs.length; i++) {
			
			// A skipped user gets no counter change, queue entry or push, and the loop moves on to
			// the next user.
			if (onlyNoConnectPush && serverConnectionTable.onConnect(destUserIDs[i])) {
				logger.debug("only no connect push is true");
				continue;
			}
			
			if (serverConnectionTable.hasBackgroundMobileServerConnection(destUserIDs[i])) {
				MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
				// Each destination's badge includes this message because its counter is bumped
				// before the total is read.
				badgeCounterManager.plusMessageCounter(destUserIDs[i]);
				int badge = badgeCounterManager.getTotalBadgeCount(destUserIDs[i]);
				
				UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destUserIDs[i]);
				for (int j = 0; j < mobilePushKeys.length; j++) {
					mobileIDs.add(destUserIDs[i] + "|" + mobilePushKeys[j].deviceID);
					if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
						GCMDeviceID gcmDeviceID = new GCMDeviceID();
						gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
						gcmDeviceID.badge = badge;
						gcmDeviceIDs.add(gcmDeviceID);
					} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
						APNSDeviceID apnsDeviceID = new APNSDeviceID();
						apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
						apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destUserIDs[i], mobilePushKeys[j].pushKey);
						apnsDeviceID.badge = badge;
						apnsDeviceIDs.add(apnsDeviceID);
					}
				}
			}
		}
		
		// Devices of all users share one list, so a single queue call and a single push call cover
		// every destination.
		if (mobileIDs.isEmpty() == false) {
			// Both branches queue only when isServerSaved is false or useTblChatLine is false; one
			// response object is offered to every key.
			if (isServerSaved == false) {
				SendMessageResponse toApp = new SendMessageResponse(msg);
				this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);	
			} else {
				if (useTblChatLine == false) {
					SendMessageResponse toApp = new SendMessageResponse(msg);
					this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);
				}
			}
			
			AbstractConfig config = ConfigFactory.getConfig();
			
			if (config.getSendingMessagePush()) {
				String chatType = "2";
				String connect = msg.getSubject();
				this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getKey(), connect);
			} else {
				logger.debug("config of message push is false");
			}
			//message push service
		}
	}
	
	/**
	 * Fans a server chat message out to destination users: bumps each reachable user's chat
	 * counter, keeps only devices whose push setting is on for the room, queues one
	 * ChatDataServerResponse, and pushes the chat text, decoded when the encrypt key is tagged
	 * OTS, or for blank text a field of the font info.
	 */
	public void addMessage (ChatDataServerRequest msg) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String destIDs = msg.getDestID();
		String[] temp = destIDs.split("\r");
		String[] destUserIDs = temp[0].split("[|]");
		String sendID = msg.getSendID();
		
		logger.debug("chat add push : " + destIDs);
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushConfigRepository pushConfigRepository = factory.getPushConfigRepository();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		for (int i = 0; i < destUserIDs.length; i++) {
			if (onlyNoConnectPush && serverConnectionTable.onConnect(destUserIDs[i])) {
				logger.debug("only no connect push is true (destUserID : " + destUserIDs[i] + ")");
				continue;
			}
			
			if (serverConnectionTable.hasBackgroundMobileServerConnection(destUserIDs[i])) {
				MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
				badgeCounterManager.plusChatCounter(destUserIDs[i]);
				int badge = badgeCounterManager.getTotalBadgeCount(destUserIDs[i]);
				
				UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destUserIDs[i]);
				for (int j = 0; j < mobilePushKeys.length; j++) {
					// Devices whose push setting is off for this user, push key and room are left
					// out of both the queue and the push.
					if (pushConfigRepository.isPushOn(destUserIDs[i], mobilePushKeys[j].pushKey, msg.getRoomKey()) == true) {
						
						logger.debug("============== mobileIDs add : " + destUserIDs[i] + ", badge : " + badge);
						
						mobileIDs.add(destUserIDs[i] + "|" + mobilePushKeys[j].deviceID);
						
						// The sender's own devices get the queued message but no push, while the
						// sender's chat counter has already been incremented above.
						if (sendID.equals(destUserIDs[i]) == true) continue;
						
						if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
							GCMDeviceID gcmDeviceID = new GCMDeviceID();
							gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
							gcmDeviceID.badge = badge;
							gcmDeviceIDs.add(gcmDeviceID);
						} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
							APNSDeviceID apnsDeviceID = new APNSDeviceID();
							apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
							apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destUserIDs[i], apnsDeviceID.pushKey);
							apnsDeviceID.badge = badge;
							apnsDeviceIDs.add(apnsDeviceID);
						}
					} else {
						logger.debug("push config off (userID : " + destUserIDs[i] + ", pushKey : " + mobilePushKeys[j].pushKey + ", roomKey : " + msg.getRoomKey() + ")");
					}
				}
			}
		}
		
		if (mobileIDs.isEmpty() == false) {
			ChatDataServerResponse toApp = new ChatDataServerResponse(msg);
			
			// Queued unless both isServerSaved and useTblChatLine are true; the push steps below
			// run either way.
			if (isServerSaved == false || useTblChatLine == false) {
				this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);
			}
			
			//message push add
			String connect = "";
			// for chat command 15035 only the part before the first '|' is pushed
			if (msg.getChatCmd() == 15035) {
				String[] chatData = msg.getChatData().split("[|]");
				connect = chatData[0];
			} else {
				connect = msg.getChatData();
			}
			
			String fontName = msg.getFontInfo().getFontName();
			
			// With blank chat text and a blank font name nothing is pushed, though the message has
			// already been queued.
			if (connect.trim().isEmpty() && fontName.trim().isEmpty() == true) {
				return;
			}
			
			if (connect.trim().isEmpty() == false) {
				// The encrypt key is split on '|'; when its first part is 'OTS' and a second part
				// exists, the push text is passed through OTSCoder.dicoding with that second part.
				// Example: 'OTS|k1' decodes with 'k1', while 'OTS' alone leaves the text
				// unchanged.
				temp = msg.getEncryptKey().split("[|]");
					
				if (temp.length >= 2 && temp[0].trim().equals("OTS")) {
					String key = temp[1];
					OTSCoder coder = OTSCoder.getInstance();
	   				connect = coder.dicoding(key, connect);
				}
				
				AbstractConfig config = ConfigFactory.getConfig();
				
				if (config.getSendingChatPush()){
					String chatType = "1";
					this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getChatKey(), connect);
				} else {
					logger.debug("config of chat push is false");
				}
			} else if (fontName.trim().isEmpty() == false) {
				String[] tempArray = fontName.split("\r");
				if (tempArray == null) return;
				if (tempArray.length < 3) return;
				
				String chatType = "1";
				this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getChatKey(), tempArray[2]);
			}
			//chat push add
		}
	}
	
	/**
	 * Sends a badge-only silent push to a user's background devices, with nothing queued; the
	 * badge is the sum of the seven counts in the request rather than the counter manager total.
	 * Example: chat 2, message 3 and the other five counts 0 give badge 5.
	 */
	public void addMessage (BadgeCountRequest message) throws InterruptedException {
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String userID = message.getUserID();
	
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		if (serverConnectionTable.hasBackgroundMobileServerConnection(userID) == false) return;
		
		UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(userID);
		int badge = message.getChatCount() + message.getMessageCount() + message.getEtc1Count() + message.getEtc2Count() + message.getEtc3Count() + message.getEtc4Count() + message.getEtc5Count();
		for (int j = 0; j < mobilePushKeys.length; j++) {
			if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
				GCMDeviceID gcmDeviceID = new GCMDeviceID();
				gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
				gcmDeviceID.badge = badge;
				gcmDeviceIDs.add(gcmDeviceID);
			} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
				APNSDeviceID apnsDeviceID = new APNSDeviceID();
				apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
				apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(userID, apnsDeviceID.pushKey);
				apnsDeviceID.badge = badge;
				apnsDeviceIDs.add(apnsDeviceID);
			}
		}
		
		// Devices with other connect types produce no targets, so a user with only such devices
		// gets no push.
		if (apnsDeviceIDs.isEmpty() == false || gcmDeviceIDs.isEmpty() == false) {
			this.addSilentPushMessage(apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]));
		}
	}
	
	/**
	 * Same flow as the ChatDataServerRequest overload but without the per-room push setting check
	 * or the font-name fallback, and the sender's own devices are left out of both the queue and
	 * the push.
	 */
	public void addMessage (ChatDataRequest msg) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String destIDs = msg.getDestID();
		String[] temp = destIDs.split("\r");
		String[] destUserIDs = temp[0].split("[|]");
		String sendID = msg.getSendID();
		
		logger.debug("chat add push : " + destIDs);
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		
		for (int i = 0; i < destUserIDs.length; i++) {
			if (onlyNoConnectPush && serverConnectionTable.onConnect(destUserIDs[i])) {
				logger.debug("only no connect push is true");
				continue;
			}
			
			if (serverConnectionTable.hasBackgroundMobileServerConnection(destUserIDs[i])) {
				MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
				// The counter is bumped for every reachable destination, including the sender when
				// the sender appears in the destination list.
				badgeCounterManager.plusChatCounter(destUserIDs[i]);
				int badge = badgeCounterManager.getTotalBadgeCount(destUserIDs[i]);
				
				UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destUserIDs[i]);
				for (int j = 0; j < mobilePushKeys.length; j++) {
					if (sendID.equals(destUserIDs[i]) == false) {
						mobileIDs.add(destUserIDs[i] + "|" + mobilePushKeys[j].deviceID);
					} else {
						continue;
					}
					
					if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
						GCMDeviceID gcmDeviceID = new GCMDeviceID();
						gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
						gcmDeviceID.badge = badge;
						gcmDeviceIDs.add(gcmDeviceID);
					} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
						APNSDeviceID apnsDeviceID = new APNSDeviceID();
						apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
						apnsDeviceID.badge = badge;
						apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destUserIDs[i], apnsDeviceID.pushKey);
						apnsDeviceIDs.add(apnsDeviceID);
					}
				}
			}
		}
		
		// Queued unless both isServerSaved and useTblChatLine are true.
		if (mobileIDs.isEmpty() == false) {
			ChatDataResponse toApp = new ChatDataResponse(msg);
			if (isServerSaved == false || useTblChatLine == false) {
				this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);
			}
			
			// Blank chat text means no push at all, though the message has already been queued.
			String connect = msg.getChatData();
			
			if (connect.trim().isEmpty() == false) {	
				temp = msg.getEncryptKey().split("[|]");
				
				if (temp.length >= 2 && temp[0].trim().equals("OTS")) {
					String key = temp[1];
					OTSCoder coder = OTSCoder.getInstance();
	   				connect = coder.dicoding(key, connect);
				}
	   			
	   			AbstractConfig config = ConfigFactory.getConfig();
	   			if (config.getSendingChatPush()) {
	   				String chatType = "1";
					this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getChatKey(), connect);
	   			} else {
	   				logger.debug("config of chat push is false");
	   			}
		   	}
			
		   	//chat message push
		}
	}
	
	/**
	 * Delivers a link alert to destination users: uses each user's current badge total without
	 * incrementing any counter, always queues a LinkAlertResponse built from the alert's fields
	 * regardless of isServerSaved and useTblChatLine, and pushes with chatType 3 when alert push
	 * is enabled.
	 */
	public void addMessage (SendLinkAlertResponse msg) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String destIDs = msg.getDestID();
		String[] temp = destIDs.split("\r");
		
		String[] destUserIDs = temp[0].split("[|]");
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		
		for (int i = 0; i < destUserIDs.length; i++) {
			
			if (onlyNoConnectPush && serverConnectionTable.onConnect(destUserIDs[i])) {
				logger.debug("only no connect push is true");
				continue;
			}
			
			if (serverConnectionTable.hasBackgroundMobileServerConnection(destUserIDs[i])) {
				MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
				int badge = badgeCounterManager.getTotalBadgeCount(destUserIDs[i]);
				
				UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destUserIDs[i]);
				for (int j = 0; j < mobilePushKeys.length; j++) {
					mobileIDs.add(destUserIDs[i] + "|" + mobilePushKeys[j].deviceID);
					if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
						GCMDeviceID gcmDeviceID = new GCMDeviceID();
						gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
						gcmDeviceID.badge = badge;
						gcmDeviceIDs.add(gcmDeviceID);
					} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
						APNSDeviceID apnsDeviceID = new APNSDeviceID();
						apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
						apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destUserIDs[i], apnsDeviceID.pushKey);
						apnsDeviceID.badge = badge;
						apnsDeviceIDs.add(apnsDeviceID);
					}
				}
			}
		}
		
		if (mobileIDs.isEmpty() == false) {
			LinkAlertResponse toApp = new LinkAlertResponse(msg.getAction(), msg.getKey(), msg.getRecvTime(), msg.getSystemName(), msg.getSendID(), msg.getSendName(), msg.getSubject(), msg.getOption(), msg.getDestDomain(), msg.getDestGubun(), msg.getUrl(), msg.getMsg(), msg.getDestID());
			this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);
			
			AbstractConfig config = ConfigFactory.getConfig();
			
			if (config.getSendingAlertPush()){
				String chatType = "3";
				
				String connect = "";
				
				// A blank subject is replaced by a fixed default text, so the push always carries
				// text.
				if (msg.getSubject().trim().isEmpty() == true) {
					connect = "알람이 수신되었습니다.";
				} else {
					connect = msg.getSubject();
				}
				
				this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getKey(), connect);
			} else {
				logger.debug("config of alert push is false");
			}
		}
	}
	
	/**
	 * Same flow as the SendLinkAlertResponse overload, queueing a LinkAlertTalkResponse instead:
	 * current badge total, no counter change, unconditional queueing and a chatType 3 push.
	 */
	public void addMessage (SendLinkAlertTalkResponse msg) throws InterruptedException {
		List<String> mobileIDs = new ArrayList<String>();
		List<APNSDeviceID> apnsDeviceIDs = new ArrayList<APNSDeviceID>();
		List<GCMDeviceID> gcmDeviceIDs = new ArrayList<GCMDeviceID>();
		String destIDs = msg.getDestID();
		String[] temp = destIDs.split("\r");
		String[] destUserIDs = temp[0].split("[|]");
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		
		AbstractRepositoryFactory factory = AbstractRepositoryFactory.getRepositoryFactory();
		AbstractPushSoundRepository pushSoundRepository = factory.getPushSoundRepository();
		
		for (int i = 0; i < destUserIDs.length; i++) {
			if (onlyNoConnectPush && serverConnectionTable.onConnect(destUserIDs[i])) {
				logger.debug("only no connect push is true");
				continue;
			}
			
			if (serverConnectionTable.hasBackgroundMobileServerConnection(destUserIDs[i])) {
				UserConnection.MobilePushKeyAndType[] mobilePushKeys = serverConnectionTable.getBackgroundMobilePushKeys(destUserIDs[i]);
				
				MobileBadgeCounterManager badgeCounterManager = MobileBadgeCounterManager.getInstance();
				int badge = badgeCounterManager.getTotalBadgeCount(destUserIDs[i]);
								
				for (int j = 0; j < mobilePushKeys.length; j++) {
					mobileIDs.add(destUserIDs[i] + "|" + mobilePushKeys[j].deviceID);
					
					if (mobilePushKeys[j].connectType == 4 || mobilePushKeys[j].connectType == 5) {
						GCMDeviceID gcmDeviceID = new GCMDeviceID();
						gcmDeviceID.pushKey = mobilePushKeys[j].pushKey;
						gcmDeviceID.badge = badge;
						gcmDeviceIDs.add(gcmDeviceID);
					} else if (mobilePushKeys[j].connectType == 6 || mobilePushKeys[j].connectType == 7) {
						APNSDeviceID apnsDeviceID = new APNSDeviceID();
						apnsDeviceID.pushKey = mobilePushKeys[j].pushKey;
						apnsDeviceID.pushSoundFileName = pushSoundRepository.getPushSoundFileName(destUserIDs[i], apnsDeviceID.pushKey);
						apnsDeviceID.badge = badge;
						apnsDeviceIDs.add(apnsDeviceID);
					}
				}
			}
		}
		
		if (mobileIDs.isEmpty() == false) {
			LinkAlertTalkResponse toApp = new LinkAlertTalkResponse(msg.getAction(), msg.getKey(), msg.getRecvTime(), msg.getSystemName(), msg.getSendID(), msg.getSendName(), msg.getSubject(), msg.getOption(), msg.getDestDomain(), msg.getDestGubun(), msg.getUrl(), msg.getMsg(), msg.getDestID());
			this.addMessage(mobileIDs.toArray(new String[mobileIDs.size()]), toApp);
			
			AbstractConfig config = ConfigFactory.getConfig();
			
			if (config.getSendingAlertPush()){
				String chatType = "3";
				
				String connect = "";
				
				if (msg.getSubject().trim().isEmpty() == true) {
					connect = "알람이 수신되었습니다.";
				} else {
					connect = msg.getSubject();
				}
				
				this.addPushMessage(msg.getSendID(), msg.getSendName(), apnsDeviceIDs.toArray(new APNSDeviceID[apnsDeviceIDs.size()]), gcmDeviceIDs.toArray(new GCMDeviceID[gcmDeviceIDs.size()]), chatType, msg.getKey(), connect);
			} else {
				logger.debug("config of alert push is false");
			}
		}
	}
	
	/**
	 * Returns the queue for a userID|deviceID key, or null if nothing has ever been queued for it;
	 * the read lock covers only the lookup, so polling the result relies on the queue's own lock.
	 */
	public MobileMessageQueue getMessageQueue(String idDeviceID) throws InterruptedException {
		lock.readLock();
		try {
			return this.queueTable.get(idDeviceID);
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Writes the singleton to the configured file with Java serialization under the static write
	 * lock, creating the file if absent and truncating it otherwise, then logs the total number of
	 * queued messages. If no instance exists yet, null is written and the count is skipped.
	 */
	public static void saveMessageQueueTable() throws InterruptedException, IOException {
		lock.writeLock();
		try {
			String filePath = ConfigFactory.getConfig().getMobileMessage2OutFilePath();
			File file = new File(filePath);
			file.createNewFile();
			
			FileOutputStream fileOut = new FileOutputStream(filePath);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			// Serializing the table also serializes every queue and every queued message, so each
			// of those objects must be serializable for the write to succeed.
			out.writeObject(MobileMessageQueueTable.instance);
			out.flush();
			out.close();
			fileOut.flush();
			fileOut.close();
			logger.info("mobile chat message saved (path : " + filePath + ")");
			
			int messageCounter = 0;
			
			if (MobileMessageQueueTable.instance == null) {
				logger.info("mobile chat message queue is not read");
				return;
			}
			
			// The count only feeds the log line; it sums the sizes of all queues.
			Iterator<MobileMessageQueueTable.MobileMessageQueue> messageQueueIterator = MobileMessageQueueTable.instance.queueTable.values().iterator();
			while (messageQueueIterator.hasNext() == true) {
				MobileMessageQueueTable.MobileMessageQueue messageQueue = messageQueueIterator.next();
				messageCounter += messageQueue.messageQueue.size();
			}
			logger.info(messageCounter + " message is saved");
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Replaces the singleton with the object read from the configured file and logs how many
	 * messages it holds; only getInstance calls it, while holding the static write lock.
	 * Exceptions from opening or reading the file propagate to getInstance, which substitutes an
	 * empty table.
	 */
	private static void readMessageQueueTable() throws IOException, ClassNotFoundException {
		logger.debug("call mobile readChatMessageQueueTable()");
		String filePath = ConfigFactory.getConfig().getMobileMessage2OutFilePath();
		logger.info("load file path : " + filePath);
		// A missing file throws FileNotFoundException here, before instance is touched.
		FileInputStream file = new FileInputStream(filePath);
		ObjectInputStream in = new ObjectInputStream(file);
		// A stored null, which saveMessageQueueTable writes when no instance existed, is replaced
		// by an empty table below.
		MobileMessageQueueTable.instance = (MobileMessageQueueTable) in.readObject();
		in.close();
		file.close();
		logger.info("mobile chat message queue loaded");
		
		int messageCounter = 0;
		
		if (MobileMessageQueueTable.instance == null) {
			MobileMessageQueueTable.instance = new MobileMessageQueueTable();
		}
		
		// Counting only feeds the log line, summing the sizes of all restored queues.
		Iterator<MobileMessageQueueTable.MobileMessageQueue> messageQueueIterator = MobileMessageQueueTable.instance.queueTable.values().iterator();
		while (messageQueueIterator.hasNext() == true) {
			MobileMessageQueueTable.MobileMessageQueue messageQueue = messageQueueIterator.next();
			messageCounter += messageQueue.messageQueue.size();
		}
		
		logger.info(messageCounter + " message is loaded");
	}
	
}
