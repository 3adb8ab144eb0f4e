/*
 * Holds one user's profile and contact links for the NS repository; most profile getters and
 * setters only log an error and return null, -1 or false, or ignore their argument. Contacts
 * arrive as XML through setUserContacts, which stores the string and runs an inner SAX handler.
 * For each listed user found in the repository, the handler puts that user in friendUsers and puts
 * this user in that user's friend2MeUsers, so the links exist in both directions. removeFriendInfo
 * undoes the forward links by asking each friend to drop this user. Setters and map edits take the
 * write half of a ReadWriteLock, while only getUserIpphoneState takes the read half.
 */
package belrolia.messager.common.repository.user.ns;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.repository.NSRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.thread.ReadWriteLock;

/** User information kept by the NS repository; most attributes are not supported here.
 */
public class UserInfo extends AbstractUserInfo {
	
	/**
	 * Per-instance lock. Writers use writeLock/writeUnlock in try/finally so an exception cannot
	 * leave it held; most getters read fields without it.
	 */
	private ReadWriteLock lock = new ReadWriteLock();

	private String userID;
	private String userName;
	private String userExtState;
	private String userHomepage;
	
	private String userField1;
	
	/**
	 * Set by the constructor as given, but setConnectIP keeps only the part before the first '|'.
	 */
	private String connectIP;
	private int connectType;

	/**
	 * Starts true; changed only by setMobileForgroundFlag and read by getIsMobileForground.
	 */
	private boolean mobileForgroundFlag = true;

	private String userAliasname;
	private String userContacts;
	private String userIpphoneState;
	/**
	 * Null until setDiveceID is called; the constructor does not set it.
	 */
	private String deviceID;

	/**
	 * One-shot flag: isMobileFristLogin returns true once and then false for the rest of this
	 * object's life.
	 */
	private boolean mobileFristLogin = true;
	
	/** Users in this user's contacts */
	private Hashtable<String, AbstractUserInfo> friendUsers;
	/** Users who have this user in their contacts */
	private Hashtable<String, AbstractUserInfo> friend2MeUsers;
	
	/**
	 * Stores the given values but does not parse userContacts, so both friend maps start empty
	 * until setUserContacts or xmlParseContacts runs.
	 */
	public UserInfo(String userID, String userName, String userExtState,
			String userHomepage, String userField1, String connectIP, int connectType,
			String userAliasname, String userContacts) {
		
		super();
		
		friendUsers = new Hashtable<String, AbstractUserInfo>();
		friend2MeUsers = new Hashtable<String, AbstractUserInfo>();
		
		this.userID = userID;
		this.userName = userName;
		this.userExtState = userExtState;
		this.userHomepage = userHomepage;
		this.userField1 = userField1;
		this.connectIP = connectIP;
		this.connectType = connectType;
		this.userAliasname = userAliasname;
		this.userContacts = userContacts;
		
		// Default returned by getUserIpphoneState until setUserIpphoneState replaces it.
		this.userIpphoneState = "99";
	}
	
	/**
	 * Asks each friend to drop this user from its friend2MeUsers, then clears friendUsers. Each
	 * removeFriend2MeUser call takes the friend's own lock, not this one. This object's
	 * friend2MeUsers is left as it is.
	 */
	public void removeFriendInfo() throws InterruptedException {
		Iterator<AbstractUserInfo> friendUsersIterator = friendUsers.values().iterator();
		while (friendUsersIterator.hasNext()) {
			AbstractUserInfo friendUser = friendUsersIterator.next();
			friendUser.removeFriend2MeUser(userID);
		}
	
		friendUsers.clear();
	}

