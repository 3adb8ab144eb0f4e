/*
 * Keeps tbl_chat_room pointing at the newest line. It first UPDATEs last_line_key, max_line_number
 * and line_num_date, and only when no row matched does it INSERT the full room row built from the
 * message. Both dialects share the statements, and a SQLException from either step is returned as
 * an InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * Moves the room's last line to this chat line in tbl_chat_room, and inserts the room row when the
 * room is not there yet.
 */
public class UpdateInsertDBChatDataQueryNode extends InsertAndUpdateDBQueryNode {

	// Same text for Postgres and MSSQL.
	private static final String updateSQLToTblChatRoom
		= "UPDATE tbl_chat_room SET last_line_key = ?, max_line_number = ?, line_num_date = ? WHERE room_key = ?";
	/**
	 * Used only for a room that has no row yet; an existing room keeps its room_type, entry lists
	 * and owner, because the update leaves those columns alone.
	 */
	private static final String insertSQLToTblChatRoom
		= "INSERT INTO tbl_chat_room (room_key, room_type, chat_entry_ids, chat_entry_names, last_line_key, max_line_number, "
		+ "create_room_date, chat_room_owner, line_num_date) VALUES (?,?,?,?,?,?,?,?,?)";

	private AbstractChatDataServerRequest message = null;
	private String currentDate;

	public UpdateInsertDBChatDataQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
		// Read once at construction, so both the update and the insert stamp the time the node was
		// built.
		currentDate = getCurrentUTCDate();
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		return updateInsertTblChatRoom(dbCon);
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		return updateInsertTblChatRoom(dbCon);
	}

	private QueryResultStruct updateInsertTblChatRoom(Connection dbCon) {
		try {
			int updateCount;
			PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblChatRoom);
			try {
				statement.setString(1, message.getLineKey());
				statement.setInt(2, message.getLineNumber());
				statement.setString(3, currentDate);
				statement.setString(4, message.getRoomKey());
				updateCount = statement.executeUpdate();
			} finally {
				statement.close();
			}

			if(updateCount == 0) {
				// 참여자 아이디 목록과 이름 목록은 \r 로 구분된다
				String[] tempUserIDs = message.getDestID().split("\r");
				statement = dbCon.prepareStatement(insertSQLToTblChatRoom);
				try {
					statement.setString(1, message.getRoomKey());
					statement.setInt(2, message.getRoomType());
					statement.setString(3, tempUserIDs[0]);
					// With a destID of a|b, a carriage return, then A|B, chat_entry_ids gets a|b
					// and chat_entry_names gets A|B; without a carriage return, the names column
					// is left empty.
					statement.setString(4, tempUserIDs.length >= 2 ? tempUserIDs[1] : "");
					statement.setString(5, message.getLineKey());
					statement.setInt(6, message.getLineNumber());
					// create_room_date and line_num_date both get currentDate, so a new room
					// starts with equal values in both.
					statement.setString(7, currentDate);
					// The sender of the first line is taken as the room owner.
					statement.setString(8, message.getSendID());
					statement.setString(9, currentDate);
					statement.executeUpdate();
				} finally {
					statement.close();
				}
			}
			// Success is reported the same way whether the room was updated or inserted.
			return new InsertDBResultStruct(true);
		} catch(SQLException e) {
			logger.error(e);
			return new InsertDBErrorStruct(e.getMessage());
		}
	}

	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new InsertDBErrorStruct(e.getMessage());
	}

	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new InsertDBErrorStruct(e.getMessage());
	}
}
