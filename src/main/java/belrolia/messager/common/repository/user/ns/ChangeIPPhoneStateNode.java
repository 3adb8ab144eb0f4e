package belrolia.messager.common.repository.user.ns;

/**
 * PhoneStateListResponse에 포함될 data 중 변경된 유저의 상태 정보를 저장하기 위한 구조체.
 **/
class ChangeIPPhoneStateNode {
	String changedUserID;
	int ipphoneState;

	ChangeIPPhoneStateNode(String changedUserID, int ipphoneState) {
		this.changedUserID = changedUserID;
		this.ipphoneState = ipphoneState;
	}

	String getMessageString() {
		return changedUserID + '\u0007' + "01" + '\u0007' + ipphoneState + '\r';
	}
}
