package belrolia.messager.common.db.init;

import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.thread.ReadWriteLock;

public abstract class InitDB {

	private static ReadWriteLock lock = new ReadWriteLock();
	
	private static InitDB instance = null;
	
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * Creation and the first temp-table cleanup both run under the write lock, so concurrent first
	 * callers build only one instance and the cleanup runs once per process.
	 */
	public static InitDB getInstance() throws InterruptedException{
		
		lock.writeLock();
		
		try{
			
			if(instance == null){
				
				DBConnectionPoolManager poolManager = DBConnectionPoolManager.getInstance();
				
				DBConnectionPool dbConnectionPool = poolManager.getDefaultConnectionPool();
				
				// Always the PostgreSQL implementation, whatever type the default pool reports.
				instance = new PostgresqlInitDB(dbConnectionPool);
				
				// A failed cleanup is only logged, so the instance is still kept and returned.
				try {
					instance.tempTableDelete();
				} catch (SQLException e) {
					logger.error(e);
				}
				
			}
			
		}finally{
			lock.writeUnlock();
		}
		
		return instance;
		
	}
	
	/** 
	 * 메신저 서버에서 사용하는 모든 테이블을 생성한다.
	 * */
	public abstract void createTable() throws SQLException;
	
	/** 
	* 메신저 서버의 유저 테이블을 생성한다.
	* */
	public abstract String createUserTable()  throws SQLException;
	
	
	/** 
	* 메신저 서버의 유저 테이블을 생성한다.
	* */
	public abstract String createUserTable(String tableName) throws SQLException;
	
	
	/** 
	* 메신저 서버의 조직도테이블을 생성한다.
	* */
	public abstract String createOrgTable()  throws SQLException;
	
	
	/** 
	* 메신저 서버의 IP 전화 테이블을 생성한다.
	* */
	public abstract String createIpphoneTable(String tableName)  throws SQLException;
	
	
	
	/** 
	* 메신저 서버의 전화번호 탐색 규칙테이블을 생성한다.
	* */
	public abstract String createRuleTable()  throws SQLException;
	
	/** 
	 * 메신저 서버의 전화번호 탐색 규칙테이블을 생성한다.
	 * */
	public abstract String createRuleTable(String tableName)  throws SQLException;
	
	/**
	 * 임시 테이블 삭제
	 */
	public abstract void tempTableDelete() throws SQLException;
	
}
