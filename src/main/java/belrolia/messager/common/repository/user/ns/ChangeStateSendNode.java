/*
 * Collects, for one recipient userID, the latest state of each changed user and renders them into
 * one StateListResponse. The message holds one record per changed user, in Hashtable iteration
 * order.
 */
package belrolia.messager.common.repository.user.ns;

import java.util.Hashtable;
import java.util.Iterator;

import belrolia.messager.message.notificator.send.StateListResponse;

/**
 * StateListResponse 메시지를 구성하기 위한 정보<BR>
 **/
class ChangeStateSendNode {
	String userID;
	private Hashtable<String, ChangeStateNode> changeStateNodeTable = new Hashtable<String, ChangeStateNode>();

	ChangeStateSendNode(String userID) {
		this.userID = userID;
	}

	/**
	 * A change with the same connectType updates the stored node in place, and a different
	 * connectType replaces it. For example, a node with connectType 4 followed by a change with
	 * connectType 1 leaves one node with connectType 1 and the new state values.
	 */
	void addChangeState(String changedUserID, int state, int deviceState, int connectType) {
		ChangeStateNode changeStateNode = changeStateNodeTable.get(changedUserID);
		if(changeStateNode != null && changeStateNode.connectType == connectType) {
			// connectType이 변경된 경우에는 새로 입력.
			changeStateNode.state = state;
			changeStateNode.deviceState = deviceState;
		} else {
			changeStateNodeTable.put(changedUserID, new ChangeStateNode(changedUserID, state, deviceState, connectType));
		}
	}

	StateListResponse makeSendMessage()
		throws InterruptedException {
		Iterator<ChangeStateNode> changeStateNodeIterator = changeStateNodeTable.values().iterator();
		StringBuffer messageString = new StringBuffer();
		while(changeStateNodeIterator.hasNext()) {
			ChangeStateNode changeStateNode = changeStateNodeIterator.next();
			
			messageString.append(changeStateNode.getMessageString()); 
		}
		
		return new StateListResponse(messageString.toString());
	}
}
