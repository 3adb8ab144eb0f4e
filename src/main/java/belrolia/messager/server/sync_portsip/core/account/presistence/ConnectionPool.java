package belrolia.messager.server.sync_portsip.core.account.presistence;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;

/**
 * <pre>
 * 1. 클래스 이름 : ConnectionPool.java
 * 2. 클래스 내용 : PostgreSQL DB 연결을 위한 Connection Pool 제공 템플릿.
 * </pre>
 */
public class ConnectionPool {
	
	private Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Read once when the class loads, so the URL, user and password below stay fixed for the life
	 * of the process.
	 */
	private static final AbstractConfig.DBConfig defaultDBConfig = ConfigFactory.getConfig().getDefaultDBConfig();
	
	static final String JDBC_DRIVER = "org.postgresql.Driver";
	static final String JDBC_DB_URL = new StringBuilder().append("jdbc:postgresql://")
			.append(defaultDBConfig.getConnectServer()).append(":")
			.append(defaultDBConfig.getDBPort()).append("/")
			.append(defaultDBConfig.getDBName()).toString();
	static final String JDBC_USER = defaultDBConfig.getUserName();
	static final String JDBC_PASS = defaultDBConfig.getUserPassword();

	private static GenericObjectPool gPool = null;

	public DataSource setUpPool() throws Exception {
		// Loads the PostgreSQL driver so DriverManager can resolve the jdbc:postgresql URL. Each
		// call replaces the shared static pool.
		Class.forName(JDBC_DRIVER);
		
		// Creates an instance of GenericObjectPool that holds our pool of connections object.
		gPool = new GenericObjectPool();
		// At most five connections are out at once. With the pool's default settings a sixth
		// borrower waits until one is returned.
		gPool.setMaxActive(5);

		// 접속 드라이버, URL, 계정정보를 사용하여 ConnectionFactory 생성
		ConnectionFactory cf = new DriverManagerConnectionFactory(JDBC_DB_URL, JDBC_USER, JDBC_PASS);

		// Creates a PoolableConnectionFactory that will wraps the connection object created by the
		// ConnectionFactory to add object pooling functionality.
		// stmtPoolFactory : 성능을 위해 Prepared 쿼리 풀을 사용할경우 (null 사용 가능)
		// validationQuery : DB 상태를 체크할 쿼리 또는 null
		// defaultReadOnly : 풀에 반환되는 모든 커넥션이 읽기전용으로 설정되는지 여부
		PoolableConnectionFactory pcf = new PoolableConnectionFactory(cf, gPool, null, null, false, true);

		return new PoolingDataSource(gPool);
	}

	// Connection Pool 가져오기
	public GenericObjectPool getConnectionPool() {
		return gPool;
	}

	// DB Connection Count 가져오기
	public void printDbStatus() {
		// Call only after setUpPool, because until then the pool is null.
		logger.debug(new StringBuilder().append("Max.: ").append(getConnectionPool().getMaxActive())
				.append("; Active: ").append(getConnectionPool().getNumActive())
				.append("; Idle: ").append(getConnectionPool().getNumIdle()).toString());
	}

}
