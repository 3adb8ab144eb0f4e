package belrolia.messager.common.repository.user;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 사용자 정보를 추상화 한다.
 * 
 */
public abstract class AbstractUserInfo {
	
	/** logging */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * 대화자를 삭제한다.
	 * 
	 * @throws InterruptedException
	 */
	public abstract void removeFriendInfo()
			throws InterruptedException;

	/**
	 * 이 사용자를 대화 상대으로  등록하고 있는 사용자를 등록한다.
	 * 
	 * @param friendUser
	 * 대화자
	 * @throws InterruptedException
	 */
	public abstract void addFriend2MeUser(AbstractUserInfo friendUser)
			throws InterruptedException;

	/**
	 * Counterpart of addFriend2MeUser. It adds friendUser to this user's own contact list, which
	 * getFriendUserIterator returns.
	 */
	public abstract void addFriendUser(AbstractUserInfo friendUser)
			throws InterruptedException;
	/**
	 * 연결된 IP 주소를 조회한다.
	 * 
	 * @return
	 */
	public abstract String getConnectIP()
			throws InterruptedException;

	/**
	 * 접속 IP 조회
	 * 
	 * @return
	 */
	public abstract String getConnectPeerIP()
			throws InterruptedException;
	
	/**
	 * 접속 유형 조회
	 * @return
	 */
	public abstract String getConnectTypes() throws InterruptedException;

	/*
	 * 사용자에게 대화자로 등록된 사용자
	 */
	public abstract Iterator<AbstractUserInfo> getFriend2MeUserInterator()
			throws InterruptedException;

	/**
	 * 유져의 대화 상대를 나타낸다.
	 * getFriendUserIterator
	 * 
	 * @return
	 */
	public abstract Iterator<AbstractUserInfo> getFriendUserIterator()
			throws InterruptedException;

	/**
	 * Separate from getUserGubun. Both are abstract, so each subclass decides what each one
	 * returns.
	 */
	public abstract String getGubun()
			throws InterruptedException;

	/**
	 * 그룹 명을 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getGroupName()

	throws InterruptedException;

	/**
	 * 사용자 Email 주소를 조회한다. 
	 * @return
	 */
	public abstract String getUserEmail()
			throws InterruptedException;

	/**
	 * 가지명을 조회한다.
	 * 
	 * @return
	 */
	public abstract String getUserAliasname()
			throws InterruptedException;

	/*
	 * userbirthday 조회
	 */
	public abstract String getUserBirthDay()
			throws InterruptedException;
	
	/*
	 * userbirthgubun 조회
	 */
	public abstract String getUserBirthGubun() 
			throws InterruptedException;

	/**
	 * 대화상대
	 * 
	 * @return
	 */
	public abstract String getUserContacts()
			throws InterruptedException;

	/**
	 * 기타 상태 조회
	 * 
	 * @return
	 */
	public abstract String getUserEtcState()
			throws InterruptedException;

	/**
	 * 확장 상태 조회
	 * 
	 * @return
	 */
	public abstract String getUserExtState()
			throws InterruptedException;

	/**
	 * 별명을 조회한다.
	 * 
	 * @return
	 */
	public abstract String getUserGblName()
			throws InterruptedException;

	/**
	 * 구분
	 * 
	 * @return
	 */
	public abstract String getUserGubun()
			throws InterruptedException;

	/**
	 * 조회할 직원 그룹
	 * 
	 * @return
	 */
	public abstract String getUserViewOrgGroups()
			throws InterruptedException;

	/**
	 * 사용자 아이디를 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserID() throws InterruptedException;

	/**
	 * 사용자 조직 그룹코드를 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getOrgGroupCode()

	throws InterruptedException;

	/**
	 * ipphone 단말기의 hostname 조회
	 * 
	 * @return
	 */
	public abstract String getUserIpphoneHostname()
			throws InterruptedException;

	/**
	 * 사용자 명을 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserName() throws InterruptedException;

	/**
	 * 사용자 패스워드를 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserPassword()

	throws InterruptedException;

	/**
	 * Getter paired with setUserPayclName.
	 */
	public abstract String getUserPayclName()
			throws InterruptedException;

	/**
	 * 사용자 직책 명을 조회한다.
	 * 
	 * @return
	 */
	public abstract String getUserPayraName()
			throws InterruptedException;

