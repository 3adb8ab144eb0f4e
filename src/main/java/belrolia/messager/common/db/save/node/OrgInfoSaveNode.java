/*
 * Inserts one group or department row into tbl_class with class_kind fixed to "2". Each override
 * binds the constant kind followed by the three constructor values and runs the insert once.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class OrgInfoSaveNode extends SaveNode
{
	/** tbl_class 스키마 (class_kind : 0(deleted), 1(org_code), 2(class_code))
	 *  class_kind == 1 오그룹 코드
	 *    - class_org_group_code = 오그룹 코드
	 *    - class_group_code = 오그룹 명
	 *    - class_group_name = '' 
	 *  class_kind == 2 그룹/부서 코드
	 *    - class_org_group_code = 그룹/부서 코드
	 *    - class_group_code = 그룹/부서 명
	 *    - class_group_name = 부모 그룹/부서 코드
	 */
		
	private static final String postgresSQL = "insert into tbl_class (class_kind,class_org_group_code,class_group_code,class_group_name) values (?,?,?,?)";
	private static final String msSQL = "insert into tbl_class (class_kind,class_org_group_code,class_group_code,class_group_name) values (?,?,?,?)";
	/**
	 * The three fields fill columns 2 to 4 in constructor order, so groupName lands in
	 * class_group_code and upperGroupCode in class_group_name.
	 */
	private String groupCode = null;
	private String groupName = null;
	private String upperGroupCode = null;
	
	public OrgInfoSaveNode(String groupCode, String groupName, String upperGroupCode)
	{
	    this.groupCode = groupCode;
	    this.groupName = groupName;
	    this.upperGroupCode = upperGroupCode;
	}

    @Override
    protected void saveDBPostgres(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(postgresSQL);
        // The kind is bound as the string "2", so this node never writes kind 1 or the deleted
        // kind 0.
        pst.setString(1, "2");
        pst.setString(2, groupCode);
        pst.setString(3, groupName);
        pst.setString(4, upperGroupCode);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }

    @Override
    protected void saveDBMSSQL(Connection dbCon) throws SQLException
    {
        PreparedStatement pst = dbCon.prepareStatement(msSQL);
        // Same constant kind and binding order as the Postgres override.
        pst.setString(1, "2");
        pst.setString(2, groupCode);
        pst.setString(3, groupName);
        pst.setString(4, upperGroupCode);
        pst.execute();
        pst.clearBatch();
        pst.close();
    }
}
