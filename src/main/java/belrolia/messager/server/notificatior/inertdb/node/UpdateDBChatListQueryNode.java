/*
 * Sets the sender's unread_count to 0 on that user's tbl_chat_list row for the room, using one
 * statement for both dialects; UpdateDBChatZeroListQueryNode inherits this behaviour unchanged.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * Read (15031): the room's unread count in tbl_chat_list goes to 0 for the reader, the sender of
 * the request.
 */
public class UpdateDBChatListQueryNode extends InsertAndUpdateDBQueryNode {

	// Same text for Postgres and MSSQL.
	private static final String updateSQLToTblChatList
		= "UPDATE tbl_chat_list SET unread_count = 0 WHERE chat_user_id = ? AND room_key = ?";

	/**
	 * Gives the reader's ID through getSendID and the room through getRoomKey.
	 */
	private AbstractChatDataServerRequest message = null;

	public UpdateDBChatListQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		return updateTblChatList(dbCon);
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		return updateTblChatList(dbCon);
	}

	private QueryResultStruct updateTblChatList(Connection dbCon) {
		try {
			PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblChatList);
			try {
				statement.setString(1, message.getSendID());
				statement.setString(2, message.getRoomKey());
				// The result is true only when a row changed; a user with no list row for the room
				// yields false, which the listener logs only at debug level, and no row is
				// created.
				return new InsertDBResultStruct(statement.executeUpdate() > 0);
			} finally {
				statement.close();
			}
		} catch(SQLException e) {
			logger.error(e);
			return new InsertDBErrorStruct(e.getMessage());
		}
	}

	/**
	 * Errors reported through either hook become an InsertDBErrorStruct carrying the exception's
	 * message.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new InsertDBErrorStruct(e.getMessage());
	}

	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new InsertDBErrorStruct(e.getMessage());
	}
}
