/*
 * A SQLResponse sent with the updateSuccess type code. All of its fields, sizing and write order
 * come from SQLResponse.
 */
package belrolia.messager.message.fetcher.send;

public class UpdateSucessResponse extends SQLResponse{

	private static final long serialVersionUID = 1135813019998547813L;
	

	public UpdateSucessResponse(String userID, String key, int dbKIND, int dml, int rowOrPage, int returnRow, String result) {
			
		super(updateSuccess, userID, key, dbKIND, dml, rowOrPage, returnRow, result);

	}

}
