/*
 * A SQLResponse sent with the deleteSuccess type code. All of its fields, sizing and write order
 * come from SQLResponse.
 */
package belrolia.messager.message.fetcher.send;

public class DeleteSucessResponse extends SQLResponse{

	private static final long serialVersionUID = 7680562653535556654L;
	
	public DeleteSucessResponse(String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result){
		
		super(deleteSuccess, userID, key, dbKIND, dml, rowOrPage, returnRow, result);

	}
	
}
