/*
 * Builds a Tibero thin-driver data source from a URL of the form host:port:DB name and hands out
 * its connections one caller at a time. Its test statement, returned by getTestSQL, is SELECT *
 * FROM ALL_TABLES.
 */
package belrolia.messager.common.db;

import com.tmax.tibero.jdbc.ext.TbConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class TiberoConnectionPool extends DBConnectionPool {

	private static final String testSQL = "SELECT * FROM ALL_TABLES";

	private TbConnectionPoolDataSource poolDataSource = new TbConnectionPoolDataSource();

	protected TiberoConnectionPool(AbstractConfig.DBConfig config) throws SQLException {
		super(config);

		// For data source name db1, port 8000 and DB name tb the URL becomes
		// jdbc:tibero:thin:@db1:8000:tb.
		String url = new StringBuilder("jdbc:tibero:thin:@")
				.append(config.getDataSourceName())
				.append(":")
				.append(config.getDBPort())
				.append(":")
				.append(config.getDBName())
				.toString();
		poolDataSource.setURL(url);
		poolDataSource.setUser(config.getUserName());
		poolDataSource.setPassword(config.getUserPassword());
	}

	protected TiberoConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config) throws SQLException {
		super(config);

		// The extended entry's IP, port and SID fill the same pattern; a port of zero is written
		// into the URL as 0.
		String url = new StringBuilder("jdbc:tibero:thin:@")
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

	@Override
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