	/**
	 * Keeps the first entry stored for an ID and ignores later ones with the same ID. The cast
	 * throws ClassCastException for any other AbstractUserInfo subtype, and the finally block
	 * still releases the lock.
	 */
	public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo) throws InterruptedException {
		lock.writeLock();
		try {
			AbstractUserInfo friend2MeUser = friend2MeUsers.get(friend2MeUserInfo.getUserID());
			if(friend2MeUser == null) {
				friend2MeUsers.put(friend2MeUserInfo.getUserID(), (UserInfo)friend2MeUserInfo);
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Same first-wins rule as addFriend2MeUser but without the cast; the friend's friend2MeUsers
	 * is not updated here.
	 */
	public void addFriendUser(AbstractUserInfo friendUserInfo) throws InterruptedException {
		lock.writeLock();
		try {
			AbstractUserInfo friendUser = friendUsers.get(friendUserInfo.getUserID());
			if(friendUser == null) {
				friendUsers.put(friendUserInfo.getUserID(), friendUserInfo);
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Returns the host part stored by setConnectIP, e.g. "a" after setConnectIP("a|b").
	 */
	public String getConnectIP() throws InterruptedException {
		return connectIP;
	}
	
	/**
	 * Unsupported in this repository: logs an error and returns null. The same pattern repeats in
	 * the stub methods below.
	 */
	public String getConnectPeerIP() throws InterruptedException {
		logger.error("ns has not connect ip method");
		return null;
	}
	
	public String getConnectTypes() throws InterruptedException {
		logger.error("ns has not connect types method");
		return null;
	}
	
	/**
	 * Iterates a shallow clone of the map, so later adds or removes do not disturb the iterator.
	 * The user objects themselves are shared, not copied.
	 */
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator() throws InterruptedException {
		Iterator<AbstractUserInfo> friend2MeUserIterator = ((Hashtable) friend2MeUsers.clone()).values().iterator();
		return friend2MeUserIterator;
	}
	
	public Iterator<AbstractUserInfo> getFriendUserIterator() throws InterruptedException {
		Iterator<AbstractUserInfo> friendUserIterator = ((Hashtable) friendUsers.clone()).values().iterator();
		return friendUserIterator;
	}

	public String getGubun() {
		logger.error("ns has not gubun method");
		return null;
	}

	/**
	 * Returns null even though the constructor and setUserAliasname store an alias; the stored
	 * value is read only by the two search methods.
	 */
	public String getUserAliasname() throws InterruptedException {
		logger.error("ns has not user alias name method");
		return null;
	}

	public String getUserBirthDay() {
		logger.error("ns has not user birth day method");
		return null;
	}

	public String getUserBirthGubun() {
		logger.error("ns has not user birth day method");
		return null;
	}

	/**
	 * Returns null; the stored XML is kept only for xmlParseContacts.
	 */
	public String getUserContacts() throws InterruptedException {
		logger.error("ns has not user contacts method");
		return null;
	}

	public String getUserEtcState() {
		logger.error("ns has not etc state method");
		return null;
	}

	public String getUserExtState() throws InterruptedException {
		return userExtState;
	}

	public String getUserGblName() {
		logger.error("ns has not user gbl name method");
		return null;
	}

	public String getUserGubun() {
		logger.error("ns has not user gubun method");
		return null;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserIpphoneHostname() {
		logger.error("ns has not ipphone host name method");
		return null;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		logger.error("ns has not user password method");
		return null;
	}

	public String getUserPayclName() {
		logger.error("ns has not user paycl name method");
		return null;
	}

	public String getUserPayraName() {
		logger.error("ns has not user payra name method");
		return null;
	}

	public String getUserPhoneState() {
		logger.error("ns has not user phone state method");
		return null;
	}

	public String getUserPicturePos() {
		logger.error("ns has not user picture pos method");
		return null;
	}

	public String getUserSmsCnt() {
		logger.error("ns has not user sms cnt method");
		return null;
	}

	/**
	 * Returns -1 to mean no state is kept here.
	 */
	public int getUserState() throws InterruptedException {
		logger.error("ns has not user user state in repository but has serverConnectionTable");
		return -1;
	}
	
	public String getUserTelCompany() {
		logger.error("ns has not user tel company method");
		return null;
	}

	public String getUserTelIpphone() {
		logger.error("ns has not user tel ipphone method");
		return null;
	}

	public String getUserTelIpphoneTrk() {
		logger.error("ns has not user tel ipphone method");
		return null;
	}
	
	public String getDeviceID() throws InterruptedException {
		return deviceID;
	}

	public String getUserField1() throws InterruptedException {
		return userField1;
	}
	
	/**
	 * True unless setMobileForgroundFlag(false) was called.
	 */
	public boolean getIsMobileForground() throws InterruptedException {		
		return mobileForgroundFlag;
	}

	public String getUserCertify() throws InterruptedException {
		logger.error("ns has not user certify");
		return null;
	}

	public String getUserBigo() throws InterruptedException {
		logger.error("ns has not user user bigo");
		return null;
	}
	
	public void setUserPass(String userPass) throws InterruptedException {
		logger.error("ns has not password");
	}

	/**
	 * Removing an ID that is not present leaves the map unchanged.
	 */
	public void removeFriend2MeUser(String userID) throws InterruptedException {
		lock.writeLock();
		try {
			friend2MeUsers.remove(userID);
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Called per user; unlike removeFriendInfo, this does not touch the removed user's
	 * friend2MeUsers.
	 */
	public void removeFriendUser(String userID) throws InterruptedException {
		lock.writeLock();
		try {
			friendUsers.remove(userID);
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Expects "host|other". "[|]" is a regex character class matching a literal pipe. "a|b" splits
	 * to {"a","b"} and stores "a". "a" or "" has length 1, so an error is logged but "a" or "" is
	 * still stored. "|b" stores "". "a|" drops its trailing empty part, logs, and stores "a". A
	 * null argument throws NullPointerException before the lock is taken.
	 */
	public void setConnectIP(String connectIP) throws InterruptedException {
		
		String[] temp = connectIP.split("[|]");
		if(temp.length != 2) 
			logger.error("program error (connectIP : " + connectIP +")");

		// Only the assignment is locked; the split and log run outside the lock.
		lock.writeLock();
		try {
			this.connectIP = temp[0];
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * The value is used by hasSearchWord and hasSearchWordbyIgnoreCase.
	 */
	public void setUserAliasname(String userAliasname) throws InterruptedException {
		lock.writeLock();
		try {
			this.userAliasname = userAliasname;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Parses while holding this object's write lock. The parse only adds entries and does not
	 * clear friendUsers first, so links to users dropped from the new XML remain unless
	 * removeFriendInfo runs before it.
	 */
	public void setUserContacts(String userContacts) throws InterruptedException {
		lock.writeLock();
		try {
			this.userContacts = userContacts;
			
			xmlParseContacts();
		} finally {
			lock.writeUnlock();
		}
	}

	public void setUserExtState(String userExtState)
			throws InterruptedException {
		lock.writeLock();
		try {
			this.userExtState = userExtState;
		} finally {
			lock.writeUnlock();
		}
	}
	
	public void setUserField1(String userField1) throws InterruptedException {
		lock.writeLock();
		try {
			this.userField1 = userField1;
		} finally {
			lock.writeUnlock();
		}
	}

	public void setUserHomepage(String userHomepage) throws InterruptedException {
		lock.writeLock();
		try {
			// Stored, but getUserHomepage returns null and does not read this field.
			this.userHomepage = userHomepage;
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Ignores both arguments.
	 */
	protected void setUserState(int state, String connectType) throws InterruptedException {
		
	}
	
	/**
	 * The value is read back by getDeviceID.
	 */
	public void setDiveceID(String deviceID) throws InterruptedException  {
		lock.writeLock();
		try {
			this.deviceID = deviceID;
		} finally {
			lock.writeUnlock();
		}
	}
	
	public void setMobileForgroundFlag(boolean isForground) throws InterruptedException  {
		
		lock.writeLock();
		try {
			this.mobileForgroundFlag = isForground;
		} finally {
			lock.writeUnlock();
		}
	}

	public void setUserJumin(String userJumin) throws InterruptedException {
		logger.error("ns has not user jumin");	
	}

	public void setUserCertnum(String userCertnum) throws InterruptedException {
		logger.error("ns has not user certnum");		
	}

	public void setUserGblName(String userGblName) throws InterruptedException {
		logger.error("ns has not user gbl name");		
	}

	/**
	 * Ignores the argument, so getUserName always returns the constructor value.
	 */
	public void setUserName(String userName) throws InterruptedException {
		logger.error("ns has not user name");		
	}

	public void setUserEtcName(String userEtcName) throws InterruptedException {
		logger.error("ns has not user etc name");		
	}

	public void setUserPayclName(String userPayclName) throws InterruptedException {
		logger.error("ns has not user paycl name");		
	}

	public void setUserPayraName(String userPayraName) throws InterruptedException {
		logger.error("ns has not user payra name");		
	}

	public void setUserClassName(String userClassName) throws InterruptedException {
		logger.error("ns has not user class name");	
	}

	public void setUserGroupCode(String userGroupCode) throws InterruptedException {
		logger.error("ns has not user group code");		
	}

	public void setUserGroupName(String userGroupName) throws InterruptedException {
		logger.error("ns has not user group name");		
	}

	public void setUserAddGroupCode1(String userAddGroupCode1) throws InterruptedException {
		logger.error("ns has not user add group code1");		
	}

	public void setUserAddGroupCode2(String userAddGroupCode2) throws InterruptedException {
		logger.error("ns has not user add group code2");		
	}

	public void setUserAddGroupCode3(String userAddGroupCode3) throws InterruptedException {
		logger.error("ns has not user add group code3");		
	}

	public void setUserAddress(String userAddress) throws InterruptedException {
		logger.error("ns has not user address");		
	}

	public void setUserBirthday(String userBirthday) throws InterruptedException {
		logger.error("ns has not user birthday");		
	}

	public void setUserBirthGubun(String userBirthGubun) throws InterruptedException {
		logger.error("ns has not user birth gubun");		
	}

	public void setUserTelHome(String userTelHome) throws InterruptedException {
		logger.error("ns has not user tel home");		
	}

	public void setUserTelOffice(String userTelOffice) throws InterruptedException {
		logger.error("ns has not user tel office");		
	}

	public void setUserTelCompany(String userTelCompany) throws InterruptedException {
		logger.error("ns has not user tel company");		
	}

	public void setUserTelMobile(String userTelMobile) throws InterruptedException {
		logger.error("ns has not user tel mobile");		
	}

	public void setUserTelFax(String userTelFax) throws InterruptedException {
		logger.error("ns has not user tel fax");		
	}

	public void setUserTelRoming(String userTelRoming) throws InterruptedException {
		logger.error("ns has not user tel roming");		
	}

	public void setUserEmail(String userEmail) throws InterruptedException {
		logger.error("ns has not user email");		
	}

	public void setUserPicturePos(String userPicturePos) throws InterruptedException {
		logger.error("ns has not user picture pos");		
	}

	public void setUserField5(String userField5) throws InterruptedException {
		logger.error("ns has not user field5");		
	}

	public String getXML() throws InterruptedException {
		logger.error("ns has not user xml method");
		return null;
	}

	/**
	 * Skips null or blank contacts. SAX and IO errors are logged with the raw XML and not
	 * rethrown, so links added before the failure stay in place. The method takes no lock itself;
	 * setUserContacts wraps it in the write lock.
	 */
	public void xmlParseContacts() {
		
		if(userContacts != null && !userContacts.trim().isEmpty()) {
			UserContactsSaxApp userContactsSaxApp = new UserContactsSaxApp(this);
			try {
				userContactsSaxApp.contactsParse(userContacts);
			} catch (SAXException e) {
				logger.error("contacts : " + userContacts);
				logger.error(e);
			} catch (IOException e) {
				logger.error("contacts : " + userContacts);
				logger.error(e);
			}
		}
		
	}
	
	/**
	 * Non-static inner handler. It writes straight into the enclosing instance's friendUsers, and
	 * userInfo is the same instance passed from xmlParseContacts.
	 */
	public class UserContactsSaxApp extends DefaultHandler {
		
		private AbstractUserInfo userInfo = null;
		
		UserContactsSaxApp(AbstractUserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void characters(char[] ch, int start, int length) {
		}

		@Override
		public void endDocument() {
		}

		@Override
		public void endElement(String url, String name, String qName) {
		}

		@Override
		public void startDocument() {
		}

		/**
		 * Expects XML like <contacts><node gubun="U" id="bob"/></contacts>, matched by local name.
		 * For that input, "bob" is looked up. If found, friendUsers gets bob and
		 * bob.friend2MeUsers gets this user. An unknown id is skipped.
		 */
		@Override
		public void startElement(String url, String name, String qName, Attributes attris) {
			
			if (name.equals("node")) {
				
				// A node element without a gubun attribute makes gubun.equals throw
				// NullPointerException. That exception is not a SAXException, so xmlParseContacts
				// does not catch it.
				String gubun = attris.getValue("gubun");
				String friendID = attris.getValue("id");

				// Nodes with any gubun other than "U" are ignored without logging.
				if(gubun.equals("U")) {
					AbstractUserRepository userRepository = NSRepositoryFactory.getInstance().getUserRepository();
					try {
						// The cast is needed to reach the friend's private friend2MeUsers field
						// directly.
						UserInfo friendUserInfo = (UserInfo)userRepository.getUserInfo(friendID);
						if(friendUserInfo != null) {
							// Plain put overwrites any existing entry, unlike the first-wins rule
							// of addFriendUser. It does not take the friend's lock.
							friendUsers.put(friendUserInfo.getUserID(), friendUserInfo);
							
							// register this user in the friend's friend2MeUsers
							friendUserInfo.friend2MeUsers.put(userInfo.getUserID(), userInfo);
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
								
			} else if (name.equals("contacts")) {
				// root element, nothing to do
			} else {

				// Any element other than contacts or node is logged, and parsing still continues.
				logger.error("contacts xml error");
			}
		}
		
		/**
		 * Builds a fresh reader per call and uses this handler for content events. Parse errors
		 * surface as SAXException or IOException to xmlParseContacts.
		 */
		void contactsParse(String contacts) throws SAXException, IOException {
			
		    InputSource inputSource = new InputSource(new StringReader(contacts));

		    XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		    // Turns off loading of external general and parameter entities. If the reader does not
		    // recognise a feature, setFeature throws a SAXException subtype and the parse never
		    // starts.
		    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    
		    xmlReader.setContentHandler(this);
		    
		    xmlReader.parse(inputSource);
		}
	}

	/**
	 * Logs and returns null; the fixed-value stubs below follow the same pattern.
	 */
	public String getGroupName() {
		logger.error("ns has not user group name");
		return null;
	}

	public String getUserEmail() {
		logger.error("ns has not user email");
		return null;
	}

	public String getUserTelMobile() {
		logger.error("ns has not user tel mobile");
		return null;
	}

	public String getUserTelOffice() {
		logger.error("ns has not user tel office");
		return null;
	}

	public String getUserTelFax() {
		logger.error("ns has not user tel fax");
		return null;
	}

	/**
	 * Ignores the argument and only logs.
	 */
	public void setUserTweetID(String userTweetID) throws InterruptedException {
		logger.error("ns has not user tweet id");
	}
	
	public void setUserZipno(String userZipno) throws InterruptedException {
		logger.error("ns has not user zipno");
	}

	public void setUserTelIpphone(String userTelIpphone) throws InterruptedException {
		logger.error("ns has not user telipphone");
	}

	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) throws InterruptedException {
		logger.error("ns has not user telipphone trk");	
	}

	@Override
	public void setUserTelIpphoneIP(String userTelIpphoneIP) throws InterruptedException {
		logger.error("ns has not user tel ipphoneip");
	}

	public void setUserTelIpphoneKind(String userTelIpphoneKind) throws InterruptedException {
		logger.error("ns has not user tel ipphone kind");
	}
	
	@Override
	public void setUserRemoteTelIpphone(String remoteTelIpphone) throws InterruptedException {
		logger.error("ns has not user remote tel ipphone");
	}

	public void setUserIpphoneHostname(String userIpphoneHostname) throws InterruptedException {
		logger.error("ns has not user ipphone hostname");
	}

	public void setUserBigo(String userBigo) throws InterruptedException {
		logger.error("ns has not user user bigo");	
	}

	public void setUserGubun(String userGubun) throws InterruptedException {
		logger.error("ns has not user gubun");		
	}

	public void setUserViewOrgGroups(String userViewOrgGroups) throws InterruptedException {
		logger.error("ns has not user view org groups");
	}

	public void setUserField2(String userField2) throws InterruptedException {
		logger.error("ns has not user field2");
	}

	public void setUserField3(String userField3) throws InterruptedException {
		logger.error("ns has not user field3");		
	}

	public void setUserField4(String userField4) throws InterruptedException {
		logger.error("ns has not user field4");		
	}

	/**
	 * The only setter for a field that is also read under the lock, by getUserIpphoneState.
	 */
	@Override
	public void setUserIpphoneState(String userIpphoneState) throws InterruptedException {
		lock.writeLock();
		try {
			this.userIpphoneState = userIpphoneState;
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Reads and clears the flag without taking the lock. The first call returns true and every
	 * later call returns false.
	 */
	@Override
    public boolean isMobileFristLogin() throws InterruptedException {
    	if(mobileFristLogin == true) {
    		mobileFristLogin = false;
    		
    		return true;
    	} else {
    		return false;
    	}
    }
	
	/**
	 * Case-sensitive substring match on the ID or the stored alias. An empty search word matches
	 * any user, and a null search word throws NullPointerException. If the ID does not match and
	 * the alias is null, alias.contains throws NullPointerException.
	 */
	@Override
	public boolean hasSearchWord(String searchWord) throws InterruptedException {
		
		if (userID.contains(searchWord) || userAliasname.contains(searchWord))
			return true;
		else
			return false;
	
	}
	
	/**
	 * Same two fields as hasSearchWord, compared through containsIgnoreCase.
	 */
	public boolean hasSearchWordbyIgnoreCase(String searchWord) throws InterruptedException {
		
		if ( containsIgnoreCase(userID, searchWord) || containsIgnoreCase(userAliasname, searchWord) ){
			return true;
        }else {
           return false;
        }
	}

	/**
	 * The field getters and captions below return null; only userField1 is stored here.
	 */
	@Override
	public String getUserField2() throws InterruptedException {
		logger.error("ns has not user field2");
		return null;
	}

	@Override
	public String getUserField3() throws InterruptedException {
		logger.error("ns has not user field3");
		return null;
	}

	@Override
	public String getUserField4() throws InterruptedException {
		logger.error("ns has not user field4");
		return null;
	}

	@Override
	public String getUserField5() throws InterruptedException {
		logger.error("ns has not user field5");
		return null;
	}

	@Override
	public String getUserIpphoneDbgroup() throws InterruptedException {
		logger.error("ns has not user ipphone db group");
		return null;
	}

	/**
	 * Returns the constructor default until setUserIpphoneState is called.
	 */
	public String getUserIpphoneState() throws InterruptedException {
		
		lock.readLock();
		try {
			return userIpphoneState;
		} finally {
			lock.readUnlock();
		}
	}

	@Override
	public String getUserViewOrgGroups() throws InterruptedException {
		logger.error("ns has not user view org groups");
		return null;
	}
	
	@Override
	public String getOrgGroupCode() throws InterruptedException {
		logger.error("ns has not user view org groups");
		return null;
	}
	
	@Override
	public void setOrgGroupCode(String orgGroupCode) throws InterruptedException {
		logger.error("ns has not org group code");
	}

	@Override
	public String getUserHomepage() throws InterruptedException {
		logger.error("ns has not user homepage");
		return null;
	}

	/**
	 * Always reports not logged in for a test and logs an error.
	 */
	@Override
	public boolean isTestLogined() {
		logger.error("ns has not test logined");
		return false;
	}

	/**
	 * Records nothing, so isTestLogined stays false.
	 */
	@Override
	public void setTestLogined() {
		logger.error("ns has not test logined");
		
	}

	/**
	 * Caption getters and setters return null or ignore input, each logging an error.
	 */
	@Override
	public String getCaption1() throws InterruptedException {
		logger.error("ns has not user caption1");
		return null;
	}

	@Override
	public String getCaption2() throws InterruptedException {
		logger.error("ns has not user caption2");
		return null;
	}

	@Override
	public String getCaption3() throws InterruptedException {
		logger.error("ns has not user caption3");
		return null;
	}

	@Override
	public String getCaption4() throws InterruptedException {
		logger.error("ns has not user caption4");
		return null;
	}

	@Override
	public String getCaption5() throws InterruptedException {
		logger.error("ns has not user caption5");
		return null;
	}

	@Override
	public void setUserCaption1(String userCaption1) throws InterruptedException {
		logger.error("ns has not user caption1");
	}

	@Override
	public void setUserCaption2(String userCaption2) throws InterruptedException {
		logger.error("ns has not user caption2");
	}

	@Override
	public void setUserCaption3(String userCaption3) throws InterruptedException {
		logger.error("ns has not user caption3");
	}

	@Override
	public void setUserCaption4(String userCaption4) throws InterruptedException {
		logger.error("ns has not user caption4");
	}

	@Override
	public void setUserCaption5(String userCaption5) throws InterruptedException {
		logger.error("ns has not user caption5");
	}

	/**
	 * Employee number is not kept: the getter returns null and the setter below ignores its
	 * argument.
	 */
	@Override
	public String getUserEmpno() throws InterruptedException {
		logger.error("ns has not user userEmpno");
		return null;
	}

	@Override
	public void setUserEmpno(String userEmpno) throws InterruptedException {
		logger.error("ns has not user userEmpno");
	}

}
