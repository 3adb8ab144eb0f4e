/*
 * Restores tbl_class from a temporary copy whose name is given at construction: all current rows
 * are deleted, the copy's rows are inserted back, and the copy is dropped. The Postgres and MSSQL
 * methods run identical statements in that order on the connection they are handed.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class RecoveryClassTable extends SaveNode
{
	/**
	 * Table holding the saved tbl_class rows; its name goes straight into the SQL text.
	 */
	private String tempClassTableName;
	
	
	public RecoveryClassTable(String tempClassTableName)
	{
		this.tempClassTableName = tempClassTableName;
	}

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_class";
		// SELECT * maps columns by position, so the temporary table needs the same columns in the
		// same order as tbl_class.
		final String recoverySql = new StringBuilder("INSERT INTO tbl_class SELECT * FROM ").append(this.tempClassTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempClassTableName).toString();
		
		// Deleting first means the insert does not leave old and restored rows side by side.
		PreparedStatement pst = dbCon.prepareStatement(deleteSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		pst = dbCon.prepareStatement(recoverySql);
		pst.execute();
		pst.clearBatch();
		pst.close();
		
		// The drop comes last because the insert still reads from this table.
		pst = dbCon.prepareStatement(drupTableSql);
		pst.execute();
		pst.clearBatch();
		pst.close();
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException
	{
		final String deleteSql = "DELETE FROM tbl_class";
		final String recoverySql = new StringBuilder("INSERT INTO tbl_class SELECT * FROM ").append(this.tempClassTableName).toString();
		final String drupTableSql = new StringBuilder("DROP TABLE ").append(this.tempClassTableName).toString();
		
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
