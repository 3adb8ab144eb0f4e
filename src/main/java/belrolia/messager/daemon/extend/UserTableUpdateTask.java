/*
 * Reads user records from the database pool named by dbIdent using a query supplied at
 * construction. The constructor fetches the charset config for dbIdent from the shared
 * DBSyncService settings; each jobRunning call then takes a pooled connection, runs the query and
 * reads every listed User_ column of each row through DBConnectionPoolManager.getString with that
 * charset. SQL errors are logged instead of propagated, and the connection is closed in the
 * finally block whether or not the query worked.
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

public class UserTableUpdateTask extends DaemonTask {

	/**
	 * Query text run unchanged on each jobRunning call.
	 */
	private String sql;
	
	/**
	 * Key used both for the charset config lookup and for choosing the connection pool.
	 */
	private String dbIdent;
	
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	
	/**
	 * Shared by all instances and resolved when the class is initialised; the running config's
	 * service must be a DBSyncService, otherwise this cast throws on first use of the class.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
	
	public UserTableUpdateTask(String dbIdent, String sql) {
		this.sql = sql;
		this.dbIdent = dbIdent;
		// The charset config is fetched here once, not on each run.
		this.saveEncoding = service.getCharSetEncoding(dbIdent);
	}
	
	@Override
	protected void jobRunning() throws InterruptedException {
		DBConnectionPoolManager dbConnectionPoolMananger = DBConnectionPoolManager.getInstance();		
		// Pool chosen by dbIdent, the same key that chose saveEncoding, so the rows and the
		// charset applied to them come from one configured source.
		DBConnectionPool dbConnectionPool = dbConnectionPoolMananger.getDBConnectionPool(dbIdent);
		
		Connection connection = null;
		try {
			connection = dbConnectionPool.getConnection();
			Statement statement = connection.createStatement();
			ResultSet resultSet = statement.executeQuery(sql);
			// Every column below, User_pass included, is read as a string with the same
			// saveEncoding.
			while(resultSet.next()){
				String User_id = DBConnectionPoolManager.getString(resultSet, "User_id", this.saveEncoding);
				String User_pass = DBConnectionPoolManager.getString(resultSet, "User_pass", this.saveEncoding);
				String userName = DBConnectionPoolManager.getString(resultSet, "User_name", this.saveEncoding);
				String User_gbl_name = DBConnectionPoolManager.getString(resultSet, "User_gbl_name", this.saveEncoding);
				String User_etc_name = DBConnectionPoolManager.getString(resultSet, "User_etc_name", this.saveEncoding);
				String User_jumin = DBConnectionPoolManager.getString(resultSet, "User_jumin", this.saveEncoding);
				String User_certnum = DBConnectionPoolManager.getString(resultSet, "User_certnum", this.saveEncoding);
				String User_paycl_name = DBConnectionPoolManager.getString(resultSet, "User_paycl_name", this.saveEncoding);
				String User_payra_name = DBConnectionPoolManager.getString(resultSet, "User_payra_name", this.saveEncoding);
				String UserClassName = DBConnectionPoolManager.getString(resultSet, "UserClassName", this.saveEncoding);
				// The primary group code and name come first, then three numbered extra group
				// pairs, 1 to 3, each read code before name.
				String User_group_code = DBConnectionPoolManager.getString(resultSet, "User_group_code", this.saveEncoding);
				String User_group_name = DBConnectionPoolManager.getString(resultSet, "user_group_name", this.saveEncoding);
				String User_add_group_code1 = DBConnectionPoolManager.getString(resultSet, "User_add_group_code1", this.saveEncoding);
				String User_add_group_name1 = DBConnectionPoolManager.getString(resultSet, "User_add_group_name1", this.saveEncoding);
				String User_add_group_code2 = DBConnectionPoolManager.getString(resultSet, "User_add_group_code2", this.saveEncoding);
				String User_add_group_name2 = DBConnectionPoolManager.getString(resultSet, "User_add_group_name2", this.saveEncoding);
				String User_add_group_code3 = DBConnectionPoolManager.getString(resultSet, "User_add_group_code3", this.saveEncoding);
				String User_add_group_name3 = DBConnectionPoolManager.getString(resultSet, "User_add_group_name3", this.saveEncoding);
				String User_zipno = DBConnectionPoolManager.getString(resultSet, "User_zipno", this.saveEncoding);
				String User_address = DBConnectionPoolManager.getString(resultSet, "User_address", this.saveEncoding);
				String User_birth_gubun = DBConnectionPoolManager.getString(resultSet, "User_birth_gubun", this.saveEncoding);
				String User_birthday = DBConnectionPoolManager.getString(resultSet, "User_birthday", this.saveEncoding);
				String User_tel_home = DBConnectionPoolManager.getString(resultSet, "User_tel_home", this.saveEncoding);
				String User_tel_office = DBConnectionPoolManager.getString(resultSet, "User_tel_office", this.saveEncoding);
				String User_tel_company = DBConnectionPoolManager.getString(resultSet, "User_tel_company", this.saveEncoding);
				String User_tel_mobile = DBConnectionPoolManager.getString(resultSet, "User_tel_mobile", this.saveEncoding);
				String User_tel_fax = DBConnectionPoolManager.getString(resultSet, "User_tel_fax", this.saveEncoding);
				String User_tel_roming = DBConnectionPoolManager.getString(resultSet, "User_tel_roming", this.saveEncoding);
				String User_tel_ipphone = DBConnectionPoolManager.getString(resultSet, "User_tel_ipphone", this.saveEncoding);
				String User_tel_ipphone_trk = DBConnectionPoolManager.getString(resultSet, "User_tel_ipphone_trk", this.saveEncoding);
				String User_tel_ipphone_kind = DBConnectionPoolManager.getString(resultSet, "User_tel_ipphone_kind", this.saveEncoding);
				String User_ipphone_hostname = DBConnectionPoolManager.getString(resultSet, "User_ipphone_hostname", this.saveEncoding);
				String User_email = DBConnectionPoolManager.getString(resultSet, "User_email", this.saveEncoding);
				String User_homepage = DBConnectionPoolManager.getString(resultSet, "User_homepage", this.saveEncoding);
				String User_picture_pos = DBConnectionPoolManager.getString(resultSet, "User_picture_pos", this.saveEncoding);
				String User_bigo = DBConnectionPoolManager.getString(resultSet, "User_bigo", this.saveEncoding);
				String User_default_rule = DBConnectionPoolManager.getString(resultSet, "User_default_rule", this.saveEncoding);
				String User_gubun = DBConnectionPoolManager.getString(resultSet, "User_gubun", this.saveEncoding);
				String User_view_org_groups = DBConnectionPoolManager.getString(resultSet, "User_view_org_groups", this.saveEncoding);
				// Caption and field columns are read as three pairs, User_caption1 with
				// User_field1 through User_caption3 with User_field3.
				String User_caption1 = DBConnectionPoolManager.getString(resultSet, "User_caption1", this.saveEncoding);
				String User_field1 = DBConnectionPoolManager.getString(resultSet, "User_field1", this.saveEncoding);
				String User_caption2 = DBConnectionPoolManager.getString(resultSet, "User_caption2", this.saveEncoding);
				
				String User_field2 = DBConnectionPoolManager.getString(resultSet, "User_field2", this.saveEncoding);
				String User_caption3 = DBConnectionPoolManager.getString(resultSet, "User_caption3", this.saveEncoding);
				String User_field3 = DBConnectionPoolManager.getString(resultSet, "User_field3", this.saveEncoding);
			}
			// Result set and statement are closed after the last row; the finally block below
			// covers the connection.
			resultSet.close();
			statement.close();
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			// Closing also clears the local reference, and a failure to close is logged rather
			// than thrown.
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
