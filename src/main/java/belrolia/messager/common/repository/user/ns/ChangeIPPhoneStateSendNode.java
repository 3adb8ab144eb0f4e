/*
 * Collects, for one recipient userID, the latest IP phone state of each changed user and turns
 * them into one PhoneStateListResponse. The table is keyed by changed user ID, so repeated changes
 * for the same user before a send keep only the last state.
 */
package belrolia.messager.common.repository.user.ns;

import java.util.Hashtable;
import java.util.Iterator;

import belrolia.messager.message.notificator.send.PhoneStateListResponse;

/**
 * IP Phone의 상태 정보를 갱신하기 위해 전송되는 PhoneStateListResponse 메시지를 구성하기 위한 정보
 **/
class ChangeIPPhoneStateSendNode {
	String userID;
	private Hashtable<String, ChangeIPPhoneStateNode> changeIPPhoneStateNodeTable = new Hashtable<String, ChangeIPPhoneStateNode>();

	ChangeIPPhoneStateSendNode(String userID) {
		this.userID = userID;
	}

	void addChangeIPPhoneState(String changedUserID, int ipphoneState) {
		ChangeIPPhoneStateNode changeIPPhoneState = changeIPPhoneStateNodeTable.get(changedUserID);
		if(changeIPPhoneState != null) {
			changeIPPhoneState.ipphoneState = ipphoneState;
		} else {
			changeIPPhoneStateNodeTable.put(changedUserID, new ChangeIPPhoneStateNode(changedUserID, ipphoneState));
		}
	}

	/**
	 * The body is each node's record concatenated in Hashtable iteration order, which is not
	 * insertion order; an empty table gives an empty body.
	 */
	PhoneStateListResponse makeSendMessage() {
		Iterator<ChangeIPPhoneStateNode> changeIPPhoneStateNodeIterator = changeIPPhoneStateNodeTable.values().iterator();
		StringBuffer messageString = new StringBuffer();
		while(changeIPPhoneStateNodeIterator.hasNext()) {
			ChangeIPPhoneStateNode changeIPPhoneStateNode = changeIPPhoneStateNodeIterator.next();

			messageString.append(changeIPPhoneStateNode.getMessageString()); 
		}
		
		return new PhoneStateListResponse(messageString.toString());
	}
}
