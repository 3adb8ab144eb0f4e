/*
 * Holds a small subset of one user's data: its ID, numeric state, extension and phone states,
 * connect type, IP-phone number and DB group, and employee number. Everything else the base class
 * declares is either ignored or answered with null or false, and most of those members also log an
 * error. The state fields are read through `lock`'s read side and written through its write side.
 * `getXML` renders the held values as one result element. Callers using this type must expect null
 * from most getters and no effect from most setters.
 */
package belrolia.messager.common.repository.user.http;

import java.util.Iterator;

import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Only the user ID, states, connect type, IP-phone number, DB group and employee number are
 * stored. All other profile, friend and contact members are answered with a logged error and a
 * null, false or no-op result rather than an exception.
 */
public class UserInfo extends AbstractUserInfo {

    /**
     * Guards the state fields. `setUserExtState` and `setUserState` take the write side, while the
     * state, IP-phone and DB-group getters take the read side.
     */
    private ReadWriteLock lock = new ReadWriteLock();

    /**
     * Assigned only in the constructor and never reassigned here, so `getUserID`, the search
     * methods and `getXML` read it without the lock.
     */
    private String userID;

    /**
     * Changed only together with `connectType` in `setUserState`, inside a single write-locked
     * section.
     */
    private int userState;
    /**
     * Starts as the empty string and changes only through `setUserState`, so before that call
     * `getXML` writes an empty `connect_type` element.
     */
    private String connectType = "";
    /**
     * The constructor never leaves this blank, but `setUserExtState` stores whatever it is given.
     */
    private String userExtState;
    /**
     * The constructor replaces a blank value with "0", and no setter in this class changes it
     * afterwards.
     */
    private String userPhoneState;
    
    /**
     * Set only by the constructor. `setUserTelIpphone` just logs, so this keeps its initial value.
     */
    private String userTelIpphone;
    /**
     * Set only by the constructor, and read back under the read lock by `getUserIpphoneDbgroup`.
     */
    private String userIpphoneDbgroup;

    /**
     * Optional. `getXML` adds the `user_empno` attribute only when this is non-null and not blank,
     * and `setUserEmpno` can replace it.
     */
    private String userEmpno;
    
    /**
     * `userExtState` and `userPhoneState` must be non-null, because `trim()` is called on each and
     * a null would throw NullPointerException.
     */
    public UserInfo(String userID, int userState, String userExtState,
            String userPhoneState, String connectType,  String userTelIpphone, String userIpphoneDbgroup, String userEmpNo) {
        this.userID = userID;
        this.userState = userState;
        this.userTelIpphone = userTelIpphone;
        this.userIpphoneDbgroup = userIpphoneDbgroup;
        
        // blank states default to "0"
        if(userExtState.trim().isEmpty()) {
            this.userExtState = "0";
        }
        else {
            this.userExtState = userExtState;
        }
        
        // Same rule as the extension state: "" or "   " gives "0", and "3" is kept as "3".
        if(userPhoneState.trim().isEmpty()) {
            this.userPhoneState = "0";
        } 
        else {
            this.userPhoneState = userPhoneState;
        }
        
        this.userEmpno = userEmpNo;
    }

    /**
     * Friend lists are not kept by this type. The call only logs an error and returns normally, so
     * callers get no exception and no change.
     */
    @Override
    public void removeFriendInfo() {
        logger.error("http has not friend method");
    }

