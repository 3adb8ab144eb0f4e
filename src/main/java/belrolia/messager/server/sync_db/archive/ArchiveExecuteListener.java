/*
 * Receives the outcome of an archive query and only logs it at debug level: the result flag for an
 * ArchiveQueryResultStruct, otherwise the class of the struct that arrived. Nothing is retried or
 * stored.
 */
package belrolia.messager.server.sync_db.archive;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.execute.DBExecuteListener;
import belrolia.messager.common.db.execute.QueryResultStruct;

public class ArchiveExecuteListener implements DBExecuteListener{
	protected static Logger logger = Logger.getLogger("belrolia_log");

	@Override
	public void executeDB(QueryResultStruct rs) {
		logger.debug("call ArchiveExecuteListener.executeDB");
		if(rs instanceof ArchiveQueryResultStruct){
			logger.debug(new StringBuilder()
			.append("rs result : ")
			.append(((ArchiveQueryResultStruct)rs).getResult())
			.toString());
		}else{
			logger.debug(new StringBuilder()
			.append("rs is not ArchiveQueryResultStruct : ")
			.append(rs.getClass())
			.toString());
		}
	}
}
