/*
 * Reads user-to-group mapping rows from the pool named by dbIdent using a query given at
 * construction: each row's User_id, deptcode and upper_group_code are read with the charset config
 * fetched for dbIdent in the constructor. SQL errors are logged rather than thrown, and the
 * connection is closed in the finally block.
 */
package belrolia.messager.daemon.extend;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.daemon.DaemonTask;

public class UserOrgMappingTableTask extends DaemonTask {
	
	private String sql;
	
	private String dbIdent;
	
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	
	/**
	 * Shared by all instances and resolved at class initialisation; the running config's service
	 * must be a DBSyncService, otherwise this cast fails on first use.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
	
	/**
	 * Package-private, so only code in this package creates these tasks.
	 */
	UserOrgMappingTableTask(String dbIdent, String sql) {
		this.sql = sql;
		this.dbIdent = dbIdent;
		this.saveEncoding = service.getCharSetEncoding(dbIdent);
	}

	@Override
	protected void jobRunning() throws InterruptedException {
		DBConnectionPoolManager dbConnectionPoolMananger = DBConnectionPoolManager.getInstance();		
		DBConnectionPool dbConnectionPool = dbConnectionPoolMananger.getDBConnectionPool(dbIdent);
		
		Connection connection = null;
		try {
			// The connection comes from the pool chosen by dbIdent, the same key that chose
			// saveEncoding; the result set and statement are closed after the loop.
			connection = dbConnectionPool.getConnection();
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(sql);
			// TODO User와 Org의 연결
			// UserId, OrgId, ParentId
			while(resultSet.next()){
				String userId = DBConnectionPoolManager.getString(resultSet, "User_id", this.saveEncoding);
				String orgId = DBConnectionPoolManager.getString(resultSet, "deptcode", this.saveEncoding);
				String parentId = DBConnectionPoolManager.getString(resultSet, "upper_group_code", this.saveEncoding);
				
			}
			resultSet.close();
			statement.close();
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
}
