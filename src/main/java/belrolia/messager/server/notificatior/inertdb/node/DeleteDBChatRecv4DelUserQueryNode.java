/*
 * A query node whose two dialect methods each run the same pair of deletes on the given
 * connection, tbl_chat_recv first and tbl_chat_list second, both keyed by the request's sender ID
 * and room key. The outcome comes back as a result object rather than an exception: a
 * DeleteDBResultStruct when both statements run, or a DeleteDBErrorStruct carrying the message of
 * any SQLException.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * Removes the receive rows and the chat list row of one room for the user who leaves it, the
 * sender of the request.
 */
public class DeleteDBChatRecv4DelUserQueryNode extends DeleteDBQueryNode {
	/**
	 * No line key is bound, so this matches every receive row the user has in the room, across all
	 * lines.
	 */
	private static final String deleteSQLToTblChatRecvPostgres = "DELETE FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ?";
	private static final String deleteSQLToTblChatListPostgres = "DELETE FROM tbl_chat_list WHERE chat_user_id = ? AND room_key = ?";
	
	/**
	 * The MSSQL statements have the same text as the Postgres ones, so each dialect method has its
	 * own constant to use.
	 */
	private static final String deleteSQLToTblChatRecvMSSQL = "DELETE FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ?";
	private static final String deleteSQLToTblChatListMSSQL = "DELETE FROM tbl_chat_list WHERE chat_user_id = ? AND room_key = ?";

	private AbstractChatDataServerRequest message;
	
	/**
	 * 생성자
	 * 
	 * @param message
	 */
	public DeleteDBChatRecv4DelUserQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
	}
	
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {
			// If this first delete throws, the finally block closes the statement and the catch
			// below returns an error struct, so the chat list delete never runs.
			PreparedStatement statement = dbCon.prepareStatement(deleteSQLToTblChatRecvPostgres);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());

			// The second execute overwrites this flag, so the stored value reflects only the
			// tbl_chat_list delete. JDBC execute returns false when the first result is an update
			// count, as for a DELETE.
			boolean result = true;
			try {
				result = statement.execute();
			} finally {
				if(statement!=null) statement.close();
			}
			
			// The same variable is reused for the second delete only after the first statement has
			// been closed.
			statement = dbCon.prepareStatement(deleteSQLToTblChatListPostgres);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());
			try {
				result = statement.execute();
			} finally {
				if(statement!=null) statement.close();
			}
			
			queryResultStruct = new DeleteDBResultStruct(result);
			
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new DeleteDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {
			// Same two-step order as the Postgres path: receive rows first, then the chat list
			// row, with the same two bindings.
			PreparedStatement statement = dbCon.prepareStatement(deleteSQLToTblChatRecvMSSQL);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());

			boolean result = true;
			try {
				result = statement.execute();
			} finally {
				if(statement!=null) statement.close();
			}
			
			statement = dbCon.prepareStatement(deleteSQLToTblChatListMSSQL);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());
			try {
				result = statement.execute();
			} finally {
				if(statement!=null) statement.close();
			}
			
			queryResultStruct = new DeleteDBResultStruct(result);
			
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new DeleteDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	/**
	 * Turns an SQLException into the same error struct the execute methods build, keeping only its
	 * message.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new DeleteDBErrorStruct(e.getMessage());
	}


	/**
	 * General exceptions map to the same error struct type, again keeping only the message.
	 */
	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new DeleteDBErrorStruct(e.getMessage());
	}
}
