/*
 * Rotates the chat archive: it copies every row of tbl_obs_chat into a new table named
 * tbl_obs_chat_ followed by the getYYMMdd value, then deletes all rows from tbl_obs_chat. The
 * Postgres and MSSQL paths build and run the same two statements, and each returns either a
 * combined success flag or the SQL error message.
 */
package belrolia.messager.server.sync_db.archive;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;

public class ArchiveChatBackupQueryNode extends ArchiveQueryNode{
	private static final String chatTableName = "tbl_obs_chat";
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		String chatBackupTableName = new StringBuilder(chatTableName)
		.append("_")
		.append(getYYMMdd())
		.toString();
		
		String chatTableBackupSQL = new StringBuilder("CREATE TABLE ")
		.append(chatBackupTableName)
		.append(" AS SELECT * FROM ")
		.append(chatTableName)
		.toString();
		
		String deleteChatTableSQL = new StringBuilder("DELETE FROM ")
		.append(chatTableName)
		.toString();
		
		try {
			// The copy runs first, so the rows are in the dated table before the delete; if the
			// copy throws, the delete is never reached and the source table keeps its rows.
			boolean backupResult = executeSQL(chatTableBackupSQL, dbCon);
			boolean deleteResult = executeSQL(deleteChatTableSQL, dbCon);

			boolean result = backupResult && deleteResult;
			
			// True only if executeSQL reported success for both the copy and the delete.
			queryResultStruct = new ArchiveQueryResultStruct(result);
		} catch (SQLException e) {
			// For example, a second run with the same getYYMMdd value fails at CREATE TABLE
			// because PostgreSQL rejects an existing table name, and the error message is returned
			// instead.
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		}
		
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		String chatBackupTableName = new StringBuilder(chatTableName)
		.append("_")
		.append(getYYMMdd())
		.toString();
		
		String chatTableBackupSQL = new StringBuilder("CREATE TABLE ")
		.append(chatBackupTableName)
		.append(" AS SELECT * FROM ")
		.append(chatTableName)
		.toString();
		
		String deleteChatTableSQL = new StringBuilder("DELETE FROM ")
		.append(chatTableName)
		.toString();
		
		try {
			boolean backupResult = executeSQL(chatTableBackupSQL, dbCon);
			boolean deleteResult = executeSQL(deleteChatTableSQL, dbCon);
			
			boolean result = backupResult && deleteResult;

			queryResultStruct = new ArchiveQueryResultStruct(result);
		} catch (SQLException e) {
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new ArchiveQueryErrorStruct(e.getMessage());
	}

	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new ArchiveQueryErrorStruct(e.getMessage());
	}
}
