/*
 * Loads the organization class tree from PostgreSQL into the inherited repository tables and keeps
 * one eager singleton, created when the class is initialized. The constructor and reloadRepository
 * both load while holding the repository's write lock, and a reload first clears the tables with
 * initTable. loadingClassInfo reads one row per class. From the row's group code, user IDs and
 * upper class ID it decides whether the row is a user, a root organization group or a nested
 * group, then hands the node to addClassInfo.
 */
package belrolia.messager.common.repository.classInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;

public class PSClassInfoRepositoryPostgresql extends AbstractClassInfoRepository {

	/**
	 * Because the field is initialized statically, the first use of this class runs a full
	 * database load.
	 */
	public static AbstractClassInfoRepository getInstance() { return instance; }

	private static PSClassInfoRepositoryPostgresql instance = new PSClassInfoRepositoryPostgresql();

	/**
	 * Private, so only the static field creates an instance; the load is always followed by
	 * writeUnlock.
	 */
	private PSClassInfoRepositoryPostgresql() {
		try {
			lock.writeLock();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		try {
			loadingClassInfo();
		}
		finally {
			lock.writeUnlock();
		}
	}
	public void reloadRepository() throws InterruptedException {
		lock.writeLock();
		try {
			initTable();
			// The write lock stays held through this 5-second pause, so anything waiting on the
			// lock waits at least this long on every reload. An interrupt here skips loading and
			// leaves the tables as initTable left them.
			Thread.sleep(5000);
			loadingClassInfo();
		}
		finally {
			lock.writeUnlock();
		}
	}
	/**
	 * Rows that cannot be placed are logged or dropped one by one, while an SQLException ends the
	 * whole load.
	 */
	protected void loadingClassInfo() {
		// The LEFT JOIN keeps class rows with no matching user, returning null user columns. The
		// inner join drops rows whose org group code has no org group row. Ordering by upper class
		// ID first puts root rows (upper ID 0) ahead of rows under larger IDs, which matters
		// because OrgGroupClassInfo only attaches a node to a group it has already indexed.
		final String classSQL = "SELECT a.*, b.user_id, b.user_name, c.org_group_name " 
							  + "FROM tbl_class a LEFT JOIN tbl_users b ON (a.class_user_id = b.user_id) "
							  + "INNER JOIN tbl_org_group c "
							  + "ON (a.class_org_group_code = c.org_group_code AND c.org_group_code = c.org_group_code) "
							  + "WHERE a.class_org_group_code = c.org_group_code "
							  + "ORDER BY a.class_upper_class_id, a.class_kind, a.class_order_no, a.class_id";
		
		Connection connection = null;
		try {
			connection = DBConnectionPoolManager.getInstance().getDefaultConnection();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(classSQL);
			int classInfoCounter = 0;
			while(rs.next()) {
				logger.debug("call loadingClassInfo loop");
				int classID = DBConnectionPoolManager.getInt(rs, "class_id");
				String classKind = DBConnectionPoolManager.getString(rs, "class_kind", null);
				int classUpperClassID = DBConnectionPoolManager.getInt(rs, "class_upper_class_id");
				String classOrgGroupCode = DBConnectionPoolManager.getString(rs, "class_org_group_code", null);
				String classGroupCode = DBConnectionPoolManager.getString(rs, "class_group_code", null);
				String classGroupName = DBConnectionPoolManager.getString(rs, "class_group_name", null);
				String classUpperGroupCode = DBConnectionPoolManager.getString(rs, "class_upper_group_code", null);
				String classUserID = DBConnectionPoolManager.getString(rs, "class_user_id", null);
				String classUserName = DBConnectionPoolManager.getString(rs, "class_user_name", null);
				int classOrderNo = DBConnectionPoolManager.getInt(rs, "class_order_no");
				int classLevel = DBConnectionPoolManager.getInt(rs, "class_level");
				String classRuleCode = DBConnectionPoolManager.getString(rs, "class_rule_code", null);
				String classField1 = DBConnectionPoolManager.getString(rs, "class_field1", null);
				String classField2 = DBConnectionPoolManager.getString(rs, "class_field2", null);
				String classField3 = DBConnectionPoolManager.getString(rs, "class_field3", null);
				String classField4 = DBConnectionPoolManager.getString(rs, "class_field4", null);
				String classField5 = DBConnectionPoolManager.getString(rs, "class_field5", null);
				String classGubun = DBConnectionPoolManager.getString(rs, "class_gubun", null);
				
				String userWriteTime			= DBConnectionPoolManager.getString(rs, "user_writetime", null);
				String userID					= DBConnectionPoolManager.getString(rs, "user_id", null);
				String userName					= DBConnectionPoolManager.getString(rs, "user_name", null);
				String orgGroupName				= DBConnectionPoolManager.getString(rs, "org_group_name", null);
				
				logger.debug("class_id : " + classID);
				logger.debug("class_kind : " + classKind);
				logger.debug("class_upper_class_id : " + classUpperClassID);
				logger.debug("class_org_group_code : " + classOrgGroupCode);
				logger.debug("class_group_code" + classGroupCode);
				logger.debug("class_group_name : " +  classGroupName);
				logger.debug("class_upper_group_code" +  classUpperGroupCode);
				logger.debug("class_user_id : "  + classUserID);
				logger.debug("class_user_name : "  + classUserName);
				logger.debug("class_order_no : " + classOrderNo);
				logger.debug("class_level : " + classLevel);
				logger.debug("class_rule_code : " + classRuleCode);
				logger.debug("class_field1 : " + classField1);
				logger.debug("class_field2 : " + classField2);
				logger.debug("class_field3 : " + classField3);
				logger.debug("class_field4 : " + classField4);
				logger.debug("class_field5 : " + classField5);
				logger.debug("class_gubun : " + classGubun);
				logger.debug("user_writetime : " + userWriteTime);
				logger.debug("user_id : " + userID);
				logger.debug("user_name : " + userName);
				logger.debug("org_group_name : " + orgGroupName);

				// Rows with a null or blank group code are skipped and not counted.
				if(classGroupCode != null && !classGroupCode.trim().isEmpty())
				{
					// From the LEFT JOIN, userID is SQL NULL when no user matches, which reads as
					// "". Both IDs must be non-blank to build a user node.
					if(!userID.trim().isEmpty() || !classUserID.trim().isEmpty())
					{
						if(!userID.trim().isEmpty() && !classUserID.trim().isEmpty()) 
						{
							UserClassInfo classInfo = new UserClassInfo(classID,
									classKind,
		 					 				classUpperClassID,
		 									classOrgGroupCode,
		 									classGroupCode,
		 									classGroupName,
		 									classUpperGroupCode,
		 									classUserID,
		 									classUserName,
		 									classOrderNo,
		 									classLevel,
		 									classRuleCode,
		 									classField1,
		 									classField2,
		 									classField3,
		 									classField4,
		 									classField5,
		 									classGubun,
		 									userWriteTime,
		 									userID,
		 									userName,
		 									orgGroupName
									);
							addClassInfo(classInfo);
						}else {
							logger.error("userID between classUserID is null");
							logger.error("userID : " + userID + ", classUserID : " + classUserID);
						}
					}else {
						// A row with no user ID is a group. Upper class ID 0 makes it a root
						// organization group; otherwise it becomes a nested group when it has an
						// org group code, and is dropped without any log message when that code is
						// blank.
						if(classUpperClassID == 0)
						{
							OrgGroupClassInfo classInfo = new OrgGroupClassInfo(classID,
										classKind,
			 					 				classUpperClassID,
			 									classOrgGroupCode,
			 									classGroupCode,
			 									classGroupName,
			 									classUpperGroupCode,
			 									classUserID,
			 									classUserName,
			 									classOrderNo,
			 									classLevel,
			 									classRuleCode,
			 									classField1,
			 									classField2,
			 									classField3,
			 									classField4,
			 									classField5,
			 									classGubun,
			 									userWriteTime,
			 									userID,
			 									userName,
			 									orgGroupName
										);
								addClassInfo(classInfo);
						}else if(!classOrgGroupCode.trim().isEmpty())
						{
							GroupClassInfo classInfo = new GroupClassInfo(classID,
									classKind,
		 					 				classUpperClassID,
		 									classOrgGroupCode,
		 									classGroupCode,
		 									classGroupName,
		 									classUpperGroupCode,
		 									classUserID,
		 									classUserName,
		 									classOrderNo,
		 									classLevel,
		 									classRuleCode,
		 									classField1,
		 									classField2,
		 									classField3,
		 									classField4,
		 									classField5,
		 									classGubun,
		 									userWriteTime,
		 									userID,
		 									userName,
		 									orgGroupName
									);
							addClassInfo(classInfo);
						}
					}
					// Counts every row that passed the group-code check, including user rows
					// rejected for mismatched IDs and groups dropped for a blank org code, so the
					// logged total can exceed the number of nodes added.
					classInfoCounter++;
				}
			}
			logger.info("class info roading(counter : " + classInfoCounter + ")");
		}
		catch (SQLException se) {
			logger.error(se);
		} finally {
			// The connection is closed on success and failure alike; a failure to close is only
			// logged.
			if(connection != null)
			{
				try {
					connection.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
}
