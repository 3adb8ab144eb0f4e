/*
 * A SQLResponse sent with the insertSuccess type code. All of its fields, sizing and write order
 * come from SQLResponse.
 */
package belrolia.messager.message.fetcher.send;

public class InsertSucessResponse extends SQLResponse{

	private static final long serialVersionUID = -4442589894652637195L;
	
	public InsertSucessResponse(String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result){
		
		super(insertSuccess, userID, key, dbKIND, dml, rowOrPage, returnRow, result);

	}
	
}
