/*
 * Holds a CS user's ID, password, five generic field values and a certification value as the CS
 * variant of AbstractUserInfo. The ID and certification value are fixed at construction, while the
 * password and the five fields can be replaced through their setters. Every other inherited
 * accessor only logs an error through the inherited logger and returns null, false, -1 or nothing,
 * so callers must handle those results for CS users. Password reads and writes go through the
 * shared ReadWriteLock, while the other fields are read and written without it. Searching matches
 * the user ID only.
 */
package belrolia.messager.common.repository.user.cs;

import java.util.Iterator;

import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * CS유저정보
 *
 */
public class UserInfo extends AbstractUserInfo {

	/**
	 * 유저 정보 조회/설정간 동기화를 위한 Lock
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	// 유저 아이디
	private String userID;

	// 유저 패스워드
	private String password;

	// 유저 필드 값들
	private String userField1;
	/**
	 * Like userField1, these are plain references: each setter replaces the reference without
	 * taking the lock, and each getter returns it as stored, with no null check or default.
	 */
	private String userField2;
	private String userField3;
	private String userField4;
	private String userField5;

	// 사용자 인증 정보 필드
	private String userCertify;

	/**
	 * 유저 정보 생성자
	 * 
	 * @param userID
	 * @param password
	 * @param userField1
	 * @param userField2
	 * @param userField3
	 * @param userField4
	 * @param userField5
	 * @param userCertify
	 */
	public UserInfo (String userID, String password, String userField1, String userField2, String userField3,
					 String userField4, String userField5, String userCertify) {
		// Each argument is stored as given with no validation; a null userID is accepted here but
		// makes hasSearchWord throw NullPointerException later.
		this.userID       = userID;
		this.password     = password;
		this.userField1   = userField1;
		this.userField2   = userField2;
		this.userField3   = userField3;
		this.userField4   = userField4;
		this.userField5   = userField5;
		// No method of this class writes userCertify after this point, and the field is private,
		// so getUserCertify returns this constructor value for the object's whole life.
		this.userCertify  = userCertify;
	}

	/**
	 * Friend lists are not kept for CS users; this and the other friend add and remove methods
	 * only log at error level and leave the object unchanged.
	 */
	@Override
	public void removeFriendInfo() {
		logger.error("cs has not friend method");
		return;
	}

