/*
 * Supplies SQL Server connections from a single driver data source configured at construction; the
 * health check lists information_schema tables and passes if any row comes back.
 */
package belrolia.messager.common.db;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class MSSQLConnectionPool extends DBConnectionPool{	
	private static final String testSQL = "select * from information_schema.tables";
	
	private SQLServerDataSource poolDataSource = new SQLServerDataSource();
	MSSQLConnectionPool(AbstractConfig.DBConfig dbConfig)
	{
		super(dbConfig);
		// The data source name is set first and then replaced by setDatabaseName(getDBName()), so
		// DBName is the database actually used.
		this.poolDataSource.setDatabaseName(dbConfig.getDataSourceName());
		this.poolDataSource.setServerName(dbConfig.getConnectServer());
		this.poolDataSource.setDatabaseName(dbConfig.getDBName());
		this.poolDataSource.setPortNumber(Integer.valueOf(dbConfig.getDBPort()));
		this.poolDataSource.setUser(dbConfig.getUserName());
		this.poolDataSource.setPassword(dbConfig.getUserPassword());
	}
	
	MSSQLConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config){
		super(config);
		this.poolDataSource.setServerName(config.getIP());
		this.poolDataSource.setDatabaseName(config.getDBSid());
		// A zero or negative port is skipped, which leaves the driver's default port.
		if(config.getPort() > 0)
			this.poolDataSource.setPortNumber(config.getPort());
		this.poolDataSource.setUser(config.getDBUser());
		this.poolDataSource.setPassword(config.getDBPassword());
	}
	
	@Override
	public Connection getConnection() throws SQLException
	{
		Connection connection = null;
		// Each call obtains a connection from the data source under this pool's lock, so
		// concurrent callers are served one at a time.
		synchronized(this)
		{
			connection = this.poolDataSource.getConnection();
		}
		return connection;
	}

	@Override
	protected String getTestSQL() {
		return testSQL;
	}


}
