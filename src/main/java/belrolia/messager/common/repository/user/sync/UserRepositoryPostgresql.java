/*
 * Turns user changes from XML-derived Person lists and comma-separated ID strings into save,
 * update, delete and password nodes queued with putSaveNode on the DefaultSaveDBThread singleton.
 * No in-memory user table is read or changed here. Each batch method takes the inherited write
 * lock, walks its input in order and queues one node per person or ID. roadingUsers only logs an
 * error, and the lookup methods return null.
 */
package belrolia.messager.common.repository.user.sync;

import java.util.Iterator;
import java.util.List;

import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.UserInfoDeleteNode;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.db.save.node.UserInfoUpdateNode;
import belrolia.messager.common.db.save.node.UserPasswordUpdateNode;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.security.SHA256;
import belrolia.messager.common.xml.repository.UserXMLHandler.Person;

/**
 * 유저 정보를 데이터베이스에 저장하는 클래스 (싱글톤)
 */
public class UserRepositoryPostgresql extends AbstractUserRepository {

	/**
	 * Created eagerly when the class loads. getInstance returns this one object to every caller.
	 */
	private static AbstractUserRepository instance = new UserRepositoryPostgresql();
	
	/**
	 * singleton class
	 * 씽글톤은 하나의 인스턴스를 전역객체로 생성해서 사용해야 하므로 기본 생성자를 private로 선언한다.
	 */
	private UserRepositoryPostgresql() {
		
	}
	
	/**
	 * singleton class
	 * 이 클래스의 인스턴스를 사용하는 유일한 수단이다.
	 * @return 클래스의 인스턴스 객체를 반환한다.
	 */
	public static AbstractUserRepository getInstance() {
		return instance;
	}

	@Override
	protected void roadingUsers() {
		// This repository does no loading. The call logs an error and leaves all state unchanged.
		logger.error("sync service can not roading users");
	}

