/*
 * Loads one counter definition row from tbl_db_sql by its key over a default pooled connection,
 * then builds a CounterProcess from that row's SQL, db key and dest name and runs it on this
 * thread. The constructor does all the database work and must finish before start is called. run
 * hands the run_yn flag and run_term seconds to CounterProcess.process, which loops until
 * stopDaemon makes it stop. SQL failures during setup are logged, not thrown.
 */
package belrolia.messager.daemon.counter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;

/**
 * 카운트 조회 쿼리를 주기적으로 실행하는 데몬 작업 클래스
 * 
 */
public class CounterDaemonTask extends Thread {
	private Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Selects among KIND_COUNT rows by sql_key; only the first row returned is read.
	 */
	private static final String counterKeySql = "SELECT db_key, run_yn, dest_name, sql_text, run_term from tbl_db_sql WHERE sql_kind = 'KIND_COUNT' AND sql_key = ?";

	private String name;
	private String counterSystemName;

	private String counterSQL;
	private String counterSQLDBKey;
	private boolean counterSQLRunYN;
	/**
	 * Seconds between queries; stays 0 when the key is empty or no row matches, which the
	 * constructor then logs as invalid.
	 */
	private int runTerm = 0;

	private CounterProcess counterProcess;

	CounterDaemonTask(String name, String counterKey) {
		this.name = name;

		Connection dbCon = null;
		try {
			DBConnectionPoolManager dbConnectionPoolManager = DBConnectionPoolManager.getInstance();
			// This connection is used only for the definition lookup and is closed in finally,
			// before CounterProcess opens its own from the pool named by db_key.
			dbCon = dbConnectionPoolManager.getDefaultConnection();

			if(counterKey == null || counterKey.trim().isEmpty()) {
				logger.error("config's counterKey value is empty");
			}
			else {
				getCounterKeySql(counterKey, dbCon);
			}

			// Checked even when the lookup was skipped, so an empty key logs two errors.
			if(runTerm <= 0) {
				logger.error(
						new StringBuilder("run term is not valid (runTerm : ")
							.append(runTerm)
							.append(")").toString());
			}
		} catch (SQLException e) {
			logger.error(e);
		}
		finally {
			if(dbCon != null) {
				try {
					dbCon.close();
					dbCon = null;
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}

		// Runs even when the lookup failed, passing null names and SQL; any SQLException leaves
		// counterProcess null, and run and stopDaemon then do nothing.
		try {
			counterProcess = new CounterProcess(counterSystemName, this.counterSQLDBKey, this.counterSQL);
		} catch (SQLException e) {
			logger.error(e);
		}
	}

	private void getCounterKeySql(String counterKey, Connection dbCon) throws SQLException {
		PreparedStatement pst = dbCon.prepareStatement(CounterDaemonTask.counterKeySql);
		pst.setString(1, counterKey);

		ResultSet resultSet = pst.executeQuery();
		if (resultSet.next()){ // 키는 하나여야 한다.
			counterSQL = DBConnectionPoolManager.getString(resultSet, "sql_text", null);
			counterSQLDBKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
			int runYN = DBConnectionPoolManager.getInt(resultSet, "run_yn");
			runTerm = DBConnectionPoolManager.getInt(resultSet, "run_term");
			counterSystemName = DBConnectionPoolManager.getString(resultSet, "dest_name", null);

			// Only 1 enables the counter; any other value, e.g. 0, makes process return at once
			// without running a query.
			if(runYN == 1)
				counterSQLRunYN = true;
			else
				counterSQLRunYN = false;
		}
		else {
			logger.error(
					new StringBuilder("system has not counter key (counterKey : ")
						.append(counterKey)
						.append(")").toString());
		}

		resultSet.close();
		pst.close();
	}

	@Override
	public void run() {
		// process blocks this thread until the stop flag is cleared; an interrupt during its sleep
		// ends the thread with only a log entry.
		try {
			logger.debug(
					new StringBuilder("counter process running (name : ")
						.append(this.name)
						.append(")").toString());

			/* 쓰레드 실행 */
			if(this.counterProcess != null)
				this.counterProcess.process(this.counterSQLRunYN, this.runTerm);
		} catch (InterruptedException e) {
			logger.error(e);
		} catch (SQLException e) {
			logger.error(e);
		} 
	}

	/**
	 * The running loop sees the stop flag only after its current sleep, so the thread can last up
	 * to one more run_term; closing the connection waits for any query holding the read lock.
	 */
	public void stopDaemon() {
		if(this.counterProcess != null)
			this.counterProcess.stopService();
	}
}
