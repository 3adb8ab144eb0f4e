/*
 * Stores one outgoing message from an AbstreactSendMessageRequest in three tables: the message in
 * tbl_message, one sender row in tbl_msg_send and one row per recipient in tbl_msg_recv. The
 * PostgreSQL and MSSQL entry points run the same three inserts in that order on the caller's
 * connection, with identical SQL text. The send timestamp is taken once at construction, so the
 * sender and recipient rows share it. A SQLException from any insert stops the inserts after it
 * and is returned as an InsertDBErrorStruct instead of being thrown.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.common.security.OTSCoder;
import belrolia.messager.message.notificator.recv.AbstreactSendMessageRequest;

public class InsertDBSendMessageQueryNode extends InsertAndUpdateDBQueryNode {

	private static final String insertSQLToTblMessagePostgres = "INSERT INTO tbl_message (msg_key, msg_gubun, encrypt_key, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_res_date, msg_recv_ids, msg_recv_name,msg_file_list, msg_srh_content, msg_content, msg_binary) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	private static final String insertSQLToTblMsgSendPostgres = "INSERT INTO tbl_msg_send (msg_key, msg_user_id, reply_key, msg_send_date) VALUES (?,?,?,?)";
	
	private static final String insertSQLToTblMsgRecvPostgres = "INSERT INTO tbl_msg_recv (msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)";
	
	private static final String insertSQLToTblMessageMSSQL = "INSERT INTO tbl_message (msg_key, msg_gubun, encrypt_key, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_res_date, msg_recv_ids, msg_recv_name,msg_file_list, msg_srh_content, msg_content, msg_binary) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	private static final String insertSQLToTblMsgSendMSSQL = "INSERT INTO tbl_msg_send (msg_key, msg_user_id, reply_key, msg_send_date) VALUES (?,?,?,?)";
	
	private static final String insertSQLToTblMsgRecvMSSQL = "INSERT INTO tbl_msg_recv (msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)";

	
	/**
	 * Source of every bound value; the inserts only read it through getters.
	 */
	private AbstreactSendMessageRequest message = null;

	/**
	 * Set once in the constructor and reused for the sender row and every recipient row, so all
	 * rows of one message carry the same timestamp even if the inserts run later.
	 */
	private String msgSendDate;
	
	public InsertDBSendMessageQueryNode(AbstreactSendMessageRequest message) {
		this.message = message;
		
		msgSendDate = getCurrentUTCDate();

	}
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		// Each later insert call sits on the left of &&, so it still runs when an earlier insert
		// returned false. The returned flag is the AND of all three results.
		try {
			//tbl_message 테이블 데이터 추가
			boolean result = insertTblMessagePostgres(dbCon);
			
			
			//tbl_msg_send 테이블 데이터 추가
			result = insertTblMsgSendPostgres(dbCon) && result;
			
			//tbl_msg_recv 테이블 데이터 추가
			result = insertTblMsgRecvPostgres(dbCon) && result;
			
			//결과 반환
			queryResultStruct = new InsertDBResultStruct(result);
		} catch (SQLException e) {
			// A SQLException from any insert ends up here, and the inserts after it are skipped.
			// Only the error text goes back, wrapped in an InsertDBErrorStruct.
			logger.error(e); 
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	
	

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		// Same insert order and result rule as the PostgreSQL path.
		try {
			//tbl_message 테이블 데이터 추가
			boolean result = insertTblMessageMSSQL(dbCon);
			
			//tbl_msg_send 테이블 데이터 추가
			result = insertTblMsgSendMSSQL(dbCon) && result;
			
			//tbl_msg_recv 테이블 데이터 추가
			result = insertTblMsgRecvMSSQL(dbCon) && result;
			
			//결과 반환
			queryResultStruct = new InsertDBResultStruct(result);
		} catch (SQLException e) {
			logger.error(e); 
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}


	/**
	 * Binds all 15 tbl_message columns from the request. Column 13 depends on the prefix of the
	 * encrypt key.
	 */
	private boolean insertTblMessagePostgres(Connection dbCon) throws SQLException {
		PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMessagePostgres);
		// INSERT INTO tbl_message (msg_key, msg_gubun, encrypt_key, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_res_date, msg_recv_ids, msg_recv_name,msg_file_list, msg_srh_content, msg_content, msg_binary) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
		
		statement.setString(1, message.getKey());
		statement.setString(2, message.getGubun());
		statement.setString(3, message.getEncryptKey());
		statement.setString(4, message.getSubject());
		statement.setString(5, message.getSendID());
		statement.setString(6, message.getSendName());
		statement.setString(7, message.getSendDate());
		statement.setInt(8, message.getResGubun());
		statement.setString(9, message.getResDate());
		statement.setString(10, message.getAllDestID());
		statement.setString(11, message.getDestName());
		statement.setString(12, message.getFile());
	
		// The encrypt key is split on '|'. For "OTS|k1" temp is ["OTS","k1"], and the message is
		// decoded with "k1". For "NO|x" the message is stored as is. Split drops trailing empty
		// parts, so "OTS|" gives a one-element array and falls to the NULL branch, as does a key
		// with no '|'.
		String[] temp = message.getEncryptKey().split("[|]");
		
		if(temp.length >= 2 && (temp[0].trim()).equals("OTS")) {
			OTSCoder coder = OTSCoder.getInstance();
			String contents = coder.dicoding(temp[1], message.getMsg());
			statement.setString(13, contents);
		}
		else if(temp.length >= 2 && (temp[0].trim()).equals("NO")) {
			statement.setString(13, message.getMsg());
		}
		else {
			// A log line is written here, and column 13 is set to NULL in this branch.
			logger.error("can not dicrypt");
			statement.setNull(13, Types.VARCHAR);
		}
		
		// Column 14 always gets the message as received. Column 13 holds the decoded or plain text
		// chosen above.
		statement.setString(14, message.getMsg());
		statement.setBytes(15, message.getResDate().getBytes());
		
		// The finally closes the statement whether execute returns or throws.
		try {
			boolean result = statement.execute();
			return result;
		} finally {
			statement.close();
		}
	}
	
	/**
	 * Binds the same values in the same order as insertTblMessagePostgres, including the OTS/NO
	 * choice for column 13.
	 */
	private boolean insertTblMessageMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMessageMSSQL);
		
			statement.setString(1, message.getKey());
			statement.setString(2, message.getGubun());
			statement.setString(3, message.getEncryptKey());
			statement.setString(4, message.getSubject());
			statement.setString(5, message.getSendID());
			statement.setString(6, message.getSendName());
			statement.setString(7, message.getSendDate());
			statement.setInt(8, message.getResGubun());
			statement.setString(9, message.getResDate());
			statement.setString(10, message.getAllDestID());
			statement.setString(11, message.getDestName());
			statement.setString(12, message.getFile());
		
			String[] temp = message.getEncryptKey().split("[|]");
			
			if(temp.length >= 2 && (temp[0].trim()).equals("OTS")) {
				OTSCoder coder = OTSCoder.getInstance();
				String contents = coder.dicoding(temp[1], message.getMsg());
				statement.setString(13, contents);
			}
			else if(temp.length >= 2 && (temp[0].trim()).equals("NO")) {
				statement.setString(13, message.getMsg());
			}
			else {
				logger.error("can not dicrypt");
				statement.setNull(13, Types.VARCHAR);
			}
		
			statement.setString(14, message.getMsg());
			statement.setBytes(15, message.getResDate().getBytes());
			
		try {
			boolean result = statement.execute();
			return result;
		} finally {
			statement.close();
		}
	}

	
	/**
	 * Writes the single sender row: the sender ID under the message key, an empty reply key and
	 * the shared send date.
	 */
	private boolean insertTblMsgSendPostgres(Connection dbCon) throws SQLException {
		PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgSendPostgres);
		// (msg_key, msg_user_id, reply_key, msg_send_date) VALUES (?,?,?,?)"
		
		statement.setString(1, message.getKey());
		statement.setString(2, message.getSendID());
		statement.setString(3, "");
		statement.setString(4, msgSendDate);

		try {
			boolean result = statement.execute();
			return result;
		} finally {
			statement.close();
		}
	}
	/**
	 * Same sender row as the PostgreSQL variant.
	 */
	private boolean insertTblMsgSendMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgSendMSSQL);
			statement.setString(1, message.getKey());
			statement.setString(2, message.getSendID());
			statement.setString(3, "");
			statement.setString(4, msgSendDate);

		try {
			boolean result = statement.execute();
			return result;
		} finally {
			statement.close();
		}
	}
	
	
	/**
	 * Recipients come from getAllDestID, split first on carriage returns and then on '|', with one
	 * insert per resulting ID. For "a|b\rc" the rows are for a, b and c. A repeated ID is inserted
	 * again. An empty string still yields one row with an empty user ID, because split returns a
	 * single empty element.
	 */
	private boolean insertTblMsgRecvPostgres(Connection dbCon) throws SQLException {
		
		String[] temp = message.getAllDestID().split("\r");

		boolean result = true;
		
		
		
		for (int i = 0; i < temp.length; i++) {
			
			String[] destIDs = temp[i].split("[|]");
			for (int j = 0; j < destIDs.length; j ++) {
				logger.debug("destIDs[" + j + "] : " + destIDs[j]);
				
				// A fresh statement is prepared and closed for each recipient.
				PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgRecvPostgres);
				//"(msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)"
				statement.setString(1, message.getKey());
				statement.setString(2, destIDs[j]);
				statement.setString(3, "");
				statement.setString(4, msgSendDate);
				statement.setString(5, "000000000000000000");
		
				try {
					// &= still evaluates execute for every row, so no recipient is skipped. The
					// flag stays true only if every execute returned true.
					result &= statement.execute();
				} finally {
					statement.close();
				}
				
				
			}
		}
		
		return result;
	}
	/**
	 * Same recipient splitting and per-ID insert as insertTblMsgRecvPostgres.
	 */
	private boolean insertTblMsgRecvMSSQL(Connection dbCon) throws SQLException {
		
		String[] temp = message.getAllDestID().split("\r");

		boolean result = true;
		
		
		
		for (int i = 0; i < temp.length; i++) {
			
			String[] destIDs = temp[i].split("[|]");
			for (int j = 0; j < destIDs.length; j ++) {
				logger.debug("destIDs[" + j + "] : " + destIDs[j]);
				
				PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgRecvMSSQL);
				//"(msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)"
				statement.setString(1, message.getKey());
				statement.setString(2, destIDs[j]);
				statement.setString(3, "");
				statement.setString(4, msgSendDate);
				statement.setString(5, "000000000000000000");
		
				try {
					result &= statement.execute();
				} finally {
					statement.close();
				}
				
				
			}
		}
		
		return result;
	}
	
	
	

	
	/**
	 * Wraps only the exception's message in an InsertDBErrorStruct. Unlike the execute paths,
	 * nothing is logged here.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new InsertDBErrorStruct(e.getMessage());
	}

	/**
	 * Variant for exceptions that are not SQLExceptions. getMessage may be null, and that null is
	 * passed on unchanged.
	 */
	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new InsertDBErrorStruct(e.getMessage());
	}




}
