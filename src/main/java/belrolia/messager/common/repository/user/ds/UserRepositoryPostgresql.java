/*
 * Keeps an in-memory directory of users read from PostgreSQL in two tables shared with the base
 * class: one keyed by exact user ID and one by the lowercased ID, which every add and delete here
 * updates together. A full reload reads every user whose certify flag is not '9', carries over
 * each known user's previous state, and reports the loaded count to the licence reporter.
 * Incremental methods add, refresh or remove users, given either a Person list or a
 * comma-separated ID string, under the write lock. Login state changes adjust the licence in-use
 * counter before the base class records them.
 */
package belrolia.messager.common.repository.user.ds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.licence.LicenceReporter;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.xml.repository.UserXMLHandler.Person;

/**
 * Singleton whose only instance is created eagerly when the class loads and is returned by
 * getInstance.
 */
public class UserRepositoryPostgresql extends AbstractUserRepository {
	private static AbstractUserRepository instance = new UserRepositoryPostgresql();
	
	private UserRepositoryPostgresql() {
	}
	
	public static AbstractUserRepository getInstance() {
		return instance;
	}
	
	/**
	 * Only two transitions touch the licence counter: a user for whom isLogin is false moving to
	 * any non-zero state adds one in-use user, and a user for whom isLogin is true set to 0
	 * removes one. Any other combination changes no counter, and the base class then stores the
	 * new state.
	 */
	public void setUserState(final String userID, final int state, final String connectType) throws InterruptedException {
		boolean isLogin = isLogin(userID);
		if (!isLogin &&  state != 0) {				
			LicenceReporter licenceReporter = LicenceReporter.getInstance();
			licenceReporter.addUseUserCounter();
		} else if (isLogin && state == 0) {
			LicenceReporter licenceReporter = LicenceReporter.getInstance();
			licenceReporter.subUseUserCounter();			
		} else if ((isLogin || state != 0) && (!isLogin || state == 0)) {
			logger.error("unkowend user state");
		}

		super.setUserState(userID, state, connectType);
	}
	
