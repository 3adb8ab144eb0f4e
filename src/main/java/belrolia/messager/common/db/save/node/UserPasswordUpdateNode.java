/*
 * Overwrites only the user_pass column of the tbl_users row whose user_id matches. The password is
 * stored and bound exactly as passed, with no SHA256 encoding here, so the caller decides what
 * form reaches the column.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserPasswordUpdateNode extends SaveNode {

	private String userID;
	private String userPassword;

	private final static String userPasswordChangePostgresSql = "UPDATE tbl_users set user_pass=? WHERE user_id=?";
	private final static String userPasswordChangeMSSql = "UPDATE tbl_users set user_pass=? WHERE user_id=?";

	public UserPasswordUpdateNode(String userID, String userPassword) {
		this.userID = userID;
		this.userPassword = userPassword;

	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(userPasswordChangePostgresSql);
		// user_pass is placeholder 1 and user_id is placeholder 2, following the SET-then-WHERE
		// order of the SQL.
		pst.setString(1, userPassword);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(userPasswordChangeMSSql);
		pst.setString(1, userPassword);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}
}
