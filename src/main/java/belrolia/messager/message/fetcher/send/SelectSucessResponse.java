/*
 * A SQLResponse sent with the selectSuccess type code, carrying a text result. Sizing and write
 * order come from SQLResponse.
 */
package belrolia.messager.message.fetcher.send;

public class SelectSucessResponse extends SQLResponse{

	private static final long serialVersionUID = -2140438406006634444L;

	public SelectSucessResponse(String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result){
		
		super(selectSuccess, userID, key, dbKIND, dml, rowOrPage, returnRow, result);
		
	}
	
}
