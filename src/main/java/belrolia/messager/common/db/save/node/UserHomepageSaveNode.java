/*
 * Sets user_homepage on the user's existing tbl_users row, using the same single update for
 * Postgres and MSSQL.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserHomepageSaveNode extends SaveNode {

	private String userID;
	private String homepage;
	
	public UserHomepageSaveNode(String userID, String homepage) {
		this.userID = userID;
		this.homepage = homepage;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		// No row is created here: if no row has this user_id, the update changes nothing and
		// raises no error.
		String sql = "update tbl_users set user_homepage = ? where user_id = ?";
		
		PreparedStatement pst = dbCon.prepareStatement(sql);
		pst.setString(1, this.homepage);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		String sql = "update tbl_users set user_homepage = ? where user_id = ?";
		
		PreparedStatement pst = dbCon.prepareStatement(sql);
		pst.setString(1, this.homepage);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

}
