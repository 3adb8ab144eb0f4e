/*
 * Loads users from PostgreSQL into the inherited userInfoTable and builds a second index that maps
 * an IP phone ID, formed as tel_ipphone@ipphone_dbgroup, to every user who shares that phone.
 * roadingUsers clears and refills userInfoTable, then calls makeUserIPPhoneTable to rebuild the
 * index from it. The constructor also rebuilds the index from whatever userInfoTable holds after
 * the superclass constructor has run. getUserInfo2IpphoneID reads the index, while the XML-based
 * and employee-number methods only log an error.
 */
package belrolia.messager.common.repository.user.ipphone;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.xml.repository.UserXMLHandler;

/**
 * IP PBX 전화번호와 <BR>
 * user id를 위해서. DB에서 읽어오는 방식.
 **/
public class UserRepositoryPostgresql extends AbstractUserRepository {
	/**
	 * Groups all users whose tel_ipphone and ipphone_dbgroup give the same ID, with one instance
	 * per key in userInfoTableWithIpphoneID.
	 */
	class UserInfoWithIPPhoneID {
		String ipphoneID;
		List<AbstractUserInfo> userInfoList = new ArrayList<AbstractUserInfo>(); 

		UserInfoWithIPPhoneID(String ipphoneID) {
			this.ipphoneID = ipphoneID;
		}

		AbstractUserInfo[] getUserInfos() {
			// Entries come from userInfoTable, which roadingUsers fills with UserInfo objects, so
			// a UserInfo[] array can hold them.
			return userInfoList.toArray(new UserInfo[userInfoList.size()]);
		}

		void addUserInfo(AbstractUserInfo userInfo) {
			userInfoList.add(userInfo);
		}
	}

	/**
	 * The single shared instance is created when the class is loaded, and the private constructor
	 * leaves getInstance as the only way to reach it.
	 */
	private static AbstractUserRepository instance = new UserRepositoryPostgresql();
	
	/**
	 * Keyed by the phone ID "tel@dbgroup" and rebuilt from scratch by makeUserIPPhoneTable, so it
	 * reflects userInfoTable only as of the last rebuild.
	 */
	protected Hashtable<String, UserInfoWithIPPhoneID> userInfoTableWithIpphoneID = new Hashtable<String, UserInfoWithIPPhoneID>();

	private UserRepositoryPostgresql() {
		super();
		makeUserIPPhoneTable();
	}
	
	public static AbstractUserRepository getInstance() {
		return instance;
	}

	/**
	 * For example, users a and b who both have tel 1234 and group g1 end up in one entry under
	 * "1234@g1" with list [a, b]. A user with an empty tel or group is logged and left out, and
	 * the counter counts only the users that were indexed.
	 */
	private void makeUserIPPhoneTable() {
		logger.debug("userInfoTableWithIpphoneID : " + userInfoTableWithIpphoneID);
		// Clearing first means users removed from userInfoTable since the last build drop out of
		// the index.
		userInfoTableWithIpphoneID.clear();

		Iterator<AbstractUserInfo> userInfos = userInfoTable.values().iterator();
		int userInfoCounter = 0;
		while(userInfos.hasNext()) {
			AbstractUserInfo userInfo = userInfos.next();

			try {
				if(userInfo.getUserTelIpphone().isEmpty()
				   || userInfo.getUserIpphoneDbgroup().isEmpty()) {
					logger.error(userInfo.getUserID() + " has not tel_ipphone or ipphone_dbgroup");
					logger.error("user tel ipphone : " + userInfo.getUserTelIpphone() + ", user ipphone dbgroup : " + userInfo.getUserIpphoneDbgroup());
					continue;
				}

				String ipphoneID = userInfo.getUserTelIpphone() + "@" + userInfo.getUserIpphoneDbgroup();
				UserInfoWithIPPhoneID userInfoWithIPPhoneID = userInfoTableWithIpphoneID.get(ipphoneID);
				if(userInfoWithIPPhoneID == null) {
					userInfoWithIPPhoneID = new UserInfoWithIPPhoneID(ipphoneID);
					userInfoTableWithIpphoneID.put(ipphoneID, userInfoWithIPPhoneID);
				}

				userInfoWithIPPhoneID.addUserInfo(userInfo);
				userInfoCounter++;
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}

		logger.info("userInfoWithIPPhone counter : " + userInfoCounter); 
	}

	/**
	 * 유저 정보를 저장한다.
	 **/	
	protected void roadingUsers() {
		// The table is cleared before the connection loop, so it stays empty while the database is
		// unreachable and until a load succeeds.
		userInfoTable.clear();
		
		Connection connection = null;
		// If a SQLException is raised, then consider that the connection retry is necessary.
		boolean reTry = false;
		int userInfoCounter = 0;

		// Retries until a connection passes testDBConnection. A SQLException waits 10 seconds
		// before the next try, while a failed test closes the connection and retries at once. Once
		// connected, the query runs a single time, and the break at the end exits whether or not
		// it succeeded.
		while(true) {
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();

				boolean dbIsAlive = DBConnectionPoolManager.getInstance().testDBConnection(connection);
				if(dbIsAlive) {
					reTry = false;
				} else {
					logger.error("connection retry");
					reTry = true;
				}
			} catch (SQLException e) {
				reTry = true;
				logger.error(e);
				
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e1) {
					logger.error(e1);
				}
			}

			if(reTry) {
				if(connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
						logger.error(e);
					}
					connection = null;
				}
				continue;
			}

