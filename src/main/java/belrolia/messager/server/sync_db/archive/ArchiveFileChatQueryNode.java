/*
 * Archives a file-transfer chat event as one row of tbl_obs_chat. The constructor turns the raw
 * file description into a readable contents sentence once. Either executeDBPostgres or
 * executeDBMSSQL then binds that sentence with the sender, room and date fields into a single
 * insert, and closes the statement whether or not it succeeds. Failures are logged and returned as
 * ArchiveQueryErrorStruct rather than thrown; success returns ArchiveQueryResultStruct holding the
 * JDBC execute flag.
 */
package belrolia.messager.server.sync_db.archive;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.client.gateway.message.recv.ArchiveFileChatResponse;
import belrolia.messager.common.db.execute.QueryResultStruct;

public class ArchiveFileChatQueryNode extends ArchiveQueryNode {

	private static final String insertPostgresSQL = "insert into tbl_obs_chat (key_date, send_id, send_name, room_key, obs_date, send_date, encrypt_kind, encrypt_key, encrypt_otp, contents, recv_ids, recv_names) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String insertMSSQL = "insert into tbl_obs_chat (key_date, send_id, send_name, room_key, obs_date, send_date, encrypt_kind, encrypt_key, encrypt_otp, contents, recv_ids, recv_names) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private ArchiveFileChatResponse recvMessage = null;
	/**
	 * Built once in the constructor, so both database methods store the same sentence.
	 */
	private String contents;
	
	public ArchiveFileChatQueryNode(ArchiveFileChatResponse recvMessage) {
		this.recvMessage = recvMessage;
		
		// contents arrive as "file name|file size"
		String[] temp = recvMessage.getContents().split("[|]");
		// String.split drops trailing empty parts, so "a.txt|1024" gives two parts and becomes
		// "send file (file name : a.txt, file size : 1024 byte)", "a.txt" gives one part, and "|"
		// gives none and falls through to plain "send file".
		if(temp.length >= 2) {
			contents = new StringBuilder("send file (file name : ").append(temp[0]).append(", file size : ").append(temp[1]).append(" byte)").toString();
		} else if(temp.length >= 1) {
			contents = new StringBuilder("send file (file name : ").append(temp[0]).append(")").toString();
		} else {
			contents = "send file";
		}
	}
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getSendID());
			statement.setString(3, recvMessage.getSendName());
			statement.setString(4, recvMessage.getRoomKey());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());
			
			// File chat rows are stored as unencrypted, with empty key and otp columns.
			statement.setString(7, "no encrypt");
			statement.setString(8, "");
			statement.setString(9, "");
			statement.setString(10, contents);
			
			// Split on carriage return: the first part goes to recv_ids and the second to
			// recv_names. Further parts are dropped, and a single part leaves recv_names empty.
			String[] temp = recvMessage.getRecvIDs().split("\r");
			if(temp.length == 1) {
				statement.setString(11, temp[0]);
				statement.setString(12, "");
			} else if(temp.length >= 2) {
				statement.setString(11, temp[0]);
				statement.setString(12, temp[1]);
			}
			
			try {
				// For an INSERT, execute returns false because no ResultSet is produced, so the
				// stored flag is false on success.
				boolean result = statement.execute();
				
				queryResultStruct = new ArchiveQueryResultStruct(result);
			} finally {
				statement.close();
			}
		} catch (SQLException e1) {
			// Any failure, including one from a getter or from split, becomes an error struct
			// carrying only the message, so the caller gets a result instead of an exception.
			logger.error(e1);
			queryResultStruct = new ArchiveQueryErrorStruct(e1.getMessage());
		} catch (Exception e2) {
			logger.error(e2);
			queryResultStruct = new ArchiveQueryErrorStruct(e2.getMessage());
		}

		return queryResultStruct;
	}

	/**
	 * Step for step the same as executeDBPostgres, and the MSSQL statement text matches the
	 * Postgres one, so both databases get identical rows.
	 */
	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getSendID());
			statement.setString(3, recvMessage.getSendName());
			statement.setString(4, recvMessage.getRoomKey());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());
			
			statement.setString(7, "no encrypt");
			statement.setString(8, "");
			statement.setString(9, "");
			statement.setString(10, contents);
			
			String[] temp = recvMessage.getRecvIDs().split("\r");
			if(temp.length == 1) {
				statement.setString(11, temp[0]);
				statement.setString(12, "");
			} else if(temp.length >= 2) {
				statement.setString(11, temp[0]);
				statement.setString(12, temp[1]);
			}
			
			try {
				boolean result = statement.execute();
				
				queryResultStruct = new ArchiveQueryResultStruct(result);
			} finally {
				statement.close();
			}
		} catch (SQLException e1) {
			logger.error(e1);
			queryResultStruct = new ArchiveQueryErrorStruct(e1.getMessage());
		} catch (Exception e2) {
			logger.error(e2);
			queryResultStruct = new ArchiveQueryErrorStruct(e2.getMessage());
		}

		return queryResultStruct;
	}

	/**
	 * Builds the same error struct as the catch blocks above, from the exception message alone.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new ArchiveQueryErrorStruct(e.getMessage());
	}
	
	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new ArchiveQueryErrorStruct(e.getMessage());
	}
}