	/**
	 * 부재 정보를 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserPhoneState()
			throws InterruptedException;

	/**
	 * 사용자 사진 명을 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserPicturePos()

	throws InterruptedException;

	/**
	 * smscount 조회
	 * 
	 * @return
	 */
	public abstract String getUserSmsCnt()
			throws InterruptedException;

	/**
	 * 사용자 상태를 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract int getUserState()
			throws InterruptedException;

	/**
	 * This and the following phone getters pair with the matching setUserTel setters. Setters such
	 * as setUserTelHome and setUserTelRoming have no getter declared here.
	 */
	public abstract String getUserTelCompany()
			throws InterruptedException;

	public abstract String getUserTelOffice()
			throws InterruptedException;

	public abstract String getUserTelMobile()
			throws InterruptedException;

	/**
	 * Getter paired with setUserTelFax.
	 */
	public abstract String getUserTelFax() throws InterruptedException;

	public abstract String getUserTelIpphone()
			throws InterruptedException;

	/**
	 * Getter paired with setUserTelIpphoneTrk.
	 */
	public abstract String getUserTelIpphoneTrk()
			throws InterruptedException;

	/**
	 * 사용자가 가진 열려있는 안드로이드, 아이폰 container 위치를 가리킨다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getDeviceID() throws InterruptedException;

	/*
	 * userfield1 조회
	 */
	public abstract String getUserField1() throws InterruptedException;

	/*
	 * userfield2 조회
	 */
	public abstract String getUserField2() throws InterruptedException;

	/*
	 * userfield3 조회
	 */
	public abstract String getUserField3() throws InterruptedException;

	/*
	 * userfield4 조회
	 */
	public abstract String getUserField4() throws InterruptedException;

	/*
	 * userfield5 조회
	 */
	public abstract String getUserField5() throws InterruptedException;

	/*
	 * caption1 조회
	 */
	public abstract String getCaption1() throws InterruptedException;

	/*
	 * caption2 조회
	 */
	public abstract String getCaption2() throws InterruptedException;

	/*
	 * caption3 조회
	 */
	public abstract String getCaption3() throws InterruptedException;

	/*
	 * caption4 조회
	 */
	public abstract String getCaption4() throws InterruptedException;

	/*
	 * caption5 조회
	 */
	public abstract String getCaption5() throws InterruptedException;

	/*
	 * userIpphoneDbgroup 조회
	 */
	public abstract String getUserIpphoneDbgroup()
			throws InterruptedException;

	/*
	 * userIpphoneState
	 */
	public abstract String getUserIpphoneState()
			throws InterruptedException;
	
	/**
	 * Getter paired with setUserHomepage.
	 */
	public abstract String getUserHomepage()
			throws InterruptedException;
	
	/**
	 * Reads the flag set by setMobileForgroundFlag. Per that method's comment, true means the
	 * mobile app is in the foreground and false means background.
	 */
	public abstract boolean getIsMobileForground()
			throws InterruptedException;

	/**
	 * 인증회원 구분값
	 * 
	 * @return
	 */
	public abstract String getUserCertify()
			throws InterruptedException;

	/**
	 * 사용자 설명을 조회한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserBigo() throws InterruptedException;
	
	/**
	 * 직원번호를 반환한다.
	 * @return
	 * @throws InterruptedException
	 */
	public abstract String getUserEmpno() throws InterruptedException;
	
	/**
	 * 테스트 계정인지 판단한다.
	 * 
	 * @return 테스트 계장 판단 여부
	 * @throws InterruptedException
	 */
	public abstract boolean isTestLogined()
			throws InterruptedException;

	/**
	 * 사용자 패스워드를 설정한다.
	 * 
	 * @param userPass
	 * @throws InterruptedException
	 */
	public abstract void setUserPass(String userPass)
			throws InterruptedException;

	/**
	 * 사용자 직원번호를 설정한다.
	 * 
	 * @param userEmpno
	 * @throws InterruptedException
	 */
	public abstract void setUserEmpno(String userEmpno) throws InterruptedException;
	
	/**
	 * 사용자를 DB 상에서 제거한다.
	 * 
	 * @param userID
	 * @throws InterruptedException
	 */
	public abstract void removeFriend2MeUser(String userID)
			throws InterruptedException;

