/*
 * Runs query nodes one at a time on a single worker, with one connection that is opened the first
 * time it is needed and kept between nodes. putQueryNode appends to a FIFO. executeNode, run by
 * the owning thread, polls that FIFO every 50 ms while it is empty, runs each node's variant for
 * the pool's DB type, and hands the result or an error result to the listener. The time of the
 * last query or connection check is kept in a field, and after more than 30 idle seconds a
 * connection that fails the pool's test is closed.
 */
package belrolia.messager.common.db.execute;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

/**
 * SQL 실행 Queue Class <br><br>
 *
 */
public class SingleExecuteDBQueue {

	protected static Logger logger = Logger.getLogger("belrolia_log");

	private DBConnectionPool dbConnectionPool;
	private Queue<QueryNode> queryNodeQueue = new LinkedList<QueryNode>();
	private DBExecuteListener dbListener = null;

	/**
	 * Starts at zero, so the first idle pass after start always runs the connection check.
	 */
	private long dbAcceptTime = 0;

	SingleExecuteDBQueue(DBConnectionPool dbConnectionPool) {
		this.dbConnectionPool = dbConnectionPool;
	}

	/**
	 * private QueryNode getQueryNode()
	 *
	 * @return
	 */
	private QueryNode getQueryNode() {

		QueryNode queryNode = null;

		synchronized (queryNodeQueue) {
			queryNode = queryNodeQueue.poll();
		}

		return queryNode;
	}

	/**
	 * void executeNode()
	 *
	 * @throws InterruptedException
	 */
	void executeNode() throws InterruptedException {
		
		Connection dbCon = null;
		while (true) {
			boolean queueEmpty = true;
			synchronized (queryNodeQueue) {
				queueEmpty = queryNodeQueue.isEmpty();
			}

			if (queueEmpty) {
				Thread.sleep(50);

				//일정 시간(30초)마다 접속된 db 커넥션을 확인한다.
				Date current = new Date();
				long currentTime = current.getTime();

				// With integer division, 30500 ms of idle time gives 30 and the check waits; 31000
				// ms gives 31 and the check runs.
				if ((currentTime - dbAcceptTime) / 1000 > 30) {

					//유효하지 않은 커넥션은 닫는다.
					if (dbCon != null && !dbConnectionPool.testConnection(dbCon)) {
						try {
							dbCon.close();
							dbCon = null;
						} catch (SQLException e) {
							logger.error(e);
							dbCon = null;
						}
					}

					current = new Date();
					dbAcceptTime = current.getTime();
				}

				continue;
			}

			QueryNode queryNode = getQueryNode();

			if (queryNode == null) {
				continue;
			}

			try {
				if (dbCon == null) {
					dbCon = dbConnectionPool.getConnection();
				
				}
				
				QueryResultStruct rs = null;
				// PostgreSQL and MemSQL share executeDBPostgres and MSSQL uses executeDBMSSQL.
				// MySQL or an unknown type produces an error result.
				switch (dbConnectionPool.getDBType()) {
				case postgresql:
					rs = queryNode.executeDBPostgres(dbCon);
					break;
				case mysql:
					logger.error("can not using mysql");
					rs = queryNode.executeDBError(new Exception("can not using mysql"));
					break;
				case mssql:
					rs = queryNode.executeDBMSSQL(dbCon);
					break;
				case memsql:
					rs = queryNode.executeDBPostgres(dbCon);
					break;
				default:
					logger.error("unkowned db type");
					rs = queryNode.executeDBError(new Exception("unkowned db type"));
					break;
				}
				
				//현재시간을 기억한다.
				Date current = new Date();
				dbAcceptTime = current.getTime();

				if (dbListener != null) {
					dbListener.executeDB(rs);
				} else {
					logger.error("dbListener is null");
				}
				
			} catch (SQLException e) {
				// After a failure, a connection that no longer answers is discarded.
				QueryResultStruct errorStruct = queryNode.executeDBError(e);
				if (dbListener != null) {
					dbListener.executeDB(errorStruct);
				}
				logger.error(e);
				if (dbCon != null && !dbConnectionPool.testConnection(dbCon)) {
					try {
						dbCon.close();
					} catch (SQLException ce) {
						logger.error(ce);
					}
					dbCon = null;
				}
			} catch (Exception e) {
				QueryResultStruct errorStruct = queryNode.executeDBError(e);
				if (dbListener != null) {
					dbListener.executeDB(errorStruct);
				}
				logger.error(e);
				StackTraceElement[] ste = e.getStackTrace();
				for (int i=0; i<ste.length; i++) {
					logger.debug(ste[i]);
				}
			}
		}
	}

	/**
	 * void putQueryNode(QueryNode queryNode)
	 *
	 * @param queryNode
	 */
	void putQueryNode(QueryNode queryNode) {

		synchronized (queryNodeQueue) {
			queryNodeQueue.offer(queryNode);
		}

		// Wakes any thread waiting on this queue's monitor. executeNode does not wait on it; it
		// finds new nodes through its 50 ms polling.
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * void setDBListener(DBExecuteListener dbListener)
	 *
	 * @param dbListener
	 */
	void setDBListener(DBExecuteListener dbListener) {
		this.dbListener = dbListener;
	}
}
