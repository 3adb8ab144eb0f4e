/*
 * Holds one user's directory and presence data and keeps two tables of contact links to other
 * users of the same class. A contacts XML string is parsed by the inner SAX handler. For each
 * listed user it looks the ID up in the user repository and links both sides: the listed user goes
 * into this object's friendUsers table, and this object goes into that user's friend2MeUsers
 * table. Setters change fields under this object's write lock. The search methods match a word
 * against a fixed set of fields, and getXML writes the fields as a flat run of value-attribute
 * elements. Configuration flags read once at class load decide which optional fields are searched
 * and which phone state is reported when no IP phone number is set.
 */
package belrolia.messager.common.repository.user.ps;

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

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.repository.PSRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Presence-service implementation of AbstractUserInfo. Nearly every setter wraps its assignment in
 * lock.writeLock() and lock.writeUnlock() inside try/finally, so the lock is released even if the
 * guarded code throws. Getters return the fields directly.
 */
public class UserInfo extends AbstractUserInfo {

	/**
	 * SAX handler for one contacts document. Only startElement does any work; the other callbacks
	 * are empty overrides. Because it is an inner class, it reaches the outer instance's
	 * friendUsers table and the friend2MeUsers table of other UserInfo objects.
	 */
	public class UserContactsSaxApp extends DefaultHandler {
		
		/**
		 * The user whose ID is stored in each listed friend's friend2MeUsers table.
		 * xmlParseContacts passes the outer instance, so this and UserInfo.this are the same
		 * object on that path.
		 */
		private AbstractUserInfo userInfo = null;
		
		/**
		 * Package-private, so only code in this package, such as xmlParseContacts, can create a
		 * handler.
		 */
		UserContactsSaxApp(AbstractUserInfo userInfo) {
			this.userInfo=userInfo;
		}
		
		/**
		 * Text content is ignored; the contacts format carries its data only in attributes.
		 */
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
		 * Called once per element as the parser streams the document. "contacts" is accepted
		 * silently, "node" may add a friend link, and any other element name is logged but does
		 * not stop parsing. Example: <contacts><node gubun="U" id="u100"/></contacts> links user
		 * u100 if the repository knows that ID.
		 */
		@Override
		public void startElement(String url, String name, String qName,
				Attributes attris) {
			// name is the element's local name as reported by the SAX reader, not the qualified
			// name.
			if (name.equals("node")) {
				// Both attributes are read as strings; getValue gives null when an attribute is
				// absent.
				String gubun = attris.getValue("gubun");
				String friendID = attris.getValue("id");
				// Only nodes whose gubun attribute is "U" name a user; nodes with any other gubun
				// value are skipped without logging.
				if(gubun.equals("U")){
					// The repository is fetched again for every user node rather than once per
					// parse.
					AbstractUserRepository userRepository=PSRepositoryFactory.getInstance().getUserRepository();
					try {
						// The result is cast to this class, so the repository must hand back
						// UserInfo objects for the cast to succeed; an unknown ID yields null and
						// is skipped.
						UserInfo friendUserInfo=(UserInfo)userRepository.getUserInfo(friendID);
						if (friendUserInfo != null) {
							// Put replaces any existing entry with the same ID, so a user listed
							// twice in one contacts string ends up with a single entry.
							UserInfo.this.friendUsers.put(friendUserInfo.getUserID(),friendUserInfo);
							// Reverse link: the friend records that this user lists them, keyed by
							// this user's ID. The write goes into the other object's table
							// directly, not through its addFriend2MeUser method.
							friendUserInfo.friend2MeUsers.put(userInfo.getUserID(), userInfo);
						}
					} catch (InterruptedException e) {
						// An interruption while looking up one friend only skips that node;
						// parsing carries on with the next element.
						logger.error(e);
					}
				}
			} else if (!name.equals("contacts")) {
				// Unexpected element names are reported but not rejected, so a document with extra
				// wrapper elements still yields links for its node elements.
				logger.error("contacts xml error");
			}
		}

		/**
		 * Parses the given XML string in memory with this handler. Parse or I/O failures propagate
		 * to the caller, xmlParseContacts, which logs them.
		 */
		void contactsParse(String contacts) throws SAXException, IOException {
			InputSource inputSource = new InputSource(new StringReader(contacts));
			// A fresh reader per call, so no parser state is shared between parses.
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			// do not resolve external entities
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Per SAX, setFeature throws a SAXNotRecognizedException or SAXNotSupportedException,
			// both SAXExceptions, if the reader lacks the feature, so parsing never starts with
			// entity resolution left on.
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The handler must be registered before parse; otherwise no startElement callbacks
			// reach this object.
			xmlReader.setContentHandler(this);
			// Callbacks run synchronously during this call. Links made for elements before a
			// malformed point stay in place when the parse later fails.
			xmlReader.parse(inputSource);
		}	
	}
	
	/**
	 * Per-instance lock taken by the setters and the friend add/remove methods around their
	 * writes.
	 */
	private ReadWriteLock lock;
	
	private int userState;                               //user state
	private String orgGroupCode;
	private String gubun;
	private String userID;
	private String userTweetID;
	private String userJumin;
	private String userCertnum;
	private String userName;
	private String userGblName;
	private String userEtcName;
	private String userAliasname;
	private String userExtState;
	private String userPhoneState;
	private String userEtcState;
	private String userPayclName;
	private String userPayraName;
	private String userClassName;
	private String userGroupCode;
	private String userGroupName;
	private String userAddGroupCode1;
	private String userAddGroupCode2;
	private String userAddGroupCode3;
	private String userAddress;
	private String userZipno;
	private String userBirthday;
	private String userBirthGubun;
	private String userTelHome;
	private String userTelOffice;
	private String userTelCompany;
	private String userTelMobile;
	private String userTelFax;
	private String userTelRoming;
	private String userTelIpphone;
	private String userTelIpphoneTrk;
	private String userTelIpphoneIP;
	private String userTelIpphoneKind;
	private String userRemoteTelIpphone;
	private String userIpphoneHostname;
	private String userIpphoneDbgroup;	
	private String userEmail;
	private String userHomepage;
	private String userBigo;
	private String userPicturePos;
	private String userGubun;
	private String userViewOrgGroups;
	private String userSmsCnt;
	private String userField1;
	private String userField2;
	private String userField3;
	private String userField4;
	private String userField5;
	private String userCaption1;
	private String userCaption2;
	private String userCaption3;
	private String userCaption4;
	private String userCaption5;
	
