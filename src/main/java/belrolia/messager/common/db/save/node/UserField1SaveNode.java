/*
 * Sets user_field1 on the user's existing tbl_users row, using the same single update for Postgres
 * and MSSQL.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserField1SaveNode extends SaveNode {

	private String userID;
	private String userField1;
	
	public UserField1SaveNode(String userID, String userField1) {
		this.userID = userID;
		this.userField1 = userField1;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		// No row is created here: if no row has this user_id, the update changes nothing and
		// raises no error.
		String sql = "update tbl_users set user_field1 = ? where user_id = ?";
		
		PreparedStatement pst = dbCon.prepareStatement(sql);
		pst.setString(1, this.userField1);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		String sql = "update tbl_users set user_field1 = ? where user_id = ?";
		
		PreparedStatement pst = dbCon.prepareStatement(sql);
		pst.setString(1, this.userField1);
		pst.setString(2, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

}
