/*
 * Drops the table named at construction by building a DROP TABLE string, and does the same on both
 * save paths.
 */
package belrolia.messager.common.db.save.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.save.SaveNode;

public class DropTableNode extends SaveNode {

	private String tableName;
	
	public DropTableNode(String tempTableName){
		
		this.tableName = tempTableName;
	}
	
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		
		// For the table name tmp_user the text is DROP TABLE tmp_user; if no table has that name,
		// execute throws SQLException.
		String sql = new StringBuilder().append("DROP TABLE ").append(this.tableName).toString();
		
		PreparedStatement pst = dbCon.prepareCall(sql);
		
		pst.execute();
		
		pst.clearBatch();
		
		pst.close();
	}
	
	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		
		String sql = new StringBuilder().append("DROP TABLE ").append(this.tableName).toString();
		
		PreparedStatement pst = dbCon.prepareCall(sql);
		
		pst.execute();
		
		pst.clearBatch();
		
		pst.close();
		
	}

}
