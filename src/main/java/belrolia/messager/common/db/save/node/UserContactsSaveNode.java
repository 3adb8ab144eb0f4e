/*
 * Stores a user's contacts text in tbl_contacts, updating the row when a select finds one for the
 * user and inserting one otherwise. Both overrides run the same SQL. The insert fills user_hash
 * and user_writetime with literal values instead of bound parameters.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserContactsSaveNode extends SaveNode {

	private String userID;
	private String contacts;
	
	public UserContactsSaveNode(String userID, String contacts) {
		this.userID = userID;
		this.contacts = contacts;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		String sql = "";
		PreparedStatement pst = null;
		ResultSet resultSet;
		
		sql = "select user_contacts from tbl_contacts where user_id = ?";
		pst = dbCon.prepareStatement(sql);
		pst.setString(1, userID);

		resultSet = pst.executeQuery();
		// Only whether a row exists matters here; the contacts value returned by the select is not
		// used.
		if (resultSet.next()) {
			sql = "update tbl_contacts set user_contacts = ?, user_writetime = '' where user_id = ?";
		} else {
			sql = "insert into tbl_contacts (user_contacts, user_hash, user_id, user_writetime) values (?,'',?,'')";
		}
		resultSet.close();
		pst.clearBatch();
		pst.close();

		pst = dbCon.prepareStatement(sql);
		// Both candidate statements put contacts in the first marker and the user id in the
		// second, so this one binding serves either branch.
		pst.setString(1, contacts);
		pst.setString(2, userID);

		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		String sql = "";
		PreparedStatement pst = null;
		ResultSet resultSet;
		
		sql = "select user_contacts from tbl_contacts where user_id = ?";
		pst = dbCon.prepareStatement(sql);
		pst.setString(1, userID);

		resultSet = pst.executeQuery();
		if (resultSet.next()) {
			sql = "update tbl_contacts set user_contacts = ?, user_writetime = '' where user_id = ?";
		} else {
			sql = "insert into tbl_contacts (user_contacts, user_hash, user_id, user_writetime) values (?,'',?,'')";
		}
		resultSet.close();
		pst.clearBatch();
		pst.close();

		pst = dbCon.prepareStatement(sql);
		pst.setString(1, contacts);
		pst.setString(2, userID);

		pst.execute();
		pst.clearBatch();
		pst.close();
	}

}
