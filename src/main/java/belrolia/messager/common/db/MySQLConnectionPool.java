/*
 * Builds a MySQL data source from either the main DB configuration or an extended connection
 * entry, and hands out its connections one caller at a time. As a DBConnectionPool it supplies
 * getConnection and the test statement SHOW DATABASES through getTestSQL.
 */
package belrolia.messager.common.db;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class MySQLConnectionPool extends DBConnectionPool {

	private MysqlDataSource poolDataSource = new MysqlDataSource();

	private static final String testSQL = "SHOW DATABASES";

	MySQLConnectionPool(AbstractConfig.DBConfig dbConfig) {
		super(dbConfig);
		poolDataSource.setDatabaseName(dbConfig.getDataSourceName());
		poolDataSource.setServerName(dbConfig.getConnectServer());
		poolDataSource.setDatabaseName(dbConfig.getDBName());
		poolDataSource.setPortNumber(Integer.valueOf(dbConfig.getDBPort()));
		poolDataSource.setUser(dbConfig.getUserName());
		poolDataSource.setPassword(dbConfig.getUserPassword());

	}

	MySQLConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config) {
		super(config);
		poolDataSource.setDatabaseName(config.getIdent());
		poolDataSource.setServerName(config.getIP());
		// A port of zero or less leaves the data source's default port in place.
		if(config.getPort()>0){
			poolDataSource.setPortNumber(config.getPort());
		}
		poolDataSource.setDatabaseName(config.getDBSid());
		poolDataSource.setUser(config.getDBUser());
		poolDataSource.setPassword(config.getDBPassword());

	}


	public Connection getConnection() throws SQLException {

		Connection connection = null;

		// Serializes calls on this pool, so two threads never ask the data source for a connection
		// at the same moment.
		synchronized (this) {
			connection = poolDataSource.getConnection();
		}

		return connection;
	}


	@Override
	protected String getTestSQL() {
		return testSQL;
	}
}
