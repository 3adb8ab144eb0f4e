/*
 * Builds and hands out the process-wide database pools: a default pool, an optional archive pool,
 * and, when the running service is a fetch service, one disk pool and one memory pool, all created
 * eagerly when the class loads. Pools for extend connections are built lazily on the first lookup
 * by ident and kept in a table. Static helpers read result-set strings, mapping null to empty text
 * and optionally re-decoding between charsets. Several methods check a pool or connection by
 * running a query and looking for a row.
 */
package belrolia.messager.common.db;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class DBConnectionPoolManager {
	private static Logger logger = Logger.getLogger("belrolia_log");
	
	private AbstractConfig.DBConfig defaultDBConfig = ConfigFactory.getConfig().getDefaultDBConfig();
	private AbstractConfig.DBConfig archiveDBConfig = ConfigFactory.getConfig().getArchiveDBConfig();
	private AbstractConfig.DBConfig[] diskDBConfigs = null;
	private AbstractConfig.DBConfig[] memoryDBConfigs = null;
	private DBConnectionPool defaultPool = null;
	private DBConnectionPool archivePool = null;
	private DBConnectionPool diskDBPool = null;
	private DBConnectionPool memoryDBPool = null;
	private Hashtable<String, DBConnectionPool> connectionPoolTable = new Hashtable<String, DBConnectionPool>();
	
	/**
	 * Created eagerly during static init; the logger field is declared above, so it is already set
	 * when this constructor logs.
	 */
	private static DBConnectionPoolManager instance = new DBConnectionPoolManager();
	
	public static DBConnectionPoolManager getInstance(){
		return instance;
	}
	
	public static int getInt(ResultSet rs, String columnname) throws SQLException{
		return rs.getInt(columnname);
	}
	
	/**
	 * This lenient variant turns any SQLException, such as an unknown column, into empty text
	 * instead of propagating it. Null and the literal text "null" also give empty text. With a
	 * charset, the value is encoded with getEncoding, the bytes are decoded as getTargetEncoding,
	 * and the result is trimmed; an unsupported name is logged and falls back to the trimmed raw
	 * value. Example: " abc " with no charset returns "abc".
	 */
	public static String getString4noColumn(ResultSet rs, String columnname, ConfigStruct.DBSyncService.CharSetConfig charSet) {
		String result = null;
		
		try {
			result = rs.getString(columnname);
		} catch (SQLException e) {
			return "";
		}
		
		if(result == null){
			return "";
		}
		if(result.equals("null")){
			return "";
		}
		
		if(charSet != null)
		{
			try {
				return new String(result.getBytes(charSet.getEncoding()), charSet.getTargetEncoding()).trim();
			} catch (UnsupportedEncodingException e) {
				logger.error("UnsupportedEncodingException (encoding : " + charSet.getEncoding() + ", t_encoding : " + charSet.getTargetEncoding() + ")");
				return result.trim();
			}
		} else
			return result.trim();
	}
	
	/**
	 * Same mapping as getString4noColumn, but a failed column read throws SQLException to the
	 * caller.
	 */
	public static String getString(ResultSet rs, String columnname, ConfigStruct.DBSyncService.CharSetConfig charSet) throws SQLException{
		String result = rs.getString(columnname);
		if(result == null){
			return "";
		}
		if(result.equals("null")){
			return "";
		}

		if(charSet != null)
		{
			try {
				return new String(result.getBytes(charSet.getEncoding()), charSet.getTargetEncoding()).trim();
			} catch (UnsupportedEncodingException e) {
				logger.error("UnsupportedEncodingException (encoding : " + charSet.getEncoding() + ", t_encoding : " + charSet.getTargetEncoding() + ")");
				return result.trim();
			}
		} else
			return result.trim();
	}
	
	/**
	 * Borrows a connection from the pool and closes it in finally when one was obtained; any SQL
	 * error is reported as false without logging.
	 */
	private static boolean testDBConnection(DBConnectionPool connPool,String testSql)
	{
		boolean returnValue = false;
		Connection conn = null;
		
		try {
			conn = connPool.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(testSql);
			if(rs.next())
			{
				returnValue = true;
			}
			else
			{
				returnValue = false;
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			returnValue = false;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {}
			}
		}
		
		
		return returnValue;
	}
	
	private DBConnectionPoolManager()
	{
		// Only postgresql, mysql and mssql build a default pool; memsql or any other type leaves
		// defaultPool null.
		switch(defaultDBConfig.getDBType()){
		case postgresql:
			defaultPool = new PostgresqlConnectionPool(defaultDBConfig);
			break;
		case mysql : 
			defaultPool = new MySQLConnectionPool(defaultDBConfig);
			break;
		case mssql:
			defaultPool = new MSSQLConnectionPool(defaultDBConfig);
			break;
		case memsql:
		default:
			break;
		}
		
		// The archive pool is optional: with no archive config, archivePool stays null and
		// getArchiveConnection returns null.
		if(archiveDBConfig != null){
			switch(archiveDBConfig.getDBType()){
			case postgresql:
				archivePool = new PostgresqlConnectionPool(archiveDBConfig);
				break;
			case mysql : 
				archivePool = new MySQLConnectionPool(archiveDBConfig);
				break;
			case mssql:
				archivePool = new MSSQLConnectionPool(archiveDBConfig);
				break;
			case memsql:
			default:
				break;
			}
		}
		
		//Fetch Service Config
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		// Disk and memory pools exist only for a fetch service, and only when exactly one config
		// of that kind is given; any other count is logged and leaves the pool null. Unlike the
		// default pool, memsql is supported here.
		if(service instanceof ConfigStruct.FetchService)
		{
			diskDBConfigs = ((ConfigStruct.FetchService)service).getDiskDBConfigAll();
			memoryDBConfigs = ((ConfigStruct.FetchService)service).getMemoryDBConfigAll();
			if(diskDBConfigs.length == 1){
				switch(diskDBConfigs[0].getDBType()){
				case postgresql:
					diskDBPool = new PostgresqlConnectionPool(diskDBConfigs[0]);
					break;
				case mysql : 
					diskDBPool = new MySQLConnectionPool(diskDBConfigs[0]);
					break;
				case mssql:
					diskDBPool = new MSSQLConnectionPool(diskDBConfigs[0]);
					break;
				case memsql:
					diskDBPool = new MemSQLConnectionPool(diskDBConfigs[0]);
					break;
				default:
					break;
				}
			} else{
				logger.error("disk dbconfig is not one (length : " + diskDBConfigs.length + ")");
			}
			
			if(memoryDBConfigs.length == 1){
				switch(memoryDBConfigs[0].getDBType()){
				case postgresql:
					memoryDBPool = new PostgresqlConnectionPool(memoryDBConfigs[0]);
					break;
				case mysql : 
					memoryDBPool = new MySQLConnectionPool(memoryDBConfigs[0]);
					break;
				case mssql:
					memoryDBPool = new MSSQLConnectionPool(memoryDBConfigs[0]);
					break;
				case memsql:
					memoryDBPool = new MemSQLConnectionPool(memoryDBConfigs[0]);
					break;
				default:
					break;
				}
			} else{
				logger.error("memory dbconfig is not one (length : " + memoryDBConfigs.length + ")");
			}
		}
	}
	
	/**
	 * Builds one pool per extend config entry, keyed by ident; a repeated ident replaces the
	 * earlier pool, and types outside the listed cases are skipped.
	 */
	private void getExtendDBConnectionPool() throws InterruptedException, SQLException{
		AbstractExtendConnectionConfigTable extendConfigTable = AbstractExtendConnectionConfigTable.getInstance();
		for(int i = 0 ; i < extendConfigTable.getExtendConfigSize() ; i++){
			AbstractExtendConnectionConfigTable.ExtendConnectionConfig extendConfig = extendConfigTable.getExtendConfig(i);
			
			switch(extendConfig.getConfigType())
			{
				case postgresql :
					connectionPoolTable.put(extendConfig.getIdent(),new PostgresqlConnectionPool(extendConfig));
					break;
				case mysql : 
					connectionPoolTable.put(extendConfig.getIdent(),new MySQLConnectionPool(extendConfig));
					break;
				case mssql:
					connectionPoolTable.put(extendConfig.getIdent(),new MSSQLConnectionPool(extendConfig));
					break;
				case oracle:
					connectionPoolTable.put(extendConfig.getIdent(),new OracalConnectionPool(extendConfig));
					break;
				case tibero:
					connectionPoolTable.put(extendConfig.getIdent(),new TiberoConnectionPool(extendConfig));
					break;
				default:
					break;
			}
		}
	}
	
	public DBConnectionPool getDBConnectionPool(String ident){
		// Locking on the manager makes the fill and the lookup atomic, so two first callers cannot
		// both build the table. The fill runs only while the table is empty, so if no entry is
		// usable it is retried on every call; an unknown ident returns null.
		synchronized(this){
			if(connectionPoolTable.isEmpty()){
				try {
					getExtendDBConnectionPool();
				} catch (InterruptedException e) {
					logger.error(e);
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			
			return connectionPoolTable.get(ident);
		}
	}
	
	public Connection getDefaultConnection() throws SQLException{
		return defaultPool.getConnection();
	}
	
	public DBConnectionPool getDefaultConnectionPool()
	{
		return defaultPool;
	}
	
	public Connection getArchiveConnection() throws SQLException{
		if(archivePool != null)
			return archivePool.getConnection();
		else
			return null;
	}
	
	public DBConnectionPool getArchiveConnectionPool(){
		return archivePool;
	}
	
	public DBConnectionPool getDiskConnectionPool(){
		return diskDBPool;
	}
	
	public DBConnectionPool getMemoryConnectionPool(){
		return memoryDBPool;
	}
	
	/**
	 * Only a postgresql default pool is actually checked, with a query on its database catalog;
	 * every other type returns false.
	 */
	public boolean testDefaultConnection()
	{
		boolean result = false; 
		
		switch(defaultPool.config.getDBType()){
		case postgresql:
			result = testDBConnection(defaultPool, "select datname from pg_database");
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Runs the PostgreSQL catalog query on the caller's connection and leaves that connection
	 * open, so it suits PostgreSQL connections; SQL errors are logged and give false.
	 */
	public boolean testDBConnection(Connection con)
	{
		boolean returnValue = false;
		
		try {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select datname from pg_database");
			if(rs.next())
			{
				returnValue = true;
			}
			else
			{
				returnValue = false;
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			logger.error(e);
			returnValue = false;
		}
				
		return returnValue;
	}
}
