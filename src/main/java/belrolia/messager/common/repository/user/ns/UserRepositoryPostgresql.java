/*
 * Keeps an in-memory table of users keyed by user ID, filled from PostgreSQL tables and patched by
 * XML-derived Person lists or by comma-separated ID strings. roadingUsers rebuilds the whole table
 * from one joined query. It carries over each known user's extended state, connect IP and friend
 * links from a snapshot taken before the reload. The list-based and ID-string methods change
 * single entries under the inherited write lock, and addOrUpdateUser is the one of them that
 * queries the database per ID. Lookups by IP phone number or employee number return null.
 */
package belrolia.messager.common.repository.user.ns;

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
 * 유저 정보를 데이터베이스에서 읽어오는 클래스 (싱글톤)
 */
public class UserRepositoryPostgresql extends AbstractUserRepository {

	/**
	 * Created eagerly when the class loads, and getInstance hands out this one object, so every
	 * caller works with the same repository.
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
		// Snapshot of the current entries taken before the reload. It supplies the extended state
		// and connect IP that the query does not return, and the friend links rebuilt at the end.
		// Hashtable.clone is shallow, so the snapshot holds the same user objects as the old
		// table.
		Hashtable<String, AbstractUserInfo> tempUserInfoTable = (Hashtable<String, AbstractUserInfo>)userInfoTable.clone();
		// Rows are collected in a separate table and swapped in only after the query loop completes,
		// so if the query fails the previous table stays in place.
		Hashtable<String, AbstractUserInfo> newUserInfoTable = new Hashtable<String, AbstractUserInfo>();
		Connection connection = null;
		int userInfoCounter = 0;
		boolean reTry = false;
		// Loops until a pooled connection passes testDBConnection, and the break is the only way
		// out because reTry is only ever set to true. A failed test closes that connection and
		// tries again at once, while a SQLException waits 10 seconds before the next attempt.
		do {
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				if(DBConnectionPoolManager.getInstance().testDBConnection(connection)) {
					break;
				} else {
					 reTry = true;
					logger.error("connection retry");
					if (connection != null) {
						try {
							connection.close();
						} catch (SQLException e) {
							logger.error(e);
						}
					}
				}
			} catch (SQLException e) {
				reTry = true;
				logger.error(e);
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e1) {
					logger.error(e1);
				}
			}
		} while(reTry);
		
		try {
			Statement statement = connection.createStatement();
			// The LEFT JOINs can return several rows for one user, for example one per rule in
			// tbl_rule_and_user. Each row is put under the same user ID, so the last row returned
			// wins. userInfoCounter counts rows, so a user with three rule rows adds 3 to the
			// count but leaves one entry. Users whose user_certify is '9' are left out.
			ResultSet resultSet = statement.executeQuery("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' ORDER BY d.rule_order");
			while (resultSet.next()) {
				String userID =  DBConnectionPoolManager.getString(resultSet, "user_id", null);
				String userName = DBConnectionPoolManager.getString(resultSet, "user_name", null);
				// The query carries no extended state or connect IP, so these start empty and
				// connectType stays 0. Users found in the snapshot get the first two back just
				// below.
				String userExtState = "";
				String userHomepage = DBConnectionPoolManager.getString(resultSet, "user_homepage", null);
				String userField1 = DBConnectionPoolManager.getString(resultSet, "user_field1", null);;
				String connectIP = "";
				int connectType = 0;
				String userAliasname = DBConnectionPoolManager.getString(resultSet, "user_aliasname", null);;
				String userContacts = DBConnectionPoolManager.getString(resultSet, "user_contacts", null);
				
				AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userID);
				if(tempUserInfo != null) {
					userExtState = tempUserInfo.getUserExtState();
					connectIP = tempUserInfo.getConnectIP();
				}
				UserInfo userInfo = new UserInfo(userID, userName,userExtState, userHomepage, userField1, connectIP, connectType, userAliasname, userContacts);
				newUserInfoTable.put(userID, userInfo);
				userInfoCounter++;
			}
			// Refills the same Hashtable instance from the rows just read. This is reached only
			// when the whole loop finished without an exception.
			this.userInfoTable.clear();
			this.userInfoTable.putAll(newUserInfoTable);
			resultSet.close();
			statement.close();
			statsLogger.info(new StringBuilder("(RegUser  ) userID : ").append("belrolia_system").append(", counter : ").append(userInfoCounter) .toString());
			logger.info(new StringBuilder("user info roading(counter : ").append(userInfoCounter).append(")").toString());
		} catch (SQLException e) {
			logger.error(e);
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
		// Friend 등록 다시 해 줌
		try {
			// Friend links are restored by user ID. For each reloaded user, every friend recorded
			// on its snapshot object is looked up in the new table and linked if still present, so
			// links point to the new objects and friends no longer loaded are dropped. Users
			// absent from the snapshot get no links here.
			Iterator<AbstractUserInfo> userInfoIterator = userInfoTable.values().iterator();
			while(userInfoIterator.hasNext()) {
				AbstractUserInfo userInfo = userInfoIterator.next();
				AbstractUserInfo tempUserInfo = tempUserInfoTable.get(userInfo.getUserID());
				if(tempUserInfo != null) {
					// FriendMe item
					Iterator<AbstractUserInfo> tempFriend2MeUserInfoIterator = tempUserInfo.getFriend2MeUserInterator();
					while(tempFriend2MeUserInfoIterator.hasNext()) {
						AbstractUserInfo tempFriend2MeUserInfo = tempFriend2MeUserInfoIterator.next();
						AbstractUserInfo friend2MeUserInfo = userInfoTable.get(tempFriend2MeUserInfo.getUserID());
						if(friend2MeUserInfo != null) {
							userInfo.addFriend2MeUser(friend2MeUserInfo);
						}
					}
					
					// My Friend item
					Iterator<AbstractUserInfo> tempFriendUserInfoIterator = tempUserInfo.getFriendUserIterator();
					while(tempFriendUserInfoIterator.hasNext()) {
						AbstractUserInfo tempFriendUserInfo = tempFriendUserInfoIterator.next();
						AbstractUserInfo friendUserInfo = userInfoTable.get(tempFriendUserInfo.getUserID());
						if(friendUserInfo != null) {
							userInfo.addFriendUser(friendUserInfo);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	@Override
	public void addUser(List<Person> persons) throws InterruptedException {
		// Each Person becomes a fresh entry with only ID, name and homepage taken from it.
		// Extended state, connect IP, field1, alias name and contacts are empty, and put replaces
		// any existing entry under that ID.
		lock.writeLock();
		try {
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				
				String userID = person.userID;
				String userName = person.userName;
				String userExtState = "";
				String userHomepage = person.userHomepage;
				String userField1 = "";
				String connectIP = "";
				int connectType = 0;
				String userAliasname = "";
				String userContacts = "";
				
				UserInfo userInfo = new UserInfo(userID, userName,userExtState, userHomepage, userField1, connectIP, connectType, userAliasname, userContacts);
				userInfoTable.put(userID, userInfo);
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
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				
				String userID = person.userID;
				String userHomepage = person.userHomepage;
				
				// Only the homepage changes. An ID not in the table is logged as an error and
				// skipped, and the rest of the list still runs.
				AbstractUserInfo userInfo = userInfoTable.get(userID);
				if(userInfo != null) {
					userInfo.setUserHomepage(userHomepage);
					logger.debug(new StringBuilder("user info update (user id : ").append(userID).append(")").toString());
				} else {
					logger.error(new StringBuilder("user info can not update (user id : ").append(userID).append(")").toString());					
				}
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void deleteUser(List<Person> persons) throws InterruptedException {
		lock.writeLock();
		try {
			Iterator<Person> personIterator = persons.iterator();
			while(personIterator.hasNext()) {
				Person person = personIterator.next();
				String userID = person.userID;
				// Removing an ID that is not present leaves the table unchanged, so unknown or
				// repeated IDs only produce the log line.
				userInfoTable.remove(userID);
				logger.debug(new StringBuilder("user info delete (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	protected void changePasswordUser(List<Person> persons) throws InterruptedException {
	}

	@Override
	public void addOrUpdateUser(String userIDs) throws InterruptedException {
		// The write lock is held for the whole batch including the database queries, so other
		// callers of this lock wait for all of them.
		lock.writeLock();
		try {
			// IDs are split on commas and trimmed, so "u1, u2" yields u1 and u2, and an empty
			// string yields a single empty ID.
			String[] userIDsArray = userIDs.split("[,]");
			Connection connection = null;
			try {
				connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
				// All IDs share one connection inside one try. A SQLException on any ID ends the
				// batch, leaving later IDs unprocessed while earlier ones stay applied.
				for(int i=0; i < userIDsArray.length; i++) {
					String userID = userIDsArray[i].trim();
					PreparedStatement statement = connection.prepareStatement("SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) WHERE a.user_certify <> '9' and a.user_id=? ORDER BY d.rule_order");
					statement.setString(1, userID);
					ResultSet resultSet = statement.executeQuery();
					// An ID with no matching row, including one whose user_certify is '9', leaves
					// the table unchanged. It is not removed here.
					while (resultSet.next()) {
						String userName = DBConnectionPoolManager.getString(resultSet, "user_name", null);
						String userHomepage = DBConnectionPoolManager.getString(resultSet, "user_homepage", null);
						String userField1 = DBConnectionPoolManager.getString(resultSet, "user_field1", null);;
						String userAliasname = DBConnectionPoolManager.getString(resultSet, "user_aliasname", null);;
						String userContacts = DBConnectionPoolManager.getString(resultSet, "user_contacts", null);
						
						AbstractUserInfo userInfo = userInfoTable.get(userID);
						// An existing entry keeps its name, extended state and connect IP and gets
						// only homepage, field1, alias name and contacts from the row. If several
						// rows come back for one ID, the last row's values remain.
						if(userInfo != null) {
							userInfo.setUserHomepage(userHomepage);
							userInfo.setUserField1(userField1);
							userInfo.setUserAliasname(userAliasname);
							userInfo.setUserContacts(userContacts);
						} else {
							String userExtState = "";  //가져오지 않음
							String connectIP = ""; //가져오지 않음
							int connectType = 0; //가져오지 않음							
							userInfo = new UserInfo(userID, userName,userExtState, userHomepage, userField1, connectIP, connectType, userAliasname, userContacts);
							userInfoTable.put(userID, userInfo);								
						}	
						
						logger.info(new StringBuilder("ns user info insert (user id : ").append(userID).append(")").toString());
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
			// Same split and trim as addOrUpdateUser. Each resulting ID is removed, and an absent
			// ID changes nothing.
			String[] userIDsArray = userIDs.split("[,]");
			for(int i=0; i < userIDsArray.length; i++) {
				String userID = userIDsArray[i].trim();
				userInfoTable.remove(userID);
				logger.info(new StringBuilder("ns user info delete (user id : ").append(userID).append(")").toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	@Override
	public AbstractUserInfo[] getUserInfo2IpphoneID(String ipphoneNumber) throws InterruptedException {
		// Returns null rather than an array, so callers must check for null before using the
		// result.
		logger.error("ns has not ipphone number");
		return null;
	}
	
	@Override
	public AbstractUserInfo[] getUserInfobyEmpNo(String empNos) throws InterruptedException {
		// Also returns null, with the same caller check needed.
		logger.error("ns has not emp no");
		return null;
	}
}
