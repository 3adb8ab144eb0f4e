/*
 * Builds a PostgreSQL pooling data source from either the main DB configuration or an extended
 * connection entry, and hands out its connections one caller at a time. The pool size comes from
 * the configuration in the first case and is fixed at 10 in the second. The login timeout is 30
 * seconds in both cases.
 */
package belrolia.messager.common.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.postgresql.ds.PGPoolingDataSource;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class PostgresqlConnectionPool extends DBConnectionPool {

	private PGPoolingDataSource poolDataSource = new PGPoolingDataSource();

	private static String testSQL = "select datname from pg_database";

	PostgresqlConnectionPool(AbstractConfig.DBConfig dbConfig) {
		super(dbConfig);
		poolDataSource.setDatabaseName(dbConfig.getDataSourceName());
		poolDataSource.setServerName(dbConfig.getConnectServer());
		poolDataSource.setDatabaseName(dbConfig.getDBName());
		poolDataSource.setPortNumber(Integer.valueOf(dbConfig.getDBPort()));
		poolDataSource.setUser(dbConfig.getUserName());
		poolDataSource.setPassword(dbConfig.getUserPassword());
		poolDataSource.setMaxConnections(dbConfig.getMaxConnection());
		// A failure to set the timeout is only logged, so construction still succeeds with the
		// driver's default timeout.
		try {
			poolDataSource.setLoginTimeout(30);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	PostgresqlConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config) {
		super(config);
		poolDataSource.setDatabaseName(config.getIdent());
		poolDataSource.setServerName(config.getIP());
		poolDataSource.setDatabaseName(config.getDBSid());
		// A port of zero or less keeps the data source's default port.
		if(config.getPort()>0){
			poolDataSource.setPortNumber(config.getPort());
		}
		poolDataSource.setUser(config.getDBUser());
		poolDataSource.setPassword(config.getDBPassword());
		poolDataSource.setMaxConnections(10);
		try {
			poolDataSource.setLoginTimeout(30);
		} catch (Exception e) {
			logger.error(e);
		}
	}


	public Connection getConnection() throws SQLException {

		Connection connection = null;

		// Holding this lock serializes requests to the pooling data source for this pool.
		synchronized (this) {
			try{
				// Errors are logged and passed on to the caller.
				connection = poolDataSource.getConnection();
			}catch(SQLException e){
				logger.error(e);
				throw e;
			}
		}

		return connection;
	}

	@Override
	protected String getTestSQL() {
		return testSQL;
	}

}
