/*
 * Takes SaveNode objects from other threads and drains them in an endless loop on one worker
 * thread, keeping a single pooled connection open between nodes. The queue object is the lock for
 * offer, poll and isEmpty, so producers and the worker never touch the LinkedList at the same
 * time. The worker polls every 50 ms instead of blocking. It reuses dbCon until an error or an
 * idle check finds the connection dead, and fetches a fresh one only when the next node arrives.
 */
package belrolia.messager.common.db.save;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

public class SaveDBQueue {
	
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private DBConnectionPool dbConnectionPool;
	
	private Queue<SaveNode> saveNodeQueue;
	
	/**
	 * Milliseconds of the last successful save or idle check. Because it starts at 0, the first
	 * idle pass runs the connection check at once.
	 */
	private long dbAcceptTime = 0;
	
	SaveDBQueue(DBConnectionPool dbConnectionPool){
		
		this.saveNodeQueue = new LinkedList<SaveNode>();
		
		this.dbConnectionPool = dbConnectionPool;
		
	}
	
	
	private SaveNode getSaveNode(){
		
		SaveNode saveNode = null;
		
		synchronized(saveNodeQueue)
		{
			saveNode = saveNodeQueue.poll();
		}
		return saveNode;
	}
	
	void putMessage(SaveNode saveNode){
	
		synchronized(saveNodeQueue){
			
			saveNodeQueue.offer(saveNode);
			
			logger.debug("put message queue size : " + saveNodeQueue.size());
			
		}
		
		
		synchronized(this){
			
			notifyAll();
			
		}
		
		
	}
	
	
	void saveNode() throws InterruptedException{
		
		
			Connection dbCon = null;
		
			while(true){
				
				
				
				boolean queueEmpty = true;
				
				 synchronized (saveNodeQueue) {
						
					 queueEmpty = saveNodeQueue.isEmpty();
					
				}
				
				
				if(queueEmpty == true){

					 Thread.sleep(50);

					 Date current = new Date();
					 
					 long currentTime = current.getTime();
					 
					 // Integer seconds since dbAcceptTime: 31500 ms elapsed gives 31, so the check
					 // runs, while 30999 ms gives 30, so it does not.
					 long passTime = (currentTime - dbAcceptTime) / 1000;
					 
					 // 30초 이상 유휴 상태이면 연결 상태를 확인하고 끊어진 연결은 버린다.
					 if(passTime > 30){
						 
						 if(dbCon != null){
							
							 boolean isConnection = dbConnectionPool.testConnection(dbCon);
								
							 
							 if(isConnection == false){
								 
								 try {
									
									dbCon.close();
									
									dbCon = null;
									
								} catch (SQLException e) {
									
									logger.error(e);
									
									dbCon = null;
									
								}
								   
							 }
								
						 }

						 // The timer is reset even when no connection was held, so the next check
						 // comes more than 30 seconds later.
						 current = new Date();
						 
						 dbAcceptTime = current.getTime();
						 
					 }
					 
					 continue;
				}
				
				
				SaveNode saveNode = getSaveNode();
				
				if(saveNode == null){
					
					continue;
				}
				
				try{
					
					if(dbCon == null){
					
						dbCon = dbConnectionPool.getConnection();
						
					}

					// Every node goes through the Postgres statements here, whatever database type
					// the pool reports.
					saveNode.saveDBPostgres(dbCon);
					
					Date current = new Date();
					 
					dbAcceptTime = current.getTime();
					
				}catch(SQLException e){
					
					// A failed node is dropped, and the connection is discarded if it no longer
					// answers.
					logger.error(e);
					
					// The connection is tested before it is dropped, so a plain SQL error keeps it
					// open for the next node.
					if(dbCon != null && dbConnectionPool.testConnection(dbCon) == false){
						
						try {
							
							dbCon.close();
							
						} catch (SQLException ce) {
							
							logger.error(ce);
							
						}
						
						dbCon = null;
						
					}
					
				}
				
				
				
			}
		
	}
	

	
	
}
