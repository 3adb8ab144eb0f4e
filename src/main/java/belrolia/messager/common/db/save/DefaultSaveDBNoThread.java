/*
 * Collects SaveNode objects in a plain LinkedList and drains them on the calling thread when
 * execute runs, using one pooled connection for the whole batch. The pool's database type decides
 * which save path each node uses. Fill the queue with putSaveNode and then call execute; the queue
 * has no locking, so both calls belong on one thread. A lost or closed connection raises
 * NeedRecoveryException, while any other SQL error only drops the node that failed.
 */
package belrolia.messager.common.db.save;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.DBType;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.node.NeedRecoveryException;

/**
 * 기본 Database 에 저장할 노드를 큐에 모아 두었다가 execute 호출 시 호출한 스레드에서 차례대로 저장한다.
 */
public class DefaultSaveDBNoThread {

	/** 모든 로그 처리의 기준이 되는 로거를 생성한다. */
	protected Logger logger = Logger.getLogger("belrolia_log");
	
	private DBConnectionPool dbConnectionPool;
	
	private Queue<SaveNode> saveNodeQueue;
	
	public DefaultSaveDBNoThread(){
		
		saveNodeQueue = new LinkedList<SaveNode>();
		
		dbConnectionPool = DBConnectionPoolManager.getInstance().getDefaultConnectionPool();
		
		
	}

	public void putSaveNode(SaveNode saveNode){
		
		saveNodeQueue.offer(saveNode);
		
	}
	
	public boolean execute() throws NeedRecoveryException{
		
		Connection dbCon = null;
		
		try{
			
			try {
				
				dbCon = dbConnectionPool.getConnection();
				
			} catch (SQLException e) {
				
				logger.error(e);
				
				throw new NeedRecoveryException();
			}
		
			// If the connection fails the test, execute returns false before polling any node, so
			// every queued node waits for a later call.
			boolean isConnection = dbConnectionPool.testConnection(dbCon);
		
			if(isConnection == false){
			
				return false;
			
			}

			while(saveNodeQueue.isEmpty() == false){
			
			
				SaveNode saveNode = saveNodeQueue.poll();
				
			
				try{
					
					// memsql takes the Postgres statements, and under mysql the polled node is
					// only logged and discarded.
					switch (dbConnectionPool.getDBType()) {
					
					case postgresql:
						saveNode.saveDBPostgres(dbCon);
						break;
					case mysql:
						logger.error("can not using mysql");	
						break;
					case mssql:
						saveNode.saveDBMSSQL(dbCon);	
						break;
					case memsql:
						saveNode.saveDBPostgres(dbCon);
						break;
					default:
						logger.error("unkowned db type");
					}
					
				}catch(SQLException e){
					logger.error(e);	
					// Only these two message texts escalate to recovery. Any other SQLException is
					// logged, the failed node is gone, and the loop goes on to the next node.
					if(e.getMessage().contains("I/O error occurred while sending to the backend")){
						throw new NeedRecoveryException();
					}else if(e.getMessage().contains("connection has been closed")){
						throw new NeedRecoveryException();
					}
				}
			
			}
				
			return true;
			
		}finally{
		
			// Runs on every exit, including the recovery throws and the early false return, so the
			// connection is closed once per execute call.
			if(dbCon != null){
			
				try {
						
					dbCon.close();
						
					dbCon = null;
						
				} catch (SQLException e) {
					
					logger.error(e);
					
				}
			
			}
		
		}
		
	}
	
	
	
	
}