	/**
	 * Counterpart of removeFriend2MeUser, taking the user ID rather than the user object. It acts
	 * on this user's own contact list, the one filled by addFriendUser.
	 */
	public abstract void removeFriendUser(String userID)
			throws InterruptedException;

	/**
	 * 접속 IP 등록
	 * 
	 * @param connectIP
	 * @throws InterruptedException
	 */
	public abstract void setConnectIP(String connectIP)
			throws InterruptedException;

	/**
	 * 별칭 등록
	 * 
	 * @param userAliasname
	 * @throws InterruptedException
	 */
	public abstract void setUserAliasname(String userAliasname)
			throws InterruptedException;

	/**
	 * 대화상대 등록
	 * 
	 * @param userContacts
	 * @throws InterruptedException
	 */
	public abstract void setUserContacts(String userContacts)
			throws InterruptedException;

	/**
	 * 확장 상태 등록
	 * 
	 * @param userExtState
	 * @throws InterruptedException
	 */
	public abstract void setUserExtState(String userExtState)
			throws InterruptedException;

	/**
	 * 사용자 변수 1 등록
	 * 
	 * @param userField1
	 * @throws InterruptedException
	 */
	public abstract void setUserField1(String userField1)
			throws InterruptedException;
	
	/**
	 * 홈페이지 등록
	 * 
	 * @param userHomepage
	 * @throws InterruptedException
	 */
	public abstract void setUserHomepage(String userHomepage)
			throws InterruptedException;

	/**
	 * 사용자 상태를 등록한다.
	 * 
	 * @param status, detailStatus
	 * @throws InterruptedException
	 */
	protected abstract void setUserState(int status, String detailStatus)
			throws InterruptedException;

	/**
	 * 단말기 ID 등록
	 * 
	 * @param
	 * @throws InterruptedException
	 */
	public abstract void setDiveceID(String deviceID)
			throws InterruptedException;
	
	/**
	 * loop점검
	 * 안드로이드 poroperty를 가진 사용자의 loop를 계산한다.
	 * true : Android 또는 IPhone의 Foreground상태
	 * false : Android 또는 IPhone의 Background상태
	 */
	public abstract void setMobileForgroundFlag(boolean isForeground)
			throws InterruptedException;

	/**
	 * This and most setters below have no matching getter in this class. Values set here are read
	 * only through subclasses or getXML.
	 */
	public abstract void setUserJumin(String userJumin)
			throws InterruptedException;

	public abstract void setUserCertnum(String userCertnum)
			throws InterruptedException;
	
	public abstract void setUserGblName(String userGblName)
			throws InterruptedException;

	/**
	 * Getter paired with getUserName. Every setter, like every getter, declares
	 * InterruptedException, so callers must handle it on each call.
	 */
	public abstract void setUserName(String userName) throws InterruptedException;

	public abstract void setUserEtcName(String userEtcName)
			throws InterruptedException;

	public abstract void setUserPayclName(String userPayclName)
			throws InterruptedException;

	public abstract void setUserPayraName(String userPayraName)
			throws InterruptedException;

	public abstract void setUserClassName(String userClassName)
			throws InterruptedException;

	/**
	 * Distinct from setOrgGroupCode. This class keeps the group code and the organization group
	 * code as separate values.
	 */
	public abstract void setUserGroupCode(String userGroupCode)
			throws InterruptedException;

	public abstract void setUserGroupName(String userGroupName)
			throws InterruptedException;

	public abstract void setUserAddGroupCode1(String userAddGroupCode1)
			throws InterruptedException;

	public abstract void setUserAddGroupCode2(String userAddGroupCode2)
			throws InterruptedException;

	public abstract void setUserAddGroupCode3(String userAddGroupCode3)
			throws InterruptedException;

	public abstract void setUserAddress(String userAddress)
			throws InterruptedException;

	public abstract void setUserBirthday(String userBirthday)
			throws InterruptedException;

	public abstract void setUserBirthGubun(String userBirthGubun)
			throws InterruptedException;

	public abstract void setUserTelHome(String userTelHome)
			throws InterruptedException;

	public abstract void setUserTelOffice(String userTelOffice)
			throws InterruptedException;

	public abstract void setUserTelCompany(String userTelCompany)
			throws InterruptedException;

	public abstract void setUserTelMobile(String userTelMobile)
			throws InterruptedException;

	public abstract void setUserTelFax(String userTelFax)
			throws InterruptedException;

