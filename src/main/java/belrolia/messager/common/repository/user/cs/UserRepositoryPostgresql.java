/*
 * Holds an in-memory table of user records, the inherited userInfoTable, loaded from PostgreSQL
 * and then changed either by lists of Person entries or by comma-separated user IDs. roadingUsers
 * does a full reload: it snapshots the table, empties it, retries every ten seconds until a tested
 * connection is obtained, then rebuilds the table from one query and puts the snapshot back if
 * that query fails. The Person-list methods touch only the table and hash incoming passwords with
 * SHA256, while addOrUpdateUser re-reads the named users from the database. Every other mutating
 * method holds the inherited write lock and releases it in a finally block. One shared instance is
 * created eagerly and handed out by getInstance.
 */
package belrolia.messager.common.repository.user.cs;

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
import belrolia.messager.common.security.SHA256;
import belrolia.messager.common.xml.repository.UserXMLHandler.Person;

public class UserRepositoryPostgresql extends AbstractUserRepository {

    /**
     * Built once when the class initialises; the constructor is private, so getInstance is the
     * only way callers reach the repository.
     */
    private static AbstractUserRepository instance = new UserRepositoryPostgresql();

    private UserRepositoryPostgresql() {
        // nothing
    }

    public static AbstractUserRepository getInstance() {
        return instance;
    }

    /**
     * Takes no lock itself, unlike the other mutators here, and blocks until the database answers,
     * so it can stall its caller for any number of ten-second waits.
     */
    @Override
    protected void roadingUsers() {

        // load user
        Hashtable<String, AbstractUserInfo> tempUserInfoTable = (Hashtable<String, AbstractUserInfo>)userInfoTable.clone();
        // The snapshot is taken before clearing so a failed query can restore the old entries; the
        // table stays empty while the connection loop below retries.
        userInfoTable.clear();

        Connection con = null;
        int userInfoCounter = 0;

        boolean reTry = false;

        // keep retrying every 10 seconds until a working connection is obtained
        do {
            // The loop ends only when testDBConnection accepts the connection; there is no attempt
            // limit, and an interrupted sleep is only logged, so interruption does not stop the
            // retries.
            try {

                con = DBConnectionPoolManager.getInstance().getDefaultConnection();

                if (!DBConnectionPoolManager.getInstance().testDBConnection(con)) {
                    logger.error("connection retry");

                    // A connection that failed the test is closed and dropped before sleeping, so
                    // the next attempt asks the pool for a fresh one.
                    if (con != null) {
                        try {
                            con.close();
                        } catch (SQLException se) {
                            logger.error(se);
                        }
                        con = null;
                    }

                    reTry = true;

                    try {
                        Thread.sleep(10000);
                    } catch(InterruptedException ie) {
                        logger.error(ie);
                    }

                } else {
                    reTry = false;
                }
                
            } catch (SQLException de) {
                
                // A failure while obtaining the connection is treated the same as a failed test:
                // log, wait ten seconds, try again.
                reTry = true;
                
                logger.error(de);

                try {
                    Thread.sleep(10000);
                } catch(InterruptedException ie) {
                    logger.error(ie);
                }

            }

        } while (reTry);

        try {

            // Only tbl_users columns are read below; the left joins can return several rows per
            // user, and put keeps the last one, so a user with two rule rows adds 2 to the counter
            // but one table entry. Users whose certify value is '9' are skipped.
            String sql = "SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code " + 
                    "FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) " + 
                    "LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) " + 
                    "LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) " + 
                    "WHERE a.user_certify <> '9' ORDER BY d.rule_order";

            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(sql);

            while (rs.next()) {

                String userID = DBConnectionPoolManager.getString(rs, "user_id", null);
                String userPassword = DBConnectionPoolManager.getString(rs, "user_pass", null);
                String userField1 = DBConnectionPoolManager.getString(rs, "user_field1", null);
                String userField2 = DBConnectionPoolManager.getString(rs, "user_field2", null);
                String userField3 = DBConnectionPoolManager.getString(rs, "user_field3", null);
                String userField4 = DBConnectionPoolManager.getString(rs, "user_field4", null);
                String userField5 = DBConnectionPoolManager.getString(rs, "user_field5", null);
                String userCertify = DBConnectionPoolManager.getString(rs, "user_certify", null);

                // The password is stored as it comes from the database, with no hashing, unlike
                // addUser, which hashes the value it receives.
                UserInfo userInfo = new UserInfo(userID, userPassword, userField1, userField2, userField3, userField4, userField5, userCertify);

                userInfoTable.put(userID, userInfo);

                // Counts result rows rather than distinct users, so the logged figure can exceed
                // the table size.
                userInfoCounter++;
            }

            rs.close();
            st.close();

            logger.info(new StringBuilder().append("cs user info roading(").append("counter : ").append(userInfoCounter).append(")").toString());
        } catch (SQLException se) {
            logger.error(se);
            // The partly rebuilt table is discarded and the snapshot put back, so a failed reload
            // leaves the previous users in place.
            userInfoTable.clear();
            userInfoTable.putAll(tempUserInfoTable);
        } finally {
            if (con != null) {
                try {
                    con.close();
                    con = null;
                } catch (SQLException se) {
                    logger.error(se);
                }
            }
        }

    }

