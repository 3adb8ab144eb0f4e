/*
 * Moves every row of the message table into a new dated copy and then empties the source, packaged
 * as one archive query node. Both DB-specific entry points build the same two statements and run
 * them on the connection supplied by the caller. The first is a CREATE TABLE ... AS SELECT * into
 * tbl_obs_msg_ plus getYYMMdd(), and the second is a DELETE FROM on the original table. The
 * outcome is wrapped as an ArchiveQueryResultStruct or, on an SQL failure, as an
 * ArchiveQueryErrorStruct carrying the exception message.
 */
package belrolia.messager.server.sync_db.archive.backup;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.server.sync_db.archive.ArchiveQueryErrorStruct;
import belrolia.messager.server.sync_db.archive.ArchiveQueryNode;
import belrolia.messager.server.sync_db.archive.ArchiveQueryResultStruct;

public class ArchiveMessageBackupQueryNode extends ArchiveQueryNode {
  
  // 기본테이블 이름
  private static final String messageTableName = "tbl_obs_msg";

  public ArchiveMessageBackupQueryNode() {
  }

  @Override
  protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
    QueryResultStruct queryResultStruct = null;
    
    // The copy's name is the base name, an underscore and getYYMMdd(), so a second run that yields
    // the same string targets a table that already exists.
    String messageBackupTableName = new StringBuilder(messageTableName).append("_").append(getYYMMdd()).toString();
    String messageTableBackupSQL =new StringBuilder("CREATE TABLE ")
    .append(messageBackupTableName)
    .append(" AS SELECT * FROM ")
    .append(messageTableName).toString();

    String deleteMessageTableSQL = new StringBuilder("DELETE FROM ").append(messageTableName).toString();

    try {
      // The copy runs first so the rows exist elsewhere before DELETE. If CREATE throws, for
      // instance because the dated table already exists, control jumps to the catch and DELETE
      // never runs.
      boolean backupResult = executeSQL(messageTableBackupSQL, dbCon);
      boolean deleteResult = executeSQL(deleteMessageTableSQL, dbCon);
      // Success is reported only when both executeSQL calls return true.
      boolean z = backupResult && deleteResult;
      queryResultStruct = new ArchiveQueryResultStruct(z);
    } catch (SQLException e) {
      logger.error(e);
      // If only DELETE throws, the copy has already been created, yet an error struct is returned.
      queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
    }
    
    return queryResultStruct;
  }

  @Override
  protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
    QueryResultStruct queryResultStruct = null;
    
    // Same statements and order as the Postgres branch.
    String messageBackupTableName = new StringBuilder(messageTableName).append("_").append(getYYMMdd()).toString();
    String messageTableBackupSQL =new StringBuilder("CREATE TABLE ")
    .append(messageBackupTableName)
    .append(" AS SELECT * FROM ")
    .append(messageTableName).toString();

    String deleteMessageTableSQL = new StringBuilder("DELETE FROM ").append(messageTableName).toString();

    try {
      boolean backupResult = executeSQL(messageTableBackupSQL, dbCon);
      boolean deleteResult = executeSQL(deleteMessageTableSQL, dbCon);
      boolean z = backupResult && deleteResult;
      queryResultStruct = new ArchiveQueryResultStruct(z);
    } catch (SQLException e) {
      logger.error(e);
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
