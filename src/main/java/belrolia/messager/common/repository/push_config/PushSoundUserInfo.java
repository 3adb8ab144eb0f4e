/*
 * Holds the push sound file name chosen for one user and device pair; the pair is fixed at
 * construction and only the file name can change later.
 */
package belrolia.messager.common.repository.push_config;

public class PushSoundUserInfo {
	private String userID;
	private String deviceID;
	private String pushSoundFileName;
	
	public PushSoundUserInfo(String userID, String deviceID, String pushSoundFileName) {
		this.userID = userID;
		this.deviceID = deviceID;
		this.pushSoundFileName = pushSoundFileName;
	}
	
	public void setPushSoundFileName(String soundFileName) {
		this.pushSoundFileName = soundFileName;
	}
	
	public String getPushSoundFileName(){
		return this.pushSoundFileName;
	}
}
