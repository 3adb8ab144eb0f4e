package belrolia.messager.server.fetcher.db;

import belrolia.messager.common.db.execute.QueryResultStruct;

/**
 * Fetcher 에서 DB 연산을 수행할때 DB 결과를 가지고있는 객체의 루트
 *
 */
public abstract class FetcherResultStruct extends QueryResultStruct{
	
}
