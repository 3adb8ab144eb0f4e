/*
 * Swaps the contents of tbl_users for those of a temporary table named at construction, deleting
 * all rows, inserting every row of the temporary table, and dropping it afterwards. The Postgres
 * and MSSQL versions share the same SQL and the same order.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class RecoveryUserTable extends SaveNode
{
	/**
	 * Table with the saved tbl_users rows; used verbatim in the statements.
	 */
	private String tempUserTableName;
	
	
	public RecoveryUserTable(String tempUserTableName)
	{
		this.tempUserTableName = tempUserTableName;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_users";
		// Because SELECT * fills columns by position, the temporary table must have the columns of
		// tbl_users in the same order.
		final String recoverySql = new StringBuilder("INSERT INTO tbl_users SELECT * FROM ").append(this.tempUserTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempUserTableName).toString();
		
		// The delete runs first so no current user row remains beside its restored copy.
		PreparedStatement pst = dbCon.prepareStatement(deleteSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		pst = dbCon.prepareStatement(recoverySql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		// Only after the copy can the source table be dropped.
		pst = dbCon.prepareStatement(drupTableSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_users";
		final String recoverySql = new StringBuilder("INSERT INTO tbl_users SELECT * FROM ").append(this.tempUserTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempUserTableName).toString();
		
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
