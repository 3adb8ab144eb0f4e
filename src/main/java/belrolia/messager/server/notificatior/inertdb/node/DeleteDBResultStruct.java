package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.common.db.execute.QueryResultStruct;

/**
 * Holds the raw boolean from PreparedStatement.execute(), not a row count.
 */
public class DeleteDBResultStruct extends QueryResultStruct {

	protected boolean result;
	
	/**
	 * 생성자
	 * 
	 * @param result 쿼리 실행 결과
	 */
	public DeleteDBResultStruct(boolean result) {
		this.result = result;
	}
	
	/**
	 * 쿼리 실행 결과 확인하기
	 * 
	 * @return 쿼리 실행 결과
	 */
	public boolean getResult() {
		return result;
	}

}
