/*
 * Supplies connections for memsql configs through the MySQL driver's data source, set up once in
 * the constructor; getConnection serializes callers on the pool's lock, and the health check
 * passes when SHOW DATABASES returns a row.
 */
package belrolia.messager.common.db;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class MemSQLConnectionPool extends DBConnectionPool {
	
	private MysqlDataSource poolDataSource = new MysqlDataSource();
	
	private static final String testSQL = "SHOW DATABASES";
	
	MemSQLConnectionPool(AbstractConfig.DBConfig dbConfig) {
		super(dbConfig);
		
		// As in the extend constructor, the later setDatabaseName(getDBName()) call replaces the
		// data source name.
		poolDataSource.setDatabaseName(dbConfig.getDataSourceName());
		poolDataSource.setServerName(dbConfig.getConnectServer());
		poolDataSource.setDatabaseName(dbConfig.getDBName());
		poolDataSource.setPortNumber(Integer.valueOf(dbConfig.getDBPort()));
		poolDataSource.setUser(dbConfig.getUserName());
		poolDataSource.setPassword(dbConfig.getUserPassword());
	}

	MemSQLConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config){
		super(config);
		// 데이터베이스 이름은 최종적으로 DBSid 값으로 설정된다.
		poolDataSource.setDatabaseName(config.getIdent());
		poolDataSource.setServerName(config.getIP());
		poolDataSource.setDatabaseName(config.getDBSid());
		// The port is set only when positive; otherwise the data source keeps its default.
		if(config.getPort() > 0)
			poolDataSource.setPortNumber(config.getPort());
		poolDataSource.setUser(config.getDBUser());
		poolDataSource.setPassword(config.getDBPassword());
	}
	
	
	@Override
	public Connection getConnection()throws SQLException {
		Connection connection = null;
		// The lock serializes connection creation for each pool instance.
		synchronized(this)
		{
			connection = poolDataSource.getConnection();
		}
		return connection;
	}

	@Override
	protected String getTestSQL() {
		return testSQL;
	}

}