	/**
	 * Rebuilds both tables from the database. This method blocks until a connection passes the
	 * test, retrying every 10 seconds, so it does not return while the database is unreachable.
	 */
	protected void roadingUsers() {
		// The clone is taken before clearing so each reloaded user keeps its earlier state. For
		// example, a user at state 2 stays at 2, a user new to the database starts at 0, and a
		// user no longer returned disappears.
		Hashtable<String, AbstractUserInfo> tempUserInfoTable = (Hashtable<String, AbstractUserInfo>)userInfoTable.clone();
		userInfoTable.clear();
		userInfoTablebyCaseInsensitive.clear();

		Connection connection = null; 
		int userInfoCounter = 0;
		// keep retrying every 10 seconds until a working DB connection is obtained
		for(boolean reTry = false; ; ) {
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				if(!DBConnectionPoolManager.getInstance().testDBConnection(connection)) {
					logger.error("connection retry");
					if (connection != null) try { connection.close(); } catch (SQLException ce) { logger.error(ce); }
					reTry = true;
					try {Thread.sleep(10000);} catch(InterruptedException e) {logger.error(e);}
				} else {
					reTry = false;
				}				
			} catch (SQLException e) {
				reTry = true;
				logger.error(e);
				try {Thread.sleep(10000);} catch(InterruptedException ie) {logger.error(ie);}
			}
			// A retry skips the query; a connection that failed the test is closed before the next
			// one is taken.
			if(reTry) {
				continue;
			}

			try {
				Statement statement = connection.createStatement(); 
				ResultSet resultSet = statement.executeQuery("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code " + 
						"FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) " +
						"LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) " +
						"LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) " +
						"WHERE a.user_certify <> '9' ORDER BY d.rule_order");

				// The LEFT JOINs can yield several rows per user, ordered by rule_order. Each
				// later row replaces that user's entry, while the counter grows by one for every
				// row.
				while (resultSet.next()) {
					String userID = DBConnectionPoolManager.getString(resultSet, "user_id", null);
					int userState = 0;
					String userContacts = DBConnectionPoolManager.getString(resultSet, "user_contacts", null);
					AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userID);
					if(tempUserInfo != null) {
						userState = tempUserInfo.getUserState();
					}
					UserInfo userInfo = new UserInfo(userID, userState, userContacts);
					
					userInfoTable.put(userID, userInfo);
					userInfoTablebyCaseInsensitive.put(userID.toLowerCase(), userInfo);
					userInfoCounter++;
				}	
				
				resultSet.close();
				statement.close();

				logger.info(new StringBuilder("ds user info roading (counter : ").append(userInfoCounter).append(")").toString());

				logger.debug("licenceRepositer before");
				LicenceReporter licenceReporter = LicenceReporter.getInstance();
				logger.debug("licenceRepositer after 1");
				licenceReporter.setRegUserCounter(userInfoCounter);
				logger.debug("licenceRepositer after 2");
				// A successful query, an SQL error and an interrupt all leave the loop, because
				// only obtaining the connection is retried. After an error the tables hold only
				// the rows read before it.
				break;
			} catch (SQLException e) {
				logger.error(e);
				break;
			} catch (InterruptedException e) {
				logger.error(e);
				break;
			} finally {
				// Runs on every exit from the query block, including each break, so the connection
				// is returned in all three cases.
				if (connection != null) try { connection.close(); } catch (SQLException e) { logger.error(e); } 
			}
		}
	}

	/**
	 * Each person is stored at state 0 with empty contacts, and any entry with the same ID is
	 * replaced, even one whose state was non-zero.
	 */
	public void addUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try{
			for (Iterator<Person> personIter = persons.iterator(); personIter.hasNext();) {
				Person person = personIter.next();
				String userID = person.userID;
				int userState = 0;
				String userContacts = "";
				UserInfo userInfo = new UserInfo(userID, userState, userContacts);
				userInfoTable.put(userID, userInfo);
				userInfoTablebyCaseInsensitive.put(userID.toLowerCase(), userInfo);
				logger.debug(new StringBuilder("user info add (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	protected void updateUser(List<Person> persons) throws InterruptedException {
	}

	/**
	 * Removes each person's ID from both tables; an ID that is not present is ignored.
	 */
	protected void deleteUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try{
			for (Iterator<Person> personIter = persons.iterator(); personIter.hasNext();) {
				Person person = personIter.next();
				String userID = person.userID;
				userInfoTable.remove(userID);
				userInfoTablebyCaseInsensitive.remove(userID.toLowerCase());
				logger.debug(new StringBuilder("user info delete (user id : ").append(userID).append(")").toString());
			}			
		} finally {
			lock.writeUnlock();
		}		
	}

	protected void changePasswordUser(List<Person> persons) throws InterruptedException {
	}

	/**
	 * The IDs are split on commas and trimmed, so "a, b" gives "a" and "b", and each one is
	 * queried on a single shared connection. An existing user keeps its state and only receives
	 * new contacts, while a missing user is added at state 0. An ID with no matching row leaves
	 * the tables unchanged.
	 */
	public void addOrUpdateUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		try{
			String[] userIDsArray = userIDs.split("[,]");
			Connection connection = null;

			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				for(int i=0; i<userIDsArray.length; i++) {
					String userID = userIDsArray[i].trim();
					PreparedStatement statement = connection.prepareStatement("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code " + 
							"FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) " +
							"LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) " +
							"LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) " +
							"WHERE a.user_certify <> '9' and a.user_id=? ORDER BY d.rule_order");
					statement.setString(1, userID);
					ResultSet resultSet = statement.executeQuery(); 
					while (resultSet.next()) {
						String userContacts = DBConnectionPoolManager.getString(resultSet, "user_contacts", null);
						AbstractUserInfo userInfo = userInfoTable.get(userID);
						if(userInfo == null) {
							int userState = 0;
							userInfo = new UserInfo(userID, userState, userContacts);
							userInfoTable.put(userID, userInfo);
							userInfoTablebyCaseInsensitive.put(userID.toLowerCase(), userInfo);
						} else {
							userInfo.setUserContacts(userContacts);
						}
					}
					resultSet.close();
					statement.close();
					logger.info(new StringBuilder("ds user info adding(user id : ").append(userID).append(")").toString());
				}
			} catch (SQLException e) {
				logger.error(e);
			} finally {
				if (connection != null) try { connection.close(); } catch (SQLException e) {logger.error(e);} 
			}
		} finally {
			lock.writeUnlock();
		}		
	}

	/**
	 * Uses the same comma splitting and trimming as addOrUpdateUser, but only removes entries from
	 * memory without querying the database.
	 */
	public void deleteUser(String userIDs) throws InterruptedException {
		lock.writeLock();
		try{
			String[] userIDsArray = userIDs.split("[,]");
			for(int i=0; i<userIDsArray.length; i++) {
				String userID = userIDsArray[i].trim();
				userInfoTable.remove(userID);
				userInfoTablebyCaseInsensitive.remove(userID.toLowerCase());
				logger.info(new StringBuilder("ds user info delete (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}		
	}	

	/**
	 * This source holds no IP phone numbers, so the method logs an error and returns null for
	 * every input.
	 */
	public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneNumber) throws InterruptedException {
		logger.error("ds has not ipphone number");
		return null;
	}
	
	/**
	 * This source holds no employee numbers either, so the method logs an error and returns null
	 * for every input.
	 */
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos) throws InterruptedException {
		logger.error("ds has not emp no");
		return null;
	}
}
