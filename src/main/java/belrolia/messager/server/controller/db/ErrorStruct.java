/*
 * Result of a failed query, keeping the exception's message, which may be null, alongside the
 * routing fields.
 */
package belrolia.messager.server.controller.db;

public class ErrorStruct extends ControllerQueryResultStruct{
	private String errorMessage;
	public ErrorStruct(int connectionHash, String key, int sqlType, String errorMessage){
		super(key, sqlType, connectionHash);
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
}
