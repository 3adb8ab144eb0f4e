/*
 * Holds a FIFO of query nodes shared by several worker threads, and each worker runs executeNode
 * in an endless loop with its own connection and idle timer. Producers call putQueryNode. A worker
 * takes a node, opens a connection from the pool the first time one is needed, runs the node's
 * variant for the pool's DB type, and passes the result or an error result to the listener set by
 * setDBListener. While the queue is empty a worker polls every 50 ms, and after more than 30
 * seconds without activity it drops its connection if the pool's test fails.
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
public class MultiExecuteDBQueue {

	protected static Logger logger = Logger.getLogger("belrolia_log");

	private DBConnectionPool dbConnectionPool;
	private Queue<QueryNode> queryNodeQueue = new LinkedList<QueryNode>();
	private DBExecuteListener dbListener = null;

	public MultiExecuteDBQueue(DBConnectionPool dbConnectionPool) {
		this.dbConnectionPool = dbConnectionPool;
	}

	/**
	 * private QueryNode getQueryNode()
	 *
	 * @return queryNode
	 */
	private QueryNode getQueryNode() {

		QueryNode queryNode = null;
		synchronized (queryNodeQueue) {
			queryNode = queryNodeQueue.poll();
		}
		return queryNode;
	}

	/**
	 * void executeNode(int threadIndex)
	 *
	 * @param threadIndex
	 * @throws InterruptedException
	 */
	void executeNode(int threadIndex) throws InterruptedException {
		Connection dbCon = null;
		// Each worker keeps its own time of the last query or connection check, in milliseconds;
		// zero forces a check on the first idle pass.
		long dbAcceptTime = 0;
		while(true) {
			boolean queueEmpty = true;
			synchronized (queryNodeQueue) {
				queueEmpty = queryNodeQueue.isEmpty();
			}

			if(queueEmpty) {
				Thread.sleep(50);
				//일정 시간(30초)마다 접속된 db 커넥션을 확인한다.
				Date current = new Date();
				long currentTime = current.getTime();
				// Integer division means the check fires only after at least 31 seconds: 30999 ms
				// gives 30, which is not above 30, while 31000 ms gives 31.
				if((currentTime - dbAcceptTime)/1000 > 30) {
					//유효하지 않은 커넥션은 닫는다.
					if(dbCon != null && !dbConnectionPool.testConnection(dbCon)){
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
			// Another worker can take the last node between the empty check and this poll, so a
			// null just restarts the loop.
			if(queryNode == null) {
				continue;
			}

			try {
				if(dbCon == null) {
					dbCon = dbConnectionPool.getConnection();
				}

				QueryResultStruct rs = null;
				// PostgreSQL and MemSQL both run executeDBPostgres and MSSQL runs executeDBMSSQL.
				// MySQL or any other type yields an error result without running the node on the
				// connection.
				switch(dbConnectionPool.getDBType()) {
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

				if(dbListener != null) {
					dbListener.executeDB(rs);
				}
				else {
					logger.error("dbListener is null");
				}
			} catch (SQLException e) {
				// After a failure, a connection that no longer answers is discarded.
				QueryResultStruct errorStruct = queryNode.executeDBError(e);
				if(dbListener != null) {
					dbListener.executeDB(errorStruct);
				}
				logger.error(e);
				if(dbCon != null && !dbConnectionPool.testConnection(dbCon)) {
					try {
						dbCon.close();
					} catch (SQLException ce) {
						logger.error(ce);
					}
					dbCon = null;
				}
			} catch (Exception e) {
				QueryResultStruct errorStruct = queryNode.executeDBError(e);
				if(dbListener != null) {
					dbListener.executeDB(errorStruct);
				}
				logger.error("=========================");
				logger.error("MultiExecuteDBQueue exception : " + e);
				logger.error("=========================");
				StackTraceElement[] ste = e.getStackTrace();
				for (int i=0; i<ste.length; i++) {
					logger.error(ste[i]);
				}

			}
		}
	}

	/**
	 * public void putQueryNode(QueryNode queryNode)
	 *
	 * @param queryNode
	 */
	public void putQueryNode(QueryNode queryNode) {

		synchronized (queryNodeQueue) {
			queryNodeQueue.offer(queryNode);
		}
	}

	/**
	 * public void setDBListener(DBExecuteListener dbListener)
	 *
	 * @param dbListener
	 */
	public void setDBListener(DBExecuteListener dbListener) {
		this.dbListener = dbListener;
	}

}
