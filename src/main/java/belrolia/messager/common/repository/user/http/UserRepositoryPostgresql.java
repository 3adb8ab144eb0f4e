/*
 * Keeps an in-memory cache of user records loaded from PostgreSQL tables, keyed both by user ID
 * and by employee number. roadingUsers rebuilds both tables from a joined query and carries each
 * user's live state over from the previous load. The list-based and string-based add and delete
 * methods then change the user-ID table under the inherited write lock. getUserInfobyEmpNo reads
 * the employee-number table under the read lock, and a single instance is created eagerly and
 * returned by getInstance.
 */
package belrolia.messager.common.repository.user.http;

import java.sql.Connection;
import java.sql.PreparedStatement;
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

public class UserRepositoryPostgresql extends AbstractUserRepository {
	/**
	 * Built when the class is loaded; because the constructor is private, getInstance is the only
	 * way to reach it.
	 */
	private static AbstractUserRepository instance = new UserRepositoryPostgresql();
	public static AbstractUserRepository getInstance() {
		return instance;
	}
	private UserRepositoryPostgresql() {
	}

	@Override
	protected void roadingUsers() {
		// Shallow copies are taken before clearing because they serve twice: as the source of the
		// carried-over state below, and as what the tables are restored to when the query fails.
		Hashtable<String, AbstractUserInfo> tempUserInfoTable = (Hashtable<String, AbstractUserInfo>)userInfoTable.clone();
		Hashtable<String, AbstractUserInfo> tempUserInfoTablebyEmpNo = (Hashtable<String, AbstractUserInfo>)userInfoTablebyEmpNo.clone();
		userInfoTable.clear();
		userInfoTablebyEmpNo.clear();

		Connection connection = null;
		int userInfoCounter = 0;
		boolean reTry;
		// retry every 10 seconds until a valid connection is obtained
		do {
			reTry = false;
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				// A connection that fails the pool's test is closed and dropped before sleeping,
				// so each pass starts from a fresh pool connection. The loop has no limit, and an
				// interrupted sleep is only logged before the next try.
				reTry = DBConnectionPoolManager.getInstance().testDBConnection(connection) ? false : true;
				if (reTry == true) {
					logger.error("connection retry");
					if (connection != null) {
						try {
							connection.close();
						} catch (SQLException e) {
							logger.error(e);
						}
						connection = null;
					}
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			} catch (SQLException e) {
				reTry = true;
				logger.error(e);
				try {
					Thread.sleep(10000L);
				} catch (InterruptedException e1) {
					logger.error(e1);
				}
			}
		} while(reTry);
		// An SQLException after the tables were cleared puts both snapshots back.
		try {
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(
				"SELECT "+
					"a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code "+
				"FROM "+
					"tbl_users a "+
				"LEFT JOIN "+
					"tbl_alias b "+
				"ON "+
					"(a.user_id = b.user_id) "+
				"LEFT JOIN "+
					"tbl_contacts c "+
				"ON "+
					"(a.user_id = c.user_id) "+
				"LEFT JOIN "+
					"tbl_rule_and_user d "+
				"ON "+
					"(a.user_id = d.user_id) "+
				"WHERE "+
					"a.user_certify <> '9' "+
				"ORDER BY d.rule_order"
			);
			// The joins can return one row per rule per user, so a user can appear several times.
			// Later rows overwrite the same key, and userInfoCounter counts rows rather than
			// users: one user with three rule rows adds 3.
			while (resultSet.next()) {
				String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);
				int userState = 0;
				String userExtState = "";
				String userPhoneState = "";
				String connectType = "";
				String userTelIpphone = DBConnectionPoolManager.getString(resultSet, "user_tel_ipphone", null);
				String userIpphoneDbgroup = DBConnectionPoolManager.getString(resultSet, "user_ipphone_dbgroup", null);
				String userEmpno = DBConnectionPoolManager.getString(resultSet, "user_empno", null);
				// State, extended state, phone state and connect types are copied from the
				// previous entry with the same ID, so a reload keeps live status. A user new to
				// this load starts at 0 and empty strings.
				AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userID);
				if (tempUserInfo != null) {
					userState = tempUserInfo.getUserState();
					userExtState = tempUserInfo.getUserExtState();
					userPhoneState = tempUserInfo.getUserPhoneState();
					connectType = tempUserInfo.getConnectTypes();
				}
				UserInfo userInfo = new UserInfo(userID,
						userState,
						userExtState,
						userPhoneState,
						connectType,
						userTelIpphone,
						userIpphoneDbgroup,
						userEmpno);
				userInfoTable.put(userID, userInfo);
				// Only users with a non-blank employee number can be found through
				// getUserInfobyEmpNo.
				if (userEmpno != null && userEmpno.trim().isEmpty() == false) {
					userInfoTablebyEmpNo.put(userEmpno, userInfo);
				}
				userInfoCounter++;
			}
			resultSet.close();
			statement.close();
			logger.info("http user info roading (counter : "+userInfoCounter+")");
		} catch (SQLException e) {
			logger.error(e);
			userInfoTable.clear();
			userInfoTable.putAll(tempUserInfoTable);
			userInfoTablebyEmpNo.clear();
			userInfoTablebyEmpNo.putAll(tempUserInfoTablebyEmpNo);
		} catch (InterruptedException e) {
			logger.error(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}

	@Override
	public void addUser(List<UserXMLHandler.Person> persons) throws InterruptedException {
		// Each entry is built from the person's ID alone, with zero state and empty fields, and
		// replaces any existing entry for that ID. The employee-number table is not changed.
		lock.writeLock();
		try {
			Iterator<UserXMLHandler.Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				UserXMLHandler.Person person = personIterator.next();
				String userID = person.userID;
				int userState = 0;
				String userExtState = "";
				String userPhoneState = "";
				String connectType = "";
				String userTelIpphone = "";
				String userIpphoneDbgroup = "";
				String userEmpNo = "";
				UserInfo userInfo = new UserInfo(userID,
						userState,
						userExtState,
						userPhoneState,
						connectType,
						userTelIpphone,
						userIpphoneDbgroup,
						userEmpNo);
				userInfoTable.put(userID, userInfo);
				logger.debug("user info add (user id : "+userID+")");
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void updateUser(List<UserXMLHandler.Person> persons) throws InterruptedException {
	}

	@Override
	protected void deleteUser(List<UserXMLHandler.Person> persons) throws InterruptedException {
		lock.writeLock();
		try {
			Iterator<UserXMLHandler.Person> personIterator = persons.iterator();
			while (personIterator.hasNext()) {
				UserXMLHandler.Person person = personIterator.next();
				String userID = person.userID;
				// Removes entries from the user-ID table only; an unknown ID changes nothing.
				userInfoTable.remove(userID);
				logger.debug("user info delete (user id : "+userID+")");
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void changePasswordUser(List<UserXMLHandler.Person> persons) throws InterruptedException {
	}
	
	@Override
	public void addOrUpdateUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		try {
			// IDs are comma-separated and each is trimmed, so "u1, u2" queries u1 and then u2.
			String[] userIDsArray = userIDs.split("[,]");
			Connection connection = null;
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				for (int i = 0; i < userIDsArray.length; i++) {
					String userID = userIDsArray[i].trim();
					PreparedStatement statement = connection.prepareStatement(
						"SELECT "+
							"a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code "+
						"FROM "+
							"tbl_users a "+
						"LEFT JOIN "+
							"tbl_alias b "+
						"ON "+
							"(a.user_id = b.user_id) "+
						"LEFT JOIN "+
							"tbl_contacts c "+
						"ON "+
							"(a.user_id = c.user_id) "+
						"LEFT JOIN "+
							"tbl_rule_and_user d "+
						"ON "+
							"(a.user_id = d.user_id) "+
						"WHERE "+
							"a.user_certify <> '9' and a.user_id=? "+
						"ORDER BY d.rule_order"
					);
					statement.setString(1, userID);
					ResultSet resultSet = statement.executeQuery();
					// A returned row means the user exists and user_certify is not '9'. An entry
					// is created only when none is cached, so existing entries keep their state,
					// and duplicate join rows only repeat the log line.
					while (resultSet.next()) {
						AbstractUserInfo userInfo = userInfoTable.get(userID);
						if (userInfo == null) {
							// not connection
							int userState = 0;
							String userExtState = "";
							String userPhoneState = "";
							String connectType = "";
							String userTelIpphone = "";
							String userIpphoneDbgroup = "";
							String userEmpNo = "";
							userInfo = new UserInfo(userID,
									userState,
									userExtState,
									userPhoneState,
									connectType,
									userTelIpphone,
									userIpphoneDbgroup,
									userEmpNo);
							userInfoTable.put(userID, userInfo);
						}
						logger.info("http user info insert (user id : "+userID+")");
					}
					resultSet.close();
					statement.close();
				}
			} catch (SQLException e) {
				logger.error(e);
			} finally {
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
						logger.error(e);
					}
				}
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void deleteUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		try {
			String[] userIDsArray = userIDs.split("[,]");
			for (int i = 0; i < userIDsArray.length; i++) {
				String userID = userIDsArray[i].trim();
				// Uses the same comma splitting and trimming as addOrUpdateUser; the
				// employee-number table keeps its entries.
				userInfoTable.remove(userID);
				logger.info("http user info delete (user id : "+userID+")");
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	@Override
	public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneNumber) throws InterruptedException {
		// Always logs and returns null, so callers must handle a null array.
		logger.error("http has not ipphone number");
		return null;
	}
	
	@Override
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos) throws InterruptedException {
		lock.readLock();
		try {
			// Numbers are not trimmed, and each number not in the table yields a null at its
			// position: "E1,E9" with only E1 cached gives [info, null].
			String[] empNoArray = empNos.split("[,]");
			List<AbstractUserInfo> userInfoList = new ArrayList<AbstractUserInfo>();
			for (int i = 0; i < empNoArray.length; i++) {
				AbstractUserInfo userInfo = userInfoTablebyEmpNo.get(empNoArray[i]);
				userInfoList.add(userInfo);
			}
			return userInfoList.toArray(new AbstractUserInfo[userInfoList.size()]);
		} finally {
			lock.readUnlock();
		}
	}

}
