/*
 * A SQLResponse whose type code is supplied by the caller rather than fixed. Its layout and sizing
 * still come from SQLResponse.
 */
package belrolia.messager.message.fetcher.send;

public class SQLErrorResponse extends SQLResponse{

	private static final long serialVersionUID = -2491696264283660403L;

	public SQLErrorResponse(int messageType, String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result){
		
		super(messageType, userID, key, dbKIND, dml, rowOrPage, returnRow, result);
		
	}
	
}
