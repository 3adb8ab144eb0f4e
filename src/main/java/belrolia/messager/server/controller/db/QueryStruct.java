/*
 * Result of a non-select statement; the shown code creates it only with true, after execute()
 * returns.
 */
package belrolia.messager.server.controller.db;

public class QueryStruct extends ControllerQueryResultStruct{
	private boolean result;
	public QueryStruct(int connectionHash, String key, int sqlType, boolean result){
		super(key, sqlType, connectionHash);
		this.result = result;
	}
	
	public boolean getResult(){
		return result;
	}
}