	@Override
	public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo) throws InterruptedException {
		logger.error("cs has not friend method");
		return;
	}

	@Override
	public void addFriendUser(AbstractUserInfo friendUserInfo) throws InterruptedException {
		logger.error("cs has not friend method");
		return;
	}

	/**
	 * Connection data is not tracked here, so both connect-IP getters return null after logging;
	 * callers must check for null before using the result as an address.
	 */
	@Override
	public String getConnectIP() throws InterruptedException {
		logger.error("cs has not connect ip method");
		return null;
	}

	@Override
	public String getConnectPeerIP() throws InterruptedException {
		logger.error("cs has not connect ip method");
		return null;
	}

	/**
	 * Returns null rather than an empty string, so code that splits or compares the connect types
	 * must handle the null case for CS users.
	 */
	@Override
	public String getConnectTypes() throws InterruptedException {
		logger.error("cs has not connect type method");
		return null;
	}

	/**
	 * Both friend iterator getters return null instead of an empty iterator, so a caller looping
	 * over friends must test for null before calling hasNext.
	 */
	@Override
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator() throws InterruptedException {
		logger.error("cs has not friend method");
		return null;
	}

	@Override
	public Iterator<AbstractUserInfo> getFriendUserIterator() throws InterruptedException {
		logger.error("cs has not friend method");
		return null;
	}

	/**
	 * Like most getters below, this logs at error level on every call, so code that polls these
	 * values for CS users writes an error line each time.
	 */
	@Override
	public String getGubun() {
		logger.error("cs has not gubun method");
		return null;
	}

	@Override
	public String getUserAliasname() throws InterruptedException {
		logger.error("cs has not user alias name method");
		return null;
	}

	@Override
	public String getUserBirthDay() {
		logger.error("cs has not user birth day method");
		return null;
	}

	@Override
	public String getUserBirthGubun() {
		logger.error("cs has not user birth day method");
		return null;
	}

	@Override
	public String getUserContacts() throws InterruptedException {
		logger.error("cs has not user contacts method");
		return null;
	}

	@Override
	public String getUserEtcState() {
		logger.error("cs has not etc state method");
		return null;
	}

	@Override
	public String getUserExtState() throws InterruptedException {
		logger.error("cs has not ext state method");
		return null;
	}

	@Override
	public String getUserGblName() {
		logger.error("cs has not user gbl name method");
		return null;
	}

	@Override
	public String getUserGubun() {
		logger.error("cs has not user gubun method");
		return null;
	}

	/**
	 * 유저 아이디 가져오기
	 * 
	 * @return 유저 아이디
	 */
	@Override
	public String getUserID() {
		// Read without the lock; userID is assigned only in the constructor and never changed
		// afterwards in this class.
		return this.userID;
	}

	@Override
	public String getUserIpphoneHostname() {
		logger.error("cs has not ipphone host name method");
		return null;
	}

	@Override
	public String getUserName() {
		logger.error("cs has not user name method");
		return null;
	}

	/**
	 * 유저 패스워드를 가져오기
	 * 
	 * @return 패스워드
	 */
	@Override
	public String getUserPassword() throws InterruptedException {
		// The read lock is taken before the try block, so readUnlock in finally runs only after a
		// successful acquire; readers are kept out while setUserPass holds the write lock, and an
		// InterruptedException thrown while waiting propagates through the declared throws clause.
		lock.readLock();
		try {
			return this.password;
		}
		finally {
			lock.readUnlock();
		}
	}

	@Override
	public String getUserPayclName() {
		logger.error("cs has not user paycl name method");
		return null;
	}

	@Override
	public String getUserPayraName() {
		logger.error("cs has not user payra name method");
		return null;
	}

	@Override
	public String getUserPhoneState() {
		logger.error("cs has not user phone state method");
		return null;
	}

	@Override
	public String getUserPicturePos() {
		logger.error("cs has not user picture pos method");
		return null;
	}

	@Override
	public String getUserSmsCnt() {
		logger.error("cs has not user sms cnt method");
		return null;
	}

	@Override
	public int getUserState() throws InterruptedException {
		logger.error("cs has not user state method");
		// -1 is the result here instead of the null used by the String getters; callers comparing
		// states must not mistake it for a real state value.
		return -1;
	}

	@Override
	public String getUserTelCompany() {
		logger.error("cs has not user tel company method");
		return null;
	}

	@Override
	public String getUserTelIpphone() {
		logger.error("cs has not user tel ipphone method");
		return null;
	}

	@Override
	public String getUserTelIpphoneTrk() {
		logger.error("cs has not user tel ipphone method");
		return null;
	}

	@Override
	public String getDeviceID() throws InterruptedException {
		logger.error("cs has not device id");
		return null;
	}

	@Override
	public String getUserField1() throws InterruptedException {
		// Returned directly without the lock, unlike the password, so this read does not wait for
		// any concurrent setter.
		return this.userField1;
	}

	@Override
	public boolean getIsMobileForground() throws InterruptedException {
		logger.error("cs has not mobile forground flag");
		return false;
	}
	
	/**
	 * 사용자 인증 정보 조회
	 * 
	 * @return 인증값
	 */
	@Override
	public String getUserCertify() throws InterruptedException {
		// Returns the certification value passed to the constructor; there is no lock because the
		// field is never reassigned.
		return this.userCertify;
	}

	@Override
	public String getUserBigo() throws InterruptedException {
		logger.error("cs has not user user bigo");
		return null;
	}

	@Override
	public void setUserPass(String userPass) throws InterruptedException {
		// Takes the write lock so the assignment excludes concurrent getUserPassword readers;
		// acquiring it before the try means writeUnlock runs only if writeLock returned normally.
		lock.writeLock();
		try {
			this.password = userPass;
		}
		finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void removeFriend2MeUser(String userID) throws InterruptedException {
		logger.error("cs has not friend method");
		return;
	}

	@Override
	public void removeFriendUser(String userID) throws InterruptedException {
		logger.error("cs has not friend method");
		return;
	}

	@Override
	public void setConnectIP(String connectIP) throws InterruptedException {
		logger.error("cs has not connect ip method");
		return;
	}

	@Override
	public void setUserAliasname(String userAliasname) throws InterruptedException {
		logger.error("cs has not user alias name method");
		return;
	}

	/**
	 * Contacts are not stored, so a value passed here is discarded and getUserContacts still
	 * returns null.
	 */
	@Override
	public void setUserContacts(String userContacts) throws InterruptedException {
		logger.error("cs has not user alias name method");
		return;
	}

	@Override
	public void setUserExtState(String userExtState) throws InterruptedException {
		logger.error("cs has not user ext state method");
		return;
	}

	@Override
	public void setUserField1(String userField1) throws InterruptedException {
		// Plain assignment without the lock; the value is what getUserField1 returns next.
		this.userField1 = userField1;
	}
	@Override
	public void setUserHomepage(String userHomepage) throws InterruptedException {
		logger.error("cs has not user homepage method");
		return;
	}

	/**
	 * Stores nothing, so after any call getUserState still reports -1 for this user.
	 */
	@Override
	protected void setUserState(int state, String connectType) throws InterruptedException {
		logger.error("cs has not user state method");
		return;
	}

	@Override
	public void setDiveceID(String deviceID) throws InterruptedException {
		logger.error("cs has not device id");
		return;
	}

	@Override
	public void setMobileForgroundFlag(boolean isForground) throws InterruptedException {
		logger.error("cs has not mobile forground flag");
		return;
	}

	/**
	 * Has no explicit return, unlike its neighbours, but the effect is the same: it only logs and
	 * discards the argument.
	 */
	@Override
	public void setUserJumin(String userJumin) throws InterruptedException {
		logger.error("cs has not user jumin");
	}

	@Override
	public void setUserCertnum(String userCertnum) throws InterruptedException {
		logger.error("cs has not user certnum");
		return;
	}

	@Override
	public void setUserGblName(String userGblName) throws InterruptedException {
		logger.error("cs has not user gbl name");
		return;
	}

	@Override
	public void setUserName(String userName) throws InterruptedException {
		logger.error("cs has not user name");
		return;
	}

	@Override
	public void setUserEtcName(String userEtcName) throws InterruptedException {
		logger.error("cs has not user etc name");
		return;
	}

	@Override
	public void setUserPayclName(String userPayclName) throws InterruptedException {
		logger.error("cs has not user paycl name");
		return;
	}

	@Override
	public void setUserPayraName(String userPayraName) throws InterruptedException {
		logger.error("cs has not user payra name");
		return;
	}

	@Override
	public void setUserClassName(String userClassName) throws InterruptedException {
		logger.error("cs has not user class name");
		return;
	}

	@Override
	public void setUserGroupCode(String userGroupCode) throws InterruptedException {
		logger.error("cs has not user group code");
		return;
	}

	@Override
	public void setUserGroupName(String userGroupName) throws InterruptedException {
		logger.error("cs has not user group name");
		return;
	}

	@Override
	public void setUserAddGroupCode1(String userAddGroupCode1) throws InterruptedException {
		logger.error("cs has not user add group code1");
		return;
	}

	@Override
	public void setUserAddGroupCode2(String userAddGroupCode2) throws InterruptedException {
		logger.error("cs has not user add group code2");
		return;
	}

	@Override
	public void setUserAddGroupCode3(String userAddGroupCode3) throws InterruptedException {
		logger.error("cs has not user add group code3");
		return;
	}

	@Override
	public void setUserAddress(String userAddress) throws InterruptedException {
		logger.error("cs has not user address");
		return;
	}

	@Override
	public void setUserBirthday(String userBirthday) throws InterruptedException {
		logger.error("cs has not user birthday");
		return;
	}

	@Override
	public void setUserBirthGubun(String userBirthGubun) throws InterruptedException {
		logger.error("cs has not user birth gubun");
		return;
	}

	@Override
	public void setUserTelHome(String userTelHome) throws InterruptedException {
		logger.error("cs has not user tel home");
		return;
	}

	@Override
	public void setUserTelOffice(String userTelOffice) throws InterruptedException {
		logger.error("cs has not user tel office");
		return;
	}

	@Override
	public void setUserTelCompany(String userTelCompany) throws InterruptedException {
		logger.error("cs has not user tel company");
		return;
	}

	@Override
	public void setUserTelMobile(String userTelMobile) throws InterruptedException {
		logger.error("cs has not user tel mobile");
		return;
	}

	@Override
	public void setUserTelFax(String userTelFax) throws InterruptedException {
		logger.error("cs has not user tel fax");
		return;
	}

	@Override
	public void setUserTelRoming(String userTelRoming) throws InterruptedException {
		logger.error("cs has not user tel roming");
		return;
	}

	@Override
	public void setUserEmail(String userEmail) throws InterruptedException {
		logger.error("cs has not user email");
		return;
	}

	@Override
	public void setUserPicturePos(String userPicturePos) throws InterruptedException {
		logger.error("cs has not user picture pos");
		return;
	}

	/**
	 * Replaces the stored reference directly; a null is accepted and returned as is by
	 * getUserField5.
	 */
	@Override
	public void setUserField5(String userField5) throws InterruptedException {
		this.userField5 = userField5;
	}

	@Override
	public String getXML() throws InterruptedException {
		logger.error("cs has not user xml method");
		return null;
	}

	@Override
	public void xmlParseContacts() {
		logger.error("cs has not user xml method");
		return;
	}

	@Override
	public String getGroupName() {
		logger.error("cs has not user user group name");
		return null;
	}

	@Override
	public String getUserEmail() {
		logger.error("cs has not user email");
		return null;
	}

	@Override
	public String getUserTelMobile() {
		logger.error("cs has not user tel mobile");
		return null;
	}

	@Override
	public String getUserTelOffice() {
		logger.error("cs has not user tel office");
		return null;
	}

	@Override
	public String getUserTelFax() {
		logger.error("cs has not user tel fax");
		return null;
	}

	@Override
	public void setUserTweetID(String userTweetID) throws InterruptedException {
		logger.error("cs has not user tweet id");
		return;
	}

	@Override
	public void setUserZipno(String userZipno) throws InterruptedException {
		logger.error("cs has not user zipno");
		return;
	}

	@Override
	public void setUserTelIpphone(String userTelIpphone) throws InterruptedException {
		logger.error("cs has not user telipphone");
		return;
	}

	@Override
	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) throws InterruptedException {
		logger.error("cs has not user telipphone trk");
		return;
	}

	@Override
	public void setUserTelIpphoneIP(String userTelIpphoneIP) throws InterruptedException {
		logger.error("cs has not user tel ipphoneip");
		return;
	}

	@Override
	public void setUserTelIpphoneKind(String userTelIpphoneKind) throws InterruptedException {
		logger.error("cs has not user tel ipphone kind");
		return;
	}

	@Override
	public void setUserRemoteTelIpphone(String userRemoteTelIpphone) throws InterruptedException {
		logger.error("cs has not user remote tel ipphone");
		return;
	}

	@Override
	public void setUserIpphoneHostname(String userIpphoneHostname) throws InterruptedException {
		logger.error("cs has not user ipphone hostname");
		return;
	}

	@Override
	public void setUserBigo(String userBigo) throws InterruptedException {
		logger.error("cs has not user user bigo");
		return;
	}

	@Override
	public void setUserGubun(String userGubun) throws InterruptedException {
		logger.error("cs has not user gubun");
		return;
	}

	@Override
	public void setUserViewOrgGroups(String userViewOrgGroups) throws InterruptedException {
		logger.error("cs has not user view org groups");
		return;
	}

	/**
	 * setUserField2 to setUserField4 follow the same pattern as setUserField1 and setUserField5:
	 * no lock, no validation, just a reference swap.
	 */
	@Override
	public void setUserField2(String userField2) throws InterruptedException {
		this.userField2 = userField2;
	}

	@Override
	public void setUserField3(String userField3) throws InterruptedException {
		this.userField3 = userField3;
	}

	@Override
	public void setUserField4(String userField4) throws InterruptedException {
		this.userField4 = userField4;
	}

	/**
	 * Always false for CS users, so any first-login branch keyed on this flag is never taken for
	 * them.
	 */
	@Override
	public boolean isMobileFristLogin() throws InterruptedException {
		logger.error("cs has not user mobile frist login");
		return false;
	}

	@Override
	public boolean hasSearchWord(String searchWord)
			throws InterruptedException {
		// Case-sensitive substring test on the user ID only; for example userID "cs_admin" with
		// searchWord "adm" returns true and with "ADM" returns false, an empty searchWord matches
		// every ID, and a null searchWord throws NullPointerException from String.contains.
		if(this.userID.contains(searchWord)) return true;
		else return false;
	}

	@Override
	public boolean hasSearchWordbyIgnoreCase(String searchWord)
			throws InterruptedException {
		// Same ID-only match as hasSearchWord, with case handling left to the inherited
		// containsIgnoreCase; none of the five fields, the password or the certification value are
		// searched.
		if(containsIgnoreCase(this.userID ,searchWord)) return true;
		else return false;
	}

	/**
	 * Returns what the constructor or setUserField2 last stored, read without the lock.
	 */
	@Override
	public String getUserField2() throws InterruptedException {
		return this.userField2;
	}

	@Override
	public String getUserField3() throws InterruptedException {
		return this.userField3;
	}

	@Override
	public String getUserField4() throws InterruptedException {
		return this.userField4;
	}

	/**
	 * Returns what the constructor or setUserField5 last stored; all five field getters can return
	 * null if null was passed in.
	 */
	@Override
	public String getUserField5() throws InterruptedException {
		return this.userField5;
	}

	@Override
	public String getUserIpphoneDbgroup() throws InterruptedException {
		logger.error("cs has not user ipphone db group");
		return null;
	}

	@Override
	public String getUserIpphoneState() throws InterruptedException {
		logger.error("cs has not user ipphone state");
		return null;
	}

	@Override
	public void setUserIpphoneState(String userIpphoneState)
			throws InterruptedException {
		logger.error("cs has not user ipphone state");
		return;
	}

	@Override
	public String getUserViewOrgGroups() throws InterruptedException {
		logger.error("cs has not user view org groups");
		return null;
	}

	/**
	 * Organisation group codes are not kept, so this returns null and setOrgGroupCode discards its
	 * argument.
	 */
	@Override
	public String getOrgGroupCode() throws InterruptedException {
		logger.error("cs has not org group codes");
		return null;
	}

	@Override
	public void setOrgGroupCode(String orgGroupCode) throws InterruptedException {
		logger.error("cs has not org group codes");
		return;

	}

	@Override
	public String getUserHomepage() throws InterruptedException {
		logger.error("cs has not user homepage");
		return null;
	}

	@Override
	public boolean isTestLogined() {
		// Always false for CS users; setTestLogined records nothing, so this result never changes.
		logger.error("cs has not test logined");
		return false;
	}

	/**
	 * Returns nothing and keeps no flag, so calling it has no effect beyond the error log line.
	 */
	@Override
	public void setTestLogined() {
		logger.error("cs has not test logined");
	}

	/**
	 * All five caption getters return null, and the matching caption setters below discard their
	 * argument, so a caption written for a CS user is never read back.
	 */
	@Override
	public String getCaption1() throws InterruptedException {
		logger.error("cs has not user caption1");
		return null;
	}

	@Override
	public String getCaption2() throws InterruptedException {
		logger.error("cs has not user caption2");
		return null;
	}

	@Override
	public String getCaption3() throws InterruptedException {
		logger.error("cs has not user caption3");
		return null;
	}

	@Override
	public String getCaption4() throws InterruptedException {
		logger.error("cs has not user caption4");
		return null;
	}

	@Override
	public String getCaption5() throws InterruptedException {
		logger.error("cs has not user caption5");
		return null;
	}

	/**
	 * Logs and drops the caption with no return statement; the result is the same as the other
	 * unsupported setters.
	 */
	@Override
	public void setUserCaption1(String userCaption1) throws InterruptedException {
		logger.error("cs has not user caption1");
	}

	@Override
	public void setUserCaption2(String userCaption2) throws InterruptedException {
		logger.error("cs has not user caption2");
	}

	@Override
	public void setUserCaption3(String userCaption3) throws InterruptedException {
		logger.error("cs has not user caption3");
	}

	@Override
	public void setUserCaption4(String userCaption4) throws InterruptedException {
		logger.error("cs has not user caption4");
	}

	@Override
	public void setUserCaption5(String userCaption5) throws InterruptedException {
		logger.error("cs has not user caption5");
	}

	@Override
	public String getUserEmpno() throws InterruptedException {
		logger.error("cs has not user userEmpno");
		return null;
	}

	@Override
	public void setUserEmpno(String userEmpno) throws InterruptedException {
		logger.error("cs has not user userEmpno");
	}
}
