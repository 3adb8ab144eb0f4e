package belrolia.messager.common.db.save;

import belrolia.messager.common.db.DBConnectionPoolManager;

/**
 * 기본 Database 에 접속할 수있는 SaveDBThread 이다.
 *
 * getInstance 를 통해서 얻어올 수있다.
 */
public class DefaultSaveDBThread extends SaveDBThread {
	
	/**
	 * Built eagerly at class load, which starts the worker thread then, so the default pool
	 * manager must be usable by that point.
	 */
	private static DefaultSaveDBThread instance = new DefaultSaveDBThread();
	
	public static DefaultSaveDBThread getInstance(){
		
		return instance;
		
	}
	
	private DefaultSaveDBThread(){
		
		super(DBConnectionPoolManager.getInstance().getDefaultConnectionPool());
		
	}

}
