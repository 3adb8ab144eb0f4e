/*
 * Maps one collected group or user onto a tbl_class row and inserts it through a PreparedStatement
 * with 19 placeholders. Subclasses only set the protected fields. The insert methods log every
 * value at debug level, bind the fields by position to the column list, then execute and close the
 * statement. The PostgreSQL and SQL Server strings are identical, so both paths write the same
 * row.
 */
package belrolia.messager.daemon.class_user_save_repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.save.SaveNode;

// 클라이언트 tbl_class 컬럼 형식
public abstract class TblClassSaveNode extends SaveNode {

	protected Logger logger = Logger.getLogger("belrolia_log");

	protected static String postgresSQL = "insert into tbl_class"
			+ " (class_id,class_kind,class_upper_class_id,class_org_group_code,class_group_code,class_group_name"
			+ ",class_upper_group_code,class_user_id,class_order_no,class_level,class_rule_code"
			+ ",class_field1,class_field2,class_field3,class_field4,class_field5,class_gubun,user_writetime,class_user_name)" + " values(?,?,?,?,?,?,"
			+ "?,?,?,?,?,"
			+ "?,?,?,?,?,?,?,?)";

	protected static String msSQL = "insert into tbl_class"
			+ " (class_id,class_kind,class_upper_class_id,class_org_group_code,class_group_code,class_group_name"
			+ ",class_upper_group_code,class_user_id,class_order_no,class_level,class_rule_code"
			+ ",class_field1,class_field2,class_field3,class_field4,class_field5,class_gubun,user_writetime,class_user_name)" + " values(?,?,?,?,?,?,"
			+ "?,?,?,?,?,"
			+ "?,?,?,?,?,?,?,?)";

	/**
	 * Comes from one per-organization counter that starts at 1 and is shared by groups and users;
	 * for example, group A gets 1, a user added next gets 2, and a subgroup of A then gets 3.
	 */
	protected int classID = 0;
	/**
	 * Set to "2" for groups and "1" for users by the collectors in this package.
	 */
	protected String classKind = "";
	/**
	 * classID of the parent group, or 0 when the parent code was not among the collected groups.
	 */
	protected int classUpperClassID = 0;
	protected String classOrgGroupCode = "";
	protected String classGroupCode = "";
	protected String classGroupName = "";
	/**
	 * Parent group code for subgroups; empty for top-level groups and for users.
	 */
	protected String classUpperGroupCode = "";
	protected String classUserID = "";
	/**
	 * Running counter over non-top-level groups in one organization, and 0 for top-level groups
	 * and users; for example, two subgroups get 0 and then 1.
	 */
	protected int classOrderNO = 0;
	/**
	 * Depth below the top: 0 for a node without a collected parent, otherwise the parent level
	 * plus 1; a user in a subgroup of a top-level group is at level 2.
	 */
	protected int classLevel = 0;
	/**
	 * The default rule code read from tbl_rules, or the caller-given code for users added with
	 * class fields.
	 */
	protected String classRuleCode = "";
	protected String classField1 = "";
	protected String classField2 = "";
	protected String classField3 = "";
	protected String classField4 = "";
	protected String classField5 = "";
	/**
	 * Set to "1" for both groups and users by the collectors here.
	 */
	protected String classGubun = "";

	// User만 해당하는 것들
	protected String userWritetime = "";
	protected String classUserName = "";

	TblClassSaveNode() {

	}

	/**
	 * Binding index n matches the nth column in the insert list, so adding a column means changing
	 * the SQL text and every index after it, in both methods.
	 */
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {

		logger.debug("classID : " + classID);
		logger.debug("classKind : " + classKind);
		logger.debug("classUpperClassID : " + classUpperClassID);
		logger.debug("classOrgGroupCode : " + classOrgGroupCode);
		logger.debug("classGroupCode : " + classGroupCode);
		logger.debug("classGroupName : " + classGroupName);
		logger.debug("classUpperGroupCode : " + classUpperGroupCode);
		logger.debug("classUserID : " + classUserID);
		logger.debug("classOrderNO : " + classOrderNO);
		logger.debug("classLevel : " + classLevel);
		logger.debug("classRuleCode : " + classRuleCode);
		logger.debug("classField1 : " + classField1);
		logger.debug("classField2 : " + classField2);
		logger.debug("classField3 : " + classField3);
		logger.debug("classField4 : " + classField4);
		logger.debug("classField5 : " + classField5);
		logger.debug("classGubun : " + classGubun);
		logger.debug("userWritetime : " + userWritetime);
		logger.debug("classUserName : " + classUserName);
			
		PreparedStatement pst = null;

		pst = dbCon.prepareStatement(postgresSQL);

		pst.setInt(1, classID);
		pst.setString(2, classKind);
		pst.setInt(3, classUpperClassID);
		pst.setString(4, classOrgGroupCode);
		pst.setString(5, classGroupCode);
		pst.setString(6, classGroupName);
		pst.setString(7, classUpperGroupCode);
		pst.setString(8, classUserID);
		pst.setInt(9, classOrderNO);
		pst.setInt(10, classLevel);
		pst.setString(11, classRuleCode);
		pst.setString(12, classField1);
		pst.setString(13, classField2);
		pst.setString(14, classField3);
		pst.setString(15, classField4);
		pst.setString(16, classField5);
		pst.setString(17, classGubun);
		pst.setString(18, userWritetime);
		pst.setString(19, classUserName);

		// 반환이 없으니 execute후 정리
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		logger.debug("classID : " + classID);
		logger.debug("classKind : " + classKind);
		logger.debug("classUpperClassID : " + classUpperClassID);
		logger.debug("classOrgGroupCode : " + classOrgGroupCode);
		logger.debug("classGroupCode : " + classGroupCode);
		logger.debug("classGroupName : " + classGroupName);
		logger.debug("classUpperGroupCode : " + classUpperGroupCode);
		logger.debug("classUserID : " + classUserID);
		logger.debug("classOrderNO : " + classOrderNO);
		logger.debug("classLevel : " + classLevel);
		logger.debug("classRuleCode : " + classRuleCode);
		logger.debug("classField1 : " + classField1);
		logger.debug("classField2 : " + classField2);
		logger.debug("classField3 : " + classField3);
		logger.debug("classField4 : " + classField4);
		logger.debug("classField5 : " + classField5);
		logger.debug("classGubun : " + classGubun);
		logger.debug("userWritetime : " + userWritetime);
		logger.debug("classUserName : " + classUserName);
		
		PreparedStatement pst = null;

		pst = dbCon.prepareStatement(msSQL);

		pst.setInt(1, classID);
		pst.setString(2, classKind);
		pst.setInt(3, classUpperClassID);
		pst.setString(4, classOrgGroupCode);
		pst.setString(5, classGroupCode);
		pst.setString(6, classGroupName);
		pst.setString(7, classUpperGroupCode);
		pst.setString(8, classUserID);
		pst.setInt(9, classOrderNO);
		pst.setInt(10, classLevel);
		pst.setString(11, classRuleCode);
		pst.setString(12, classField1);
		pst.setString(13, classField2);
		pst.setString(14, classField3);
		pst.setString(15, classField4);
		pst.setString(16, classField5);
		pst.setString(17, classGubun);
		pst.setString(18, userWritetime);
		pst.setString(19, classUserName);

		// 반환이 없으니 execute후 정리
		pst.execute();
		pst.clearBatch();
		pst.close();

	}
}
