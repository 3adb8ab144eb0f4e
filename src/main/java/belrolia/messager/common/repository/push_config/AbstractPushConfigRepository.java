/*
 * Keeps in memory which user, device and room combinations have push notifications turned off, and
 * treats every combination not recorded as on. The table is filled once, during construction,
 * through the subclass's loadPushConfigInfo, and each public change is mirrored to storage through
 * the abstract insertDB and deleteDB hooks. The WithOutDB variants change only memory, and
 * setPushOffWithOutInsert lets a loader rebuild the table without writing rows back.
 */
package belrolia.messager.common.repository.push_config;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class AbstractPushConfigRepository {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Keyed by userID; a user keeps an entry only while at least one device still has a muted
	 * room, because the setPushOn methods drop emptied entries.
	 */
	private Hashtable<String, PushOffUserInfo> pushOffUserInfoTable = new Hashtable<String, PushOffUserInfo>();
	
	/**
	 * The table initializer runs before this body, so loadPushConfigInfo can fill it; subclass
	 * instance fields are not yet initialized at this point.
	 */
	AbstractPushConfigRepository(){
		loadPushConfigInfo();
	}
	
	protected abstract void loadPushConfigInfo();
	
	protected abstract void insertDB(String userID, String deviceID, String roomKey);
	protected abstract void deleteDB(String userID, String deviceID, String roomKey);
	protected abstract void deleteDB(String userID, String deviceID);
	
	public void setPushOn(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo != null){
			pushOffUserInfo.setPushOn(deviceID, roomKey);
			// Removing the emptied user lets isPushOn answer true from the missing entry instead
			// of walking an empty device table.
			if(pushOffUserInfo.deviceInfoTable.isEmpty()){
				pushOffUserInfoTable.remove(userID);
			}
		}
		// Runs even when no entry was found in memory, so the stored row is removed either way.
		deleteDB(userID, deviceID, roomKey);
	}
	public void setPushOnWithOutDB(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo != null){
			pushOffUserInfo.setPushOn(deviceID, roomKey);
			if(pushOffUserInfo.deviceInfoTable.isEmpty()){
				pushOffUserInfoTable.remove(userID);
			}
		}
	}
	/* 해당 기기의 모든 방 푸시 해제 설정을 지움 */
	public void setPushOn(String userID, String deviceID){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo != null){
			pushOffUserInfo.setPushOn(deviceID);
			if(pushOffUserInfo.deviceInfoTable.isEmpty()){
				pushOffUserInfoTable.remove(userID);
			}
		}
		deleteDB(userID, deviceID);
	}
	public void setPushOnWithOutDB(String userID, String deviceID){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo != null){
			pushOffUserInfo.setPushOn(deviceID);
			if(pushOffUserInfo.deviceInfoTable.isEmpty()){
				pushOffUserInfoTable.remove(userID);
			}
		}
	}
	
	public void setPushOff(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo == null){
			pushOffUserInfo = new PushOffUserInfo(userID);
			pushOffUserInfo.setPushOff(deviceID, roomKey);
			pushOffUserInfoTable.put(userID, pushOffUserInfo);
		}else{
			pushOffUserInfo.setPushOff(deviceID, roomKey);
		}
		insertDB(userID, deviceID, roomKey);
	}
	public void setPushOffWithOutDB(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo == null){
			pushOffUserInfo = new PushOffUserInfo(userID);
			pushOffUserInfo.setPushOff(deviceID, roomKey);
			pushOffUserInfoTable.put(userID, pushOffUserInfo);
		}else{
			pushOffUserInfo.setPushOff(deviceID, roomKey);
		}
	}
	protected void setPushOffWithOutInsert(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo == null){
			pushOffUserInfo = new PushOffUserInfo(userID);
			pushOffUserInfo.setPushOff(deviceID, roomKey);
			pushOffUserInfoTable.put(userID, pushOffUserInfo);
		}else{
			pushOffUserInfo.setPushOff(deviceID, roomKey);
		}
	}
	
	/**
	 * For example, after setPushOff("u", "d", "r1"), this returns false for room "r1" and true for
	 * "r2" or for any other device of "u".
	 */
	public boolean isPushOn(String userID, String deviceID, String roomKey){
		PushOffUserInfo pushOffUserInfo = pushOffUserInfoTable.get(userID);
		if(pushOffUserInfo == null){
			return true;
		}else{
			return pushOffUserInfo.isPushOn(deviceID, roomKey); 
		}
	}
	
}
