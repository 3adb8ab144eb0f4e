/*
 * A query node that deletes one user's receive row for a single line of one room, keyed by the
 * request's sender ID, room key and line key. Both dialect methods bind the same three values.
 * They wrap the outcome in a DeleteDBResultStruct, or in a DeleteDBErrorStruct holding the
 * exception message when an SQLException occurs.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

public class DeleteDBChatRecvQueryNode extends DeleteDBQueryNode {
	/**
	 * Unlike the leave-room delete, line_key narrows the match to one message line.
	 */
	private static final String deleteSQLToTblChatRecvPostgres = "DELETE FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ? AND line_key = ?";
	
	private static final String deleteSQLToTblChatRecvMSSQL = "DELETE FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ? AND line_key = ?";

	private AbstractChatDataServerRequest message;
	
	/**
	 * 생성자
	 * 
	 * @param message
	 */
	public DeleteDBChatRecvQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
	}
	
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {
			PreparedStatement statement = dbCon.prepareStatement(deleteSQLToTblChatRecvPostgres);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());
			statement.setString(3, message.getLineKey());
			
			try {
				// The stored flag is whatever JDBC execute returns, which is false when the
				// statement yields an update count, as a DELETE does.
				boolean result = statement.execute();
				queryResultStruct = new DeleteDBResultStruct(result);
			} finally {
				// The statement is closed whether or not execute throws; an exception then reaches
				// the catch below and becomes an error struct.
				statement.close();
			}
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
			// Same binding order as the Postgres path: sender ID, room key, line key.
			PreparedStatement statement = dbCon.prepareStatement(deleteSQLToTblChatRecvMSSQL);
			statement.setString(1, message.getSendID());
			statement.setString(2, message.getRoomKey());
			statement.setString(3, message.getLineKey());
			
			try {
				boolean result = statement.execute();
				queryResultStruct = new DeleteDBResultStruct(result);
			} finally {
				statement.close();
			}
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new DeleteDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	/**
	 * Maps the exception to a DeleteDBErrorStruct holding only its message.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new DeleteDBErrorStruct(e.getMessage());
	}


	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new DeleteDBErrorStruct(e.getMessage());
	}
}