			try {
				Statement statement = connection.createStatement();
				// Users with user_certify '9' are excluded. The left joins can return several rows
				// per user, and put is keyed by user_id, so the last row returned for a user in
				// rule_order replaces any earlier ones.
				ResultSet resultSet = statement.executeQuery("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' ORDER BY d.rule_order");

				while(resultSet.next()) {
					String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);				
					String userTelIpphone = DBConnectionPoolManager.getString(resultSet, "user_tel_ipphone", null);				
					String userIpphoneDbgroup = DBConnectionPoolManager.getString(resultSet, "user_ipphone_dbgroup", null);				
					UserInfo userInfo = new UserInfo(userID, userTelIpphone, userIpphoneDbgroup);

					userInfoTable.put(userID, userInfo);

					userInfoCounter++;
				}

				resultSet.close();				
				statement.close();
				logger.info("user info roading(counter : " + userInfoCounter + ")");

				// The index is rebuilt only after a successful read; after an exception it keeps
				// its previous contents.
				makeUserIPPhoneTable();
			} catch(Exception e) {
				logger.error(e);

				StackTraceElement[] ste = e.getStackTrace();
				for(int i = 0; i < ste.length; i++) {
					logger.error(ste[i]);
				}
			} finally {
				// Closes the connection on both success and failure before the break below.
				if(connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
						logger.error(e);
					}
				}
			}

			break;
		}	
	}

	/**
	 * Users here are read only from the database, so each XML update entry point only logs an
	 * error and changes nothing.
	 */
	protected void addUser(List<UserXMLHandler.Person> persons)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	protected void updateUser(List<UserXMLHandler.Person> persons)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	protected void deleteUser(List<UserXMLHandler.Person> persons)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	protected void changePasswordUser(List<UserXMLHandler.Person> persons)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	public void addOrUpdateUser(String userIDs)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	public void deleteUser(String userIDs)
		throws InterruptedException {
		logger.error("ipphone has not xml method");
	}

	/**
	 * ipphoneID must use the same tel@dbgroup form built in makeUserIPPhoneTable. Returns null,
	 * not an empty array, when no user has that phone.
	 */
	public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneID)
		throws InterruptedException {
		UserInfoWithIPPhoneID userInfoWithIPPhoneID = userInfoTableWithIpphoneID.get(ipphoneID);
		if(userInfoWithIPPhoneID == null) {
			return null;
		} else {
			return userInfoWithIPPhoneID.getUserInfos();
		}
	}

	/**
	 * Always returns null because these users carry no employee number.
	 */
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos)
		throws InterruptedException {
		logger.error("ipphone has not emp no");

		return null;
	}
}
