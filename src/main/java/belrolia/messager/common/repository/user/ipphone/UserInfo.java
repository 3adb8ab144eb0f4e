/*
 * Represents an IP-phone entry in the user repository as an AbstractUserInfo that carries only
 * three values, an ID, an IP-phone number and a db group string, all set by the constructor.
 * Search matching looks only at the ID and runs under the instance's read lock. The IP-phone
 * number is the one value that can be changed afterwards, under the write lock. Nearly every other
 * inherited member is a placeholder that logs an error through the inherited logger and then
 * returns null, false or 0, or, for setters, discards its argument, so generic user-handling code
 * must tolerate those empty results.
 */
package belrolia.messager.common.repository.user.ipphone;

import java.util.Iterator;

import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Callers can treat instances like any other AbstractUserInfo; the limits of this type show only
 * at run time, through logged errors and empty return values from the unsupported members.
 */
public class UserInfo extends AbstractUserInfo
{
	/**
	 * Set once by the constructor and never reassigned in this class, so it is the only value the
	 * two search methods compare against; a null ID makes hasSearchWord throw
	 * NullPointerException.
	 */
	private String userID;
	/**
	 * The only field with a setter in this class; writes go through the write lock in
	 * setUserTelIpphone.
	 */
	private String userTelIpphone;
	/**
	 * No method in this class changes it after construction, yet getUserIpphoneDbgroup still reads
	 * it under the read lock.
	 */
	private String userIpphoneDbgroup;
	
	/**
	 * Per-instance lock for the fields; each acquisition in this class is paired with its release
	 * in a finally block, so an exception in the guarded code cannot leave it held.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * Matches by case-sensitive substring of the user ID only, not the phone number or db group;
	 * for example an ID of "user01" matches "er0" but not "ER0". A null searchWord throws
	 * NullPointerException, and the finally block still releases the read lock.
	 */
	@Override
	public boolean hasSearchWord(String searchWord) throws InterruptedException
	{
		// Taken before the try so that if acquiring is interrupted, the finally block does not
		// release a lock this thread never obtained.
		this.lock.readLock();
		try
		{
			// Returning from inside the try still runs the finally block, so the read lock is
			// released on both the true and the false path.
			if(this.userID.contains(searchWord)) return true;
		}
		finally
		{
			this.lock.readUnlock();
		}		
		return false;
	}
	
	/**
	 * Same shape as hasSearchWord, but the comparison is delegated to the inherited
	 * containsIgnoreCase, so how case and null arguments are handled is whatever that helper
	 * defines.
	 */
	@Override
	public boolean hasSearchWordbyIgnoreCase(String searchWord) throws InterruptedException
	{
		this.lock.readLock();
		try
		{
			// Only userID is passed to the helper, so a search word that appears only in the
			// IP-phone number never matches here either.
			if(containsIgnoreCase(this.userID,searchWord)) return true;
		}
		finally
		{
			this.lock.readUnlock();
		}		
		return false;
	}

	/**
	 * Stores the three values as given, without the lock and without checking for null; the
	 * parameter userIpPhoneTel ends up in userTelIpphone. The lock field is already set when this
	 * body runs, because field initializers run before the constructor body.
	 */
	public UserInfo(String userID, String userIpPhoneTel,
			String userIpphoneDbgroup)
	{
		this.userID = userID;
		this.userTelIpphone = userIpPhoneTel;
		this.userIpphoneDbgroup = userIpphoneDbgroup;
	}

	/**
	 * Friend lists are not kept for this type: the add and remove friend methods only log an error
	 * and change nothing, so later friend queries see no effect from them.
	 */
	@Override
	public void addFriendUser(AbstractUserInfo friendUserInfo) throws InterruptedException
	{
		logger.error("ipphone has not friend method");
	}

