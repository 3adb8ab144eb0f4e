/*
 * Holds one connection from the pool named by the db key, runs the counter SQL on it every
 * run_term seconds and sends each row's user_id and cnt to the gateway client. A Timer fires
 * ConnectionKeeper every 10 seconds to test the connection and replace it under the write lock.
 * Each query holds the read lock, so the connection is never swapped or closed in the middle of a
 * query. stopService clears the running flag, cancels the timer and closes the connection. The
 * constructor also registers the system name in UserCounterTable.
 */
package belrolia.messager.daemon.counter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.counter.struct.UserCounterTable;

/**
 * 주기적으로 카운트 조회 쿼리를 실행하고
 * 조회된 유저별 카운트 정보를 Gateway로 보내는 클래스.
 * 
 */
public class CounterProcess {
	private static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Queries take the read lock; the keep-alive check and stopService take the write lock to
	 * replace or close the connection.
	 */
	private ReadWriteLock lock= new ReadWriteLock();

	/* connection을 계속 유지하기 위해 주기적으로 연결을 점검하는데, 그 텀을 정의한다 */
	private static final int keepConnectDelay = 10*1000; /* 10 sec */

	/*
	  DBConnection 구성을 위한 정보들
	 */
	private DBConnectionPool connectionPool   = null;
	private Connection connection       = null;
	private ConnectionKeeper connectionKeeper = null;
	/**
	 * Starts its own timer thread on construction; after cancel it accepts no new tasks.
	 */
	private Timer timer                 = new Timer();

	/*
	 카운트 조회에 필요한 변수들
	 */
	private String counterSQL = null;

	private String counterSystemName;

	/**
	 * Set false by stopService from another thread and checked by the process loop before each
	 * query.
	 */
	private boolean isRunningService = true;

	/**
	 * Read once at class initialisation; if the running service is not a DBSyncService the cast
	 * fails and the class cannot initialise.
	 */
	private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService)ConfigFactory.getConfig().runningConfig.getService();
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null;

	CounterProcess(String counterSystemName, String counterDBKey, String counterSQL) throws SQLException {
		this.counterSystemName = counterSystemName;

		// DB Connection 설정
		DBConnectionPoolManager dbConnectionPoolManager = DBConnectionPoolManager.getInstance();
		connectionPool = dbConnectionPoolManager.getDBConnectionPool(counterDBKey);

		// Only logged; construction goes on with a null pool.
		if(connectionPool == null) {
			logger.error(
					new StringBuilder("db key has not db (before counter key : ")
						.append(counterDBKey)
						.append(")").toString());
		}

		this.counterSQL  = counterSQL;
		// Charset tied to the same db key, used when decoding user_id and system_name from rows.
		saveEncoding = service.getCharSetEncoding(counterDBKey);

		// Opens the connection and starts the keep-alive timer, which first fires 10 seconds from
		// now.
		connection = getConnection();

		UserCounterTable userCounterTable = UserCounterTable.getInstance();
		try {
			userCounterTable.addCountSystem(counterSystemName);
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	void stopService() {
		this.isRunningService = false;
		timer.cancel();

		try {
			lock.writeLock();
			try {
				if ( connection != null )
					connection.close();
			}
			finally {
				lock.writeUnlock();
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * isRunning is fixed for the whole call, while isRunningService is rechecked each pass;
	 * runTerm is in seconds, so 5 sleeps 5000 ms between queries.
	 */
	void process(boolean isRunning, int runTerm) throws InterruptedException, SQLException {	
		while(isRunning && isRunningService) {
			processCounterQuery();
			Thread.sleep(runTerm*1000); /* 몇초에 한번 돌지 설정하는 부분 */
		}
	}

	private void processCounterQuery() throws InterruptedException, SQLException {
		lock.readLock();
		try {
			if ( connection == null ) {
				logger.error(
						new StringBuilder("no db connection (counter system : ")
							.append(this.counterSystemName)
							.append(")").toString());
				return;
			}

			// A new statement is prepared on every pass, on whatever connection the keeper last
			// set.
			PreparedStatement pst = connection.prepareStatement(this.counterSQL);
			ResultSet resultSet = pst.executeQuery();

			GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();

			while (resultSet.next()){
				// Catching per row means a bad row or a failed send is logged and the loop moves
				// to the next row.
				try
				{
					String userID = DBConnectionPoolManager.getString(resultSet, "user_id", saveEncoding);
					int    cnt = DBConnectionPoolManager.getInt(resultSet, "cnt");

					// For the name "multi_counter", each row names its own system in the
					// system_name column; otherwise every row is sent under the configured dest
					// name.
					if(this.counterSystemName.equals("multi_counter")) {
						String dbCounterSystemName = DBConnectionPoolManager.getString(resultSet, "system_name", saveEncoding);

						logger.debug(
								new StringBuilder("send counter info (db systemName : ")
							.append(dbCounterSystemName)
							.append(", userID : ")
							.append(userID)
							.append(", cnt : ")
							.append(cnt)
							.append(")").toString());

						clientRunner.sendCounterInfo(dbCounterSystemName, userID, cnt);
					}
					else {
						logger.debug(
								new StringBuilder("send counter info (systemName : ")
							.append(this.counterSystemName)
							.append(", userID : ")
							.append(userID)
							.append(", cnt : ")
							.append(cnt)
							.append(")").toString());

						clientRunner.sendCounterInfo(this.counterSystemName, userID, cnt);
					}
				}
				catch(Exception e)
				{
					logger.error(e);
				}
			}

			resultSet.close();
			pst.close();
		}
		finally {
			lock.readUnlock();
		}
	}

	/**
	 * Reuses a current connection if one is set, and always swaps in a fresh ConnectionKeeper at a
	 * fixed 10-second rate after a 10-second delay; called from the constructor and from
	 * processKeep under the write lock.
	 */
	private Connection getConnection() throws SQLException {
		if ( connection == null )
			connection = connectionPool.getConnection();

		if ( connectionKeeper != null )
			connectionKeeper.cancel();

		connectionKeeper = new ConnectionKeeper();
		timer.scheduleAtFixedRate(connectionKeeper, keepConnectDelay , keepConnectDelay);

		return connection;
	}

	private void processKeep() throws InterruptedException, SQLException {
		lock.writeLock();
		try {
			// Waits for any running query to release the read lock; a failed test closes the
			// connection and opens a new one, and getConnection then cancels this keeper and
			// schedules a new one.
			if ( connection == null || !connectionPool.testConnection(connection) ) {
				if ( connection != null )
					connection.close();
				connection = null;

				getConnection();	 
			}
		}
		finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Checked exceptions from processKeep are logged here, not thrown to the timer thread.
	 */
	class ConnectionKeeper extends TimerTask {
		public void run() {
			try {
				processKeep();
			} catch (InterruptedException e) {
				logger.error(e);
			} catch (SQLException e) {
				logger.error(e);
			}
		}
	}
}
