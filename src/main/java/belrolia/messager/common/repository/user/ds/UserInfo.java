/*
 * Holds a minimal user record with only an ID, a numeric state, a contacts string and a test-login
 * flag, while still implementing the whole AbstractUserInfo contract. Only the methods that read
 * or write those four values, plus the two search methods, do real work. Every other override
 * writes an error-level entry through the inherited logger and then returns null, false or
 * nothing. Callers should therefore treat null from any other getter as "not held by ds" rather
 * than as a stored empty value, and expect setters for other fields to discard their argument.
 * Searches look only at the user ID.
 */
package belrolia.messager.common.repository.user.ds;

import java.util.Iterator;

import belrolia.messager.common.repository.user.AbstractUserInfo;

/**
 * 데이터셋 전용의 유저정보
 */

public class UserInfo extends AbstractUserInfo {
	
	/**
	 * Set once by the constructor and never reassigned, since no setter touches it. hasSearchWord
	 * calls contains on it directly, so a null ID makes that method throw NullPointerException.
	 */
	private String userID;
	/**
	 * Read by getUserState and overwritten only by the protected setUserState; it starts as
	 * whatever the constructor was given.
	 */
	private int userState;
	/**
	 * Kept exactly as supplied, which may be null or blank; getUserContacts substitutes a default
	 * element on read instead of this field being normalised on write.
	 */
	private String userContacts;
	/**
	 * Starts false and only setTestLogined changes it, always to true; nothing here resets it, so
	 * once set it stays set for the life of the object.
	 */
	private boolean isTestLogined = false;
	
	/**
	 * Stores the three values without any checks, so null for userID or userContacts is accepted
	 * here and only matters later in search or contacts reads.
	 */
	public UserInfo(String userID, int userState, String userContacts) {
		this.userID = userID;
		this.userState = userState;
		this.userContacts = userContacts;
	}

	/**
	 * The friend-related overrides here and below only log; no friend lists exist in this class,
	 * so adds and removes are silently dropped.
	 */
	@Override
	public void removeFriendInfo() {
		logger.error("ds has not friend method");
	}

