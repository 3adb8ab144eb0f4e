/*
 * Refreshes one organisation's department tree and user assignments from two SQL queries against
 * the database pool named by dbIdent, on each scheduled run. running holds this instance's write
 * lock while runningOrgSQL loads departments and runningUserSQL loads users into the shared
 * OrgClassUserSaveInfosManager singleton, then calls runningNRemove for orgCode. Each loader
 * borrows a pooled connection, retrying every 10 seconds until one passes testConnection, and
 * closes it when done. A SQLException becomes NeedRecoveryException, while an InterruptedException
 * from a retry sleep passes through unchanged; the lock is released either way.
 */
package belrolia.messager.daemon.extend.daily;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.class_user_save_repository.OrgClassUserSaveInfosManager;

/** 테이블로 위치정보를 받는 경우 해당 DB 테이블에 대해서 업데이트를 관리*/
public class OrgTableUpdateDailyTask extends DailyTask
{	
	/**
	 * Instance field, so it only keeps two runs of this same task object from overlapping.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	private static Logger logger = Logger.getLogger("belrolia_log");

	private String orgCode;
	private String orgSQL;
	private String userSQL;
	private String dbIdent;
	
	/**
	 * Resolved once in the constructor from the dbIdent entry and passed to every column read of
	 * both queries.
	 */
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;
	
	/**
	 * Static, so the running configuration is cast to DBSyncService once when the class loads; if
	 * the configured service is another type, class initialization fails.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
	
	/**
	 * OrgTableUpdateDailyTask 클래스의 생성자
	 * @param 	orgSQL		실행될 Organzation 검색 SQL
	 */
	OrgTableUpdateDailyTask(String dbIdent, String orgSQL, String userSQL, String orgCode)
	{
		logger.debug("call OrgTableUpdateDailyTask()");
		logger.debug("dbIdent : " + dbIdent);
		logger.debug("org sql : " + orgSQL);
		logger.debug("user sql : " + userSQL);
		logger.debug("org code : " + orgCode);
		
		this.dbIdent = dbIdent;
		this.orgSQL = orgSQL;
		this.userSQL = userSQL;
		this.orgCode = orgCode;
		
		// Looked up only here, so a character-set change made after construction is not seen by
		// this task.
		saveEncoding = service.getCharSetEncoding(dbIdent);
	}

