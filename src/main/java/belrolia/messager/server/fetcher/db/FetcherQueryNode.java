package belrolia.messager.server.fetcher.db;

import belrolia.messager.common.db.execute.QueryNode;
import belrolia.messager.message.fetcher.recv.SQLRequest;

public abstract class FetcherQueryNode extends QueryNode{	
	
	/**
	 *  Fetcher 의 콘솔로부터 받은 SQL 메세지 객체
	 *  나중에 이 메세지에 SQL 질의 결과를 저장한다.
	 */
	protected SQLRequest recvMessage = null;
	
	/**
	 * Kept so executors can store the query result back into this request.
	 */
	public FetcherQueryNode(SQLRequest recvMessage) {
		this.recvMessage = recvMessage;
	}
	
}
