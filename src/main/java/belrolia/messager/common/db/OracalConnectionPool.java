/*
 * Builds an Oracle thin-driver data source from a URL of the form host:port:SID and hands out its
 * connections one caller at a time. As a DBConnectionPool it supplies SELECT 1 FROM DUAL as its
 * test statement.
 */
package belrolia.messager.common.db;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleDataSource;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

/**
 * Oracle 데이터 베이스 접속 풀 Class <br><br>
 */
public class OracalConnectionPool extends DBConnectionPool {

	private static final String testSQL = "SELECT 1 FROM DUAL";

	private OracleDataSource poolDataSource = new OracleDataSource();

	OracalConnectionPool(AbstractConfig.DBConfig dbConfig) throws SQLException {
		super(dbConfig);

		// For data source name db1, port 1521 and DB name ORCL the URL becomes
		// jdbc:oracle:thin:@db1:1521:ORCL. The parts are read from the config field, not from the
		// dbConfig parameter.
		String url = new StringBuilder("jdbc:oracle:thin:@")
				.append(config.getDataSourceName())
				.append(":")
				.append(config.getDBPort())
				.append(":")
				.append(config.getDBName())
				.toString();
		poolDataSource.setURL(url);
		poolDataSource.setUser(dbConfig.getUserName());
		poolDataSource.setPassword(dbConfig.getUserPassword());
	}

	OracalConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config) throws SQLException {
		super(config);

		// The port is appended as given, zero included, whereas the MySQL and PostgreSQL pools
		// skip a port that is not positive.
		String url = new StringBuilder("jdbc:oracle:thin:@")
				.append(config.getIP())
				.append(":")
				.append(config.getPort())
				.append(":")
				.append(config.getDBSid())
				.toString();
		poolDataSource.setURL(url);
		poolDataSource.setUser(config.getDBUser());
		poolDataSource.setPassword(config.getDBPassword());
	}

	public Connection getConnection() throws SQLException {

		Connection connection = null;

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
