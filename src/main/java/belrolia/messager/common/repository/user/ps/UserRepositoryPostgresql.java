/*
 * Keeps an in-memory table of users keyed by user ID and fills it from PostgreSQL tables. It then
 * keeps the table current through lists of changed persons and through comma-separated ID strings.
 * The full reload reads every user row joined with alias, contacts and rule rows and builds fresh
 * UserInfo objects. It copies each known user's runtime state over from a snapshot of the previous
 * table, then rebuilds friend links so they point at the new objects. Every incremental method
 * takes the write lock held by the base class, edits userInfoTable in place and releases the lock
 * in a finally block. Lookups by IP phone number or employee number are not served here and return
 * null.
 */
package belrolia.messager.common.repository.user.ps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.xml.repository.UserXMLHandler.Person;

/**
 * Singleton repository whose entries are always UserInfo objects built from database rows or from
 * Person records.
 */
public class UserRepositoryPostgresql extends AbstractUserRepository {
	
	/**
	 * Created eagerly when the class is initialized, so getInstance never returns null and every
	 * caller works on the same inherited userInfoTable.
	 */
	private static AbstractUserRepository instance = new UserRepositoryPostgresql();
	
	/**
	 * The private constructor leaves the static field as the only instance.
	 */
	private UserRepositoryPostgresql() {}
	
	/**
	 * Returns the shared instance typed as the abstract repository; callers that need
	 * UserInfo-only members must cast.
	 */
	public static AbstractUserRepository getInstance() {
		return instance;
	}
	
