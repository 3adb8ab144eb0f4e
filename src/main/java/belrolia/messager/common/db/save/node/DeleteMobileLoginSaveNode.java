/*
 * Deletes the tbl_mobile_login rows that match one user and one device. Both save paths run the
 * same DELETE, binding the user ID first and the device ID second.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class DeleteMobileLoginSaveNode extends SaveNode {
	
	private static String postgresSQL = "DELETE FROM tbl_mobile_login WHERE user_id = ? AND device_id = ?";
	private static String msSQL = "DELETE FROM tbl_mobile_login WHERE user_id = ? AND device_id = ?";
	private String userID;
	private String deviceID;

	public DeleteMobileLoginSaveNode(String userID, String deviceID) {
		this.userID = userID;
		this.deviceID = deviceID;
	}
	
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(postgresSQL);
		
		pst.setString(1, userID);
		pst.setString(2, deviceID);
		
		// Zero matching rows is not an error; execute simply deletes nothing.
		pst.execute();
		
		pst.clearBatch();
		
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(msSQL);
		
		pst.setString(1, userID);
		pst.setString(2, deviceID);
		
		pst.execute();
		
		pst.clearBatch();
		
		pst.close();
	}

}
