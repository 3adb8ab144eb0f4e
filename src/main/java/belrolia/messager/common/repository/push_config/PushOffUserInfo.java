/*
 * Holds, for one user, the set of room keys with push turned off on each device. A device stays in
 * deviceInfoTable only while its set is non-empty, so a missing device means every room is on.
 */
package belrolia.messager.common.repository.push_config;

import java.util.HashSet;
import java.util.Hashtable;

public class PushOffUserInfo {
	private class PushOffDeviceInfo{
		String deviceID;
		HashSet<String> roomKeyHashSet;
		
		PushOffDeviceInfo(){
			roomKeyHashSet = new HashSet<String>();
		}
		
		boolean hasRoomKey(String roomKey){
			return roomKeyHashSet.contains(roomKey);
		}
	}
	
	private String userID;
	
	/**
	 * Package-private so the repository can check isEmpty and drop users with no muted rooms left.
	 */
	Hashtable<String, PushOffDeviceInfo> deviceInfoTable = new Hashtable<String, PushOffDeviceInfo>();
	
	PushOffUserInfo(String userID){
		this.userID = userID;
	}
	
	void setPushOn(String deviceID, String roomKey){
		PushOffDeviceInfo deviceInfo = deviceInfoTable.get(deviceID);
		if(deviceInfo != null){
			if(deviceInfo.hasRoomKey(roomKey)){
				// Dropping the device once its last room is re-enabled keeps the non-empty-set
				// rule that isPushOn relies on.
				deviceInfo.roomKeyHashSet.remove(roomKey);
				if(deviceInfo.roomKeyHashSet.isEmpty()){
					deviceInfoTable.remove(deviceID);
				}
			}
		}
	}
	
	/* 해당 기기의 모든 방 푸시 해제 설정을 지움 */
	void setPushOn(String deviceID){
		PushOffDeviceInfo deviceInfo = deviceInfoTable.get(deviceID);
		if(deviceInfo != null){
			deviceInfoTable.remove(deviceID);
		}
	}
	
	void setPushOff(String deviceID, String roomKey){
		PushOffDeviceInfo deviceInfo = deviceInfoTable.get(deviceID);
		if(deviceInfo == null){
			// A new device entry is created with its first room already in the set, so no empty
			// entry is ever stored.
			deviceInfo = new PushOffDeviceInfo();
			deviceInfo.roomKeyHashSet.add(roomKey);
			deviceInfoTable.put(deviceID, deviceInfo);
		}else{
			if(!deviceInfo.hasRoomKey(roomKey)){
				deviceInfo.roomKeyHashSet.add(roomKey);
			}
		}
	}
	
	boolean isPushOn(String deviceID, String roomKey){
		PushOffDeviceInfo deviceInfo = deviceInfoTable.get(deviceID);
		if(deviceInfo == null){
			return true;
		}else{
			if(deviceInfo.hasRoomKey(roomKey)){
				return false;
			}else{
				return true;
			}
		}
	}
}
