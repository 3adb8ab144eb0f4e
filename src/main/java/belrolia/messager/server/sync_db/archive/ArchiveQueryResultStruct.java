/*
 * Holds the boolean returned by JDBC execute for an archive query that succeeded, readable through
 * getResult.
 */
package belrolia.messager.server.sync_db.archive;

import belrolia.messager.common.db.execute.QueryResultStruct;

public class ArchiveQueryResultStruct extends QueryResultStruct {
	protected boolean result;
	public ArchiveQueryResultStruct(boolean result) { 
		this.result = result;
	}
	
	public boolean getResult() {
		return result;
	}
}
