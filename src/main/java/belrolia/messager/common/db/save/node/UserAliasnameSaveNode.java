/*
 * Stores a user's alias name in tbl_alias as an upsert. It first looks up the user's row, then
 * either updates the alias and write time or inserts a new row holding both. The Postgres and
 * MSSQL overrides run the same three statements in the same order on the connection they are
 * given. Neither override commits or closes that connection.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserAliasnameSaveNode extends SaveNode {

	/**
	 * Key used both to find the existing row and to write the new values.
	 */
	private String userID;
	private String userAliasname;
	
	public UserAliasnameSaveNode(String userID, String userAliasname) {
		this.userID = userID;
		this.userAliasname = userAliasname;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		String sql = "";
		PreparedStatement pst = null;
		ResultSet resultSet;
		
		sql = "select user_aliasname from tbl_alias where user_id = ?";
		pst = dbCon.prepareStatement(sql);
		pst.setString(1, userID);

		// Any returned row means the user already has an alias, so the update branch is taken; the
		// selected column value itself is never read.
		resultSet = pst.executeQuery();
		if (resultSet.next()) {
			sql = "update tbl_alias set user_aliasname = ?, user_writetime = ? where user_id = ?";

			resultSet.close();
			// The lookup statement and its result set are closed before a new statement is
			// prepared for the write.
			pst.clearBatch();
			pst.close();
			pst = dbCon.prepareStatement(sql);
			pst.setString(1, this.userAliasname);
			pst.setString(2, getDateString());
			// The update binds alias, time, id in that order, while the insert below binds alias,
			// id, time, each matching its own column list.
			pst.setString(3, userID);
		} else {
			sql = "insert into tbl_alias (user_aliasname, user_id, user_writetime) values(?,?,?)";
			
			resultSet.close();
			pst.clearBatch();
			pst.close();
			pst = dbCon.prepareStatement(sql);
			pst.setString(1, this.userAliasname);
			pst.setString(2, userID);
			pst.setString(3, getDateString());
		}

		// Runs whichever write statement the branch above prepared.
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		String sql = "";
		PreparedStatement pst = null;
		ResultSet resultSet;
		
		sql = "select user_aliasname from tbl_alias where user_id = ?";
		pst = dbCon.prepareStatement(sql);
		pst.setString(1, userID);

		resultSet = pst.executeQuery();
		if (resultSet.next()) {
			sql = "update tbl_alias set user_aliasname = ?, user_writetime = ? where user_id = ?";

			resultSet.close();
			pst.clearBatch();
			pst.close();
			pst = dbCon.prepareStatement(sql);
			pst.setString(1, this.userAliasname);
			pst.setString(2, getDateString());
			pst.setString(3, userID);
		} else {
			sql = "insert into tbl_alias (user_aliasname, user_id, user_writetime) values(?,?,?)";

			resultSet.close();
			pst.clearBatch();
			pst.close();
			pst = dbCon.prepareStatement(sql);
			pst.setString(1, this.userAliasname);
			pst.setString(2, userID);
			pst.setString(3, getDateString());
		}

		pst.execute();
		pst.clearBatch();
		pst.close();
	}
}
