/*
 * Keeps one connection pool per insert-DB entry of the notificator service configuration, keyed by
 * the entry's config name. It also offers static helpers that read ResultSet columns. The single
 * instance is built when the class is first loaded: the constructor reads the running config and
 * builds a pool for each entry by DB type. Callers then only look pools up by name or take all of
 * them.
 */
package belrolia.messager.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public class NSInsertDBConnectionPoolManager {

	private Logger logger = Logger.getLogger("belrolia_log");

	private static NSInsertDBConnectionPoolManager instance = new NSInsertDBConnectionPoolManager();
	private ConfigStruct.NotificatorService.InsertDBConfig[] insertDBConfigs = null;
	private Hashtable<String, DBConnectionPool> connectionPoolTable = new Hashtable<String, DBConnectionPool>();

	private NSInsertDBConnectionPoolManager() {
		// If the running service is not the notificator service, this cast throws and class
		// initialization fails.
		insertDBConfigs = ((ConfigStruct.NotificatorService)ConfigFactory.getConfig().runningConfig.getService()).getInsertDBConfigAll();
		for(int count=0; count<insertDBConfigs.length; count++) {
			ConfigStruct.NotificatorService.InsertDBConfig dbConfig = insertDBConfigs[count];
			DBConnectionPool connectionPool = null;

			// Only postgresql, mysql, mssql and memsql get a pool here; any other type is logged
			// and its entry is skipped. Two entries with the same config name leave only the later
			// pool in the table.
			switch(dbConfig.getDBType()) {
			case postgresql:
				connectionPool = new PostgresqlConnectionPool(dbConfig);
				break;
			case mysql:
				connectionPool = new MySQLConnectionPool(dbConfig);
				break;
			case mssql:
				connectionPool = new MSSQLConnectionPool(dbConfig);
				break;
			case memsql:
				connectionPool = new MemSQLConnectionPool(dbConfig);
				break;
			default:
				logger.error(dbConfig.getConfigName()+" is unkowned db type");
			}

			// Hashtable does not accept null values
			if(connectionPool != null) {
				connectionPoolTable.put(dbConfig.getConfigName(), connectionPool);
			}
		}
	}

	/**
	 * public DBConnectionPool getDBConnectionPool(String configName)
	 *
	 * @param configName
	 * @return
	 */
	public DBConnectionPool getDBConnectionPool(String configName) {

		DBConnectionPool connectionPool = null;
		synchronized (this) {
			// Returns null for a name with no pool, such as an entry whose type was skipped.
			connectionPool = connectionPoolTable.get(configName);
		}
		return connectionPool;
	}

	/**
	 * public DBConnectionPool[] getDBConnectionPools()
	 *
	 * @return
	 */
	public DBConnectionPool[] getDBConnectionPools() {

		DBConnectionPool[] dbConnectionPools;
		synchronized (this) {
			dbConnectionPools = connectionPoolTable.values().toArray(new DBConnectionPool[connectionPoolTable.size()]);
		}
		return dbConnectionPools;
	}

	/**
	 * public static NSInsertDBConnectionPoolManager getInstance()
	 *
	 * @return instance
	 */
	public static NSInsertDBConnectionPoolManager getInstance() {
		return instance;
	}


	public static int getInt(ResultSet resultSet, String colName) throws SQLException {
		return resultSet.getInt(colName);
	}

	/**
	 * Like getString, but an SQLException from the read, for example a column missing from the
	 * result, also yields an empty string instead of being thrown.
	 */
	public static String getString4noColumn(ResultSet resultSet, String colName){
		String result = null;
		try{
			result = resultSet.getString(colName);
		}catch (SQLException e){
			return "";
		}

		if (result == null) {
			return "";
		}

		// The literal text null is treated like SQL NULL, so both come back as an empty string.
		if (result.equals("null")==true) {
			return "";
		}

		return result;
	}

	public static String getString(ResultSet resultSet, String colName) throws SQLException {
		String result = resultSet.getString(colName);

		if (result == null) {
			return "";
		}
		
		if (result.equals("null")==true) {
			return "";
		}

		return result;
	}
}