	/**
	 * Rebuilds the whole table from the database. It waits five seconds and snapshots the current
	 * table, then clears it. It blocks until a working connection is found and puts one entry per
	 * loaded row. If an SQLException occurs during the query or read, it restores the snapshot and
	 * returns. Otherwise it relinks friend lists using the snapshot. While rows are being loaded,
	 * the live table holds only the rows read so far.
	 */
	@Override
	protected void roadingUsers() {
	    try {
	        // Fixed five-second pause before loading. An interrupt ends the pause early, is logged
	        // at debug level, and the reload still goes on.
	        Thread.sleep(5 * 1000);
	    } catch (InterruptedException ie) {
	    	logger.debug(ie);
	    }
		
	    // Hashtable.clone is shallow, so the snapshot holds the same user objects as before. Their
	    // state, connection data and friend lists can therefore still be read after the live table
	    // is cleared and refilled below.
	    Hashtable<String, AbstractUserInfo> tempUserInfoTable = (Hashtable<String, AbstractUserInfo>)userInfoTable.clone();
	    userInfoTable.clear();
	    
		Connection con     = null;
		int userInfoCounter  = 0;
		
		// db connection
		boolean reTry = false;
		// Loops until a connection passes testDBConnection, with no limit on attempts. A failed
		// test closes that connection and retries at once. An SQLException from getting, testing
		// or closing a connection waits ten seconds first. If the database never comes back, this
		// thread stays in the loop.
		do {
			try {
				con = DBConnectionPoolManager.getInstance().getDefaultConnection();
				// Assigns con before the test, so the connection that finally passes is the one
				// used for the query below.
				if (DBConnectionPoolManager.getInstance().testDBConnection(con)) {
					reTry = false;
				} else {
					logger.error("connection retry");
					// The rejected connection is closed before another is requested. If closing
					// throws, the catch below treats it like any other connection failure and
					// waits.
					con.close();
					reTry = true;
				}
			} catch (SQLException se) {
				reTry = true;
				logger.error(se);
				
				try {
					// An interrupt during this wait is logged and the loop tries again
					// immediately.
					Thread.sleep(10 * 1000);
				} catch (InterruptedException ie) {
					logger.error(ie);
				}
			}
		} while (reTry);
		
		try {
			Statement stmt = con.createStatement();
			// Each user appears once per matching row of the joined tables. LEFT JOIN keeps users
			// with no alias, contacts or rule rows and gives nulls in those columns. The filter
			// a.user_certify <> '9' also drops rows whose user_certify is NULL, because in SQL
			// that comparison is unknown rather than true.
			ResultSet rs = stmt.executeQuery("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' ORDER BY d.rule_order");
			while (rs.next()) {
				// gubun, the state fields, userSmsCnt and the three connect fields have no column
				// in the query. They start empty or zero, and only some of them are replaced from
				// the previous entry below.
				String gubun                   = "";
				String orgGroupCode            = DBConnectionPoolManager.getString(rs, "org_group_code", null);
				String userID                  = DBConnectionPoolManager.getString(rs, "user_id", null);
				String userTweetID             = DBConnectionPoolManager.getString(rs, "user_tweet_id", null);
				String userJumin               = DBConnectionPoolManager.getString(rs, "user_jumin", null);
				String userCertnum             = DBConnectionPoolManager.getString(rs, "user_certnum", null);
				String userName                = DBConnectionPoolManager.getString(rs, "user_name", null);
				String userGblName             = DBConnectionPoolManager.getString(rs, "user_gbl_name", null);
				// These two columns are read with plain ResultSet.getString, so a SQL NULL yields
				// a Java null. For example, user_aliasname is null when the user has no alias row.
				String userEtcName             = rs.getString("user_etc_name");
				String userAliasname           = rs.getString("user_aliasname");
				int userState                  = 0;
				String userExtState            = "";
				String userPhoneState          = "";
				String userEtcState            = "";
				String userPayclName           = DBConnectionPoolManager.getString(rs, "user_paycl_name", null);
				String userPayraName           = DBConnectionPoolManager.getString(rs, "user_payra_name", null);
				String userClassName           = DBConnectionPoolManager.getString(rs, "user_class_name", null);
				String userGroupCode           = DBConnectionPoolManager.getString(rs, "user_group_code", null);
				String userGroupName           = DBConnectionPoolManager.getString(rs, "user_group_name", null);
				String userAddGroupCode1       = DBConnectionPoolManager.getString(rs, "user_add_group_code1", null);
				String userAddGroupCode2       = DBConnectionPoolManager.getString(rs, "user_add_group_code2", null);
				String userAddGroupCode3       = DBConnectionPoolManager.getString(rs, "user_add_group_code3", null);
				String userAddress             = DBConnectionPoolManager.getString(rs, "user_address", null);
				String userZipno               = DBConnectionPoolManager.getString(rs, "user_zipno", null);
				String userBirthday            = DBConnectionPoolManager.getString(rs, "user_birthday", null);
				String userBirthGubun          = DBConnectionPoolManager.getString(rs, "user_birth_gubun", null);
				String userTelHome             = DBConnectionPoolManager.getString(rs, "user_tel_home", null);
				String userTelOffice           = DBConnectionPoolManager.getString(rs, "user_tel_office", null);
				String userTelCompany          = DBConnectionPoolManager.getString(rs, "user_tel_company", null);
				String userTelMobile           = DBConnectionPoolManager.getString(rs, "user_tel_mobile", null);
				String userTelFax              = DBConnectionPoolManager.getString(rs, "user_tel_fax", null);
				String userTelRoming           = DBConnectionPoolManager.getString(rs, "user_tel_roming", null);
				String userTelIpphone          = DBConnectionPoolManager.getString(rs, "user_tel_ipphone", null);
				String userTelIpphoneTrk       = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_trk", null);
				String userTelIpphoneIP        = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_ip", null);
				String userTelIpphoneKind      = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_kind", null);
				String userRemoteTelIpphone    = DBConnectionPoolManager.getString(rs, "user_remote_tel_ipphone", null);
				String userIpphoneHostname     = DBConnectionPoolManager.getString(rs, "user_ipphone_hostname", null);
				String userIpphoneDbgroup      = DBConnectionPoolManager.getString(rs, "user_ipphone_dbgroup", null);
				String userEmail               = DBConnectionPoolManager.getString(rs, "user_email", null);
				String userHomepage            = DBConnectionPoolManager.getString(rs, "user_homepage", null);
				String userBigo                = DBConnectionPoolManager.getString(rs, "user_bigo", null);
				String userPicturePos          = DBConnectionPoolManager.getString(rs, "user_picture_pos", null);
				String userGubun               = DBConnectionPoolManager.getString(rs, "user_gubun", null);
				String userViewOrgGroups       = DBConnectionPoolManager.getString(rs, "user_view_org_groups", null);
				String userSmsCnt              = "";
				String userField1              = DBConnectionPoolManager.getString(rs, "user_field1", null);
				String userField2              = DBConnectionPoolManager.getString(rs, "user_field2", null);
				String userField3              = DBConnectionPoolManager.getString(rs, "user_field3", null);
				String userField4              = DBConnectionPoolManager.getString(rs, "user_field4", null);
				String userField5              = DBConnectionPoolManager.getString(rs, "user_field5", null);
				String userCaption1            = DBConnectionPoolManager.getString(rs, "user_caption1", null);
				String userCaption2            = DBConnectionPoolManager.getString(rs, "user_caption2", null);
				String userCaption3            = DBConnectionPoolManager.getString(rs, "user_caption3", null);
				String userCaption4            = DBConnectionPoolManager.getString(rs, "user_caption4", null);
				String userCaption5            = DBConnectionPoolManager.getString(rs, "user_caption5", null);
				String connectIP               = "";
				String connectPeerIP           = "";
				String connectType             = "";
				String userContacts            = DBConnectionPoolManager.getString(rs, "user_contacts", null);
				String userPassword            = DBConnectionPoolManager.getString(rs, "user_pass", null);
				String userEmpno               = DBConnectionPoolManager.getString(rs, "user_empno", null);
				String portSipID               = DBConnectionPoolManager.getString(rs, "port_sip_id", null);
					
				// Copies runtime state over from the previous load. userState, userExtState,
				// connectIP and the connect types survive a reload, while phone state, other
				// state, peer IP and SMS count go back to empty. A user that is new in the
				// database starts with state 0 and empty connection data.
				AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userID);
				if (tempUserInfo != null) {
					userState = tempUserInfo.getUserState();
					userExtState = tempUserInfo.getUserExtState();
					connectIP = tempUserInfo.getConnectIP();
					connectType = tempUserInfo.getConnectTypes();
				} 
				
				// The constructor takes all sixty-three values positionally, so the order of this
				// argument list must match the UserInfo constructor exactly. Swapping two String
				// arguments compiles but stores values in the wrong fields.
				UserInfo userInfo = new UserInfo(orgGroupCode,
												gubun,
												userID,
												userTweetID,
												userJumin,
												userCertnum,
												userName,
												userGblName,
												userEtcName,
												userAliasname,
												userState,
												userExtState,
												userPhoneState,
												userEtcState,
												userPayclName,
												userPayraName,
												userClassName,
												userGroupCode,
												userGroupName,
												userAddGroupCode1,
												userAddGroupCode2,
												userAddGroupCode3,
												userAddress,
												userZipno,
												userBirthday,
												userBirthGubun,
												userTelHome,
												userTelOffice,
												userTelCompany,
												userTelMobile,
												userTelFax,
												userTelRoming,
												userTelIpphone,
												userTelIpphoneTrk,
												userTelIpphoneIP,
												userTelIpphoneKind,
												userRemoteTelIpphone,
												userIpphoneHostname,
												userIpphoneDbgroup,
												userEmail,
												userHomepage,
												userBigo,
												userPicturePos,
												userGubun,
												userViewOrgGroups,
												userSmsCnt,
												userField1,
												userField2,
												userField3,
												userField4,
												userField5,
												userCaption1,
												userCaption2,
												userCaption3,
												userCaption4,
												userCaption5,
												connectIP,
												connectPeerIP,
												connectType,
												userContacts,
												userPassword,
												userEmpno,
												portSipID);
				
				// A later row for the same user_id replaces the entry built from an earlier row.
				// With the ORDER BY on rule_order, the entry kept is the one from that user's last
				// row.
				userInfoTable.put(userID, userInfo);
				logger.debug("load user id : " + userInfo.getUserID());
				
				// Counts rows, not users: a user with three rule rows adds 3 here but leaves one
				// table entry, so the logged counter can exceed the table size.
				userInfoCounter++;
			}

			rs.close();
			stmt.close();
			
			logger.info("user info roading(counter : " + userInfoCounter + ")");
		} catch (SQLException se) {
			logger.error(se);
			userInfoTable.clear();
			userInfoTable.putAll(tempUserInfoTable);
			return;
		} catch (InterruptedException ie) {
			logger.error(ie);
		} finally {
			// Runs on every exit from the block, including the early return above, so the
			// connection obtained in the retry loop is closed.
			if (con != null) {
				try {
					con.close();
					con = null;
				} catch (SQLException se) {
					logger.error(se);
				}
			}
		}
		