	@Override
	public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo) throws InterruptedException
	{
		logger.error("ipphone has not friend method");
	}

	

	/**
	 * The connection getters here all log and return null, so code that reads connection details
	 * from a generic user must handle null for IP-phone entries.
	 */
	@Override
	public String getConnectIP() throws InterruptedException
	{
		logger.error("ipphone has not connect ip method");
		return null;
	}

	@Override
	public String getConnectPeerIP() throws InterruptedException
	{
		logger.error("ipphone has not connect ip method");
		return null;
	}

	@Override
	public String getConnectTypes() throws InterruptedException
	{
		logger.error("ipphone has not connect types method");
		return null;
	}

	/**
	 * Returns null rather than an empty iterator, as does getFriendUserIterator, so a loop over
	 * the result needs a null check first.
	 */
	@Override
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator()
			throws InterruptedException
	{
		logger.error("ipphone has not friend method");
		return null;
	}

	@Override
	public Iterator<AbstractUserInfo> getFriendUserIterator()
			throws InterruptedException
	{
		logger.error("ipphone has not friend method");
		return null;
	}

	@Override
	public String getGubun() throws InterruptedException
	{
		logger.error("ipphone has not gubun method");
		return null;
	}

	@Override
	public String getGroupName() throws InterruptedException
	{
		logger.error("ipphone has not group name");
		return null;
	}

	@Override
	public String getUserEmail() throws InterruptedException
	{
		logger.error("ipphone has not user email");
		return null;
	}

	@Override
	public String getUserAliasname() throws InterruptedException
	{
		logger.error("ipphone has not user alias name");
		return null;
	}

	@Override
	public String getUserBirthDay() throws InterruptedException
	{
		logger.error("ipphone has not user birthday");
		return null;
	}

	@Override
	public String getUserBirthGubun() throws InterruptedException
	{
		logger.error("ipphone has not birth gubun");
		return null;
	}

	@Override
	public String getUserContacts() throws InterruptedException
	{
		logger.error("ipphone has not user contacts");
		return null;
	}

	
	/**
	 * Unlike the neighbouring placeholders, this getter returns null without writing an error to
	 * the log.
	 */
	@Override
	public String getUserEtcState() throws InterruptedException
	{
		return null;
	}

	@Override
	public String getUserExtState() throws InterruptedException
	{
		logger.error("ipphone has not ext state");
		return null;
	}

	

	@Override
	public String getUserGblName() throws InterruptedException
	{
		logger.error("ipphone has not gbl name");
		return null;
	}

	@Override
	public String getUserGubun() throws InterruptedException
	{
		logger.error("ipphone has not user gubun");
		return null;
	}

	/**
	 * Returns the constructor value directly, without taking the lock; userID is never reassigned
	 * in this class.
	 */
	@Override
	public String getUserID() throws InterruptedException
	{
		return this.userID;
	}

	@Override
	public String getUserIpphoneHostname() throws InterruptedException
	{
		logger.error("ipphone has not ipphone host name");
		return null;
	}

	@Override
	public String getUserName() throws InterruptedException
	{
		logger.error("ipphone has not user name");
		return null;
	}

	@Override
	public String getUserPassword() throws InterruptedException
	{
		logger.error("ipphone has not user password");
		return null;
	}

	@Override
	public String getUserPayclName() throws InterruptedException
	{
		logger.error("ipphone has not user paycl name");
		return null;
	}

	@Override
	public String getUserPayraName() throws InterruptedException
	{
		logger.error("ipphone has not user payra name");
		return null;
	}

	@Override
	public String getUserPhoneState() throws InterruptedException
	{
		logger.error("ipphone has not user phone state");
		return null;
	}

	@Override
	public String getUserPicturePos() throws InterruptedException
	{
		logger.error("ipphone has not user picture pos");
		return null;
	}

	@Override
	public String getUserSmsCnt() throws InterruptedException
	{
		logger.error("ipphone has not user sms cnt");
		return null;
	}

	/**
	 * Returns 0 because the declared type is int, so by value alone a caller cannot tell this
	 * placeholder from a real state of 0.
	 */
	@Override
	public int getUserState() throws InterruptedException
	{
		logger.error("ipphone has not user state");
		return 0;
	}

	@Override
	public String getUserTelCompany() throws InterruptedException
	{
		logger.error("ipphone has not user tel company");
		return null;
	}

	@Override
	public String getUserTelOffice() throws InterruptedException
	{
		logger.error("ipphone has not user tel office");
		return null;
	}

	@Override
	public String getUserTelMobile() throws InterruptedException
	{
		logger.error("ipphone has not user tel mobile");
		return null;
	}

	@Override
	public String getUserTelFax() throws InterruptedException
	{
		logger.error("ipphone has not tel fax");
		return null;
	}

	/**
	 * Returns the value last stored by the constructor or by setUserTelIpphone.
	 */
	@Override
	public String getUserTelIpphone() throws InterruptedException
	{
		return this.userTelIpphone;
	}

	@Override
	public String getUserTelIpphoneTrk() throws InterruptedException
	{
		logger.error("ipphone has not tel ipphone trk");
		return null;
	}

	@Override
	public String getDeviceID() throws InterruptedException
	{
		logger.error("ipphone has not device id");
		return null;
	}
	
	@Override
	public String getUserField1() throws InterruptedException
	{
		logger.error("ipphone has not user field1");
		return null;
	}

	@Override
	public String getUserField2() throws InterruptedException
	{
		logger.error("ipphone has not user field2");
		return null;
	}

	@Override
	public String getUserField3() throws InterruptedException
	{
		logger.error("ipphone has not user field3");
		return null;
	}
	
	@Override
	public String getUserField4() throws InterruptedException
	{
		logger.error("ipphone has not user field4");
		return null;
	}

	@Override
	public String getUserField5() throws InterruptedException
	{
		logger.error("ipphone has not user field5");
		return null;
	}

	/**
	 * Boolean placeholders such as this one return false, so to callers they read as a plain
	 * negative answer.
	 */
	@Override
	public boolean getIsMobileForground() throws InterruptedException
	{
		logger.error("ipphone has not mobile forground");
		return false;
	}

	@Override
	public String getUserCertify() throws InterruptedException
	{
		logger.error("ipphone has not user certify");
		return null;
	}

	@Override
	public String getUserBigo() throws InterruptedException
	{
		logger.error("ipphone has not user user bigo");
		return null;
	}

	@Override
	public void removeFriend2MeUser(String userID) throws InterruptedException
	{
		logger.error("ipphone has not friend method");
	}

	@Override
	public void removeFriendUser(String userID) throws InterruptedException
	{
		logger.error("ipphone has not friend method");
	}

	@Override
	public void removeFriendInfo()
	{
		logger.error("ipphone has not friend method");
	}

	@Override
	public void setConnectIP(String connectIP) throws InterruptedException
	{
		logger.error("ipphone has not connect ip");
	}
	
	@Override
	public void setUserPass(String userPass) throws InterruptedException
	{
		logger.error("ipphone has not user password");
	}

	@Override
	public void setUserAliasname(String userAliasname) throws InterruptedException
	{
		logger.error("ipphone has not user alias name");
	}

	@Override
	public void setUserContacts(String userContacts) throws InterruptedException
	{
		logger.error("ipphone has not user contacts");
	}

	
	@Override
	public void setUserExtState(String userExtState) throws InterruptedException
	{
		logger.error("ipphone has not user ext state");
	}

	@Override
	public void setUserField1(String userField1) throws InterruptedException
	{
		logger.error("ipphone has not user field1");
	}

	@Override
	public void setUserHomepage(String userHomepage) throws InterruptedException
	{
		logger.error("ipphone has not user homepage");
	}

	/**
	 * Protected and overridden to only log; getUserState keeps returning 0 whatever state and
	 * connectType are passed here.
	 */
	@Override
	protected void setUserState(int state,String connectType) throws InterruptedException
	{
		logger.error("ipphone has not user state");
	}

	@Override
	public void setDiveceID(String deviceID) throws InterruptedException
	{
		logger.error("ipphone has not device id");
	}

	@Override
	public void setMobileForgroundFlag(boolean isForground) throws InterruptedException
	{
		logger.error("ipphone has not mobile forground flag");
	}

	@Override
	public void setUserJumin(String userJumin) throws InterruptedException
	{
		logger.error("ipphone has not user jumin");
	}

	@Override
	public void setUserCertnum(String userCertnum) throws InterruptedException
	{
		logger.error("ipphone has not user cert num");
	}

	@Override
	public void setUserGblName(String userGblName) throws InterruptedException
	{
		logger.error("ipphone has not user gbl name");
	}

	@Override
	public void setUserName(String userName) throws InterruptedException
	{
		logger.error("ipphone has not user name");
	}

	@Override
	public void setUserEtcName(String userEtcName) throws InterruptedException
	{
		logger.error("ipphone has not user etc name");
	}

	@Override
	public void setUserPayclName(String userPayclName) throws InterruptedException
	{
		logger.error("ipphone has not user paycl name");
	}

	@Override
	public void setUserPayraName(String userPayraName) throws InterruptedException
	{
		logger.error("ipphone has not user payra name");
	}

	@Override
	public void setUserClassName(String userClassName) throws InterruptedException
	{
		logger.error("ipphone has not user class name");
	}

	@Override
	public void setUserGroupCode(String userGroupCode) throws InterruptedException
	{
		logger.error("ipphone has not user group code");
	}

	@Override
	public void setUserGroupName(String userGroupName) throws InterruptedException
	{
		logger.error("ipphone has not user group name");
	}

	@Override
	public void setUserAddGroupCode1(String userAddGroupCode1) throws InterruptedException
	{
		logger.error("ipphone has not user add group code1");
	}

	@Override
	public void setUserAddGroupCode2(String userAddGroupCode2) throws InterruptedException
	{
		logger.error("ipphone has not user add group code2");
	}

	@Override
	public void setUserAddGroupCode3(String userAddGroupCode3) throws InterruptedException
	{
		logger.error("ipphone has not user add group code3");
	}

	@Override
	public void setUserAddress(String userAddress) throws InterruptedException
	{
		logger.error("ipphone has not user address");
	}

	@Override
	public void setUserBirthday(String userBirthday) throws InterruptedException
	{
		logger.error("ipphone has not user birthday");
	}

	@Override
	public void setUserBirthGubun(String userBirthGubun) throws InterruptedException
	{
		logger.error("ipphone has not user birth gubun");
	}

	@Override
	public void setUserTelHome(String userTelHome) throws InterruptedException
	{
		logger.error("ipphone has not user tel home");
	}

	@Override
	public void setUserTelOffice(String userTelOffice) throws InterruptedException
	{
		logger.error("ipphone has not user tel office");
	}

	@Override
	public void setUserTelCompany(String userTelCompany) throws InterruptedException
	{
		logger.error("ipphone has not user tel company");
	}

	@Override
	public void setUserTelMobile(String userTelMobile) throws InterruptedException
	{
		logger.error("ipphone has not user tel mobile");
	}

	@Override
	public void setUserTelFax(String userTelFax) throws InterruptedException
	{
		logger.error("ipphone has not user tel fax");
	}

	@Override
	public void setUserTelRoming(String userTelRoming) throws InterruptedException
	{
		logger.error("ipphone has not user tel roming");
	}

	@Override
	public void setUserEmail(String userEmail) throws InterruptedException
	{
		logger.error("ipphone has not user email");
	}

	@Override
	public void setUserPicturePos(String userPicturePos) throws InterruptedException
	{
		logger.error("ipphone has not user picture pos");
	}

	@Override
	public void setUserField5(String userField5) throws InterruptedException
	{
		logger.error("ipphone has not user field5");
	}

	@Override
	public void setUserTweetID(String userTweetID) throws InterruptedException
	{
		logger.error("ipphone has not user tweet id");
	}

	@Override
	public void setUserZipno(String userZipno) throws InterruptedException
	{
		logger.error("ipphone has not user zip no");
	}

	/**
	 * The only setter in this class that stores its argument; every other setter here logs an
	 * error and discards its value.
	 */
	@Override
	public void setUserTelIpphone(String userTelIpphone) throws InterruptedException
	{
		// Taken before the try for the same reason as the read lock in hasSearchWord, so an
		// interrupted acquire never reaches the writeUnlock in finally.
		this.lock.writeLock();
		try
		{
			// A single reference assignment; the new number becomes what getUserTelIpphone returns
			// from then on.
			this.userTelIpphone = userTelIpphone;
		}
		finally
		{
			// Released in finally so the write lock is freed even if the guarded block throws,
			// which keeps later readers from blocking on it.
			this.lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) throws InterruptedException
	{
		logger.error("ipphone has not user tel ipphone trk");
	}

	@Override
	public void setUserTelIpphoneIP(String userTelIpphoneIP) throws InterruptedException
	{
		logger.error("ipphone has not user tel ipphone ip");
	}

	@Override
	public void setUserTelIpphoneKind(String userTelIpphoneKind) throws InterruptedException
	{
		logger.error("ipphone has not user tel ipphone kind");
	}

	@Override
	public void setUserRemoteTelIpphone(String userRemoteTelIpphone) throws InterruptedException
	{
		logger.error("ipphone has not user remote tel ipphone");
	}

	@Override
	public void setUserIpphoneHostname(String userIpphoneHostname) throws InterruptedException
	{
		logger.error("ipphone has not user ipphone host name");
	}

	@Override
	public void setUserBigo(String userBigo) throws InterruptedException
	{
		logger.error("ipphone has not user bigo");
	}

	@Override
	public void setUserGubun(String userGubun) throws InterruptedException
	{
		logger.error("ipphone has not user gubun");
	}

	@Override
	public void setUserViewOrgGroups(String userViewOrgGroups) throws InterruptedException
	{
		logger.error("ipphone has not user view org groups");
	}

	@Override
	public void setUserField2(String userField2) throws InterruptedException
	{
		logger.error("ipphone has not user field2");
	}

	@Override
	public void setUserField3(String userField3) throws InterruptedException
	{
		logger.error("ipphone has not user field3");
	}
	
	@Override
	public void setUserField4(String userField4) throws InterruptedException
	{
		logger.error("ipphone has not user field4");
	}

	/**
	 * Always false here, so any caller branching on a first mobile login takes the not-first path
	 * for IP-phone entries.
	 */
	@Override
	public boolean isMobileFristLogin() throws InterruptedException
	{
		logger.error("ipphone has not mobile frist login");
		return false;
	}

	/**
	 * Returns null after logging, and xmlParseContacts below parses nothing, so no XML form of
	 * this entry is produced or read.
	 */
	@Override
	public String getXML() throws InterruptedException
	{
		logger.error("ipphone has not xml");
		return null;
	}

	@Override
	public void xmlParseContacts()
	{
		logger.error("ipphone has not xml parse method");
	}

	
	/**
	 * The value to return is read inside the try, then the finally block releases the read lock
	 * before the caller receives it.
	 */
	@Override
	public String getUserIpphoneDbgroup() throws InterruptedException
	{
		this.lock.readLock();
		try
		{
			return this.userIpphoneDbgroup;
		}
		finally
		{
			this.lock.readUnlock();
		}
	}

	@Override
	public String getUserIpphoneState() throws InterruptedException
	{
		logger.error("ipphone has not user ipphone state");
		return null;
	}

	@Override
	public void setUserIpphoneState(String userIpphoneState) throws InterruptedException
	{
		logger.error("ipphone has not user ipphone state");
	}

	@Override
	public String getUserViewOrgGroups() throws InterruptedException
	{
		logger.error("ipphone has not user view org groups");
		return null;
	}

	@Override
	public String getOrgGroupCode() throws InterruptedException
	{
		logger.error("ipphone has not org group code");
		return null;
	}

	@Override
	public void setOrgGroupCode(String orgGroupCode) throws InterruptedException
	{
		logger.error("ipphone has not org group code");
	}
	
	@Override
	public String getUserHomepage() throws InterruptedException
	{
		logger.error("ipphone has not user homepage");
		return null;
	}

	/**
	 * No test-login flag is kept here: isTestLogined returns false however often setTestLogined
	 * has been called.
	 */
	@Override
	public boolean isTestLogined()
	{
		logger.error("ipphone has not test logined");
		return false;
	}

	@Override
	public void setTestLogined()
	{
		logger.error("ipphone has not test logined");
		
	}

	/**
	 * The five caption getters and their setters follow the same placeholder pattern, null out and
	 * argument discarded, each with its own log message.
	 */
	@Override
	public String getCaption1() throws InterruptedException
	{
		logger.error("ipphone has not user caption1");
		return null;
	}

	@Override
	public String getCaption2() throws InterruptedException
	{
		logger.error("ipphone has not user caption2");
		return null;
	}

	@Override
	public String getCaption3() throws InterruptedException
	{
		logger.error("ipphone has not user caption3");
		return null;
	}

	@Override
	public String getCaption4() throws InterruptedException
	{
		logger.error("ipphone has not user caption4");
		return null;
	}

	@Override
	public String getCaption5() throws InterruptedException
	{
		logger.error("ipphone has not user caption5");
		return null;
	}

	@Override
	public void setUserCaption1(String userCaption1)
			throws InterruptedException
	{
		logger.error("ipphone has not user caption1");
		
	}

	@Override
	public void setUserCaption2(String userCaption2)
			throws InterruptedException
	{
		logger.error("ipphone has not user caption2");
		
	}

	@Override
	public void setUserCaption3(String userCaption3)
			throws InterruptedException
	{
		logger.error("ipphone has not user caption3");
		
	}

	@Override
	public void setUserCaption4(String userCaption4)
			throws InterruptedException
	{
		logger.error("ipphone has not user caption4");
		
	}

	@Override
	public void setUserCaption5(String userCaption5)
			throws InterruptedException
	{
		logger.error("ipphone has not user caption5");
		
	}

	/**
	 * The employee-number pair also only logs: the getter returns null and the setter discards its
	 * argument, so a value set here is never read back.
	 */
	@Override
	public String getUserEmpno() throws InterruptedException
	{
		logger.error("ipphone has not user userEmpno");
		return null;
	}

	@Override
	public void setUserEmpno(String userEmpno) throws InterruptedException
	{
		logger.error("ipphone has not user userEmpno");
		
	}

}
