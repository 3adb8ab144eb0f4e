/*
 * For each recipient in the message's destination list, tries an UPDATE of that user's
 * tbl_chat_list row for the room, and INSERTs a row in state 'E' only when the update changed
 * nothing. Both dialects run the same statements. Any SQLException ends the loop and is returned
 * as an InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * Brings the room's tbl_chat_list row of every participant up to this chat line, inserting the row
 * when the participant has none. Like tbl_chat_recv, the line is unread for everyone but the sender.
 */
public class InsertUpdateDBChatListQueryNode extends InsertAndUpdateDBQueryNode {

	// Same text for Postgres and MSSQL.
	private static final String updateSQLToTblChatList
		= "UPDATE tbl_chat_list SET line_num_date = ?, unread_count = unread_count + ? WHERE chat_user_id = ? AND room_key = ?";
	private static final String insertSQLToTblChatList
		= "INSERT INTO tbl_chat_list (chat_user_id, room_key, chat_state, line_num_date, unread_count) VALUES (?,?,'E',?,?)";

	private AbstractChatDataServerRequest message = null;
	private String currentDate;

	public InsertUpdateDBChatListQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
		// Taken once when the node is built, so every recipient's row gets the same line_num_date
		// even if the node runs later.
		currentDate = getCurrentUTCDate();
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		return insertUpdateTblChatList(dbCon);
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		return insertUpdateTblChatList(dbCon);
	}

	private QueryResultStruct insertUpdateTblChatList(Connection dbCon) {
		// 수신자 아이디 목록은 \r 앞부분에 | 로 구분되어 있다
		String[] userIDs = message.getDestID().split("\r")[0].split("[|]");
		try {
			for(int i = 0; i < userIDs.length; i++) {
				// The sender's own row gets the new line_num_date, but its unread count grows by
				// 0; every other recipient gains 1, and an ID listed twice gains 2.
				int unreadCount = message.getSendID().equals(userIDs[i]) ? 0 : 1;
				int updateCount;
				PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblChatList);
				try {
					statement.setString(1, currentDate);
					statement.setInt(2, unreadCount);
					statement.setString(3, userIDs[i]);
					statement.setString(4, message.getRoomKey());
					updateCount = statement.executeUpdate();
				} finally {
					statement.close();
				}
				// An updated row keeps whatever chat_state it had; the insert below sets 'E' only
				// for a new row.
				if(updateCount > 0) continue;

				statement = dbCon.prepareStatement(insertSQLToTblChatList);
				try {
					statement.setString(1, userIDs[i]);
					statement.setString(2, message.getRoomKey());
					statement.setString(3, currentDate);
					statement.setInt(4, unreadCount);
					statement.executeUpdate();
				} finally {
					statement.close();
				}
			}
			return new InsertDBResultStruct(true);
		} catch(SQLException e) {
			// Rows already written for earlier recipients are not undone here.
			logger.error(e);
			return new InsertDBErrorStruct(e.getMessage());
		}
	}

	/**
	 * Both error hooks turn the exception message into the same InsertDBErrorStruct that the
	 * listener logs as an error.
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
