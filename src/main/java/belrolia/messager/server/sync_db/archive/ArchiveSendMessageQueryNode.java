/*
 * Archives a sent message as one row of tbl_obs_msg. Either executeDBPostgres or executeDBMSSQL
 * binds the sender and date fields. It then uses the encrypt key to decide whether to decode OTS
 * contents or store them as received along with their kind and key. Next it spreads the
 * carriage-return-separated receiver IDs and names over their columns and runs one insert. The
 * statement is closed in a finally block; any exception is logged and returned as
 * ArchiveQueryErrorStruct.
 */
package belrolia.messager.server.sync_db.archive;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.client.gateway.message.recv.ArchiveSendMessageResponse;
import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.common.security.OTSCoder;

public class ArchiveSendMessageQueryNode extends ArchiveQueryNode {

	private static final String insertPostgresSQL = "insert into tbl_obs_msg (key_date, gubun, send_id, send_name, obs_date, send_date, encrypt_kind, encrypt_key, encrypt_otp, subject, contents, recv_ids, refer_recv_ids, hidden_recv_ids, recv_names, recv_name, refer_recv_name, hidden_recv_name, attatch_files) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String insertMSSQL = "insert into tbl_obs_msg (key_date, gubun, send_id, send_name, obs_date, send_date, encrypt_kind, encrypt_key, encrypt_otp, subject, contents, recv_ids, refer_recv_ids, hidden_recv_ids, recv_names, recv_name, refer_recv_name, hidden_recv_name, attatch_files) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Set once in the constructor; both execute methods read every bound value from it.
	 */
	private ArchiveSendMessageResponse recvMessage = null;
	
	public ArchiveSendMessageQueryNode(ArchiveSendMessageResponse recvMessage) {
		this.recvMessage = recvMessage;
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertPostgresSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getGubun());
			statement.setString(3, recvMessage.getSendID());
			statement.setString(4, recvMessage.getSendName());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());
			
			// encrypt key arrives as "kind|key"; OTS contents are decoded before archiving
			String[] temp = recvMessage.getEncryptKey().split("[|]");
			String contents = "";
			// The kind is trimmed before the check, so " OTS |k1" also decodes. A bare "OTS"
			// splits into one part and takes the else branch with an empty key column.
			if(temp.length >= 2 && temp[0].trim().equals("OTS")) {
				OTSCoder coder = OTSCoder.getInstance();
				// The key part and the encoded contents go to the OTSCoder singleton, and the
				// decoded text is what gets stored, which is why columns 7 to 9 record no
				// encryption.
				contents = coder.dicoding(temp[1], recvMessage.getContents());
				
				statement.setString(7, "no encrypt");
				statement.setString(8, "");
				statement.setString(9, "");
			} else {
				// Non-OTS contents are archived as received, together with their kind and key:
				// "ABC|k" gives kind "ABC" and key "k", and "ABC" alone gives an empty key.
				contents = recvMessage.getContents();
				// Logged at error level whenever the OTS branch is not taken, whatever the kind.
				logger.error("can not ots encrypt");
				
				statement.setString(7, temp[0]);
				statement.setString(8, temp.length >= 2 ? temp[1] : "");
				statement.setString(9, "");
			}
			statement.setString(10, recvMessage.getSubject());
			statement.setString(11, contents);
			
			// Receiver IDs fill recv_ids, refer_recv_ids and hidden_recv_ids in order. Missing
			// parts become empty and parts after the third are dropped, so "a\rb" stores "a", "b"
			// and "".
			temp = recvMessage.getRecvIDs().split("\r");
			if(temp.length == 1) {
				statement.setString(12, temp[0]);
				statement.setString(13, "");
				statement.setString(14, "");
			} else if(temp.length == 2) {
				statement.setString(12, temp[0]);
				statement.setString(13, temp[1]);
				statement.setString(14, "");
			} else if(temp.length >= 3) {
				statement.setString(12, temp[0]);
				statement.setString(13, temp[1]);
				statement.setString(14, temp[2]);
			}
			
			// Names use a different layout: the first part goes to recv_names, recv_name is always
			// empty, and the second and third parts go to refer_recv_name and hidden_recv_name. So
			// "x\ry\rz" stores "x", "", "y", "z".
			temp = recvMessage.getRecvNames().split("\r");
			if(temp.length == 1) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, "");
				statement.setString(18, "");
			} else if(temp.length == 2) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, temp[1]);
				statement.setString(18, "");
			} else if(temp.length >= 3) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, temp[1]);
				statement.setString(18, temp[2]);
			}
			
			statement.setString(19, recvMessage.getAttachFiles());
			
			try {
				// execute returns false for an INSERT because no ResultSet is produced, so a
				// stored row yields a false flag.
				boolean result = statement.execute();
				
				queryResultStruct = new ArchiveQueryResultStruct(result);
			} finally {
				statement.close();
			}
		} catch (SQLException e1) {
			// A failure from any step, including decoding or a getter, is logged and converted, so
			// this method returns a result instead of throwing.
			logger.error(e1);
			queryResultStruct = new ArchiveQueryErrorStruct(e1.getMessage());
		} catch (Exception e2) {
			logger.error(e2);
			queryResultStruct = new ArchiveQueryErrorStruct(e2.getMessage());
		}

		return queryResultStruct;
	}

	/**
	 * Mirrors executeDBPostgres step for step; the MSSQL text is the same insert, so both
	 * databases get identical rows.
	 */
	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		try {
			PreparedStatement statement = dbCon.prepareStatement(insertMSSQL);

			statement.setString(1, recvMessage.getKeyDate());
			statement.setString(2, recvMessage.getGubun());
			statement.setString(3, recvMessage.getSendID());
			statement.setString(4, recvMessage.getSendName());
			statement.setString(5, recvMessage.getObsDate());
			statement.setString(6, recvMessage.getSendDate());
			
			// encrypt key arrives as "kind|key"; OTS contents are decoded before archiving
			String[] temp = recvMessage.getEncryptKey().split("[|]");
			String contents = "";
			if(temp.length >= 2 && temp[0].trim().equals("OTS")) {
				OTSCoder coder = OTSCoder.getInstance();
				contents = coder.dicoding(temp[1], recvMessage.getContents());
				
				statement.setString(7, "no encrypt");
				statement.setString(8, "");
				statement.setString(9, "");
			} else {
				contents = recvMessage.getContents();
				logger.error("can not ots encrypt");
				
				statement.setString(7, temp[0]);
				statement.setString(8, temp.length >= 2 ? temp[1] : "");
				statement.setString(9, "");
			}
			statement.setString(10, recvMessage.getSubject());
			statement.setString(11, contents);
			
			temp = recvMessage.getRecvIDs().split("\r");
			if(temp.length == 1) {
				statement.setString(12, temp[0]);
				statement.setString(13, "");
				statement.setString(14, "");
			} else if(temp.length == 2) {
				statement.setString(12, temp[0]);
				statement.setString(13, temp[1]);
				statement.setString(14, "");
			} else if(temp.length >= 3) {
				statement.setString(12, temp[0]);
				statement.setString(13, temp[1]);
				statement.setString(14, temp[2]);
			}
			
			temp = recvMessage.getRecvNames().split("\r");
			if(temp.length == 1) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, "");
				statement.setString(18, "");
			} else if(temp.length == 2) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, temp[1]);
				statement.setString(18, "");
			} else if(temp.length >= 3) {
				statement.setString(15, temp[0]);
				statement.setString(16, "");
				statement.setString(17, temp[1]);
				statement.setString(18, temp[2]);
			}
			
			statement.setString(19, recvMessage.getAttachFiles());
			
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