		// carry friend relations over from the previous table to the reloaded users
		try {
			// For each reloaded user, finds that user's old object in the snapshot and re-adds
			// every old friend by ID. Friends whose ID was not loaded this time are dropped, and
			// users that are new in this load get no links.
			Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();
			while (userInfoIterator.hasNext()) {
				AbstractUserInfo userInfo = userInfoIterator.next();
				// The snapshot lookup is by ID because the object in the live table is a new
				// UserInfo and holds no friends yet.
				AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userInfo.getUserID());			
				
				if (tempUserInfo != null) {
					Iterator<AbstractUserInfo> tempFriend2MeUserInfoIterator = tempUserInfo.getFriend2MeUserInterator();
					while (tempFriend2MeUserInfoIterator.hasNext()) {
						AbstractUserInfo tempFriend2MeUserInfo = tempFriend2MeUserInfoIterator.next();
						// Resolving by ID makes the link point at the fresh object in the live
						// table, not at the stale one still held by the snapshot.
						AbstractUserInfo friend2MeUserInfo = userInfoTable.get(tempFriend2MeUserInfo.getUserID());
						
						if (friend2MeUserInfo != null) {
							userInfo.addFriend2MeUser(friend2MeUserInfo);
						}
					}
					
					// Same relinking for the other direction, the users this user has listed as
					// friends.
					Iterator<AbstractUserInfo> tempFriendUserInfoIterator = tempUserInfo.getFriendUserIterator();
					while (tempFriendUserInfoIterator.hasNext()) {
						AbstractUserInfo tempFriendUserInfo = tempFriendUserInfoIterator.next();
						AbstractUserInfo friendUserInfo = userInfoTable.get(tempFriendUserInfo.getUserID());
						
						if (friendUserInfo != null) {
							userInfo.addFriendUser(friendUserInfo);
						}
					}
				}
			}
		} catch (InterruptedException ie) {
			logger.error(ie);
		}
	}
	
	/**
	 * Adds one new entry per Person under the write lock. Fields the Person does not carry become
	 * empty strings and the user state becomes 0. An ID already in the table is replaced by the
	 * new object, so that user's previous state, connection data and friend links are no longer
	 * reachable from the table.
	 */
	@Override
	public void addUser(List<Person> persons) throws InterruptedException {
		// The lock is taken before the try. If writeLock is interrupted the lock is not held, and
		// writeUnlock in the finally block must not run.
		lock.writeLock();
		
		try {
			Iterator<Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				Person person = personIterator.next();
				
				// Person supplies no tweet ID, alias, zip number, IP phone data, note, gubun,
				// visible groups or contacts, so those start empty here. A later reload or
				// addOrUpdateUser fills them from the database.
				String gubun                   = "";
				String orgGroupCode            = person.orgGroupCode;
				String userID                  = person.userID;
				String userTweetID             = "";
				String userJumin               = person.userJumin;
				String userCertnum             = person.userCertnum;
				String userName                = person.userName;
				String userGblName             = person.userGblName;
				String userEtcName             = person.userEtcName;
				String userAliasname           = "";
				int userState                  = 0;
				String userExtState            = "";
				String userPhoneState          = "";
				String userEtcState            = "";
				String userPayclName           = person.userPayclName;
				String userPayraName           = person.userPayraName;
				String userClassName           = person.userClassName;
				String userGroupCode           = person.userGroupCode;
				String userGroupName           = person.userGroupName;
				String userAddGroupCode1       = person.userAddGroupCode1;
				String userAddGroupCode2       = person.userAddGroupCode2;
				String userAddGroupCode3       = person.userAddGroupCode3;
				String userAddress             = person.userAddress;
				String userZipno               = "";
				String userBirthday            = person.userBirthday;
				String userBirthGubun          = person.userBirthGubun;
				String userTelHome             = person.userTelHome;
				String userTelOffice           = person.userTelOffice;
				String userTelCompany          = person.userTelCompany;
				String userTelMobile           = person.userTelMobile;
				String userTelFax              = person.userTelFax;
				String userTelRoming           = person.userTelRoming;
				String userTelIpphone          = "";
				String userTelIpphoneTrk       = "";
				String userTelIpphoneIP        = "";
				String userTelIpphoneKind      = "";
				String userRemoteTelIpphone    = "";
				String userIpphoneHostname     = "";
				String userIpphoneDbgroup      = "";
				String userEmail               = person.userEmail;
				String userHomepage            = person.userHomepage;
				String userBigo                = "";
				String userPicturePos          = person.userPicturePos;
				String userGubun               = "";
				String userViewOrgGroups       = "";
				String userSmsCnt              = "";
				String userField1              = person.userField1;
				String userField2              = person.userField2;
				String userField3              = person.userField3;
				String userField4              = person.userField4;
				String userField5              = person.userField5;
				String userCaption1            = person.userCaption1;
				String userCaption2            = person.userCaption2;
				String userCaption3            = person.userCaption3;
				String userCaption4            = person.userCaption4;
				String userCaption5            = person.userCaption5;
				String connectIP               = "";
				String connectPeerIP           = "";
				String connectType             = "";
				String userContacts            = "";
				String userPassword            = person.userPass;
				String userEmpno               = person.userEmpno;
				String portSipID               = person.portSIPID;
				
				UserInfo userInfo = new UserInfo(orgGroupCode,
												gubun,
												userID,
												userTweetID,
												userJumin,
												userCertnum,
												userName,
												userGblName,
												userEtcName,
												userAliasname,
												userState,
												userExtState,
												userPhoneState,
												userEtcState,
												userPayclName,
												userPayraName,
												userClassName,
												userGroupCode,
												userGroupName,
												userAddGroupCode1,
												userAddGroupCode2,
												userAddGroupCode3,
												userAddress,
												userZipno,
												userBirthday,
												userBirthGubun,
												userTelHome,
												userTelOffice,
												userTelCompany,
												userTelMobile,
												userTelFax,
												userTelRoming,
												userTelIpphone,
												userTelIpphoneTrk,
												userTelIpphoneIP,
												userTelIpphoneKind,
												userRemoteTelIpphone,
												userIpphoneHostname,
												userIpphoneDbgroup,
												userEmail,
												userHomepage,
												userBigo,
												userPicturePos,
												userGubun,
												userViewOrgGroups,
												userSmsCnt,
												userField1,
												userField2,
												userField3,
												userField4,
												userField5,
												userCaption1,
												userCaption2,
												userCaption3,
												userCaption4,
												userCaption5,
												connectIP,
												connectPeerIP,
												connectType,
												userContacts,
												userPassword,
												userEmpno,
												portSipID);
				
				// The key is person.userID as given; no trimming is done on this path, unlike the
				// comma-separated methods.
				userInfoTable.put(userID, userInfo);
				logger.debug("user info add (user id : " + userID + ")");
			}
		} finally {
			// Always released, even if building an entry throws part way through the list. Entries
			// put before the failure stay in the table.
			lock.writeUnlock();
		}
	}
	

	/**
	 * Overwrites, in place, the profile fields a Person carries on the existing entry. The user's
	 * state, connection data and friend links therefore stay as they are. Captions, tweet ID,
	 * alias, zip number, IP phone fields, note and employee number are not touched. An ID not in
	 * the table is logged as an error and is not added.
	 */
	@Override
	protected void updateUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		
		try {
			Iterator<Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				Person person = personIterator.next();
				
				String orgGroupCode            = person.orgGroupCode;
				String userID                  = person.userID;
				String userJumin               = person.userJumin;
				String userCertnum             = person.userCertnum;
				String userName                = person.userName;
				String userGblName             = person.userGblName;
				String userEtcName             = person.userEtcName;
				String userPayclName           = person.userPayclName;
				String userPayraName           = person.userPayraName;
				String userClassName           = person.userClassName;
				String userGroupCode           = person.userGroupCode;
				String userGroupName           = person.userGroupName;
				String userAddGroupCode1       = person.userAddGroupCode1;
				String userAddGroupCode2       = person.userAddGroupCode2;
				String userAddGroupCode3       = person.userAddGroupCode3;
				String userAddress             = person.userAddress;
				String userBirthday            = person.userBirthday;
				String userBirthGubun          = person.userBirthGubun;
				String userTelHome             = person.userTelHome;
				String userTelOffice           = person.userTelOffice;
				String userTelCompany          = person.userTelCompany;
				String userTelMobile           = person.userTelMobile;
				String userTelFax              = person.userTelFax;
				String userTelRoming           = person.userTelRoming;
				String userEmail               = person.userEmail;
				String userHomepage            = person.userHomepage;
				String userPicturePos          = person.userPicturePos;
				String userField1              = person.userField1;
				String userField2              = person.userField2;
				String userField3              = person.userField3;
				String userField4              = person.userField4;
				String userField5              = person.userField5;
				String userPassword            = person.userPass;
				String portSipID               = person.portSIPID;
				
				// The cast to UserInfo on the port SIP ID holds because every entry this class
				// puts is a UserInfo. setPortSipID is not reachable through the abstract type.
				AbstractUserInfo userInfo = userInfoTable.get(userID);
				if (userInfo != null) {
					userInfo.setOrgGroupCode(orgGroupCode);
					userInfo.setUserJumin(userJumin);
					userInfo.setUserCertnum(userCertnum);
					userInfo.setUserName(userName);
					userInfo.setUserGblName(userGblName);
					userInfo.setUserEtcName(userEtcName);
					userInfo.setUserPayclName(userPayclName);
					userInfo.setUserPayraName(userPayraName);
					userInfo.setUserClassName(userClassName);
					userInfo.setUserGroupCode(userGroupCode);
					userInfo.setUserGroupName(userGroupName);
					userInfo.setUserAddGroupCode1(userAddGroupCode1);
					userInfo.setUserAddGroupCode2(userAddGroupCode2);
					userInfo.setUserAddGroupCode3(userAddGroupCode3);
					userInfo.setUserAddress(userAddress);
					userInfo.setUserBirthday(userBirthday);
					userInfo.setUserBirthGubun(userBirthGubun);
					userInfo.setUserTelHome(userTelHome);
					userInfo.setUserTelOffice(userTelOffice);
					userInfo.setUserTelCompany(userTelCompany);
					userInfo.setUserTelMobile(userTelMobile);
					userInfo.setUserTelFax(userTelFax);
					userInfo.setUserTelRoming(userTelRoming);
					userInfo.setUserEmail(userEmail);
					userInfo.setUserHomepage(userHomepage);
					userInfo.setUserPicturePos(userPicturePos);
					userInfo.setUserField1(userField1);
					userInfo.setUserField2(userField2);
					userInfo.setUserField3(userField3);
					userInfo.setUserField4(userField4);
					userInfo.setUserField5(userField5);
					userInfo.setUserPass(userPassword);
					((UserInfo) userInfo).setPortSipID(portSipID);
	
					logger.debug("user info update (user id : " + userID + ")");
				} else {
					logger.error("user info can not update (user id : " + userID + ")");
				}
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Removes entries by ID under the write lock. An absent ID is a no-op but is still logged as
	 * deleted. Other users' friend lists are not changed by this method.
	 */
	@Override
	protected void deleteUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		
		try	{
			Iterator<Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				Person person = personIterator.next();
				String userID = person.userID;
				
				userInfoTable.remove(userID);
				logger.debug("user info delete (user id : " + userID + ")");
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Changes only the stored password of each listed user that exists. Missing IDs are logged as
	 * errors and skipped.
	 */
	@Override
	protected void changePasswordUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		
		try {
			Iterator<Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				Person person = personIterator.next();
				String userID = person.userID;
				String userPassword = person.userPass;
				
				AbstractUserInfo userInfo = userInfoTable.get(userID);
				if (userInfo != null) {
					userInfo.setUserPass(userPassword);
					logger.debug("user info change password (user id : " + userID + ")");
				} else {
					logger.error("user info can not change password (user id : " + userID + ")");
				}
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * Refreshes the users named in a comma-separated ID string from the database, under the write
	 * lock. Each ID gets its own query. An existing entry is updated in place and keeps its
	 * runtime state and friend links. An ID not yet in the table is created with state 0 and empty
	 * connection data. IDs with no matching row, or whose user_certify is '9', leave the table
	 * unchanged.
	 */
	@Override
	public void addOrUpdateUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		
		try {
			// String.split drops trailing empty strings, so "u1, u2," gives ["u1", " u2"], which
			// are trimmed to u1 and u2. A leading comma or ",," still yields an empty ID, which is
			// queried like any other.
			String[] userIDsArray = userIDs.split("[,]");
			Connection con = null;
			try {
				// One pooled connection serves all IDs. Unlike the reload, it is neither tested
				// nor retried, so a failure to get it ends the call with only a log entry.
				con = DBConnectionPoolManager.getInstance().getDefaultConnection();
				
				for (int i = 0; i < userIDsArray.length; i++) {
					String userID = userIDsArray[i].trim();
					// The ? parameter carries the ID, so it is bound as a value and not spliced
					// into the SQL text. The same joins and certify filter as the full reload
					// apply.
					PreparedStatement pstmt = con.prepareStatement("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' and a.user_id=? ORDER BY d.rule_order");
					// The trimmed input ID, not the user_id column read back, is what becomes the
					// table key below.
					pstmt.setString(1, userID);
					
					ResultSet rs = pstmt.executeQuery();
					// With several rule rows for one user, the first row creates the entry and
					// each later row updates it in place, so the last row's values are the ones
					// kept.
					while (rs.next()) {
						String orgGroupCode            = DBConnectionPoolManager.getString(rs, "org_group_code", null);
						String userTweetID             = DBConnectionPoolManager.getString(rs, "user_tweet_id", null);
						String userJumin               = DBConnectionPoolManager.getString(rs, "user_jumin", null);
						String userCertnum             = DBConnectionPoolManager.getString(rs, "user_certnum", null);
						String userName                = DBConnectionPoolManager.getString(rs, "user_name", null);
						String userGblName             = DBConnectionPoolManager.getString(rs, "user_gbl_name", null);
						String userEtcName             = rs.getString("user_etc_name");
						String userAliasname           = rs.getString("user_aliasname");
						String userPayclName           = DBConnectionPoolManager.getString(rs, "user_paycl_name", null);
						String userPayraName           = DBConnectionPoolManager.getString(rs, "user_payra_name", null);
						String userClassName           = DBConnectionPoolManager.getString(rs, "user_class_name", null);
						String userGroupCode           = DBConnectionPoolManager.getString(rs, "user_group_code", null);
						String userGroupName           = DBConnectionPoolManager.getString(rs, "user_group_name", null);
						String userAddGroupCode1       = DBConnectionPoolManager.getString(rs, "user_add_group_code1", null);
						String userAddGroupCode2       = DBConnectionPoolManager.getString(rs, "user_add_group_code2", null);
						String userAddGroupCode3       = DBConnectionPoolManager.getString(rs, "user_add_group_code3", null);
						String userAddress             = DBConnectionPoolManager.getString(rs, "user_address", null);
						String userZipno               = DBConnectionPoolManager.getString(rs, "user_zipno", null);
						String userBirthday            = DBConnectionPoolManager.getString(rs, "user_birthday", null);
						String userBirthGubun          = DBConnectionPoolManager.getString(rs, "user_birth_gubun", null);
						String userTelHome             = DBConnectionPoolManager.getString(rs, "user_tel_home", null);
						String userTelOffice           = DBConnectionPoolManager.getString(rs, "user_tel_office", null);
						String userTelCompany          = DBConnectionPoolManager.getString(rs, "user_tel_company", null);
						String userTelMobile           = DBConnectionPoolManager.getString(rs, "user_tel_mobile", null);
						String userTelFax              = DBConnectionPoolManager.getString(rs, "user_tel_fax", null);
						String userTelRoming           = DBConnectionPoolManager.getString(rs, "user_tel_roming", null);
						String userTelIpphone          = DBConnectionPoolManager.getString(rs, "user_tel_ipphone", null);
						String userTelIpphoneTrk       = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_trk", null);
						String userTelIpphoneIP        = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_ip", null);
						String userTelIpphoneKind      = DBConnectionPoolManager.getString(rs, "user_tel_ipphone_kind", null);
						String userRemoteTelIpphone    = DBConnectionPoolManager.getString(rs, "user_remote_tel_ipphone", null);
						String userIpphoneHostname     = DBConnectionPoolManager.getString(rs, "user_ipphone_hostname", null);
						String userIpphoneDbgroup      = DBConnectionPoolManager.getString(rs, "user_ipphone_dbgroup", null);
						String userEmail               = DBConnectionPoolManager.getString(rs, "user_email", null);
						String userHomepage            = DBConnectionPoolManager.getString(rs, "user_homepage", null);
						String userBigo                = DBConnectionPoolManager.getString(rs, "user_bigo", null);
						String userPicturePos          = DBConnectionPoolManager.getString(rs, "user_picture_pos", null);
						String userGubun               = DBConnectionPoolManager.getString(rs, "user_gubun", null);
						String userViewOrgGroups       = DBConnectionPoolManager.getString(rs, "user_view_org_groups", null);
						String userField1              = DBConnectionPoolManager.getString(rs, "user_field1", null);
						String userField2              = DBConnectionPoolManager.getString(rs, "user_field2", null);
						String userField3              = DBConnectionPoolManager.getString(rs, "user_field3", null);
						String userField4              = DBConnectionPoolManager.getString(rs, "user_field4", null);
						String userField5              = DBConnectionPoolManager.getString(rs, "user_field5", null);
						String userCaption1            = DBConnectionPoolManager.getString(rs, "user_caption1", null);
						String userCaption2            = DBConnectionPoolManager.getString(rs, "user_caption2", null);
						String userCaption3            = DBConnectionPoolManager.getString(rs, "user_caption3", null);
						String userCaption4            = DBConnectionPoolManager.getString(rs, "user_caption4", null);
						String userCaption5            = DBConnectionPoolManager.getString(rs, "user_caption5", null);
						String userContacts            = DBConnectionPoolManager.getString(rs, "user_contacts", null);
						String userPassword            = DBConnectionPoolManager.getString(rs, "user_pass", null);
						String userEmpno               = DBConnectionPoolManager.getString(rs, "user_empno", null);
						String portSipID               = DBConnectionPoolManager.getString(rs, "port_sip_id", null);
						
						AbstractUserInfo userInfo = userInfoTable.get(userID);
						// An existing entry is changed through setters rather than replaced, so
						// objects that other users hold as friends remain the same instance.
						if (userInfo != null) {
							userInfo.setOrgGroupCode(orgGroupCode);
							userInfo.setUserTweetID(userTweetID);
							userInfo.setUserJumin(userJumin);
							userInfo.setUserCertnum(userCertnum);
							userInfo.setUserName(userName);
							userInfo.setUserGblName(userGblName);
							userInfo.setUserEtcName(userEtcName);
							userInfo.setUserAliasname(userAliasname);
							userInfo.setUserPayclName(userPayclName);
							userInfo.setUserPayraName(userPayraName);
							userInfo.setUserClassName(userClassName);
							userInfo.setUserGroupCode(userGroupCode);
							userInfo.setUserGroupName(userGroupName);
							userInfo.setUserAddGroupCode1(userAddGroupCode1);
							userInfo.setUserAddGroupCode2(userAddGroupCode2);
							userInfo.setUserAddGroupCode3(userAddGroupCode3);
							userInfo.setUserAddress(userAddress);
							userInfo.setUserZipno(userZipno);
							userInfo.setUserBirthday(userBirthday);
							userInfo.setUserBirthGubun(userBirthGubun);
							userInfo.setUserTelHome(userTelHome);
							userInfo.setUserTelOffice(userTelOffice);
							userInfo.setUserTelCompany(userTelCompany);
							userInfo.setUserTelMobile(userTelMobile);
							userInfo.setUserTelFax(userTelFax);
							userInfo.setUserTelRoming(userTelRoming);
							// userIpphoneDbgroup is read above but is not applied to an existing
							// user on this path. It is set only when a new entry is created.
							userInfo.setUserTelIpphone(userTelIpphone);
							userInfo.setUserTelIpphoneTrk(userTelIpphoneTrk);
							userInfo.setUserTelIpphoneIP(userTelIpphoneIP);
							userInfo.setUserTelIpphoneKind(userTelIpphoneKind);
							userInfo.setUserRemoteTelIpphone(userRemoteTelIpphone);
							userInfo.setUserIpphoneHostname(userIpphoneHostname);
							userInfo.setUserEmail(userEmail);
							userInfo.setUserHomepage(userHomepage);
							userInfo.setUserBigo(userBigo);
							userInfo.setUserPicturePos(userPicturePos);
							userInfo.setUserGubun(userGubun);
							userInfo.setUserViewOrgGroups(userViewOrgGroups);
							userInfo.setUserField1(userField1);
							userInfo.setUserField2(userField2);
							userInfo.setUserField3(userField3);
							userInfo.setUserField4(userField4);
							userInfo.setUserField5(userField5);
							userInfo.setUserCaption1(userCaption1);
							userInfo.setUserCaption2(userCaption2);
							userInfo.setUserCaption3(userCaption3);
							userInfo.setUserCaption4(userCaption4);
							userInfo.setUserCaption5(userCaption5);
							userInfo.setUserContacts(userContacts);
							userInfo.setUserPass(userPassword);
							userInfo.setUserEmpno(userEmpno);
							((UserInfo) userInfo).setPortSipID(portSipID);
						} else {
							// Runtime fields for a newly created entry start empty or zero, as in
							// addUser.
							String gubun                   = "";
							int userState                  = 0;
							String userExtState            = "";
							String userPhoneState          = "";
							String userEtcState            = "";
							String userSmsCnt              = "";
							String connectIP               = "";
							String connectPeerIP           = "";
							String connectType             = "";
							
							userInfo = new UserInfo(orgGroupCode,
													gubun,
													userID,
													userTweetID,
													userJumin,
													userCertnum,
													userName,
													userGblName,
													userEtcName,
													userAliasname,
													userState,
													userExtState,
													userPhoneState,
													userEtcState,
													userPayclName,
													userPayraName,
													userClassName,
													userGroupCode,
													userGroupName,
													userAddGroupCode1,
													userAddGroupCode2,
													userAddGroupCode3,
													userAddress,
													userZipno,
													userBirthday,
													userBirthGubun,
													userTelHome,
													userTelOffice,
													userTelCompany,
													userTelMobile,
													userTelFax,
													userTelRoming,
													userTelIpphone,
													userTelIpphoneTrk,
													userTelIpphoneIP,
													userTelIpphoneKind,
													userRemoteTelIpphone,
													userIpphoneHostname,
													userIpphoneDbgroup,
													userEmail,
													userHomepage,
													userBigo,
													userPicturePos,
													userGubun,
													userViewOrgGroups,
													userSmsCnt,
													userField1,
													userField2,
													userField3,
													userField4,
													userField5,
													userCaption1,
													userCaption2,
													userCaption3,
													userCaption4,
													userCaption5,
													connectIP,
													connectPeerIP,
													connectType,
													userContacts,
													userPassword,
													userEmpno,
													portSipID);
							
							// The new object has no friend links; they are only rebuilt by a later
							// full reload.
							userInfoTable.put(userID, userInfo);
						}
					}
					
					rs.close();
					pstmt.close();
					
					// Logged for every ID, including ones that matched no row and so changed
					// nothing.
					logger.info("ps user info adding(user id : " + userID + ")");
				}
			} catch (SQLException se) {
				logger.error(se);
			} finally {
				if (con != null) {
					// Closed whether the loop finished or failed. A close error is only logged,
					// and the outer finally still releases the lock.
					try { con.close(); } catch (SQLException se) { logger.error(se); }
				}
			}
		} finally {
			// Released after the connection is closed, so no other writer sees the table while
			// rows are still being applied.
			lock.writeUnlock();
		}
	}

	/**
	 * Removes each ID in a comma-separated string, using the same split and trim as
	 * addOrUpdateUser. No database access takes place, and absent IDs are still logged as deleted.
	 */
	@Override
	public void deleteUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		
		try {
			String[] userIDsArray = userIDs.split("[,]");
			for (int i = 0; i < userIDsArray.length; i++) {
				String userID = userIDsArray[i].trim();
				// No call in this method other than writeLock declares InterruptedException. The
				// throws clause therefore means writeLock itself can be interrupted, which is why
				// every method here locks before its try block.
				userInfoTable.remove(userID);
				logger.info("ps user info delete (user id : " + userID + ")");
			}
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * No IP phone lookup is done here. The method logs an error and always returns null, so
	 * callers must check for null before using the array.
	 */
	@Override
    public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneNumber) throws InterruptedException { 
		logger.error("ps has not ipphone number");
		return null;
	}

	/**
	 * Employee number lookup is likewise not served. It logs an error and always returns null
	 * rather than an empty array.
	 */
	@Override
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos) throws InterruptedException {
		logger.error("ps has not emp no");
		return null;
	}
}
