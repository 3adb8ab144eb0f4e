package belrolia.messager.common.db.execute;

/**
 * DB쿼리 실행 데몬 Call-back interface <br><br>
 *
 *
 */
public interface DBExecuteListener {
	/**
	 * Receives the result of every node, including error results built from caught exceptions.
	 */
	void executeDB(QueryResultStruct rs);
}
