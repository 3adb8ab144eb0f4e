package belrolia.messager.server.fetcher.db;

import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.execute.SingleExecuteDBThread;
import belrolia.messager.server.fetcher.FetcherExecuteListener;

/**
 * DB 질의 쿼리어들을 받고 질의를 수행할 스레드 객체
 * 
 * | Client --{SQL 메세지}--> DBThreadManager --{질의할 쿼리어 객체}--> DBThread --{한개씩 쿼리어를 꺼내어 질의}--> DB
 * 
 *
 */
public class FetcherSingleExecuteDBThread extends SingleExecuteDBThread{

	/**
	 * 
	 * @param dbConnectionPool connection pool
	 */
	FetcherSingleExecuteDBThread(DBConnectionPool dbConnectionPool) {
		// Every fetcher thread reports to the single FetcherExecuteListener instance.
		super(dbConnectionPool, FetcherExecuteListener.getInstance());
	}
	
	/**
	 * DB 질의 쿼리어들을 받는다.
	 * (SQL 메세지를 Client 는 DBThreadManager 에 전송하여 SQL 메세지들을 쿼리어 객체로서 받고 그 중 쿼리어 객체를 이 스레드가 받는다.)
	 */
	void putQueryNode(FetcherQueryNode queryNode) {
		// Only narrows the accepted type to FetcherQueryNode; the queuing itself is done by the
		// base class.
		super.putQueryNode(queryNode);
	}
}
