/*
 * Inserts one archived chat, taken from an ArchiveChatResponse, as a row of tbl_obs_chat, with the
 * same steps for Postgres and MSSQL. The encrypt key field decides how the contents are stored:
 * with an OTS key they pass through OTSCoder.dicoding and the row is marked "no encrypt", and with
 * any other key they are stored as given, together with the key parts. The recipient field is
 * split into an id part and a name part. Any exception is logged and returned as an
 * ArchiveQueryErrorStruct; otherwise the JDBC execute flag is wrapped in an
 * ArchiveQueryResultStruct.
 */
package belrolia.messager.server.sync_db.archive;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.client.gateway.message.recv.ArchiveChatResponse;
import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.common.security.OTSCoder;

public class ArchiveChatQueryNode extends ArchiveQueryNode{
	private static final String insertPostgresSQL = "insert into tbl_obs_chat (key_date, send_id, send_name, "+
	"room_key, obs_date, send_date, encrypt_kind, encrypt_key, "+
	"encrypt_otp, contents, recv_ids, recv_names) values (?, ?, ?, "+
	"?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String insertMSSQL = "insert into tbl_obs_chat (key_date, send_id, send_name, "+
	"room_key, obs_date, send_date, encrypt_kind, encrypt_key, "+
	"encrypt_otp, contents, recv_ids, recv_names) values (?, ?, ?, "+
	"?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/**
	 * Set once by the constructor, so each node inserts exactly one chat.
	 */
	private ArchiveChatResponse recvMessage = null;
	
	public ArchiveChatQueryNode(ArchiveChatResponse recvMessage){
		this.recvMessage = recvMessage;
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException{
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getSendID());
			statement.setString(3, recvMessage.getSendName());
			statement.setString(4, recvMessage.getRoomKey());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());

			// split takes a regex, so the pipe is bracketed to match a literal |. For example,
			// "OTS|k1" gives ["OTS","k1"] and k1 is passed to dicoding, while "X|k1" stores X and
			// k1 as encrypt_kind and encrypt_key. Trailing empty parts are dropped, so "X|" yields
			// one part and takes the last branch.
			String temp[] = recvMessage.getEncryptKey().split("[|]"); 
			String contents = "";

			// The trim lets " OTS " with spaces still match the OTS case.
			if(temp.length >= 2 && temp[0].trim().equals("OTS")){
				OTSCoder coder = OTSCoder.getInstance();
				contents = coder.dicoding(
						temp[1],
						recvMessage.getContents());
				statement.setString(7, "no encrypt");
				statement.setString(8, "");
				// encrypt_otp is stored empty in every branch.
				statement.setString(9, "");

			}else if(temp.length >= 2){
				contents = recvMessage.getContents();
				logger.error("can not ots encrypt");
				statement.setString(7, temp[0]);
				statement.setString(8, temp[1]);
				statement.setString(9, "");
			}else if(temp.length == 1){
				contents = recvMessage.getContents();
				logger.error("can not ots encrypt");

				statement.setString(7, temp[0]);
				statement.setString(8, "");
				statement.setString(9, "");
			}
			
			statement.setString(10, contents);

			// For example, "a\rb" stores a in recv_ids and b in recv_names; input with no \r
			// leaves recv_names empty, and any parts after the second are ignored.
			temp = recvMessage.getRecvIDs().split("\r");
			
			if(temp.length == 1){
				statement.setString(11, temp[0]);
				statement.setString(12, "");
			}else if(temp.length >= 2){				
				statement.setString(11, temp[0]);
				statement.setString(12, temp[1]);
			}
			
			try{
				// JDBC execute returns true only when the first result is a ResultSet, so a
				// successful insert normally puts false into the result struct.
				boolean result = statement.execute();
				queryResultStruct = new ArchiveQueryResultStruct(result);
			}finally{
				// Closes the statement after execute, whether it succeeded or threw.
				statement.close();
			}
		} catch (SQLException e){
			logger.error(e);
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		} catch (Exception e){ 
			logger.error(e);
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		}
		 
		return queryResultStruct;
	}

	/**
	 * Same steps as the Postgres path, using insertMSSQL, whose text matches insertPostgresSQL, so
	 * both databases get the same row layout.
	 */
	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon)	throws InterruptedException{
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getSendID());
			statement.setString(3, recvMessage.getSendName());
			statement.setString(4, recvMessage.getRoomKey());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());

			String temp[] = recvMessage.getEncryptKey().split("[|]"); 
			String contents = "";

			if(temp.length >= 2 && temp[0].trim().equals("OTS")){
				OTSCoder coder = OTSCoder.getInstance();
				contents = coder.dicoding(
						temp[1],
						recvMessage.getContents());
				statement.setString(7, "no encrypt");
				statement.setString(8, "");
				statement.setString(9, "");

			}else if(temp.length >= 2){
				contents = recvMessage.getContents();
				logger.error("can not ots encrypt");
				statement.setString(7, temp[0]);
				statement.setString(8, temp[1]);
				statement.setString(9, "");
			}else if(temp.length == 1){
				contents = recvMessage.getContents();
				logger.error("can not ots encrypt");

				statement.setString(7, temp[0]);
				statement.setString(8, "");
				statement.setString(9, "");
			}
			
			statement.setString(10, contents);

			temp = recvMessage.getRecvIDs().split("\r");
			
			if(temp.length == 1){
				statement.setString(11, temp[0]);
				statement.setString(12, "");
			}else if(temp.length >= 2){				
				statement.setString(11, temp[0]);
				statement.setString(12, temp[1]);
			}
			
			try{
				boolean result = statement.execute();
				queryResultStruct = new ArchiveQueryResultStruct(result);
			}finally{
				statement.close();
			}
		} catch (SQLException e){
			logger.error(e);
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		} catch (Exception e){ 
			logger.error(e);
			queryResultStruct = new ArchiveQueryErrorStruct(e.getMessage());
		}
		 
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBError(SQLException e){
		return new ArchiveQueryErrorStruct(e.getMessage());
	}

	@Override
	protected QueryResultStruct executeDBError(Exception e){
		return new ArchiveQueryErrorStruct(e.getMessage());
	}
}