    /**
     * Each Person becomes a new UserInfo keyed by its userID; an existing entry with the same ID
     * is replaced outright, not merged. An empty list only takes and releases the lock.
     */
    @Override
    public void addUser(List<Person> personsList) throws InterruptedException {

        lock.writeLock();

        try {

            Iterator<Person> i_personsList = personsList.iterator();

            while (i_personsList.hasNext()) {

                Person person = i_personsList.next();

                String userID = person.userID;
                String userPassword = person.userPass;
                String userField1 = person.userField1;
                String userField2 = person.userField2;
                String userField3 = person.userField3;
                String userField4 = person.userField4;
                String userField5 = person.userField5;
                // New users always get certify value "1", whatever the Person carries.
                String userCertify = "1";

                // sha256
                userPassword = SHA256.getInstance().encoding(userPassword);

                UserInfo userInfo = new UserInfo(userID, userPassword, userField1, userField2, userField3, userField4, userField5, userCertify);

                userInfoTable.put(userID, userInfo);

                logger.debug(new StringBuilder("user info add (").append("user id : ").append(userID).append(")").toString());
            }

        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Only IDs already in the table are changed; unknown IDs are logged as errors and skipped. The
     * certify value is left as it was, and each of the five fields is overwritten with the
     * Person's value as given.
     */
    @Override
    public void updateUser(List<Person> personsList) throws InterruptedException {

        lock.writeLock();

        try {

            Iterator<Person> i_personsList = personsList.iterator();

            while (i_personsList.hasNext()) {

                Person person = i_personsList.next();

                String userID = person.userID;

                String userPassword = person.userPass;
                String userField1 = person.userField1;
                String userField2 = person.userField2;
                String userField3 = person.userField3;
                String userField4 = person.userField4;
                String userField5 = person.userField5;

                AbstractUserInfo userInfo = userInfoTable.get(userID);

                if (userInfo != null) {

                    // sha256
                    userPassword = SHA256.getInstance().encoding(userPassword);

                    userInfo.setUserPass(userPassword);

                    userInfo.setUserField1(userField1);
                    userInfo.setUserField2(userField2);
                    userInfo.setUserField3(userField3);
                    userInfo.setUserField4(userField4);
                    userInfo.setUserField5(userField5);

                    logger.debug(new StringBuilder("user info update (").append("user id : ").append(userID).append(")").toString());
                } else {
                    logger.error(new StringBuilder("user info can not update (").append("user id : ").append(userID).append(")").toString());
                }
            }
        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Removal by ID; an ID not in the table is a no-op but is still logged as deleted.
     */
    @Override
    protected void deleteUser(List<Person> personsList) throws InterruptedException {

        lock.writeLock();

        try {

            Iterator<Person> i_personsList = personsList.iterator();

            while (i_personsList.hasNext()) {

                Person person = i_personsList.next();

                String userID = person.userID;

                userInfoTable.remove(userID);

                logger.debug(new StringBuilder("user info delete (").append("user id : ").append(userID).append(")").toString());
            }

        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Changes only the password, hashed before storing; the other fields stay untouched and
     * unknown IDs are logged and skipped.
     */
    @Override
    protected void changePasswordUser(List<Person> personsList) throws InterruptedException {

        lock.writeLock();

        try {

            Iterator<Person> i_personsList = personsList.iterator();

            while (i_personsList.hasNext()) {

                Person person = i_personsList.next();

                String userID = person.userID;

                String userPassword = person.userPass;

                AbstractUserInfo userInfo = userInfoTable.get(userID);

                if (userInfo != null) {

                    // sha256
                    userPassword = SHA256.getInstance().encoding(userPassword);

                    userInfo.setUserPass(userPassword);

                    logger.debug(new StringBuilder("user info change password (").append("user id : ").append(userID).append(")").toString());
                } else {
                    logger.error(new StringBuilder("user info can not change password (").append("user id : ").append(userID).append(")").toString());
                }
            }

        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Each listed ID is re-read from the database: an existing entry is updated in place, a
     * missing one is created. An ID with no matching row, or with certify '9', leaves the table
     * unchanged rather than removing the entry. One SQLException ends the loop, so IDs handled
     * before it stay applied and later ones are not processed.
     */
    @Override
    public void addOrUpdateUser(String roUserIDs) throws InterruptedException {

        lock.writeLock();

        try {

            // The pattern matches a single comma, and each part is trimmed below; for example "u1,
            // u2,,u3" gives "u1", "u2", "" and "u3", and the empty ID is queried like any other.
            String[] userIDs = roUserIDs.split("[,]");

            Connection con = null;
            ResultSet rs = null;

            try {

                con = DBConnectionPoolManager.getInstance().getDefaultConnection();

                for (int i = 0; i < userIDs.length; i++) {

                    String userID = userIDs[i].trim();

                    String sql = "SELECT a.*, b.user_aliasname, b.user_svr_box_info, c.user_contacts, c.user_hash, d.rule_code " + 
                            "FROM tbl_users a LEFT JOIN tbl_alias b ON (a.user_id = b.user_id) " + 
                            "LEFT JOIN tbl_contacts c ON (a.user_id = c.user_id) " + 
                            "LEFT JOIN tbl_rule_and_user d ON (a.user_id = d.user_id) " + 
                            "WHERE a.user_certify <> '9' and a.user_id=? ORDER BY d.rule_order";

                    PreparedStatement st = con.prepareStatement(sql);

                    st.setString(1, userID);

                    rs = st.executeQuery();

                    // When the joins return several rows for one user, the first row creates the
                    // entry and later rows update that same object.
                    while (rs.next()) {

                        String userPassword = DBConnectionPoolManager.getString(rs, "user_pass", null);
                        String userField1 = DBConnectionPoolManager.getString(rs, "user_field1", null);
                        String userField2 = DBConnectionPoolManager.getString(rs, "user_field2", null);
                        String userField3 = DBConnectionPoolManager.getString(rs, "user_field3", null);
                        String userField4 = DBConnectionPoolManager.getString(rs, "user_field4", null);
                        String userField5 = DBConnectionPoolManager.getString(rs, "user_field5", null);
                        String userCertify = DBConnectionPoolManager.getString(rs, "user_certify", null);

                        AbstractUserInfo userInfo = userInfoTable.get(userID);

                        if (userInfo != null) {

                            // the stored password is used as loaded from the database
                            userInfo.setUserPass(userPassword);

                            userInfo.setUserField1(userField1);
                            userInfo.setUserField2(userField2);
                            userInfo.setUserField3(userField3);
                            userInfo.setUserField4(userField4);
                            userInfo.setUserField5(userField5);
                        } else {
                            userInfo = new UserInfo(userID, userPassword, userField1, userField2, userField3, userField4, userField5, userCertify);

                            userInfoTable.put(userID, userInfo);
                        }

                    }

                    rs.close();
                    st.close();

                    logger.info(new StringBuilder().append("cs user info adding(user id : ").append(userID).append(")").toString());
                }

            } catch (SQLException se) {
                logger.error(se);
            } finally {
                if (con != null) {
                    try {
                        con.close();
                    } catch (SQLException se) {
                        logger.error(se);
                    }
                }
            }

        } finally {
            // Released in an outer finally so the lock is freed even when the connection cannot be
            // obtained or closed.
            lock.writeUnlock();
        }

    }

    /**
     * Parses the ID list the same way as addOrUpdateUser and removes each trimmed ID; absent IDs
     * are silently ignored apart from the log line.
     */
    @Override
    public void deleteUser(String roUserIDs) throws InterruptedException {

        lock.writeLock();

        try {

            String[] userIDs = roUserIDs.split("[,]");

            for (int i = 0; i < userIDs.length; i++) {
                
                String userID = userIDs[i].trim();

                userInfoTable.remove(userID);

                logger.info(new StringBuilder("cs user info delete (").append("user id : ").append(userID).append(")").toString());
            }

        } finally {
            lock.writeUnlock();
        }

    }

    /**
     * Always logs an error and returns null, so callers must handle a null result rather than an
     * empty array.
     */
    @Override
    public AbstractUserInfo[] getUserInfo2IpphoneID(String roIpphoneNumber) throws InterruptedException {

        logger.error("cs has not ipphone number");

        return null;
    }

    /**
     * Same as the lookup above: always null, with an error logged.
     */
    @Override
    public AbstractUserInfo[] getUserInfobyEmpNo(String roEmpNo) throws InterruptedException {

        logger.error("cs has not emp no");

        return null;
    }

}