    @Override
    public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo)
            throws InterruptedException {
        logger.error("http has not friend method");
    }

    @Override
    public void addFriendUser(AbstractUserInfo friendUserInfo)
            throws InterruptedException {
        logger.error("http has not friend method");
    }

    /**
     * Returns null after logging, so callers of the connection getters must handle a null result.
     */
    @Override
    public String getConnectIP() throws InterruptedException {
        logger.error("http has not connect ip method");
        return null;
    }

    @Override
    public String getConnectPeerIP() throws InterruptedException {
        logger.error("http has not connect ip method");
        return null;
    }

    @Override
    public String getConnectTypes() throws InterruptedException {
        logger.error("http has not connect types method");
        return null;
    }

    /**
     * Returns null instead of an empty iterator, so a caller that iterates the result without
     * checking gets a NullPointerException.
     */
    @Override
    public Iterator<AbstractUserInfo> getFriend2MeUserInterator()
            throws InterruptedException {
        logger.error("http has not friend method");
        return null;
    }

    @Override
    public Iterator<AbstractUserInfo> getFriendUserIterator()
            throws InterruptedException {
        logger.error("http has not friend method");
        return null;
    }

    @Override
    public String getGubun() {
        logger.error("http has not gubun method");
        return null;
    }

    @Override
    public String getUserAliasname() throws InterruptedException {
        logger.error("http has not user alias name method");
        return null;
    }

    @Override
    public String getUserBirthDay() {
        logger.error("http has not user birth day method");
        return null;
    }

    @Override
    public String getUserBirthGubun() {
        logger.error("http has not user birth day method");
        return null;
    }

    @Override
    public String getUserContacts() throws InterruptedException {
        logger.error("http has not contacts method");
        return null;
    }

    @Override
    public String getUserEtcState() {
        logger.error("http has not etc state method");
        return null;
    }

    /**
     * The lock is taken before the `try`. If acquiring it fails, the `finally` never runs, so no
     * unlock is attempted for a lock that is not held.
     */
    @Override
    public String getUserExtState() throws InterruptedException {
        // Read side only, so concurrent readers of these fields do not exclude one another.
        lock.readLock();
        try {
            return this.userExtState;
        } finally {
            // The release sits in `finally` so the read lock is let go on every exit from the
            // `try`.
            lock.readUnlock();
        }
    }

    @Override
    public String getUserGblName() {
        logger.error("http has not user gbl name method");
        return null;
    }

    @Override
    public String getUserGubun() {
        logger.error("http has not user gubun method");
        return null;
    }

    /**
     * No lock is taken here, unlike the state getters, because `userID` is only set during
     * construction.
     */
    @Override
    public String getUserID() {
        return this.userID;
    }

    @Override
    public String getUserIpphoneHostname() {
        logger.error("http has not ipphone host name method");
        return null;
    }

    @Override
    public String getUserName() {
        logger.error("http has not user name method");
        return null;
    }

    @Override
    public String getUserPassword() {
        logger.error("http has not user password method");
        return null;
    }

    @Override
    public String getUserPayclName() {
        logger.error("http has not user paycl name method");
        return null;
    }

    @Override
    public String getUserPayraName() {
        logger.error("http has not user payra name method");
        return null;
    }

    /**
     * Returns "0" when the constructor received a blank phone state.
     */
    @Override
    public String getUserPhoneState() throws InterruptedException {
        lock.readLock();
        try {
            return this.userPhoneState;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public String getUserPicturePos() {
        logger.error("http has not user phone state method");
        return null;
    }

    @Override
    public String getUserSmsCnt() {
        logger.error("http has not user picture pos method");
        return null;
    }

    /**
     * Reads the numeric state that `setUserState` writes under the write lock.
     */
    @Override
    public int getUserState() throws InterruptedException {
        lock.readLock();
        try {
            return this.userState;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public String getUserTelCompany() {
        logger.error("http has not user sms cnt method");
        return null;
    }

    /**
     * Locked like the other getters, although the value is only ever the constructor argument.
     */
    @Override
    public String getUserTelIpphone() throws InterruptedException {
        lock.readLock();
        try {
            return this.userTelIpphone;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public String getUserTelIpphoneTrk() {
        logger.error("http has not user tel ipphone method");
        return null;
    }
    
    @Override
    public String getUserField1() throws InterruptedException {
        logger.error("http has not user field1 method");
        return null;
    }
    
    @Override
    public String getDeviceID() throws InterruptedException {
        logger.error("http has not device id");
        return null;
    }
    
    /**
     * False is the fixed answer after the log, whatever the caller has set through
     * `setMobileForgroundFlag`.
     */
    @Override
    public boolean getIsMobileForground() throws InterruptedException {
        logger.error("http has not mobile forground flag");
        return false;
    }
    
    @Override
    public String getUserCertify() throws InterruptedException {
        logger.error("http has not user certify");
        return null;
    }
    
    @Override
    public String getUserBigo() throws InterruptedException {
        logger.error("http has not user user bigo");
        return null;
    }

    /**
     * The password is not stored, and the value is discarded after logging.
     */
    @Override
    public void setUserPass(String userPass) throws InterruptedException {
        logger.error("http has not password");
    }

    @Override
    public void removeFriend2MeUser(String userID) throws InterruptedException {
        logger.error("http has not friend method");
    }

    @Override
    public void removeFriendUser(String userID) throws InterruptedException {
        logger.error("http has not friend method");
    }

    @Override
    public void setConnectIP(String connectIP) throws InterruptedException {
        logger.error("http has not connect ip method");
    }

    @Override
    public void setUserAliasname(String userAliasname)
            throws InterruptedException {
        logger.error("http has not user alias name method");
    }

    @Override
    public void setUserContacts(String userContacts) throws InterruptedException {
        logger.error("http has not user contacts method");
    }

    /**
     * Unlike the constructor, no blank-to-"0" rule applies here: "" is stored as "", and null
     * makes `getXML` write the text null in `extstate`.
     */
    @Override
    public void setUserExtState(String userExtState) throws InterruptedException {
        // Write side, so readers of this field wait until the assignment finishes.
        lock.writeLock();
        try {
            this.userExtState = userExtState;
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void setUserField1(String userField1) throws InterruptedException {
        logger.error("http has not user field method");
    }

    @Override
    public void setUserHomepage(String userHomepage) throws InterruptedException {
        logger.error("http has not user homepage method");
    }

    /**
     * Protected, so only subclasses and same-package code can change the state. Both the state and
     * the connect type are replaced in one write-locked section.
     */
    @Override
    protected void setUserState(int state, String connectType)
            throws InterruptedException {
        // One write lock covers both assignments, so no read-locked reader runs between them.
        lock.writeLock();
        try {
            this.userState = state;
            this.connectType = connectType;
        }
        finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void setDiveceID(String deviceID) throws InterruptedException {
        logger.error("http has not device id");
    }

    @Override
    public void setMobileForgroundFlag(boolean isForground)
            throws InterruptedException {
        logger.error("http has not mobile forground flag");
    }

    @Override
    public void setUserJumin(String userJumin) throws InterruptedException {
        logger.error("http has not user jumin");
    }

    @Override
    public void setUserCertnum(String userCertnum) throws InterruptedException {
        logger.error("http has not user certnum");
    }

    @Override
    public void setUserGblName(String userGblName) throws InterruptedException {
        logger.error("http has not user gbl name");
    }

    @Override
    public void setUserName(String userName) throws InterruptedException {
        logger.error("http has not user name");
    }

    @Override
    public void setUserEtcName(String userEtcName) throws InterruptedException {
        logger.error("http has not user etc name");
    }

    @Override
    public void setUserPayclName(String userPayclName)
            throws InterruptedException {
        logger.error("http has not user paycl name");
    }

    @Override
    public void setUserPayraName(String userPayraName)
            throws InterruptedException {
        logger.error("http has not user payra name");
    }

    @Override
    public void setUserClassName(String userClassName)
            throws InterruptedException {
        logger.error("http has not user class name");
    }

    @Override
    public void setUserGroupCode(String userGroupCode)
            throws InterruptedException {
        logger.error("http has not user group code");
    }

    @Override
    public void setUserGroupName(String userGroupName)
            throws InterruptedException {
        logger.error("http has not user group name");
    }

    @Override
    public void setUserAddGroupCode1(String userAddGroupCode1)
            throws InterruptedException {
        logger.error("http has not user add group code1");
    }

    @Override
    public void setUserAddGroupCode2(String userAddGroupCode2)
            throws InterruptedException {
        logger.error("http has not user add group code2");
    }

    @Override
    public void setUserAddGroupCode3(String userAddGroupCode3)
            throws InterruptedException {
        logger.error("http has not user add group code3");
    }

    @Override
    public void setUserAddress(String userAddress) throws InterruptedException {
        logger.error("http has not user address");
    }

    @Override
    public void setUserBirthday(String userBirthday)
            throws InterruptedException {
        logger.error("http has not user birthday");
    }

    @Override
    public void setUserBirthGubun(String userBirthGubun)
            throws InterruptedException {
        logger.error("http has not user birth gubun");
    }

    @Override
    public void setUserTelHome(String userTelHome) throws InterruptedException {
        logger.error("http has not user tel home");
    }

    @Override
    public void setUserTelOffice(String userTelOffice)
            throws InterruptedException {
        logger.error("http has not user tel office");
    }

    @Override
    public void setUserTelCompany(String userTelCompany)
            throws InterruptedException {
        logger.error("http has not user tel company");
    }

    @Override
    public void setUserTelMobile(String userTelMobile)
            throws InterruptedException {
        logger.error("http has not user tel mobile");
    }

    @Override
    public void setUserTelFax(String userTelFax) throws InterruptedException {
        logger.error("http has not user tel fax");
    }

    @Override
    public void setUserTelRoming(String userTelRoming)
            throws InterruptedException {
        logger.error("http has not user tel roming");
    }

    @Override
    public void setUserEmail(String userEmail) throws InterruptedException {
        logger.error("http has not user email");
    }

    @Override
    public void setUserPicturePos(String userPicturePos)
            throws InterruptedException {
        logger.error("http has not user picture pos");
    }

    @Override
    public void setUserField5(String userField5) throws InterruptedException {
        logger.error("http has not user field5");
    }

    /**
     * Builds the element with plain concatenation and no locking. For example, `userID` "u1",
     * blank `userEmpno`, state 1, states "0" and `connectType` "" give `<result userid='u1'
     * has_user='1'
     * ><userstate>1</userstate><extstate>0</extstate><phonestate>0</phonestate><connect_type></connect_type></result>`.
     */
    @Override
    public String getXML() throws InterruptedException {
        StringBuffer resultString = new StringBuffer();

        // Ends with a space so the next attribute is separated. With an employee number "E7" the
        // result is `<result userid='u1'  user_empno='E7' has_user='1' >`, with two spaces.
        resultString.append("<result userid='" + this.userID + "' ");
        
        // The null check runs before `trim()`, so a null employee number is skipped instead of
        // throwing.
        if(this.userEmpno != null && !this.userEmpno.trim().isEmpty()) {
            resultString.append(" user_empno='" + this.userEmpno + "' ");
        }
        
        // `has_user` is always written as 1, since an instance only exists for a known user ID.
        resultString.append("has_user='1' >");
        resultString.append("<userstate>" + this.userState + "</userstate>");
        resultString.append("<extstate>" + this.userExtState + "</extstate>");
        resultString.append("<phonestate>" + this.userPhoneState + "</phonestate>");
        // Shows the value from the most recent `setUserState` call, or the empty string if it was
        // never called.
        resultString.append("<connect_type>" + this.connectType + "</connect_type>");
        resultString.append("</result>");

        return resultString.toString();
    }

    @Override
    public void xmlParseContacts() {
        logger.error("http has not xml parse method");
    }

    @Override
    public String getGroupName() {
        logger.error("http has not user group name");
        return null;
    }

    @Override
    public String getUserEmail() {
        logger.error("http has not user email");
        return null;
    }

    @Override
    public String getUserTelMobile() {
        logger.error("http has not user tel mobile");
        return null;
    }

    @Override
    public String getUserTelOffice() {
        logger.error("http has not user tel office");
        return null;
    }

    @Override
    public String getUserTelFax() {
        logger.error("http has not user tel fax");
        return null;
    }

    @Override
    public void setUserTweetID(String userTweetID) throws InterruptedException {
        logger.error("http has not user tweet id");
    }

    @Override
    public void setUserZipno(String userZipno) throws InterruptedException {
        logger.error("http has not user zipno");
    }

    /**
     * The IP-phone number is not replaced. `getUserTelIpphone` keeps returning the constructor
     * value.
     */
    @Override
    public void setUserTelIpphone(String userTelIpphone)
            throws InterruptedException {
        logger.error("http has not user telipphone");
    }

    @Override
    public void setUserTelIpphoneTrk(String userTelIpphoneTrk)
            throws InterruptedException {
        logger.error("http has not user telipphone trk");
    }

    @Override
    public void setUserTelIpphoneIP(String userTelIpphoneIP)
            throws InterruptedException {
        logger.error("http has not user tel ipphoneip");
    }

    @Override
    public void setUserTelIpphoneKind(String userTelIpphoneKind)
            throws InterruptedException {
        logger.error("http has not user tel ipphone kind");
    }

    @Override
    public void setUserRemoteTelIpphone(String userRemoteTelIpphone)
            throws InterruptedException {
        logger.error("http has not user remote tel ipphone");
    }

    @Override
    public void setUserIpphoneHostname(String userIpphoneHostname)
            throws InterruptedException {
        logger.error("http has not user ipphone hostname");
    }

    @Override
    public void setUserBigo(String userBigo) throws InterruptedException {
        logger.error("http has not user user bigo");
    }

    @Override
    public void setUserGubun(String userGubun) throws InterruptedException {
        logger.error("http has not user gubun");
    }

    @Override
    public void setUserViewOrgGroups(String userViewOrgGroups)
            throws InterruptedException {
        logger.error("http has not user view org groups");
    }

    @Override
    public void setUserField2(String userField2) throws InterruptedException {
        logger.error("http has not user field2");
    }

    @Override
    public void setUserField3(String userField3) throws InterruptedException {
        logger.error("http has not user field3");
    }

    @Override
    public void setUserField4(String userField4) throws InterruptedException {
        logger.error("http has not user field4");
    }

    /**
     * Always false after logging, because first-login tracking is not held here.
     */
    @Override
    public boolean isMobileFristLogin() throws InterruptedException {
        logger.error("http has not user mobile frist login");
        return false;
    }

    /**
     * Matches only against the user ID, case-sensitively. `String.contains` returns true for an
     * empty search word, so "" matches every user, and a null search word throws
     * NullPointerException.
     */
    @Override
    public boolean hasSearchWord(String searchWord) throws InterruptedException {
        if(this.userID.contains(searchWord)) {
            return true;
        }
        return false;
    }

    /**
     * Also searches only the user ID, leaving the comparison to the inherited `containsIgnoreCase`
     * helper.
     */
    @Override
    public boolean hasSearchWordbyIgnoreCase(String searchWord) throws InterruptedException {
        if(this.containsIgnoreCase(this.userID, searchWord)) {
            return true;
        }
        return false;
    }

    @Override
    public String getUserField2() throws InterruptedException {
        logger.error("http has not user field2");
        return null;
    }

    @Override
    public String getUserField3() throws InterruptedException {
        logger.error("http has not user field3");
        return null;
    }

    @Override
    public String getUserField4() throws InterruptedException {
        logger.error("http has not user field4");
        return null;
    }

    @Override
    public String getUserField5() throws InterruptedException {
        logger.error("http has not user field5");
        return null;
    }

    /**
     * Returns the DB group exactly as given to the constructor, which may be null.
     */
    @Override
    public String getUserIpphoneDbgroup() throws InterruptedException {
        lock.readLock();
        try {
            return this.userIpphoneDbgroup;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public String getUserIpphoneState() throws InterruptedException {
        logger.error("http has not user ipphone state");
        return null;
    }
    
    @Override
    public void setUserIpphoneState(String userIpphoneState)
            throws InterruptedException {
        logger.error("http has not user ipphone state");
    }

    /**
     * Returns null without logging, unlike most of the unsupported getters.
     */
    @Override
    public String getUserViewOrgGroups() throws InterruptedException {
        return null;
    }

	@Override
	public String getOrgGroupCode() throws InterruptedException {
		return null;
	}

	/**
	 * Discards the value without logging, so `getOrgGroupCode` still returns null.
	 */
	@Override
	public void setOrgGroupCode(String orgGroupCode)
			throws InterruptedException {
		return;
	}
	
	@Override
	public String getUserHomepage() throws InterruptedException {
		logger.error("http has not user homepage");
		return null;
	}

	/**
	 * Always false. `setTestLogined` only logs, so it cannot change this answer.
	 */
	@Override
	public boolean isTestLogined() {
		logger.error("http has not test logined");
		return false;
	}

	@Override
	public void setTestLogined() {
		logger.error("http has not test logined");
	}


	/**
	 * The caption getters all return null after logging, and the matching `setUserCaption` methods
	 * store nothing.
	 */
	@Override
	public String getCaption1() throws InterruptedException {
		logger.error("http has not user caption1");
		return null;
	}

	@Override
	public String getCaption2() throws InterruptedException {
		logger.error("http has not user caption2");
		return null;
	}

	@Override
	public String getCaption3() throws InterruptedException {
		logger.error("http has not user caption3");
		return null;
	}

	@Override
	public String getCaption4() throws InterruptedException {
		logger.error("http has not user caption4");
		return null;
	}

	@Override
	public String getCaption5() throws InterruptedException {
		logger.error("http has not user caption5");
		return null;
	}

	@Override
	public void setUserCaption1(String userCaption1) throws InterruptedException {
		logger.error("http has not user caption1");

	}

	@Override
	public void setUserCaption2(String userCaption2) throws InterruptedException {
		logger.error("http has not user caption2");

	}

	@Override
	public void setUserCaption3(String userCaption3) throws InterruptedException {
		logger.error("http has not user caption3");

	}

	@Override
	public void setUserCaption4(String userCaption4) throws InterruptedException {
		logger.error("http has not user caption4");

	}

	@Override
	public void setUserCaption5(String userCaption5) throws InterruptedException {
		logger.error("http has not user caption5");

	}

    /**
     * Read without the lock, like `getXML`. Returns null if the constructor received null and no
     * later `setUserEmpno` call replaced it.
     */
    @Override
    public String getUserEmpno() throws InterruptedException {
        return this.userEmpno;
    }

    /**
     * One of the few setters that stores its value. A non-blank value makes `getXML` add
     * `user_empno`, and null or blank removes it.
     */
    @Override
    public void setUserEmpno(String userEmpno) throws InterruptedException {
        this.userEmpno = userEmpno;
    }
}