	@Override
	public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo) throws InterruptedException {
		logger.error("ds has not friend method");
	}

	@Override
	public void addFriendUser(AbstractUserInfo friendUserInfo) throws InterruptedException {
		logger.error("ds has not friend method");
	}

	/**
	 * Connection details are not kept, so both IP getters log and return null; callers must
	 * null-check before using the result.
	 */
	@Override
	public String getConnectIP() throws InterruptedException {
		logger.error("ds has not connect ip method");
		return null;
	}

	@Override
	public String getConnectPeerIP() throws InterruptedException {
		logger.error("ds has not connect ip method");
		return null;
	}

	/**
	 * Also returns null after logging, with no stored connection type to fall back on.
	 */
	@Override
	public String getConnectTypes() throws InterruptedException {
		logger.error("ds has not connect type method");
		return null;
	}

	/**
	 * Returns null rather than an empty iterator, so a caller must check for null before calling
	 * hasNext on the result.
	 */
	@Override
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator() throws InterruptedException {
		logger.error("ds has not friend method");
		return null;
	}

	@Override
	public Iterator<AbstractUserInfo> getFriendUserIterator() throws InterruptedException {
		logger.error("ds has not friend method");
		return null;
	}

	@Override
	public String getGubun() {
		logger.error("ds has not gubun method");
		return null;
	}

	@Override
	public String getUserAliasname() throws InterruptedException {
		logger.error("ds has not user alias name method");
		return null;
	}

	@Override
	public String getUserBirthDay() {
		logger.error("ds has not user birth day method");
		return null;
	}

	@Override
	public String getUserBirthGubun() {
		logger.error("ds has not user birth day method");
		return null;
	}

	/**
	 * A null contacts string, or one that is empty after trimming, yields the fixed default
	 * element instead. For example, "   " trims to "" and gets the default, while " <contacts/> "
	 * is not blank and comes back untrimmed, spaces included. The trim is used only for the test,
	 * never applied to the returned value.
	 */
	@Override
	public String getUserContacts() throws InterruptedException {
		if(userContacts == null || userContacts.trim().isEmpty())
			return "<contacts type=\"P\" name =\"\"></contacts>";
		return userContacts;
	}

	@Override
	public String getUserEtcState() {
		logger.error("ds has not etc state method");
		return null;
	}

	@Override
	public String getUserExtState() throws InterruptedException {
		logger.error("ds has not ext state method");
		return null;
	}

	@Override
	public String getUserGblName() {
		logger.error("ds has not user gbl name method");
		return null;
	}

	@Override
	public String getUserGubun() {
		logger.error("ds has not user gubun method");
		return null;
	}

	/**
	 * One of the few real getters: returns the constructor's ID unchanged.
	 */
	@Override
	public String getUserID() {
		return userID;
	}

	@Override
	public String getUserIpphoneHostname() {
		logger.error("ds has not ipphone host name method");
		return null;
	}

	@Override
	public String getUserName() {
		logger.error("ds has not user name method");
		return null;
	}

	/**
	 * No password is kept, so this always returns null; setUserPass likewise drops its argument.
	 */
	@Override
	public String getUserPassword() {
		logger.error("ds has not user password method");
		return null;
	}

	@Override
	public String getUserPayclName() {
		logger.error("ds has not user paycl name method");
		return null;
	}

	@Override
	public String getUserPayraName() {
		logger.error("ds has not user payra name method");
		return null;
	}

	@Override
	public String getUserPhoneState() {
		logger.error("ds has not user phone state method");
		return null;
	}

	@Override
	public String getUserPicturePos() {
		logger.error("ds has not user picture pos method");
		return null;
	}

	@Override
	public String getUserSmsCnt() {
		logger.error("ds has not user sms cnt method");
		return null;
	}

	/**
	 * Returns the stored state directly, without logging, unlike most getters here.
	 */
	@Override
	public int getUserState() throws InterruptedException {
		return userState;
	}

	@Override
	public String getUserTelCompany() {
		logger.error("ds has not user tel company method");
		return null;
	}

	@Override
	public String getUserTelIpphone() {
		logger.error("ds has not user tel ipphone method");
		return null;
	}

	@Override
	public String getUserTelIpphoneTrk() {
		logger.error("ds has not user tel ipphone method");
		return null;
	}

	@Override
	public String getDeviceID() throws InterruptedException {
		logger.error("ds has not device id");
		return null;
	}

	@Override
	public String getUserField1() throws InterruptedException {
		logger.error("ds has not user field1 method");
		return null;
	}

	/**
	 * The primitive return type forces false instead of null, so a caller cannot tell "not in
	 * foreground" apart from "not supported" by the value alone.
	 */
	@Override
	public boolean getIsMobileForground() throws InterruptedException {
		logger.error("ds has not mobile forground flag");
		return false;
	}

	@Override
	public String getUserCertify() throws InterruptedException {
		logger.error("ds has not user certify");
		return null;
	}

	@Override
	public String getUserBigo() throws InterruptedException {
		logger.error("ds has not user user bigo");
		return null;
	}

	/**
	 * Discards the password after logging; a later getUserPassword still returns null.
	 */
	@Override
	public void setUserPass(String userPass) throws InterruptedException {
		logger.error("ds has not password");
	}

	@Override
	public void removeFriend2MeUser(String userID) throws InterruptedException {
		logger.error("ds has not friend method");
	}

	@Override
	public void removeFriendUser(String userID) throws InterruptedException {
		logger.error("ds has not friend method");
	}

	@Override
	public void setConnectIP(String connectIP) throws InterruptedException {
		logger.error("ds has not connect ip method");
	}

	@Override
	public void setUserAliasname(String userAliasname) throws InterruptedException {
		logger.error("ds has not user alias name method");
	}

	/**
	 * Stores the value as given, without trimming or validation; passing null is allowed and later
	 * reads return the default contacts element.
	 */
	@Override
	public void setUserContacts(String userContacts) throws InterruptedException {
		this.userContacts = userContacts;
	}

	@Override
	public void setUserExtState(String userExtState) throws InterruptedException {
		logger.error("ds has not user ext state method");
	}

	@Override
	public void setUserField1(String userField1) throws InterruptedException {
		logger.error("ds has not user field1 method");
	}

	@Override
	public void setUserHomepage(String userHomepage) throws InterruptedException {
		logger.error("ds has not user homepage method");
	}

	/**
	 * Method name is spelled as declared by the parent type; it logs and discards the ID, so
	 * getDeviceID keeps returning null.
	 */
	@Override
	public void setDiveceID(String deviceID) throws InterruptedException {
		logger.error("ds has not device id");
	}

	/**
	 * The only way to change userState; it copies state and ignores connectType entirely, and
	 * unlike the unsupported setters it writes no log entry.
	 */
	@Override
	protected void setUserState(int state, String connectType) throws InterruptedException {
		userState = state;
	}

	@Override
	public void setMobileForgroundFlag(boolean isForground) throws InterruptedException {
		logger.error("ds has not mobile forground flag");
	}

	@Override
	public void setUserJumin(String userJumin) throws InterruptedException {
		logger.error("ds has not user jumin");
	}

	@Override
	public void setUserCertnum(String userCertnum) throws InterruptedException {
		logger.error("ds has not user certnum");
	}

	@Override
	public void setUserGblName(String userGblName) throws InterruptedException {
		logger.error("ds has not user gbl name");
	}

	@Override
	public void setUserName(String userName) throws InterruptedException {
		logger.error("ds has not user name");
	}

	@Override
	public void setUserEtcName(String userEtcName) throws InterruptedException {
		logger.error("ds has not user etc name");
	}

	@Override
	public void setUserPayclName(String userPayclName) throws InterruptedException {
		logger.error("ds has not user paycl name");
	}

	@Override
	public void setUserPayraName(String userPayraName) throws InterruptedException {
		logger.error("ds has not user payra name");
	}

	@Override
	public void setUserClassName(String userClassName) throws InterruptedException {
		logger.error("ds has not user class name");
	}

	@Override
	public void setUserGroupCode(String userGroupCode) throws InterruptedException {
		logger.error("ds has not user group code");
	}

	@Override
	public void setUserGroupName(String userGroupName) throws InterruptedException {
		logger.error("ds has not user group name");
	}

	@Override
	public void setUserAddGroupCode1(String userAddGroupCode1) throws InterruptedException {
		logger.error("ds has not user group code1");
	}

	@Override
	public void setUserAddGroupCode2(String userAddGroupCode2) throws InterruptedException {
		logger.error("ds has not user group code2");
	}

	@Override
	public void setUserAddGroupCode3(String userAddGroupCode3) throws InterruptedException {
		logger.error("ds has not user group code3");
	}

	@Override
	public void setUserAddress(String userAddress) throws InterruptedException {
		logger.error("ds has not user address");
	}

	@Override
	public void setUserBirthday(String userBirthday) throws InterruptedException {
		logger.error("ds has not user birthday");
	}

	@Override
	public void setUserBirthGubun(String userBirthGubun) throws InterruptedException {
		logger.error("ds has not user birth gubun");
	}

	@Override
	public void setUserTelHome(String userTelHome) throws InterruptedException {
		logger.error("ds has not user tel home");
	}

	@Override
	public void setUserTelOffice(String userTelOffice) throws InterruptedException {
		logger.error("ds has not user tel office");
	}

	@Override
	public void setUserTelCompany(String userTelCompany) throws InterruptedException {
		logger.error("ds has not user tel company");
	}

	@Override
	public void setUserTelMobile(String userTelMobile) throws InterruptedException {
		logger.error("ds has not user tel mobile");
	}

	@Override
	public void setUserTelFax(String userTelFax) throws InterruptedException {
		logger.error("ds has not user tel fax");
	}

	@Override
	public void setUserTelRoming(String userTelRoming) throws InterruptedException {
		logger.error("ds has not user tel roming");
	}

	@Override
	public void setUserEmail(String userEmail) throws InterruptedException {
		logger.error("ds has not user email");
	}

	@Override
	public void setUserPicturePos(String userPicturePos) throws InterruptedException {
		logger.error("ds has not user picture pos");
	}

	@Override
	public void setUserField5(String userField5) throws InterruptedException {
		logger.error("ds has not user field5");
	}

	/**
	 * Returns null, so this record cannot be serialised through this method.
	 */
	@Override
	public String getXML() throws InterruptedException {
		logger.error("ds has not user xml method");
		return null;
	}

	/**
	 * Does nothing beyond logging, so the contacts string is never parsed here and only the raw
	 * text from getUserContacts is available.
	 */
	@Override
	public void xmlParseContacts() {
		logger.error("ds has not user xml method");
	}

	@Override
	public String getGroupName() {
		logger.error("ds has not user user group name");
		return null;
	}

	/**
	 * Email and the telephone getters that follow all return null; their setters above discard
	 * values, so set-then-get never round-trips.
	 */
	@Override
	public String getUserEmail() {
		logger.error("ds has not user email");
		return null;
	}

	@Override
	public String getUserTelMobile() {
		logger.error("ds has not user tel mobile");
		return null;
	}

	@Override
	public String getUserTelOffice() {
		logger.error("ds has not user tel office");
		return null;
	}

	@Override
	public String getUserTelFax() {
		logger.error("ds has not user tel fax");
		return null;
	}

	@Override
	public void setUserTweetID(String userTweetID) throws InterruptedException {
		logger.error("ds has not user tweet id");
	}

	@Override
	public void setUserZipno(String userZipno) throws InterruptedException {
		logger.error("ds has not user zipno");
	}

	@Override
	public void setUserTelIpphone(String userTelIpphone) throws InterruptedException {
		logger.error("ds has not user telipphone");
	}

	@Override
	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) throws InterruptedException {
		logger.error("ds has not user telipphone trk");
	}

	@Override
	public void setUserTelIpphoneIP(String userTelIpphoneIP) throws InterruptedException {
		logger.error("ds has not user tel ipphoneip");
	}

	@Override
	public void setUserTelIpphoneKind(String userTelIpphoneKind) throws InterruptedException {
		logger.error("ds has not user tel ipphone kind");
	}

	@Override
	public void setUserRemoteTelIpphone(String userRemoteTelIpphone) throws InterruptedException {
		logger.error("ds has not user remote tel ipphone");
	}

	@Override
	public void setUserIpphoneHostname(String userIpphoneHostname) throws InterruptedException {
		logger.error("ds has not user ipphone hostname");
	}

	@Override
	public void setUserBigo(String userBigo) throws InterruptedException {
		logger.error("ds has not user user bigo");
	}

	@Override
	public void setUserGubun(String userGubun) throws InterruptedException {
		logger.error("ds has not user gubun");
	}

	@Override
	public void setUserViewOrgGroups(String userViewOrgGroups) throws InterruptedException {
		logger.error("ds has not user view org groups");	
	}

	@Override
	public void setUserField2(String userField2) throws InterruptedException {
		logger.error("ds has not user field2");
	}

	@Override
	public void setUserField3(String userField3) throws InterruptedException {
		logger.error("ds has not user field3");
	}

	@Override
	public void setUserField4(String userField4) throws InterruptedException {
		logger.error("ds has not user field4");
	}

	/**
	 * Returns false after logging, so callers see every ds user as not on a first mobile login.
	 */
	@Override
	public boolean isMobileFristLogin() throws InterruptedException {
		logger.error("ds has not user mobile frist login");
		return false;
	}

	/**
	 * Case-sensitive substring test against the user ID only. For example, with ID "kim01", "im0"
	 * gives true and "KIM" gives false. An empty search word matches every ID because
	 * String.contains("") is true, and a null search word throws NullPointerException.
	 */
	@Override
	public boolean hasSearchWord(String searchWord) throws InterruptedException {
		if(userID.contains(searchWord))
			return true;
		return false;
	}

	/**
	 * The result is exactly what the inherited containsIgnoreCase returns for the user ID and the
	 * search word; no other field is consulted.
	 */
	@Override
	public boolean hasSearchWordbyIgnoreCase(String searchWord) throws InterruptedException {
		if(containsIgnoreCase(userID, searchWord))
			return true;
		return false;
	}

	/**
	 * The remaining extra-field getters return null after logging, matching their setters, which
	 * discard values.
	 */
	@Override
	public String getUserField2() throws InterruptedException {
		logger.error("ds has not user field2");
		return null;
	}

	@Override
	public String getUserField3() throws InterruptedException {
		logger.error("ds has not user field3");
		return null;
	}

	@Override
	public String getUserField4() throws InterruptedException {
		logger.error("ds has not user field4");
		return null;
	}

	@Override
	public String getUserField5() throws InterruptedException {
		logger.error("ds has not user field5");
		return null;
	}

	/**
	 * Both IP-phone getters return null after logging; setUserIpphoneState below stores nothing.
	 */
	@Override
	public String getUserIpphoneDbgroup() throws InterruptedException {
		logger.error("ds has not user ipphone db group");
		return null;
	}

	@Override
	public String getUserIpphoneState() throws InterruptedException {
		logger.error("ds has not user ipphone state");
		return null;
	}

	@Override
	public void setUserIpphoneState(String userIpphoneState) throws InterruptedException {
		logger.error("ds has not user ipphone state");
	}

	/**
	 * Organisation-group getters return null; getOrgGroupCode logs the same message as
	 * getUserViewOrgGroups.
	 */
	@Override
	public String getUserViewOrgGroups() throws InterruptedException {
		logger.error("ds has not user view org groups");
		return null;
	}

	@Override
	public String getOrgGroupCode() throws InterruptedException {
		logger.error("ds has not user view org groups");
		return null;
	}

	@Override
	public void setOrgGroupCode(String orgGroupCode) throws InterruptedException {
		logger.error("ds has not org group code");
	}

	@Override
	public String getUserHomepage() throws InterruptedException {
		logger.error("ds has not user homepage");
		return null;
	}

	/**
	 * Reports the flag that only setTestLogined can raise.
	 */
	@Override
	public boolean isTestLogined() throws InterruptedException {
		return isTestLogined;
	}

	/**
	 * Raises the flag permanently; calling it again has no further effect.
	 */
	@Override
	public void setTestLogined() throws InterruptedException {
		isTestLogined = true;
	}

	/**
	 * Caption getters return null after logging, and the caption setters below drop their values.
	 */
	@Override
	public String getCaption1() throws InterruptedException {
		logger.error("ds has not user caption1");
		return null;
	}

	@Override
	public String getCaption2() throws InterruptedException {
		logger.error("ds has not user caption2");
		return null;
	}

	@Override
	public String getCaption3() throws InterruptedException {
		logger.error("ds has not user caption3");
		return null;
	}

	@Override
	public String getCaption4() throws InterruptedException {
		logger.error("ds has not user caption4");
		return null;
	}

	@Override
	public String getCaption5() throws InterruptedException {
		logger.error("ds has not user caption5");
		return null;
	}

	@Override
	public void setUserCaption1(String userCaption1) throws InterruptedException {
		logger.error("ds has not user caption1");
	}

	@Override
	public void setUserCaption2(String userCaption2) throws InterruptedException {
		logger.error("ds has not user caption2");
	}

	@Override
	public void setUserCaption3(String userCaption3) throws InterruptedException {
		logger.error("ds has not user caption3");
	}

	@Override
	public void setUserCaption4(String userCaption4) throws InterruptedException {
		logger.error("ds has not user caption4");
	}

	@Override
	public void setUserCaption5(String userCaption5) throws InterruptedException {
		logger.error("ds has not user caption5");
	}

	/**
	 * Returns null after logging, as no employee number is kept.
	 */
	@Override
	public String getUserEmpno() throws InterruptedException {
		logger.error("ds has not user userEmpno");
		return null;
	}

	/**
	 * Logs and discards the value, so getUserEmpno still returns null afterwards.
	 */
	@Override
	public void setUserEmpno(String userEmpno) throws InterruptedException {
		logger.error("ds has not user userEmpno");
	}

}
