package belrolia.messager.common.repository.user.ns;

import org.apache.log4j.Logger;

/**
 * changeState에 포함될 data 중 변경된 유저의 상태 정보를 저장하기 위한 구조체.
 **/
class ChangeStateNode {
	private static Logger logger = Logger.getLogger("belrolia_log");

	String changedUserID;
	int state;
	int deviceState;
	int connectType;

	ChangeStateNode(String changedUserID, int state, int deviceState, int connectType) {
		this.changedUserID = changedUserID;
		this.state = state;
		this.deviceState = deviceState;
		this.connectType = connectType;
	}

	String getMessageString()
		throws InterruptedException {
		logger.debug("connectType : " + connectType + ", state : " + state + ", deviceState : " + deviceState);

		// connectType 4 ~ 7은 로그아웃 시 MOBILE_LOGOUT, 그 외는 OTHER_LOGOUT
		if(4 <= connectType && connectType <= 7) {
			if(deviceState <= 0) {
				return changedUserID + '\u0007' + state + '\u0007' + connectType + '\u0007' + "MOBILE_LOGOUT" + '\r';
			} else {
				return changedUserID + '\u0007' + state + '\u0007' + connectType + '\u0007' + '\r';
			}
		} else {
			if(deviceState <= 0) {
				return changedUserID + '\u0007' + state + '\u0007' + connectType + '\u0007' + "OTHER_LOGOUT" + '\r';
			} else {
				return changedUserID + '\u0007' + state + '\u0007' + connectType + '\u0007' + '\r';
			}
		}
	}
}
