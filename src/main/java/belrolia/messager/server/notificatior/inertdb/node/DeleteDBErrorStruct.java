package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.common.db.execute.QueryResultStruct;

/**
 * Carries the SQL error text back in place of a DeleteDBResultStruct.
 */
public class DeleteDBErrorStruct extends QueryResultStruct {

	protected String message;
	
	/**
	 * 생성자
	 * 
	 * @param message 오류 메시지
	 */
	public DeleteDBErrorStruct(String message) {
		this.message = message;
	}

	/**
	 * 오류 정보 가져오기
	 * 
	 * @return 오류 정보
	 */
	public String getMessage() {
		return message;
	}
	
}
