/*
 * Keeps each user's chosen push sound per device in memory under the key userID + "|" + deviceID,
 * for example "u1|d1", filled once at construction through loadPushSoundUserInfo. setPushSound
 * chooses between updateDB and insertDB by whether that key is already in memory, while the
 * WithOutDB and WithOutInsert variants change only memory.
 */
package belrolia.messager.common.repository.push_config;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class AbstractPushSoundRepository {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private Hashtable<String, PushSoundUserInfo> pushSoundUserInfoTable = new Hashtable<String, PushSoundUserInfo>();
	
	/**
	 * The field initializer has already created the table when this calls the subclass loader.
	 */
	AbstractPushSoundRepository(){
		loadPushSoundUserInfo();
	}
	
	protected abstract void loadPushSoundUserInfo();
	
	protected abstract void insertDB(String userID, String deviceID, String soundFileName);
	protected abstract void updateDB(String userID, String deviceID, String soundFileName);
	
	public void setPushSound(String userID, String deviceID, String soundFileName){
		PushSoundUserInfo pushSoundUserInfo = pushSoundUserInfoTable.get(userID+"|"+deviceID);
		if(pushSoundUserInfo != null){
			pushSoundUserInfo.setPushSoundFileName(soundFileName);
			// An existing in-memory entry is taken to mean a stored row exists, so an update is
			// issued rather than an insert.
			updateDB(userID, deviceID, soundFileName);
		}else{
			pushSoundUserInfo = new PushSoundUserInfo(userID, deviceID, soundFileName);
			pushSoundUserInfoTable.put(userID+"|"+deviceID, pushSoundUserInfo);
			insertDB(userID, deviceID, soundFileName);
		}
		
	}
	public void setPushSoundWithOutDB(String userID, String deviceID, String soundFileName){
		PushSoundUserInfo pushSoundUserInfo = pushSoundUserInfoTable.get(userID+"|"+deviceID);
		if(pushSoundUserInfo != null){
			pushSoundUserInfo.setPushSoundFileName(soundFileName);
		}else{
			pushSoundUserInfo = new PushSoundUserInfo(userID, deviceID, soundFileName);
			pushSoundUserInfoTable.put(userID+"|"+deviceID, pushSoundUserInfo);
		}
		
	}
	protected void setPushSoundWithOutInsert(String userID, String deviceID, String soundFileName){
		PushSoundUserInfo pushSoundUserInfo = pushSoundUserInfoTable.get(userID+"|"+deviceID);
		if(pushSoundUserInfo != null){
			pushSoundUserInfo.setPushSoundFileName(soundFileName);
		}else{
			pushSoundUserInfo = new PushSoundUserInfo(userID, deviceID, soundFileName);
			pushSoundUserInfoTable.put(userID+"|"+deviceID, pushSoundUserInfo);
		}
		
	}
	
	public String getPushSoundFileName(String userID, String deviceID){
		PushSoundUserInfo pushSoundUserInfo = pushSoundUserInfoTable.get(userID+"|"+deviceID);
		if(pushSoundUserInfo != null){
			return pushSoundUserInfo.getPushSoundFileName();
		}else{
			// Null means no sound has been recorded for this user and device pair, or that null
			// was stored for it.
			return null;
		}
	}
	
}
