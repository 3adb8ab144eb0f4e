/*
 * Deletes the user's row from tbl_users with a parameterised delete, one override per database
 * dialect.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserInfoDeleteNode extends SaveNode {

	private String userID;

	/**
	 * The Postgres and MSSQL constants hold the same statement text, so both dialects run an
	 * identical delete.
	 */
	private static final String userDeletePostgresSql = "DELETE FROM tbl_users WHERE user_id=?";
	private static final String userDeleteMSSql = "DELETE FROM tbl_users WHERE user_id=?";

	public UserInfoDeleteNode(String userID) {
		this.userID = userID;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst;

		pst = dbCon.prepareStatement(userDeletePostgresSql);
		pst.setString(1, userID);

		// Deleting an id with no matching row affects nothing and throws nothing; rows in
		// tbl_alias and tbl_contacts are not touched by this delete.
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst;

		pst = dbCon.prepareStatement(userDeleteMSSql);
		pst.setString(1, userID);

		pst.execute();
		pst.clearBatch();
		pst.close();
	}
}
