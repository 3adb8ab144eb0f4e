/*
 * Base for per-database connection sources: each subclass wraps a driver data source and supplies
 * its own test query, which testConnection runs on a caller's connection. Each constructor sets
 * one of the two config fields and leaves the other null.
 */
package belrolia.messager.common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.DBType;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public abstract class DBConnectionPool {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	protected AbstractConfig.DBConfig config = null;
	protected AbstractExtendConnectionConfigTable.ExtendConnectionConfig extendConfig = null;
	
	protected DBConnectionPool(AbstractConfig.DBConfig config){
		this.config = config;
	}
	
	protected DBConnectionPool(AbstractExtendConnectionConfigTable.ExtendConnectionConfig config){
		this.extendConfig = config;
	}
	
	/**
	 * The size comes from the main config; a pool built from an extend config counts as 1, and a
	 * pool with neither gives 0.
	 */
	public int getMaxConnectionSize(){
		if(config != null)
			return config.getMaxConnection();
		else if(extendConfig != null)
			return 1;
		else
			return 0;
	}
	
	public abstract Connection getConnection() throws SQLException;
	
	protected abstract String getTestSQL();
	
	public DBType getDBType()
	{
		return config.getDBType();
	}
	
	/**
	 * True only when the test query returns at least one row; SQL errors are logged and give
	 * false. The statement and result set are closed here, but the connection stays open for the
	 * caller.
	 */
	public boolean testConnection(Connection dbCon)
	{
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			pst = dbCon.prepareStatement(getTestSQL());
			rs = pst.executeQuery();
			if(rs.next()) 
			{
				return true;
			} else {
				return false;
			}
		
		} catch (SQLException e)
		{
			logger.error(e);
			return false;
		} finally {
			if (rs != null)
			{
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			if (pst != null)
			{
				try {
					pst.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
}
