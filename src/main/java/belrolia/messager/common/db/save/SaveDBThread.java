package belrolia.messager.common.db.save;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

/**
 * 각 스레드들이 DB Transaction 을 요청할때 사용하는 중간 다리 역할을하는 스레드이다.
 *
 * Node 를 큐에 받고 차례대로 DB에 저장한다. 
 */
public abstract class SaveDBThread extends Thread {
	
	/** 모든 로그 처리의 기준이 되는 로거를 생성한다. */
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	private SaveDBQueue queue;
	
	/**
	 * 주어진 Database Connectionpool 로 저장 큐를 만들고 스레드를 시작한다.
	 */
	public SaveDBThread(DBConnectionPool dbConnectionPool){

		queue = new SaveDBQueue(dbConnectionPool);
		
		start();
		
	}
	
	
	public void putSaveNode(SaveNode saveNode){

		queue.putMessage(saveNode);
		
	}
	
	/**
	 * Ends, and stops saving, only when the worker is interrupted.
	 */
	@Override
	public void run(){
		
		try {
			queue.saveNode();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		
	}
	
	
}
