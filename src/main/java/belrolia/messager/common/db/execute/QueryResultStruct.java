package belrolia.messager.common.db.execute;

/**
 * query 실행 결과 구조체<br><br>
 */
public abstract class QueryResultStruct {
	/**
	 * Base type for what a QueryNode returns and a DBExecuteListener receives.
	 */
	public QueryResultStruct() {
	}
}
