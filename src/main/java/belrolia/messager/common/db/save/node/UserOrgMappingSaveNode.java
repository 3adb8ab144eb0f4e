/*
 * Inserts one row into tbl_class linking a user ID to an organisation group code and its upper
 * group code. The constructor only stores the three values. Each SaveNode hook prepares the
 * INSERT, binds the values and executes it once.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class UserOrgMappingSaveNode extends SaveNode {

	private String userID;
	private String deptcode;
	private String upperGroupCode;

	private final static String postgresSQL = "INSERT INTO tbl_class (class_org_group_code, " +
														"class_upper_group_code, " +
														"class_user_id) " +
														"VALUES (?,?,?)";

	/**
	 * Identical to postgresSQL. Both strings must change together if the column list changes.
	 */
	private final static String msSQL =		"INSERT INTO tbl_class (class_org_group_code, " +
														"class_upper_group_code, " +
														"class_user_id) " +
														"VALUES (?,?,?)";

	public UserOrgMappingSaveNode(String userID, String deptcode, String upperGroupCode) {
		this.userID = userID;
		this.deptcode = deptcode;
		this.upperGroupCode = upperGroupCode;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(postgresSQL);
		// Bind order follows the column list, not the constructor order: deptcode goes to
		// class_org_group_code, upperGroupCode is second, and userID is last.
		pst.setString(1, deptcode);
		pst.setString(2, upperGroupCode);
		pst.setString(3, userID);
		// Each save inserts a new row, so saving the same mapping twice adds a second row unless a
		// table constraint rejects it.
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(msSQL);
		pst.setString(1, deptcode);
		pst.setString(2, upperGroupCode);
		pst.setString(3, userID);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}
}