	/** 설정주기에 해당하여 실행될 때마다 호출되는 메소드 */
	@Override
	void running() throws InterruptedException, NeedRecoveryException
	{
		lock.writeLock();
		try
		{
			// Departments load before users; if either throws, runningNRemove is skipped for this
			// run.
			runningOrgSQL();
			runningUserSQL();
			
			OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
			orgClassUserSaveInfosManager.runningNRemove(orgCode);
		}
		catch(SQLException e)
		{
			logger.error(e);
			throw new NeedRecoveryException();
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	private void runningUserSQL() throws InterruptedException, SQLException
	{
		OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
		
		DBConnectionPoolManager dbConnectionPoolMananger = DBConnectionPoolManager.getInstance();
		DBConnectionPool dbConnectionPool = dbConnectionPoolMananger.getDBConnectionPool(dbIdent);
		
		Connection connection = null;
		boolean reTry = false;
		
		// Loops until a connection passes testConnection. There is no attempt limit, so an
		// unreachable database keeps this thread here, waking every 10000 ms (1000*10).
		do
		{
			try
			{
				connection = dbConnectionPool.getConnection();
				
				if(dbConnectionPool.testConnection(connection) == false)
				{
					logger.error("connection retry");
					reTry = true;
					// The failed connection is closed before the 10-second sleep so it is not held
					// across the wait.
					connection.close();
					Thread.sleep(1000*10);
				}
				else
				{
					reTry = false;
					break;
				}				
			}		
			catch(SQLException e)
			{
				// A SQLException from getConnection or from close is retried after the same pause
				// instead of failing the run.
				reTry = true;
				logger.error(e);
				Thread.sleep(1000*10);
			}
		}while(reTry == true);
		
		logger.info("running user sql start (sql : " + userSQL + ")");	

		try 
		{
			// Columns are looked up by name, so userSQL must return columns labelled User_id and
			// User_group_code; the other columns are read through getString4noColumn.
			Statement statement = connection.createStatement();
			
			ResultSet resultSet = statement.executeQuery(userSQL);
			while(resultSet.next())
			{
				String userID = DBConnectionPoolManager.getString(resultSet, "User_id", saveEncoding);
				String userGroupCode = DBConnectionPoolManager.getString(resultSet,"User_group_code", saveEncoding);
				String userGroupName = DBConnectionPoolManager.getString4noColumn(resultSet,"User_group_name", saveEncoding);
				String classField1 = DBConnectionPoolManager.getString4noColumn(resultSet,"class_field1", saveEncoding);
				String classField2 = DBConnectionPoolManager.getString4noColumn(resultSet,"class_field2", saveEncoding);
				String classField3 = DBConnectionPoolManager.getString4noColumn(resultSet,"class_field3", saveEncoding);
				String classField4 = DBConnectionPoolManager.getString4noColumn(resultSet,"class_field4", saveEncoding);
				String classField5 = DBConnectionPoolManager.getString4noColumn(resultSet,"class_field5", saveEncoding);
				String nationName = DBConnectionPoolManager.getString4noColumn(resultSet,"Nation_name", saveEncoding);
				String ruleCode = DBConnectionPoolManager.getString4noColumn(resultSet,"rule_code", saveEncoding);
				
				logger.debug("============================================");
				logger.debug("user_id : " + userID);
				logger.debug("user_group_code : " + userGroupCode);
				logger.debug("user_group_name : " + userGroupName);
				logger.debug("rule code : " + ruleCode);
				logger.debug("--------------------------------------------");
				
				// Blank user ids are skipped; for example, a row whose User_id is all spaces trims
				// to an empty string and never reaches addUserInfo.
				if(userID.trim().isEmpty() == true)
					continue;
								
				orgClassUserSaveInfosManager.addUserInfo(orgCode, userID, userGroupCode, userGroupName, classField1, classField2, classField3, classField4, classField5, nationName,ruleCode);
			}
			
			resultSet.close();
			statement.close();
			
			logger.info("running user sql end (sql : " + userSQL + ")");
		}
		catch(SQLException e)
		{
			logger.error(e);
			throw e;
		}
		finally
		{
			// Closing here releases the connection on both success and failure; a close error is
			// only logged, so it cannot hide the exception being rethrown.
			if(connection != null)
			{
				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
		
	/**
	 * Uses the same connection retry and release as runningUserSQL. Each row must provide
	 * group_code, group_name and upper_group_code, and each row is passed to addClassInfo under
	 * orgCode in result order.
	 */
	private void runningOrgSQL() throws InterruptedException, SQLException
	{
		OrgClassUserSaveInfosManager orgClassUserSaveInfosManager = OrgClassUserSaveInfosManager.getInstance();
		
		DBConnectionPoolManager dbConnectionPoolMananger = DBConnectionPoolManager.getInstance();		
		DBConnectionPool dbConnectionPool = dbConnectionPoolMananger.getDBConnectionPool(dbIdent);
		
		Connection connection = null;
		boolean reTry = false;
		
		do
		{
			try
			{
				connection = dbConnectionPool.getConnection();
				
				if(dbConnectionPool.testConnection(connection) == false)
				{
					logger.error("connection retry");
					reTry = true;
					connection.close();
					Thread.sleep(1000*10);
				}
				else
				{
					reTry = false;
					break;
				}				
			}		
			catch(SQLException e)
			{
				reTry = true;
				logger.error(e);
				Thread.sleep(1000*10);
			}
		}while(reTry == true);
		
		try 
		{
			Statement statement = connection.createStatement();

			ResultSet resultSet = statement.executeQuery(orgSQL);
			while(resultSet.next())
			{		
				String groupCode = DBConnectionPoolManager.getString(resultSet, "group_code", saveEncoding);
				String groupName = DBConnectionPoolManager.getString(resultSet, "group_name", saveEncoding);
				String upperGroupCode = DBConnectionPoolManager.getString(resultSet, "upper_group_code", saveEncoding);

				logger.debug("group_code : " + groupCode + ", upper_group_code : " + upperGroupCode);

				orgClassUserSaveInfosManager.addClassInfo(orgCode, groupCode, groupName, upperGroupCode);
			}
			
			resultSet.close();
			statement.close();
		}
		catch(SQLException e)
		{
			logger.error(e);
			throw e;
		}
		finally
		{
			if(connection != null)
			{
				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}
}
