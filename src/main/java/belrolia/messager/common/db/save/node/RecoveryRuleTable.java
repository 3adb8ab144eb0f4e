/*
 * Puts tbl_rule_and_user back from a temporary table named at construction: it deletes every row,
 * copies all rows of the temporary table in, then drops it. Both dialect methods issue the same
 * three statements in that order on the given connection.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class RecoveryRuleTable extends SaveNode
{
	/**
	 * Name of the table with the saved tbl_rule_and_user rows, concatenated into the SQL.
	 */
	private String tempRuleTableName;
	
	
	public RecoveryRuleTable(String tempRuleTableName)
	{
		this.tempRuleTableName = tempRuleTableName;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_rule_and_user";
		// Columns are matched by position through SELECT *, so the temporary table must mirror the
		// column order of tbl_rule_and_user.
		final String recoverySql = new StringBuilder("INSERT INTO tbl_rule_and_user SELECT * FROM ").append(this.tempRuleTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempRuleTableName).toString();
		
		// Clearing the table before the copy keeps the restored rows from being added to the
		// current ones.
		PreparedStatement pst = dbCon.prepareStatement(deleteSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		pst = dbCon.prepareStatement(recoverySql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		// Dropping must follow the insert, which reads from this table.
		pst = dbCon.prepareStatement(drupTableSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_rule_and_user";
		final String recoverySql = new StringBuilder("INSERT INTO tbl_rule_and_user SELECT * FROM ").append(this.tempRuleTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempRuleTableName).toString();
		
		PreparedStatement pst = dbCon.prepareStatement(deleteSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		pst = dbCon.prepareStatement(recoverySql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		pst = dbCon.prepareStatement(drupTableSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

}