	public abstract void setUserTelRoming(String userTelRoming)
			throws InterruptedException;

	public abstract void setUserEmail(String userEmail)
			throws InterruptedException;

	public abstract void setUserPicturePos(String userPicturePos)
			throws InterruptedException;

	/*
	 * userfield5 설정
	 */
	public abstract void setUserField5(String userField5)
			throws InterruptedException;
	

	public abstract void setUserTweetID(String userTweetID)
			throws InterruptedException;

	public abstract void setUserZipno(String userZipno)
			throws InterruptedException;

	/**
	 * Setter paired with getOrgGroupCode, not with setUserGroupCode.
	 */
	public abstract void setOrgGroupCode(String orgGroupCode)
			throws InterruptedException;

	public abstract void setUserTelIpphone(String userTelIpphone)
			throws InterruptedException;

	public abstract void setUserTelIpphoneTrk(String userTelIpphoneTrk)
			throws InterruptedException;

	public abstract void setUserTelIpphoneIP(String userTelIpphoneIP)
			throws InterruptedException;

	public abstract void setUserTelIpphoneKind(String userTelIpphoneKind)
			throws InterruptedException;

	public abstract void setUserRemoteTelIpphone(
			String userRemoteTelIpphone) throws InterruptedException;

	public abstract void setUserIpphoneHostname(String userIpphoneHostname)
			throws InterruptedException;

	public abstract void setUserBigo(String userBigo) throws InterruptedException;
	
	public abstract void setUserGubun(String userGubun)
			throws InterruptedException;

	public abstract void setUserViewOrgGroups(String viewOrgGroups)
			throws InterruptedException;

	/*
	 * userfield2 설정
	 */
	public abstract void setUserField2(String userField2)
			throws InterruptedException;

	/*
	 * userfield3 설정
	 */
	public abstract void setUserField3(String userField3)
			throws InterruptedException;

	/*
	 * userfield4 설정
	 */
	public abstract void setUserField4(String userField4)
			throws InterruptedException;

	/*
	 * caption1 설정
	 */
	public abstract void setUserCaption1(String userCaption1)
			throws InterruptedException;

	/*
	 * caption2 설정
	 */
	public abstract void setUserCaption2(String userCaption2)
			throws InterruptedException;

	/*
	 * caption3 설정
	 */
	public abstract void setUserCaption3(String userCaption3)
			throws InterruptedException;

	/*
	 * caption4 설정
	 */
	public abstract void setUserCaption4(String userCaption4)
			throws InterruptedException;

	/*
	 * caption5 설정
	 */
	public abstract void setUserCaption5(String userCaption5)
			throws InterruptedException;

	/**
	 * Setter paired with getUserIpphoneState.
	 */
	public abstract void setUserIpphoneState(String userIpphoneState)
			throws InterruptedException;

	/**
	 * 테스트 계정 로그인 처리를 수행한다.
	 * 
	 * @throws InterruptedException
	 */
	public abstract void setTestLogined()
			throws InterruptedException;

	/**
	 * 검색어 포함 여부를 반환한다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract boolean hasSearchWord(String searchWord)
			throws InterruptedException;

	/**
	 * 문자열 검색하여 반환시 ignorecase 처리
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract boolean hasSearchWordbyIgnoreCase(
			String searchWord) throws InterruptedException;

	/**
	 * 무조건 DB에서 읽는다.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public abstract boolean isMobileFristLogin()
			throws InterruptedException;

	/**
	 * AbstractUserInfo를 XML형식으로 반환
	 * 
	 * @return
	 */
	public abstract String getXML() throws InterruptedException;

	/**
	 * 대화 상대 xml 파싱
	 */
	public abstract void xmlParseContacts();
	
	/**
	 * 대소문자 구분 없는 contains를 구현.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean containsIgnoreCase(String target,
			String searchWord) {
		// 검색대상은 모두 대문자로 한다.
		target = target.toUpperCase();
		// 검색어도 모두 대문자로 한다.
		searchWord = searchWord.toUpperCase();
		
		// Both strings are upper-cased with the default locale before the plain contains check.
		// For example, "Kim" and "ki" become "KIM" and "KI", which gives true. An empty searchWord
		// always gives true. A null argument throws NullPointerException before the check is
		// reached.
		return target.contains(searchWord);
	}

}
