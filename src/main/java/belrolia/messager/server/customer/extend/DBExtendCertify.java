/*
 * Checks a login by running a configured SQL query with the user ID and password bound as its
 * first two parameters, on a connection taken from the pool.
 */
package belrolia.messager.server.customer.extend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

public class DBExtendCertify extends ExtendCertify {
	private static Logger logger = Logger.getLogger("belrolia_log");
	private DBConnectionPool dbConnectionPool = null;
	private String sql;

	/**
	 * ExtendCertifyManager.addDBExtendCertify builds these and stores them under a name.
	 */
	DBExtendCertify(DBConnectionPool dbConnectionPool, String sql) {
		this.dbConnectionPool = dbConnectionPool;
		this.sql = sql;
	}

	@Override
	public LoginType loginCheck(String userID, String password,
			String userField1, String userField2, String userField3,
			String userField4, String userField5) throws InterruptedException {
		Connection dbCon = null;
		try {
			dbCon = this.dbConnectionPool.getConnection();
			PreparedStatement pst = dbCon.prepareStatement(sql);
		    pst.setString(1, userID);
		    pst.setString(2, password);
			ResultSet resultSet = pst.executeQuery();

			// Any returned row counts as success and zero rows as loginFailed; the five user
			// fields are not used by this check.
			if (resultSet.next()) {
				return LoginType.success;
			} else {
				return LoginType.loginFailed;
			}
		} catch (SQLException e) {
			logger.error(e);
			// SQL problems are reported as the error result instead of being thrown.
			return LoginType.error;
		} finally {
			// Runs after the return values above too, so an obtained connection is closed on every
			// path.
			if (dbCon != null) {
				try {
					dbCon.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
}
