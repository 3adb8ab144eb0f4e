/*
 * Keeps seven badge counters per user ID in a Hashtable behind one shared instance and reports
 * their sum as the badge total. A BadgeCountRequest overwrites all seven at once, while the chat
 * and message counters also move by one as events arrive. Increments create a user's entry on
 * demand; decrements need an existing entry.
 */
package belrolia.messager.server.notificatior.push;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.message.notificator.recv.BadgeCountRequest;

/**
 * @apiNote 사용자별 단말의 badge count 값을 관리하는 Class.
 *
 */
public class MobileBadgeCounterManager {

	/**
	 * One user's counters, all starting at zero; the etc1 to etc5 fields are only ever set from a
	 * request, never bumped here.
	 */
	class MobileBadgeCounter {
		
		String userID;
		int chatCount = 0;
		int messageCount = 0;
		int etc1Count = 0;
		int etc2Count = 0;
		int etc3Count = 0;
		int etc4Count = 0;
		int etc5Count = 0;
		
		MobileBadgeCounter(String userID) {
			this.userID = userID;
		}
		
		/**
		 * A plain sum of the seven fields: chat 2 and message 3 with the rest at 0 gives 5.
		 */
		int getTotalCount() {
						
			return this.chatCount + this.messageCount + this.etc1Count + this.etc2Count + this.etc3Count + this.etc4Count + this.etc5Count;
		}
	}
	
	private static MobileBadgeCounterManager instance = new MobileBadgeCounterManager();
	private Logger logger = Logger.getLogger("belrolia_log");
	private Hashtable<String, MobileBadgeCounter> badgeCounterTable = new Hashtable<String, MobileBadgeCounter>();
	
	private MobileBadgeCounterManager() {
		
	}
	
	public static MobileBadgeCounterManager getInstance() {
		
		return instance;
	}
	
	/**
	 * Creates the user's entry if needed, then replaces every counter with the request's values,
	 * discarding earlier increments.
	 */
	public void setMobileBadgeCounter(BadgeCountRequest message){
		
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(message.getUserID());
		if(mobileBadgeCounter == null){
			mobileBadgeCounter  = new MobileBadgeCounter(message.getUserID());
			this.badgeCounterTable.put(message.getUserID(), mobileBadgeCounter);
		}

		mobileBadgeCounter.chatCount = message.getChatCount();
		mobileBadgeCounter.messageCount = message.getMessageCount();
		mobileBadgeCounter.etc1Count = message.getEtc1Count();
		mobileBadgeCounter.etc2Count = message.getEtc2Count();
		mobileBadgeCounter.etc3Count = message.getEtc3Count();
		mobileBadgeCounter.etc4Count = message.getEtc4Count();
		mobileBadgeCounter.etc5Count = message.getEtc5Count();
		
	}
	
	/**
	 * An unknown user yields 0 rather than an error.
	 */
	public int getTotalBadgeCount(String userID){
		
		int totalCount = 0;
		
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(userID);
		if(mobileBadgeCounter != null){
			totalCount = mobileBadgeCounter.getTotalCount();
		}
		
		return totalCount;

	}

	public void plusChatCounter(String userID){
	
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(userID);
		if(mobileBadgeCounter == null){
			mobileBadgeCounter  = new MobileBadgeCounter(userID);
			this.badgeCounterTable.put(userID, mobileBadgeCounter);
		}
		
		mobileBadgeCounter.chatCount++;
	}
	
	/**
	 * Never goes below zero: at zero, or with no entry, it only logs an error and leaves the
	 * counters as they were.
	 */
	public void minusChatCounter(String userID){
		
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(userID);
		if(mobileBadgeCounter != null){
			if(mobileBadgeCounter.chatCount > 0){
				mobileBadgeCounter.chatCount--;
			}else{
				this.logger.error("chatCount <= 0 (userID : " + userID +  ", message counter : " + mobileBadgeCounter.messageCount +  ")");
			}
		}else{
			this.logger.error("has not badgeCounter (userID : " + userID +  ")");
		}
	}
	
	public void plusMessageCounter(String userID){
		
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(userID);
		if(mobileBadgeCounter == null){
			mobileBadgeCounter  = new MobileBadgeCounter(userID);
			this.badgeCounterTable.put(userID, mobileBadgeCounter);
		}
		
		mobileBadgeCounter.messageCount++;
	}
	
	/**
	 * The same floor as for chat applies: a zero message count or a missing user is logged, not
	 * changed.
	 */
	public void minusMessageCounter(String userID){
		
		MobileBadgeCounter mobileBadgeCounter = this.badgeCounterTable.get(userID);
		if(mobileBadgeCounter != null){
			if(mobileBadgeCounter.messageCount > 0){
				mobileBadgeCounter.messageCount--;
			}else{
				this.logger.error("messageCount <= 0 (userID : " + userID +  ", message counter : " + mobileBadgeCounter.messageCount +  ")");
			}
		}else{
			this.logger.error("has not badgeCounter (userID : " + userID +  ")");
		}
	}
}