	@Override
	public void addUser(List<Person> persons) throws InterruptedException {
		// The write lock is held across the whole list, so its nodes are queued in list order
		// without nodes from another batch that holds the same lock in between.
		lock.writeLock();
		try {
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				
				// Most values are copied straight from the Person, and fields with no XML source
				// are fixed. Zip code, IP phone trunk, kind, host name and DB group, view org
				// groups, all five captions and employee number are empty, and the gubun is "1".
				// The password goes in as read, without the SHA256 step used in
				// changePasswordUser.
				String orgGroupCode = person.orgGroupCode;
				String userID = person.userID;
				String password = person.userPass;
				String userName = person.userName;
				String userGblName = person.userGblName;
				String userEtcName = person.userEtcName;
				String userJumin = person.userJumin;
				String userCertNum = person.userCertnum;
				String userPayclName = person.userPayclName;
				String userPayraName = person.userPayraName;
				String userClassName = person.userClassName;
				String userGroupCode = person.userGroupCode;
				String userGroupName = person.userGroupName;
				String userAddGroupCode1 = person.userAddGroupCode1;
				String userAddGroupName1 = person.userAddGroupName1;
				String userAddGroupCode2 = person.userAddGroupCode2;
				String userAddGroupName2 = person.userAddGroupName2;
				String userAddGroupCode3 = person.userAddGroupCode3;
				String userAddGroupName3 = person.userAddGroupName3;
				String userZipNo = "";
				String userAddress = person.userAddress;
				String userBirthGubun = person.userBirthGubun;
				String userBirthday = person.userBirthday;
				String userTelHome = person.userTelHome;
				String userTelOffice = person.userTelOffice;
				String userTelCompany = person.userTelCompany;
				String userTelMobile = person.userTelMobile;
				String userTelFax = person.userTelFax;
				String userTelRoming = person.userTelRoming;
				String userTelIpphone = person.userTelIpphone;
				String userTelIpphoneTrk = "";
				String userTelIpphoneKind = "";
				String userIpphoneHostname = "";
				String userIpphoneDbgroup = "";
				String userEmail = person.userEmail;
				String userHomepage = person.userHomepage;
				String userPicturePos = person.userPicturePos;
				String userBigo = person.userBigo;
				String userDefaultRule = person.userDefaultRule;
				String userGubun = "1";
				String userViewOrgGroups = "";
				String userCaption1 = "";
				String userField1 = person.userField1;
				String userCaption2 = "";
				String userField2 = person.userField2;
				String userCaption3 = "";
				String userField3 = person.userField3;
				String userCaption4 = "";
				String userField4 = person.userField4;
				String userCaption5 = "";
				String userField5 = person.userField5;
				String userEmpNo = "";
				String userPortSipID = person.portSIPID;   
				/**
				 * xml에서 user_default_rule이 비어 있거나 없으면 ""로 설정한다.
				 */
				if(userDefaultRule == null || userDefaultRule.trim().isEmpty()) {
					userDefaultRule = "";
				}
				
				// Every argument here is a String, so the compiler cannot catch a swapped pair.
				// The order must match the UserInfoSaveNode constructor exactly or values land in
				// the wrong fields.
				UserInfoSaveNode userInfoSaveNode = new UserInfoSaveNode(orgGroupCode, userID, password, userName, userGblName, userEtcName, userJumin, userCertNum, userPayclName, userPayraName, userClassName
						, userGroupCode, userGroupName, userAddGroupCode1, userAddGroupName1, userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3
						, userZipNo, userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany, userTelMobile, userTelFax, userTelRoming, userTelIpphone, userTelIpphoneTrk, userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup
						, userEmail, userHomepage, userPicturePos, userBigo, userDefaultRule, userGubun, userViewOrgGroups, userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, userCaption4, userField4, userCaption5, userField5
						, userEmpNo, userPortSipID);
				saveDBThread.putSaveNode(userInfoSaveNode);
				logger.debug(new StringBuilder("user info add (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void updateUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try {
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				
				// Unlike addUser, the captions come from the Person and the default rule is passed
				// without blank normalization. The org group code, employee number and portSIPID
				// are not sent.
				String userID = person.userID;
				String password = person.userPass;
				String userName = person.userName;
				String userGblName = person.userGblName;
				String userEtcName = person.userEtcName;
				String userJumin = person.userJumin;
				String userCertNum = person.userCertnum;
				String userPayclName = person.userPayclName;
				String userPayraName = person.userPayraName;
				String userClassName = person.userClassName;
				String userGroupCode = person.userGroupCode;
				String userGroupName = person.userGroupName;
				String userAddGroupCode1 = person.userAddGroupCode1;
				String userAddGroupName1 = person.userAddGroupName1;
				String userAddGroupCode2 = person.userAddGroupCode2;
				String userAddGroupName2 = person.userAddGroupName2;
				String userAddGroupCode3 = person.userAddGroupCode3;
				String userAddGroupName3 = person.userAddGroupName3;
				String userZipNo = "";
				String userAddress = person.userAddress;
				String userBirthGubun = person.userBirthGubun;
				String userBirthday = person.userBirthday;
				String userTelHome = person.userTelHome;
				String userTelOffice = person.userTelOffice;
				String userTelCompany = person.userTelCompany;
				String userTelMobile = person.userTelMobile;
				String userTelFax = person.userTelFax;
				String userTelRoming = person.userTelRoming;
				String userTelIpphone = person.userTelIpphone;
				String userTelIpphoneTrk = "";
				String userTelIpphoneKind = "";
				String userIpphoneHostname = "";
				String userIpphoneDbgroup = "";
				String userEmail = person.userEmail;
				String userHomepage = person.userHomepage;
				String userPicturePos = person.userPicturePos;
				String userBigo = person.userBigo;
				String userDefaultRule = person.userDefaultRule;
				String userGubun = "1";
				String userViewOrgGroups = "";
				String userCaption1 = person.userCaption1;
				String userField1 = person.userField1;
				String userCaption2 = person.userCaption2;
				String userField2 = person.userField2;
				String userCaption3 = person.userCaption3;
				String userField3 = person.userField3;
				String userCaption4 = person.userCaption4;
				String userField4 = person.userField4;
				String userCaption5 = person.userCaption5;
				String userField5 = person.userField5;
				
				// Same positional String arguments as the save node, minus the org group code and
				// the last two fields. The order must match the UserInfoUpdateNode constructor.
				UserInfoUpdateNode userInfoUpdateNode = new UserInfoUpdateNode(userID, password, userName, userGblName, userEtcName, userJumin, userCertNum, userPayclName, userPayraName, userClassName
						, userGroupCode, userGroupName, userAddGroupCode1, userAddGroupName1, userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3
						, userZipNo, userAddress, userBirthGubun, userBirthday, userTelHome, userTelOffice, userTelCompany, userTelMobile, userTelFax, userTelRoming, userTelIpphone, userTelIpphoneTrk, userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup
						, userEmail, userHomepage, userPicturePos, userBigo, userDefaultRule, userGubun, userViewOrgGroups, userCaption1, userField1, userCaption2, userField2, userCaption3, userField3, userCaption4, userField4, userCaption5, userField5);
				saveDBThread.putSaveNode(userInfoUpdateNode);
				logger.debug(new StringBuilder("user info update (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void deleteUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try {
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				String userID = person.userID;
				
				// One delete node per person, built only from its user ID.
				UserInfoDeleteNode userInfoDeleteNode = new UserInfoDeleteNode(userID);
				saveDBThread.putSaveNode(userInfoDeleteNode);
				logger.debug(new StringBuilder("user info delete (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void changePasswordUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try {
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				String userID = person.userID;
				// The plain password from the Person is encoded with SHA256 before the node is
				// built, so only the encoded form is queued.
				String userPassword = SHA256.getInstance().encoding(person.userPass);
				UserPasswordUpdateNode userPasswordUpdateNode = new UserPasswordUpdateNode(userID, userPassword);
				saveDBThread.putSaveNode(userPasswordUpdateNode);
				logger.debug(new StringBuilder("user info change password (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void addOrUpdateUser(String userIDs) throws InterruptedException {
		
	}

	@Override
	public void deleteUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		try {
			// IDs are split on commas and trimmed, so "u1, u2" queues two delete nodes. An empty
			// string queues one node for an empty ID.
			String[] userIDsArray = userIDs.split("[,]");
			DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
			for(int i=0; i < userIDsArray.length; i++) {
				String userID = userIDsArray[i].trim();
				UserInfoDeleteNode userInfoDeleteNode = new UserInfoDeleteNode(userID);
				saveDBThread.putSaveNode(userInfoDeleteNode);
				logger.debug(new StringBuilder("user info delete (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	@Override
	public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneNumber) throws InterruptedException {
		// Returns null rather than an array, so callers must check for null.
		logger.error("sync has not ipphone number");
		return null;
	}
	
	@Override
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos) throws InterruptedException {
		// Also returns null, with the same caller check needed.
		logger.error("sync has no emp no");
		return null;
	}
}
