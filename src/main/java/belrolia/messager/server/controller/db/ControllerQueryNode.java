/*
 * Runs one queued SQL statement and turns the outcome into a result struct tagged with the
 * requesting connection's hash, the caller's key and the statement type. Select-like types produce
 * a ResultStruct holding every fetched row. Other types run through a PreparedStatement and
 * produce a QueryStruct marked true. An SQLException becomes an ErrorStruct carrying its message.
 * The PostgreSQL and MSSQL paths are identical, so a change to one must be copied to the other.
 */
package belrolia.messager.server.controller.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.execute.QueryNode;
import belrolia.messager.common.db.execute.QueryResultStruct;

public class ControllerQueryNode extends QueryNode {
	
	protected int sqlType;
	protected String sql;
	protected int connectionHash;
	protected int rowSize;
	protected String key;

	/**
	 * Only select, sycnSelect and selectBacking are treated as reads. Every other value, including
	 * any number not listed here, takes the write path through execute().
	 */
	public class SQLType {
		public static final int select = 1;
		public static final int insert = 2;
		public static final int update = 3;
		public static final int delete = 4;
		public static final int sycnSelect = 5;
		public static final int selectBacking = 6;
	}

	public ControllerQueryNode(int connectionHash, int rowSize, String sql, int sqlType, String key){
		this.connectionHash = connectionHash;
		this.rowSize = rowSize;
		this.sql = sql;
		this.sqlType = sqlType;
		this.key = key;
	}
	
	public int getConnectionHash() {
		return connectionHash;
	}
	
	public String getKey() {
		return key;
	}
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		try {
			if (sqlType == SQLType.select || sqlType == SQLType.sycnSelect || sqlType == SQLType.selectBacking) {
				Statement statement = dbCon.createStatement();
				ResultSet resultSet = null;
				try{
					resultSet = statement.executeQuery(sql);
					// ResultStruct copies all rows out of the ResultSet in its constructor, which
					// is why the set and the statement can be closed in the finally block right
					// after. rowSize is only stored, not used to limit the fetch.
					queryResultStruct = new ResultStruct(connectionHash, rowSize, resultSet, key, sqlType);
				}finally{
					if(resultSet != null){
						resultSet.close();
					}
					statement.close();
				}
			} else {
				PreparedStatement statement = dbCon.prepareStatement(sql);
				try{
					statement.execute();
					queryResultStruct = new QueryStruct(connectionHash, key, sqlType, true);
				}finally{
					statement.close();
				}
			}
		} catch (SQLException e) {
			logger.error(e);
			queryResultStruct = new ErrorStruct(connectionHash, key, sqlType, e.getMessage());
		}
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		try {
			if (sqlType == SQLType.select || sqlType == SQLType.sycnSelect || sqlType == SQLType.selectBacking) {
				Statement statement = dbCon.createStatement();
				ResultSet resultSet = null;
				try{
					resultSet = statement.executeQuery(sql);
					queryResultStruct = new ResultStruct(connectionHash, rowSize, resultSet, key, sqlType);
				}finally{
					if(resultSet != null){
						resultSet.close();
					}
					statement.close();
				}
			} else {
				PreparedStatement statement = dbCon.prepareStatement(sql);
				try{
					statement.execute();
					queryResultStruct = new QueryStruct(connectionHash, key, sqlType, true);
				}finally{
					statement.close();
				}
			}
		} catch (SQLException e) {
			logger.error(e);
			queryResultStruct = new ErrorStruct(connectionHash, key, sqlType, e.getMessage());
		}
		return queryResultStruct;
	}
	
	/**
	 * Both error overloads build the same ErrorStruct from the exception's message, which may be
	 * null.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new ErrorStruct(connectionHash, key, sqlType, e.getMessage());
	}
	
	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new ErrorStruct(connectionHash, key, sqlType, e.getMessage());
	}
}
