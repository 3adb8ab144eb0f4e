/*
 * Callback for phone state changes. The three update overloads differ only in the IPPhoneState
 * type, one each from the SAPP, Samsung JTAPI and Samsung PBX structs, and the compile-time type
 * of the state argument picks which one runs.
 */
package belrolia.messager.client.pbx.observer;

import belrolia.messager.client.pbx.samsung.struct.SamsungPBXUserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung_jtapi.struct.SamsungJTAPIUserIPPhoneInfo;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo;

public interface UserIPPhoneStateObserver {

	public void update(String pbxName, String monitorCrossRefID, SAPPUserIPPhoneInfo.IPPhoneState userIPPhoneState, UserIPPhoneInfo.ClientPhoneState clientPhoneState);
	
	public void update(String pbxName, String monitorCrossRefID, SamsungJTAPIUserIPPhoneInfo.IPPhoneState userIPPhoneState, UserIPPhoneInfo.ClientPhoneState clientPhoneState);

	public void update(String pbxName, String monitorCrossRefID, SamsungPBXUserIPPhoneInfo.IPPhoneState userIPPhoneState, UserIPPhoneInfo.ClientPhoneState clientPhoneState);
}