	/**
	 * setConnectIP stores the part before the first '|' here and keeps the whole raw string in
	 * connectPeerIP.
	 */
	private String connectIP;
	private String connectPeerIP;
	
	/**
	 * Contacts XML for this user; getUserContacts substitutes the example shown when this is null
	 * or blank.
	 */
	private String userContacts;                           // e.g. <contacts type="P" name =""></contacts>
	private String userPassword;
	private String userEmpno;

	private String portSipID;
	
	/**
	 * getConnectTypes treats the exact value "0" as no connection type, and getXML also treats a
	 * trimmed "0" that way.
	 */
	private String connectType;

	/**
	 * These static flags are copied from the running configuration once, when the class is
	 * initialised. Later configuration changes do not reach them. The cast requires the running
	 * service to be a PresenceService, or class initialisation fails with ClassCastException.
	 */
	private static boolean searchUserAliasName = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserAliasName();
	private static boolean searchUserField1 = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserField1();
	private static boolean searchUserField2 = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserField2();
	private static boolean searchUserField3 = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserField3();
	private static boolean searchUserField4 = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserField4();
	private static boolean searchUserField5 = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserField5();

	/**
	 * Controls whether userBigo takes part in both search methods.
	 */
	private static boolean searchUserBigo = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).isSearchUserBigo();
	/**
	 * Phone state written by getXML when the user has no IP phone number or no stored phone state.
	 * It is inserted without escaping.
	 */
	private static String defaultIpphoneState = ((ConfigStruct.PresenceService) ConfigFactory.getConfig().runningConfig
			.getService()).getDefaultIpphoneState();
	
	/**
	 * Users whose contacts list this user, keyed by their user ID. Filled by other users' contact
	 * parsing and by addFriend2MeUser.
	 */
	private Hashtable<String , AbstractUserInfo> friend2MeUsers; //user info
	/**
	 * Users listed in this user's contacts, keyed by their user ID. Filled by xmlParseContacts and
	 * addFriendUser.
	 */
	private Hashtable<String , AbstractUserInfo> friendUsers; //user info

	
	/**** 
	 * @see belrolia.messager.common.repository.user.AbstractUserInfo#hasSearchWord(java.lang.String)
	 */	
	@Override
	public boolean hasSearchWord(String searchWord) throws InterruptedException {
		// Checks fields in a fixed order and returns true on the first substring match, so later
		// fields are never examined once one matches. An empty search word matches any non-null
		// field, because String.contains("") is true.
		if( (userID != null && userID.contains(searchWord)) ||
				(userName != null && userName.contains(searchWord)) )return true;

		if( (userJumin != null && userJumin.contains(searchWord)) ||
				(userCertnum != null && userCertnum.contains(searchWord)) )return true;

		if( (userTweetID != null && userTweetID.contains(searchWord)) ||
				(userGblName != null && userGblName.contains(searchWord)) )return true;

		if( (userEtcName != null && userEtcName.contains(searchWord)) || 
				(searchUserAliasName && userAliasname != null && userAliasname.contains(searchWord)) )return true;

		if( (userPayclName != null && userPayclName.contains(searchWord)) ||
				(userPayraName != null && userPayraName.contains(searchWord)) )return true;

		if( (userClassName != null && userClassName.contains(searchWord)) ||
				(userGroupName != null && userGroupName.contains(searchWord)) )return true;

		// phone numbers are matched without '-'
		if( (userAddress != null && userAddress.contains(searchWord)) ||
				(userTelHome != null && userTelHome.contains(searchWord.replace("-", ""))) )return true;

		// Phone fields are compared as stored against the word with every '-' removed. For
		// example, a search for "02-123" looks for "02123". A stored number that itself contains
		// '-' matches only searches that line up with its digits.
		if( (userTelOffice != null && userTelOffice.contains(searchWord.replace("-", ""))) ||
				(userTelCompany != null && userTelCompany.contains(searchWord.replace("-", ""))) )return true;

		if( (userTelMobile != null && userTelMobile.contains(searchWord.replace("-", ""))) ||
				(userTelFax != null && userTelFax.contains(searchWord.replace("-", ""))) )return true;

		if( (userTelRoming != null && userTelRoming.contains(searchWord.replace("-", ""))) ||
				(userEmail != null && userEmail.contains(searchWord)) )return true;

		// Field1 to Field5 take part only when their configuration flag is on. Fields not listed
		// in this method, such as zip code, homepage, captions and IP phone data, are never
		// searched.
		if((searchUserField1 && userField1 != null && userField1.contains(searchWord)) || 
				(searchUserField2 && userField2 != null && userField2.contains(searchWord)) )return true;
		if((searchUserField3 && userField3 != null && userField3.contains(searchWord)) || 
				(searchUserField4 && userField4 != null && userField4.contains(searchWord)) )return true;
		if((searchUserField5 && userField5 != null && userField5.contains(searchWord)) || 
				(searchUserBigo && userBigo != null && userBigo.contains(searchWord)) )return true;

		// Reached only when no checked field contains the word.
		return false;
	}

	/**
	 * Same fields, same order and the same configuration gates as hasSearchWord, but each
	 * comparison goes through containsIgnoreCase from the base class, one field per statement.
	 */
	@Override
	public boolean hasSearchWordbyIgnoreCase(String searchWord) throws InterruptedException {
		if(userID != null && containsIgnoreCase(userID, searchWord))return true;
		if(userName != null && containsIgnoreCase(userName, searchWord))return true;

		if(userJumin != null && containsIgnoreCase(userJumin, searchWord))return true;
		if(userCertnum != null && containsIgnoreCase(userCertnum, searchWord))return true;

		if(userTweetID != null && containsIgnoreCase(userTweetID, searchWord))return true;
		if(userGblName != null && containsIgnoreCase(userGblName, searchWord))return true;

		if(userEtcName != null && containsIgnoreCase(userEtcName, searchWord))return true;
		if(searchUserAliasName && userAliasname != null && containsIgnoreCase(userAliasname, searchWord))return true;

		if(userPayclName != null && containsIgnoreCase(userPayclName, searchWord))return true;
		if(userPayraName != null && containsIgnoreCase(userPayraName, searchWord))return true;

		if(userClassName != null && containsIgnoreCase(userClassName, searchWord))return true;
		if(userGroupName != null && containsIgnoreCase(userGroupName, searchWord))return true;

		if(userAddress != null && containsIgnoreCase(userAddress, searchWord))return true;
		// Phone fields again drop '-' from the search word before comparing, as in hasSearchWord.
		if(userTelHome != null && containsIgnoreCase(userTelHome, searchWord.replace("-", "")))return true;

		if(userTelOffice != null && containsIgnoreCase(userTelOffice, searchWord.replace("-", "")))return true;
		if(userTelCompany != null && containsIgnoreCase(userTelCompany, searchWord.replace("-", "")))return true;
		if(userTelMobile != null && containsIgnoreCase(userTelMobile, searchWord.replace("-", "")))return true;
		if(userTelFax != null && containsIgnoreCase(userTelFax, searchWord.replace("-", "")))return true;
		if(userTelRoming != null && containsIgnoreCase(userTelRoming, searchWord.replace("-", "")))return true;
		if(userEmail != null && containsIgnoreCase(userEmail, searchWord))return true;

		// The optional fields are gated by the same static configuration flags as in the
		// case-sensitive search.
		if( (searchUserField1 && userField1 != null && containsIgnoreCase(userField1, searchWord)) ||
				(searchUserField2 && userField2 != null && containsIgnoreCase(userField2, searchWord)) )return true;
		if( (searchUserField3 && userField3 != null && containsIgnoreCase(userField3, searchWord)) ||
				(searchUserField4 && userField4 != null && containsIgnoreCase(userField4, searchWord)) )return true;
		if( (searchUserField5 && userField5 != null && containsIgnoreCase(userField5, searchWord)) ||
				(searchUserBigo && userBigo != null && containsIgnoreCase(userBigo, searchWord)) )return true;
		// No field matched under the case-insensitive comparison.
		return false;
	}

	/**
	 * Stores every argument as given. No fields are trimmed, defaulted or validated. Contacts are
	 * not parsed here, so both friend tables start empty until xmlParseContacts, setUserContacts
	 * or the add methods fill them.
	 */
	public UserInfo(String orgGroupCode, String gubun, String userID, String userTweetID, String userJumin, String userCertnum,
			String userName, String userGblName, String userEtcName, String userAliasname, int userState,
			String userExtState, String userPhoneState, String userEtcState, String userPayclName, String userPayraName,
			String userClassName, String userGroupCode, String userGroupName, String userAddGroupCode1,
			String userAddGroupCode2, String userAddGroupCode3, String userAddress, String userZipno,
			String userBirthday, String userBirthGubun, String userTelHome, String userTelOffice, String userTelCompany,
			String userTelMobile, String userTelFax, String userTelRoming, String userTelIpphone,
			String userTelIpphoneTrk, String userTelIpphoneIP, String userTelIpphoneKind, String userRemoteTelIpphone,
			String userIpphoneHostname, String userIpphoneDbgroup, String userEmail, String userHomepage,
			String userBigo, String userPicturePos, String userGubun, String userViewOrgGroups, String userSmsCnt,
			String userField1, String userField2, String userField3, String userField4, String userField5,
			String userCaption1, String userCaption2, String userCaption3, String userCaption4, String userCaption5,
			String connectIP, String connectPeerIP, String connectType, String userContacts, String userPassword, String userEmpno, String portSipID) {

		// The lock and both tables are created before any field is set, so the object never
		// exposes null tables.
		lock = new ReadWriteLock();
		
		this.friend2MeUsers = new Hashtable<String , AbstractUserInfo>();
		this.friendUsers = new Hashtable<String , AbstractUserInfo>();

		this.orgGroupCode = orgGroupCode;
		this.gubun = gubun;
		this.userID = userID;
		this.userTweetID = userTweetID;
		this.userJumin = userJumin;
		this.userCertnum = userCertnum;
		this.userName = userName;
		this.userGblName = userGblName;
		this.userEtcName = userEtcName;
		this.userAliasname = userAliasname;
		this.userState = userState;
		this.userExtState = userExtState;
		this.userPhoneState = userPhoneState;
		this.userEtcState = userEtcState;
		this.userPayclName = userPayclName;
		this.userPayraName = userPayraName;
		this.userClassName = userClassName;
		this.userGroupCode = userGroupCode;
		this.userGroupName = userGroupName;
		this.userAddGroupCode1 = userAddGroupCode1;
		this.userAddGroupCode2 = userAddGroupCode2;
		this.userAddGroupCode3 = userAddGroupCode3;
		this.userAddress = userAddress;
		this.userZipno = userZipno;
		this.userBirthday = userBirthday;
		this.userBirthGubun = userBirthGubun;
		this.userTelHome = userTelHome;
		this.userTelOffice = userTelOffice;
		this.userTelCompany = userTelCompany;
		this.userTelMobile = userTelMobile;
		this.userTelFax = userTelFax;
		this.userTelRoming = userTelRoming;
		this.userTelIpphone = userTelIpphone;
		this.userTelIpphoneTrk = userTelIpphoneTrk;
		this.userTelIpphoneIP = userTelIpphoneIP;
		this.userTelIpphoneKind = userTelIpphoneKind;
		this.userRemoteTelIpphone = userRemoteTelIpphone;
		// Assignments follow a different order from the parameter list, but each field receives
		// its own same-named parameter.
		this.userIpphoneDbgroup = userIpphoneDbgroup;
		this.userIpphoneHostname = userIpphoneHostname;
		this.userEmail = userEmail;
		this.userHomepage = userHomepage;
		this.userBigo = userBigo;
		this.userPicturePos = userPicturePos;
		this.userGubun = userGubun;
		this.userViewOrgGroups = userViewOrgGroups;
		this.userSmsCnt = userSmsCnt;
		this.userField1 = userField1;
		this.userField2 = userField2;
		this.userField3 = userField3;
		this.userField4 = userField4;
		this.userField5 = userField5;
		this.userCaption1 = userCaption1;
		this.userCaption2 = userCaption2;
		this.userCaption3 = userCaption3;
		this.userCaption4 = userCaption4;
		this.userCaption5 = userCaption5;
		this.connectIP = connectIP;
		this.connectPeerIP = connectPeerIP;
		this.connectType = connectType;
		this.userContacts = userContacts;
		this.userPassword = userPassword;
		this.userEmpno = userEmpno;
		this.portSipID = portSipID;
	}

	/**
	 * Empties both of this object's tables. Entries that other users hold for this user in their
	 * own tables are left untouched.
	 */
	@Override
	public void removeFriendInfo() throws InterruptedException {
		friend2MeUsers.clear();
		friendUsers.clear();
	}

	@Override
	public void addFriend2MeUser(AbstractUserInfo friend2MeUserInfo) throws InterruptedException {
		// Returns the user ID before taking the lock, so the lock is held only for the table check
		// and insert.
		String friend2MeUserInfoUserID=friend2MeUserInfo.getUserID();
		lock.writeLock();
		try{
			AbstractUserInfo friend2MeUser=friend2MeUsers.get(friend2MeUserInfoUserID);
			// The first entry stored for an ID is kept; a later call with the same ID and a
			// different object is ignored.
			if(friend2MeUser==null){
				// The value is cast to UserInfo, so passing another AbstractUserInfo subtype
				// throws ClassCastException while the lock is held; the finally block still
				// releases it.
				friend2MeUsers.put(friend2MeUserInfoUserID, (UserInfo)friend2MeUserInfo);
			}
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void addFriendUser(AbstractUserInfo friendUserInfo) throws InterruptedException {
		String friendUserInfoUserID=friendUserInfo.getUserID();
		lock.writeLock();
		try{
			AbstractUserInfo friendUser=friendUsers.get(friendUserInfoUserID);
			// Keeps the existing entry for an ID, so repeated calls with the same user are no-ops.
			if(friendUser==null){
				friendUsers.put(friendUserInfoUserID, friendUserInfo);
			}
		}finally{
			lock.writeUnlock();
		}	
	}

	@Override
	public String getConnectIP() throws InterruptedException {
		return connectIP;
	}

	/**
	 * Returns the whole string last passed to setConnectIP, including any '|' part, or the
	 * constructor value.
	 */
	@Override
	public String getConnectPeerIP() throws InterruptedException {
		return connectPeerIP;
	}

	/**
	 * Maps the value "0" to an empty string. For example, "0" gives "" and "1" gives "1". Unlike
	 * getXML, it does not trim before comparing.
	 */
	@Override
	public String getConnectTypes() throws InterruptedException {
		if(connectType.equals("0"))
			return "";
		else
			return connectType;
	}

	@Override
	public Iterator<AbstractUserInfo> getFriend2MeUserInterator() throws InterruptedException {
		// Iterates over a shallow clone of the table. Adds and removes on the live table after
		// this call do not affect the iterator, but the user objects themselves are shared.
		return ((Hashtable<String,AbstractUserInfo>)friend2MeUsers.clone()).values().iterator();
	}

	@Override
	public Iterator<AbstractUserInfo> getFriendUserIterator() throws InterruptedException {
		// Same clone-then-iterate approach as the friend2Me iterator, over the forward links.
		return ((Hashtable<String,AbstractUserInfo>)friendUsers.clone()).values().iterator();
	}

	@Override
	public String getGubun() throws InterruptedException {
		return gubun;
	}

	@Override
	public String getUserAliasname() throws InterruptedException {
		return userAliasname;
	}

	@Override
	public String getUserBirthDay() throws InterruptedException {
		return userBirthday;
	}

	@Override
	public String getUserBirthGubun() throws InterruptedException {
		return userBirthGubun;
	}
	
	/**
	 * Never returns null or blank. A null or whitespace-only value becomes an empty contacts
	 * element of type "P", which parses into no links.
	 */
	@Override
	public String getUserContacts() throws InterruptedException {
		if (userContacts != null && !userContacts.trim().isEmpty())
			return userContacts;
		else
			return "<contacts type=\"P\" name =\"\"></contacts>";
	}

	@Override
	public String getUserEtcState() throws InterruptedException {
		return userEtcState;
	}

	@Override
	public String getUserExtState() throws InterruptedException {
		return userExtState;
	}

	@Override
	public String getUserGblName() throws InterruptedException {
		return userGblName;
	}

	@Override
	public String getUserGubun() throws InterruptedException {
		return userGubun;
	}

	@Override
	public String getUserViewOrgGroups() throws InterruptedException {
		return userViewOrgGroups;
	}
	
	@Override
	public String getUserID() throws InterruptedException {
		return userID;
	}
	
	@Override
	public String getUserIpphoneHostname() throws InterruptedException {
		return userIpphoneHostname;
	}

	@Override
	public String getUserName() throws InterruptedException {
		return userName;
	}

	@Override
	public String getUserPassword() throws InterruptedException {
		return userPassword;
	}

	@Override
	public String getUserPayclName() throws InterruptedException {
		return userPayclName;
	}

	@Override
	public String getUserPayraName() throws InterruptedException {
		return userPayraName;
	}

	@Override
	public String getUserPhoneState() throws InterruptedException {
		return userPhoneState;
	}

	@Override
	public String getUserPicturePos() throws InterruptedException {
		return userPicturePos;
	}

	@Override
	public String getUserSmsCnt() throws InterruptedException {
		return userSmsCnt;
	}

	@Override
	public int getUserState() throws InterruptedException {
		return userState;
	}

	@Override
	public String getUserTelCompany() throws InterruptedException {
		return userTelCompany;
	}

	@Override
	public String getUserTelOffice() throws InterruptedException {
		return userTelOffice;
	}

	@Override
	public String getUserTelMobile() throws InterruptedException {
		return userTelMobile;
	}

	@Override
	public String getUserTelIpphone() throws InterruptedException {
		return userTelIpphone;
	}

	@Override
	public String getUserTelIpphoneTrk() throws InterruptedException {
		return userTelIpphoneTrk;
	}

	@Override
	public String getUserTelFax() throws InterruptedException {
		return userTelFax;
	}

	@Override
	public String getUserField1() throws InterruptedException {
		return userField1;
	}

	/**
	 * This implementation keeps no device ID; the call is logged as an error and null is returned.
	 */
	@Override
	public String getDeviceID() throws InterruptedException {
		logger.error("ps has not device id");
		return null;
	}

	/**
	 * Always false here, with an error log, because no foreground flag is kept.
	 */
	@Override
	public boolean getIsMobileForground() throws InterruptedException {
		logger.error("ps has not mobile forground flag");
		return false;
	}
	
	/**
	 * No certification value is kept in this implementation; the call logs and returns null.
	 */
	@Override
	public String getUserCertify() throws InterruptedException {
		logger.error("ps has not user certify");
		return null;
	}
	@Override
	public String getUserBigo() throws InterruptedException {
		return userBigo;
	}

	@Override
	public String getUserHomepage() throws InterruptedException {
		return userHomepage;
	}

	/**
	 * Replaces the stored password. getXML never writes this field, so it is reachable only
	 * through getUserPassword.
	 */
	@Override
	public void setUserPass(String userPass) throws InterruptedException {
		lock.writeLock();
		try{
			this.userPassword = userPass;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Removing an ID that is not present leaves the table unchanged.
	 */
	@Override
	public void removeFriend2MeUser(String userID) throws InterruptedException {
		lock.writeLock();
		try{
			friend2MeUsers.remove(userID);
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Removes only the forward link; the other user's friend2MeUsers entry for this user remains.
	 */
	@Override
	public void removeFriendUser(String userID) throws InterruptedException {
		lock.writeLock();
		try{
			friendUsers.remove(userID);
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setConnectIP(String connectIP) throws InterruptedException {
		String temp[] = connectIP.split("[|]");
		if(temp.length != 2){ //program logic error
			logger.error("program error (connectIP : " + connectIP + ")");
		}
		lock.writeLock();
		try{
			// Only the first part is kept as connectIP, while connectPeerIP keeps the unsplit
			// argument.
			this.connectIP = temp[0];
			this.connectPeerIP = connectIP;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserAliasname(String userAliasname)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userAliasname = userAliasname;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * The new string is stored before parsing, and both steps run under the write lock, so
	 * xmlParseContacts reads the new contacts text.
	 */
	@Override
	public void setUserContacts(String userContacts) throws InterruptedException {
		lock.writeLock();
		try{
			this.userContacts = userContacts;
			// Parsing only adds links. Friends from an earlier contacts string stay in friendUsers
			// unless removed with removeFriendUser or removeFriendInfo.
			xmlParseContacts();
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserExtState(String userExtState) throws InterruptedException {
		lock.writeLock();
		try{
			this.userExtState = userExtState;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserField1(String userField1) throws InterruptedException {
		lock.writeLock();
		try{
			this.userField1 = userField1;
		}finally{
			lock.writeUnlock();
		}		
	}

	@Override
	public void setUserHomepage(String userHomepage) throws InterruptedException {
		lock.writeLock();
		try{
			this.userHomepage = userHomepage;
		}finally{
			lock.writeUnlock();
		}		
	}

	/**
	 * Writes state and connection type under a single lock acquisition, so they change together.
	 */
	@Override
	protected void setUserState(int state, String connectType) throws InterruptedException {
		lock.writeLock();
		try{
			this.userState=state;
			this.connectType = connectType;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * This implementation keeps no device ID; the argument is discarded and an error is logged.
	 */
	@Override
	public void setDiveceID(String deviceID) throws InterruptedException {
		logger.error("ps has not device id");
	}

	/**
	 * No foreground flag is kept; the call only logs.
	 */
	@Override
	public void setMobileForgroundFlag(boolean isForground) throws InterruptedException {
		logger.error("ps has not mobile forground flag");		
	}

	/**
	 * Public entry point for building friend links from userContacts. A null or blank value means
	 * nothing to parse and leaves both tables as they are.
	 */
	@Override
	public void xmlParseContacts(){
		if(userContacts!=null&&!userContacts.trim().isEmpty()){//get contacts
			// Binds the handler to this object, so it becomes the owner of the forward links and
			// the target of the reverse links.
			UserContactsSaxApp userContactsSaxApp=new UserContactsSaxApp(this);
			try {
				userContactsSaxApp.contactsParse(this.userContacts);
			} catch (SAXException e) {
				// Failures are logged together with the full contacts text, and the stack trace is
				// printed. Links already made before the failure point are kept.
				logger.error("contacts : " + userContacts);
				e.printStackTrace();
			} catch (IOException e) {
				logger.error("contacts : " + userContacts);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setUserJumin(String userJumin) throws InterruptedException {
		lock.writeLock();
		try{
			this.userJumin = userJumin;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserCertnum(String userCertnum) throws InterruptedException {
		lock.writeLock();
		try{
			this.userCertnum = userCertnum;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserGblName(String userGblName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userGblName = userGblName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserName(String userName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userName = userName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserEtcName(String userEtcName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userEtcName = userEtcName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserPayclName(String userPayclName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userPayclName = userPayclName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserPayraName(String userPayraName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userPayraName = userPayraName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserClassName(String userClassName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userClassName = userClassName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserGroupCode(String userGroupCode) throws InterruptedException {
		lock.writeLock();
		try{
			this.userGroupCode = userGroupCode;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserGroupName(String userGroupName) throws InterruptedException {
		lock.writeLock();
		try{
			this.userGroupName = userGroupName;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserAddGroupCode1(String userAddGroupCode1)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userAddGroupCode1 = userAddGroupCode1;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserAddGroupCode2(String userAddGroupCode2)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userAddGroupCode2 = userAddGroupCode2;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserAddGroupCode3(String userAddGroupCode3)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userAddGroupCode3 = userAddGroupCode3;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserAddress(String userAddress) throws InterruptedException {
		lock.writeLock();
		try{
			this.userAddress = userAddress;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserBirthday(String userBirthday) throws InterruptedException {
		lock.writeLock();
		try{
			this.userBirthday = userBirthday;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserBirthGubun(String userBirthGubun)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userBirthGubun = userBirthGubun;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelHome(String userTelHome) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelHome = userTelHome;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelOffice(String userTelOffice) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelOffice = userTelOffice;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelCompany(String userTelCompany)
			throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelCompany = userTelCompany;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelMobile(String userTelMobile) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelMobile = userTelMobile;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelFax(String userTelFax) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelFax = userTelFax;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelRoming(String userTelRoming)	throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelRoming = userTelRoming;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserEmail(String userEmail) throws InterruptedException {
		lock.writeLock();
		try{
			this.userEmail = userEmail;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserPicturePos(String userPicturePos) throws InterruptedException {
		lock.writeLock();
		try{
			this.userPicturePos = userPicturePos;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserField5(String userField5) throws InterruptedException {
		lock.writeLock();
		try{
			this.userField5 = userField5;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Builds a fragment of sibling elements with no enclosing root, each holding its value in a
	 * single-quoted value attribute. Null or empty string fields are left out, except user_state,
	 * user_extstate, user_phone_state and connect_type, which are always present. userPassword is
	 * never included.
	 */
	@Override
	public String getXML() throws InterruptedException {
		StringBuffer xmlBuffer = new StringBuffer();
		// The gubun element is always written first with the fixed value P, regardless of the
		// gubun field.
		xmlBuffer.append("<gubun value=\'P\' />");
		if (userID != null && !userID.isEmpty())
			xmlBuffer.append("<user_id value=\'" + escapeXml(userID) + "\' />");
		if (userTweetID != null && !userTweetID.isEmpty())
			xmlBuffer.append("<user_tweet_id value=\'" + escapeXml(userTweetID) + "\' />");
		if (userJumin != null && !userJumin.isEmpty())
			xmlBuffer.append("<user_jumin value=\'" + escapeXml(userJumin) + "\' />");
		if (userCertnum != null && !userCertnum.isEmpty())
			xmlBuffer.append("<user_certnum value=\'" + escapeXml(userCertnum) + "\' />");
		if (userName != null && !userName.isEmpty())
			xmlBuffer.append("<user_name value=\'" + escapeXml(userName) + "\' />");
		if (userGblName != null && !userGblName.isEmpty())
			xmlBuffer.append("<user_gbl_name value=\'" + escapeXml(userGblName) + "\' />");
		if (userEtcName != null && !userEtcName.isEmpty())
			xmlBuffer.append("<user_etc_name value=\'" + escapeXml(userEtcName) + "\' />");
		if (userAliasname != null && !userAliasname.isEmpty())
			xmlBuffer.append("<user_aliasname value=\'" + escapeXml(userAliasname) + "\' />");
		// Zero and negative states are both written as 0. For example, -1 gives value='0' and 3
		// gives value='3'.
		if(userState > 0)
			xmlBuffer.append("<user_state value=\'" + userState + "\' />");
		else
			xmlBuffer.append("<user_state value=\'0\' />");
		// A missing extended state is written as 0 rather than omitted.
		if (userExtState != null && !userExtState.isEmpty())
			xmlBuffer.append("<user_extstate value=\'" + escapeXml(userExtState) + "\' />");
		else
			xmlBuffer.append("<user_extstate value=\'0\' />");

		// no ip phone number: report the default phone state
		if(userTelIpphone == null || userTelIpphone.trim().isEmpty()){
			// With no IP phone number, the configured default is written even if userPhoneState
			// holds a value.
			xmlBuffer.append("<user_phone_state value=\'" +defaultIpphoneState+ "\' />");
		} else {
			// With an IP phone number, the stored phone state wins, and an empty or null one falls
			// back to the default.
			if (userPhoneState != null && !userPhoneState.isEmpty())
				xmlBuffer.append("<user_phone_state value=\'" + escapeXml(userPhoneState) + "\' />");
			else
				xmlBuffer.append("<user_phone_state value=\'" +defaultIpphoneState+ "\' />");
		}

		if (userEtcState != null && !userEtcState.isEmpty())
			xmlBuffer.append("<user_etc_state value=\'" + escapeXml(userEtcState) + "\' />");
		if (userPayclName != null && !userPayclName.isEmpty())
			xmlBuffer.append("<user_paycl_name value=\'" + escapeXml(userPayclName) + "\' />");
		if (userPayraName != null && !userPayraName.isEmpty())
			xmlBuffer.append("<user_payra_name value=\'" + escapeXml(userPayraName) + "\' />");
		if (userClassName != null && !userClassName.isEmpty())
			xmlBuffer.append("<user_class_name value=\'" + escapeXml(userClassName) + "\' />");
		if (userGroupCode != null && !userGroupCode.isEmpty())
			xmlBuffer.append("<user_group_code value=\'" + escapeXml(userGroupCode) + "\' />");
		if (userGroupName != null && !userGroupName.isEmpty())
			xmlBuffer.append("<user_group_name value=\'" + escapeXml(userGroupName) + "\' />");
		if (userAddGroupCode1 != null && !userAddGroupCode1.isEmpty())
			xmlBuffer.append("<user_add_group_code1 value=\'" + escapeXml(userAddGroupCode1) + "\' />");
		if (userAddGroupCode2 != null && !userAddGroupCode2.isEmpty())
			xmlBuffer.append("<user_add_group_code2 value=\'" + escapeXml(userAddGroupCode2) + "\' />");
		if (userAddGroupCode3 != null && !userAddGroupCode3.isEmpty())
			xmlBuffer.append("<user_add_group_code3 value=\'" + escapeXml(userAddGroupCode3) + "\' />");
		if (userAddress != null && !userAddress.isEmpty())
			xmlBuffer.append("<user_address value=\'" + escapeXml(userAddress) + "\' />");
		if (userZipno != null && !userZipno.isEmpty())
			xmlBuffer.append("<user_zipno value=\'" + escapeXml(userZipno) + "\' />");
		if (userBirthday != null && !userBirthday.isEmpty())
			xmlBuffer.append("<user_birthday value=\'" + escapeXml(userBirthday) + "\' />");
		if (userBirthGubun != null && !userBirthGubun.isEmpty())
			xmlBuffer.append("<user_birth_gubun value=\'" + escapeXml(userBirthGubun) + "\' />");
		if (userTelHome != null && !userTelHome.isEmpty())
			xmlBuffer.append("<user_tel_home value=\'" + escapeXml(userTelHome) + "\' />");
		if (userTelOffice != null && !userTelOffice.isEmpty())
			xmlBuffer.append("<user_tel_office value=\'" + escapeXml(userTelOffice) + "\' />");
		if (userTelCompany != null && !userTelCompany.isEmpty())
			xmlBuffer.append("<user_tel_company value=\'" + escapeXml(userTelCompany) + "\' />");
		if (userTelMobile != null && !userTelMobile.isEmpty())
			xmlBuffer.append("<user_tel_mobile value=\'" + escapeXml(userTelMobile) + "\' />");
		if (userTelFax != null && !userTelFax.isEmpty())
			xmlBuffer.append("<user_tel_fax value=\'" + escapeXml(userTelFax) + "\' />");
		if (userTelRoming != null && !userTelRoming.isEmpty())
			xmlBuffer.append("<user_tel_roming value=\'" + escapeXml(userTelRoming) + "\' />");
		if (userTelIpphone != null && !userTelIpphone.isEmpty())
			xmlBuffer.append("<user_tel_ipphone value=\'" + escapeXml(userTelIpphone) + "\' />");
		if (userTelIpphoneTrk != null && !userTelIpphoneTrk.isEmpty())
			xmlBuffer.append("<user_tel_ipphone_trk value=\'" + escapeXml(userTelIpphoneTrk) + "\' />");
		if (userTelIpphoneIP != null && !userTelIpphoneIP.isEmpty())
			xmlBuffer.append("<user_tel_ipphone_ip value=\'" + escapeXml(userTelIpphoneIP) + "\' />");
		if (userTelIpphoneKind != null && !userTelIpphoneKind.isEmpty())
			xmlBuffer.append("<user_tel_ipphone_kind value=\'" + escapeXml(userTelIpphoneKind) + "\' />");
		if (userRemoteTelIpphone != null && !userRemoteTelIpphone.isEmpty())
			xmlBuffer.append("<user_remote_tel_ipphone value=\'" + escapeXml(userRemoteTelIpphone) + "\' />");
		if (userIpphoneHostname != null && !userIpphoneHostname.isEmpty())
			xmlBuffer.append("<user_ipphone_hostname value=\'" + escapeXml(userIpphoneHostname) + "\' />");
		if (userIpphoneDbgroup != null && !userIpphoneDbgroup.isEmpty())
			xmlBuffer.append("<user_ipphone_dbgroup value=\'" + escapeXml(userIpphoneDbgroup) + "\' />");
		if (userEmail != null && !userEmail.isEmpty())
			xmlBuffer.append("<user_email value=\'" + escapeXml(userEmail) + "\' />");
		if (userHomepage != null && !userHomepage.isEmpty())
			xmlBuffer.append("<user_homepage value=\'" + escapeXml(userHomepage) + "\' />");
		if (userBigo != null && !userBigo.isEmpty())
			xmlBuffer.append("<user_bigo value=\'" + escapeXml(userBigo) + "\' />");
		if (userPicturePos != null && !userPicturePos.isEmpty())
			xmlBuffer.append("<user_picture_pos value=\'" + escapeXml(userPicturePos) + "\' />");
		if (userGubun != null && !userGubun.isEmpty())
			xmlBuffer.append("<user_gubun value=\'" + escapeXml(userGubun) + "\' />");
		if (userViewOrgGroups != null && !userViewOrgGroups.isEmpty())
			xmlBuffer.append("<user_view_org_groups value=\'" + escapeXml(userViewOrgGroups) + "\' />");
		if (userSmsCnt != null && !userSmsCnt.isEmpty())
			xmlBuffer.append("<user_sms_cnt value=\'" + escapeXml(userSmsCnt) + "\' />");
		if (userField1 != null && !userField1.isEmpty())
			xmlBuffer.append("<user_field1 value=\'" + escapeXml(userField1) + "\' />");
		if (userField2 != null && !userField2.isEmpty())
			xmlBuffer.append("<user_field2 value=\'" + escapeXml(userField2) + "\' />");
		if (userField3 != null && !userField3.isEmpty())
			xmlBuffer.append("<user_field3 value=\'" + escapeXml(userField3) + "\' />");
		if (userField4 != null && !userField4.isEmpty())
			xmlBuffer.append("<user_field4 value=\'" + escapeXml(userField4) + "\' />");
		if (userField5 != null && !userField5.isEmpty())
			xmlBuffer.append("<user_field5 value=\'" + escapeXml(userField5) + "\' />");
		if (userCaption1 != null && !userCaption1.isEmpty())
			xmlBuffer.append("<user_caption1 value=\'" + escapeXml(userCaption1) + "\' />");
		if (userCaption2 != null && !userCaption2.isEmpty())
			xmlBuffer.append("<user_caption2 value=\'" + escapeXml(userCaption2) + "\' />");
		if (userCaption3 != null && !userCaption3.isEmpty())
			xmlBuffer.append("<user_caption3 value=\'" + escapeXml(userCaption3) + "\' />");
		if (userCaption4 != null && !userCaption4.isEmpty())
			xmlBuffer.append("<user_caption4 value=\'" + escapeXml(userCaption4) + "\' />");
		if (userCaption5 != null && !userCaption5.isEmpty())
			xmlBuffer.append("<user_caption5 value=\'" + escapeXml(userCaption5) + "\' />");
		// The employee number is added after the captions; userEmpno can be set without the lock,
		// through setUserEmpno.
		if (userEmpno != null && !userEmpno.isEmpty())
			xmlBuffer.append("<user_empno value=\'" + escapeXml(userEmpno) + "\' />");

		// Connection data comes from setConnectIP: connect_ip holds the part before '|', and
		// connect_peerip holds the raw string.
		if (connectIP != null && !connectIP.isEmpty())
			xmlBuffer.append("<connect_ip value=\'" + escapeXml(connectIP) + "\' />");
		if (connectPeerIP != null && !connectPeerIP.isEmpty())
			xmlBuffer.append("<connect_peerip value=\'" + escapeXml(connectPeerIP) + "\' />");
		if (portSipID != null && !portSipID.isEmpty())
			xmlBuffer.append("<sip_id value=\'" + escapeXml(portSipID) + "\' />");

		// A connection type of "0", including one padded with spaces such as " 0 ", is written as
		// an empty value, as is a null or empty type.
		if(connectType != null &&
				!connectType.isEmpty() && !connectType.trim().equals("0"))
			xmlBuffer.append("<connect_type value=\'" + escapeXml(connectType) + "\' />");
		else
			xmlBuffer.append("<connect_type value=\'\' />");

		return xmlBuffer.toString();
	}

	/**
	 * Replaces the five XML special characters with entities. For example, "a<b & 'c'" becomes
	 * "a&lt;b &amp; &apos;c&apos;". Every caller checks the value for null first.
	 */
	private static String escapeXml(String value) {
		// Capacity starts at the input length and grows as entities make the output longer.
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			// Apostrophes must be escaped because getXML wraps every value in single quotes.
			case '\'': escaped.append("&apos;"); break;
			case '"': escaped.append("&quot;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Returns the same field as the group name used in search; unlike most getters, it declares no
	 * InterruptedException.
	 */
	@Override
	public String getGroupName() {
		return userGroupName;
	}

	@Override
	public String getUserEmail() {
		return userEmail;
	}

	@Override
	public void setUserTweetID(String userTweetID) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTweetID = userTweetID;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserZipno(String userZipno) throws InterruptedException {
		lock.writeLock();
		try{
			this.userZipno = userZipno;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Because the field is never written after construction, getXML's choice between the default
	 * and the stored phone state depends only on the constructor's value.
	 */
	@Override
	public void setUserTelIpphone(String userTelIpphone) throws InterruptedException {
		// the ip phone number is not changed here
		lock.writeLock();
		// The try block is empty, so the call only acquires and releases the write lock.
		try{
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelIpphoneTrk(String userTelIpphoneTrk) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelIpphoneTrk = userTelIpphoneTrk;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelIpphoneIP(String userTelIpphoneIP) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelIpphoneIP = userTelIpphoneIP;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserTelIpphoneKind(String userTelIpphoneKind) throws InterruptedException {
		lock.writeLock();
		try{
			this.userTelIpphoneKind = userTelIpphoneKind;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserRemoteTelIpphone(String userRemoteTelIpphone) throws InterruptedException {
		lock.writeLock();
		try{
			this.userRemoteTelIpphone = userRemoteTelIpphone;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserIpphoneHostname(String userIpphoneHostname) throws InterruptedException {
		lock.writeLock();
		try{
			this.userIpphoneHostname = userIpphoneHostname;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserBigo(String userBigo) throws InterruptedException {
		lock.writeLock();
		try{
			this.userBigo = userBigo;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserGubun(String userGubun) throws InterruptedException {
		lock.writeLock();
		try{
			this.userGubun = userGubun;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserViewOrgGroups(String userViewOrgGroups) throws InterruptedException {
		lock.writeLock();
		try{
			this.userViewOrgGroups = userViewOrgGroups;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserField2(String userField2) throws InterruptedException {
		lock.writeLock();
		try{
			this.userField2 = userField2;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserField3(String userField3) throws InterruptedException {
		lock.writeLock();
		try{
			this.userField3 = userField3;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserField4(String userField4) throws InterruptedException {
		lock.writeLock();
		try{
			this.userField4 = userField4;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public void setUserCaption1(String userCaption1) throws InterruptedException {
		this.userCaption1 = userCaption1;
	}

	@Override
	public void setUserCaption2(String userCaption2) throws InterruptedException {
		this.userCaption2 = userCaption2;
	}

	@Override
	public void setUserCaption3(String userCaption3) throws InterruptedException {
		this.userCaption3 = userCaption3;
	}

	@Override
	public void setUserCaption4(String userCaption4) throws InterruptedException {
		this.userCaption4 = userCaption4;
	}

	@Override
	public void setUserCaption5(String userCaption5) throws InterruptedException {
		this.userCaption5 = userCaption5;
	}

	/**
	 * Always false here, with an error log, since no first-login flag is kept.
	 */
	@Override
	public boolean isMobileFristLogin() throws InterruptedException {
		logger.error("ps has not user mobile frist login");
		return false;
	}

	@Override
	public String getUserField2() throws InterruptedException {
		return userField2;
	}

	@Override
	public String getUserField3() throws InterruptedException {
		return userField3;
	}

	@Override
	public String getUserField4() throws InterruptedException {
		return userField4;
	}

	@Override
	public String getUserField5() throws InterruptedException {
		return userField5;
	}

	@Override
	public String getCaption1() throws InterruptedException {
		return userCaption1;
	}

	@Override
	public String getCaption2() throws InterruptedException {
		return userCaption2;
	}

	@Override
	public String getCaption3() throws InterruptedException {
		return userCaption3;
	}

	@Override
	public String getCaption4() throws InterruptedException {
		return userCaption4;
	}

	@Override
	public String getCaption5() throws InterruptedException {
		return userCaption5;
	}
	
	/**
	 * This getter reports no db group: it logs and returns null, and the stored value appears only
	 * in getXML output.
	 */
	@Override
	public String getUserIpphoneDbgroup() throws InterruptedException {
		logger.error("ps has not user ipphone db group");
		return null;
	}

	/**
	 * Reads the same field as getUserPhoneState; setUserIpphoneState is the setter that changes
	 * it.
	 */
	@Override
	public String getUserIpphoneState() throws InterruptedException {
		return userPhoneState;
	}

	/**
	 * Updates the value getXML writes as user_phone_state, but only when an IP phone number is
	 * present.
	 */
	@Override
	public void setUserIpphoneState(String userIpphoneState) throws InterruptedException {
		lock.writeLock();
		try{
			this.userPhoneState = userIpphoneState;
		}finally{
			lock.writeUnlock();
		}
	}

	@Override
	public String getOrgGroupCode() throws InterruptedException {
		return orgGroupCode;
	}

	@Override
	public void setOrgGroupCode(String orgGroupCode) throws InterruptedException {
		lock.writeLock();
		try{
			this.orgGroupCode = orgGroupCode;
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Test logins are not tracked in this implementation; the call logs and returns false.
	 */
	@Override
	public boolean isTestLogined() {
		logger.error("ps has not test logined");
		return false;
	}

	/**
	 * Has no effect apart from the error log.
	 */
	@Override
	public void setTestLogined() {
		logger.error("ps has not test logined");
	}
	
	@Override
	public String getUserEmpno() throws InterruptedException {
		return userEmpno;
	}
	
	@Override
	public void setUserEmpno(String userEmpno) throws InterruptedException {
		this.userEmpno = userEmpno;
	}

	/**
	 * Declared only on this class, not inherited. The value appears in getXML as the sip_id
	 * element.
	 */
	public void setPortSipID(String portSipID) throws InterruptedException {
		lock.writeLock();
		try{
			this.portSipID = portSipID;
		}finally{
			lock.writeUnlock();
		}
	}
}
