/*
 * Loads task settings from tbl_db_sql and registers one task per row with DaemonTaskManager. The
 * singleton is built when the class is first used, and its constructor already runs the load, so
 * that first use blocks until the default database connection tests good. getSetting holds the
 * write lock for the whole load: it waits for a connection, maps each row into an
 * ExtendRunningConfig and passes it to addUpdateTask. runAllTask repeats the load between
 * runnerTableClean and runningAllTask, while runTask only delegates one sqlKey.
 */
package belrolia.messager.daemon.extend;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.DaemonTaskManager;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class ExtendRunningManager {
	/**
	 * Task kinds taken from the sql_kind column; unkowned marks a kind string that matches none of
	 * the others, and rows of that kind are never registered.
	 */
	public static enum ExtendType {
		org, smsInsertUser, sendMsgRst,news,sendMsg, allUser, billInsUser, billUpdUser, certifyUser, selUser, unkowned
	}

	private Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Created eagerly during class initialisation, so the blocking load in the constructor happens
	 * before getInstance can return anything.
	 */
	private static ExtendRunningManager instance = new ExtendRunningManager();

	private static final String sql = "select * from tbl_db_sql order by sql_comment";

	private ReadWriteLock lock;

	/**
	 * Inner, non-static class holding one tbl_db_sql row; its fields are package-private and
	 * written only by getSetting here, so code outside the package sees just the getters.
	 */
	public class ExtendRunningConfig {
		String sqlKey;

		ExtendType extendType;

		AbstractExtendConnectionConfigTable.ExtendConnectionConfig connectionConfig;

		boolean isRunning;

		int runTermSec;

		String destCode;

		String orgSQL;

		String userSQL;
		

		public String getSqlKey() {
			return sqlKey;
		}

		public ExtendType getExtendType() {
			return extendType;
		}

		public AbstractExtendConnectionConfigTable.ExtendConnectionConfig getConnectionConfig() {
			return connectionConfig;
		}

		public boolean getIsRunning() {
			return isRunning;
		}

		public int getRunTermSec() {
			return runTermSec;
		}

		public String getDestCode() {
			return destCode;
		}

		public String getOrgSQL() {
			return orgSQL;
		}

		public String getUserSQL() {
			return userSQL;
		}
	}

	/**
	 * An interrupt can only come from the connection wait, before any row is read, so it is logged
	 * and the instance is left with no tasks registered by this load.
	 */
	private ExtendRunningManager() {
		this.lock = new ReadWriteLock();

		try {
			getSetting();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public static ExtendRunningManager getInstance() {
		return instance;
	}

	/**
	 * The order matters: the runner table is cleaned first, settings are reloaded and
	 * re-registered second, and only then are all tasks started.
	 */
	public void runAllTask() throws InterruptedException {
		DaemonTaskManager daemonTaskManager = DaemonTaskManager.getInstance();
		daemonTaskManager.runnerTableClean();
		getSetting();
		daemonTaskManager.runningAllTask();
	}
	/**
	 * Delegates a single sqlKey without reloading tbl_db_sql first.
	 */
	public void runTask(String sqlKey) throws InterruptedException {
		DaemonTaskManager daemonTaskManager = DaemonTaskManager.getInstance();
		daemonTaskManager.runTask(sqlKey);
	}

	/**
	 * Example of the wait: if the test fails at 0, 10 and 20 seconds and passes at 30, three 10000
	 * ms sleeps happen and the query runs on the fourth connection; each connection that fails the
	 * test is closed before sleeping.
	 */
	private void getSetting() throws InterruptedException {
		lock.writeLock();

		DBConnectionPoolManager poolManager = DBConnectionPoolManager.getInstance();
		Connection connection = null;
		boolean reTry = false;

		// Retries without limit every 10 seconds until a connection passes testDBConnection; only
		// an interrupt ends the wait, and the write lock is released before it leaves through the
		// sleep.
		do {
			try {
				connection = poolManager.getDefaultConnection();
				if (poolManager.testDBConnection(connection)) {
					reTry = false;
					break;
				} else {
					logger.error("connection retry");
					reTry = true;
					if (connection != null)
						connection.close();
					connection = null;
					retrySleep();
				}
			} catch (SQLException e) {
				reTry = true;
				logger.error(e);
				retrySleep();
			}
		} while (reTry);
		
		try {
			Statement statement = connection.createStatement();
			logger.debug("executing sql : " + sql);
			ResultSet resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				String sqlKey = DBConnectionPoolManager.getString(resultSet, "sql_key", null);
				logger.debug("sql key loading : " + sqlKey);
				String sqlKind = DBConnectionPoolManager.getString(resultSet, "sql_kind", null);
				String dbKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
				int runYN = DBConnectionPoolManager.getInt(resultSet, "run_yn");
				int runTerm = DBConnectionPoolManager.getInt(resultSet, "run_term");
				String destCode = DBConnectionPoolManager.getString(resultSet, "dest_code", null);
				String sqlText = DBConnectionPoolManager.getString(resultSet, "sql_text", null);
				String sqlUserText = DBConnectionPoolManager.getString(resultSet, "sql_user_text", null);

				DaemonTaskManager daemonTaskManager = DaemonTaskManager.getInstance();
				AbstractExtendConnectionConfigTable extendConfigTable = AbstractExtendConnectionConfigTable.getInstance();
				
				ExtendRunningConfig runningConfig = new ExtendRunningConfig();

				//task 저장
				runningConfig.sqlKey = sqlKey;
				// Exact, case-sensitive match on the KIND_ strings; for example KIND_NEWS gives
				// news, while kind_news or any unlisted string falls through to unkowned.
				if (sqlKind.equals("KIND_ORG")) {
					runningConfig.extendType = ExtendType.org;
				} else if (sqlKind.equals("KIND_SMS_INSERT_USER")) {
					runningConfig.extendType = ExtendType.smsInsertUser;
				} else if (sqlKind.equals("KIND_SEND_MSG_RST")) {
					runningConfig.extendType = ExtendType.sendMsgRst;
				} else if (sqlKind.equals("KIND_NEWS")) {
					runningConfig.extendType = ExtendType.news;				
				}  else if (sqlKind.equals("KIND_SEND_MSG")) {
					runningConfig.extendType = ExtendType.sendMsg;	
				} else if (sqlKind.equals("KIND_ALL_USER")) {
					runningConfig.extendType = ExtendType.allUser;				
				}  else if (sqlKind.equals("KIND_BILL_INS_USER")) {
					runningConfig.extendType = ExtendType.billInsUser;	
				} else if (sqlKind.equals("KIND_BILL_UPD_USER")) {
					runningConfig.extendType = ExtendType.billUpdUser;	
				} else if (sqlKind.equals("KIND_CERTIFY_USER")) {
					runningConfig.extendType = ExtendType.certifyUser;		
				} else if (sqlKind.equals("KIND_SEL_USER")) {
					runningConfig.extendType = ExtendType.selUser;		
				} else {
					runningConfig.extendType = ExtendType.unkowned;
				}
					
				runningConfig.connectionConfig = extendConfigTable.getExtendConfig(dbKey);
				// Only run_yn equal to 1 marks the task as running; 0, 2 or any other value leaves
				// isRunning false.
				if (runYN == 1)
					runningConfig.isRunning = true;
				else
					runningConfig.isRunning = false;
				runningConfig.runTermSec = runTerm;
				
				runningConfig.destCode = destCode;
				runningConfig.orgSQL = sqlText;
				runningConfig.userSQL = sqlUserText;
				
				if (runningConfig.extendType != ExtendType.unkowned)
					daemonTaskManager.addUpdateTask(runningConfig);				
				else
					logger.error("task is unkowned type");
			}
			resultSet.close();
			statement.close();
		} catch (SQLException e) {
			logger.error(e);
			StackTraceElement[] stackTrace = e.getStackTrace();
			for (int i = 0; i < stackTrace.length; i++) {
				logger.error(stackTrace[i]);
			}
		} finally {
			// This finally block closes the connection and then releases the write lock even if
			// closing fails, so a failed query never leaves the lock held.
			if (connection != null) {
				try {
					connection.close();
					connection = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			lock.writeUnlock();
		}
	}

	/**
	 * On interrupt it releases the write lock itself, because the exception leaves getSetting from
	 * the retry loop, which is outside the try whose finally would unlock.
	 */
	private void retrySleep() throws InterruptedException {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			lock.writeUnlock();
			throw e;
		}
	}
}
