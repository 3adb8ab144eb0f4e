/*
 * Carries the message of a failed archive query back to the caller as a QueryResultStruct.
 */
package belrolia.messager.server.sync_db.archive;

import belrolia.messager.common.db.execute.QueryResultStruct;

public class ArchiveQueryErrorStruct extends QueryResultStruct {
	protected String message;
	public ArchiveQueryErrorStruct(String message) { 
		this.message = message;
	}
}
