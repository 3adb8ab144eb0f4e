/*
 * A query node that rewrites the participant lists of one chat room in tbl_chat_room from a chat
 * request. It also writes the room's latest line number and the UTC time taken when the node was
 * built. Unlike the other insert nodes, it reads the ID and name lists from the chat data rather
 * than the destination field. Each dialect method delegates to a private update and wraps the JDBC
 * execute flag in an InsertDBResultStruct, or an SQLException message in an InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

public class InsertDBChatUserQueryNode extends InsertAndUpdateDBQueryNode {

	private static final String  updateSQLToTblChatRoomPostgresSQL
		= "UPDATE tbl_chat_room SET chat_entry_ids = ?, chat_entry_names = ?, line_num_date = ?, max_line_number = ? WHERE room_key = ?";
	private static final String  updateSQLToTblChatRoomMSSQL
	= "UPDATE tbl_chat_room SET chat_entry_ids = ?, chat_entry_names = ?, line_num_date = ?, max_line_number = ? WHERE room_key = ?";
	
	private AbstractChatDataServerRequest message = null;
	/**
	 * Set once in the constructor and written to line_num_date.
	 */
	private String  currentDate;
	
	/**
	 * 생성자
	 * 
	 * @param message
	 */
	public InsertDBChatUserQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
		currentDate =  getCurrentUTCDate();
	}
	
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {
			// Passes on the execute flag rather than a fixed true, unlike the insert nodes.
			boolean result =  updateTblChatRoomPostgres(dbCon);
			queryResultStruct = new InsertDBResultStruct(result);
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}
	

	/**
	 * room_key에 해당하는 방의 참여자 목록을 채팅 데이터의 목록으로 갱신한다.
	 * 
	 *  갱신되는 내용 : chat_entry_ids = ?, chat_entry_names = ?, line_num_date = ?, max_line_number = ?
	 *  (Server 시간) : currentDate
	 */
	private boolean updateTblChatRoomPostgres(Connection dbCon) throws SQLException {
		// Chat data before the first \r becomes chat_entry_ids and the next part becomes
		// chat_entry_names. With no \r, or an empty part after it, the names are bound as an empty
		// string.
		String[] userIDs = message.getChatData().split("\r");
		
		PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblChatRoomPostgresSQL);
		statement.setString(1, userIDs[0]);
		if(userIDs.length>=2){
			statement.setString(2, userIDs[1]);
		}else{
			statement.setString(2, "");
		}
		statement.setString(3, currentDate);
		// The request's line number overwrites max_line_number as is; no comparison with the
		// stored value is made.
		statement.setInt(4, message.getLineNumber());
		statement.setString(5, message.getRoomKey());
		
		try {
			 // For an UPDATE, JDBC execute returns false because its first result is an update
			 // count. A room_key that matches no row changes nothing and raises no error.
			 boolean result = statement.execute();
			 return result;
		} finally {
			statement.close();
		}
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {
			boolean result =  updateTblChatRoomMSSQL(dbCon);
			queryResultStruct = new InsertDBResultStruct(result);
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}
	

	
	/**
	 * Same bindings and order as the Postgres update: IDs, names, date, line number, then room
	 * key.
	 */
	private boolean updateTblChatRoomMSSQL(Connection dbCon) throws SQLException {
		String[] userIDs = message.getChatData().split("\r");
		
		PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblChatRoomMSSQL);
		statement.setString(1, userIDs[0]);
		if(userIDs.length>=2){
			statement.setString(2, userIDs[1]);
		}else{
			statement.setString(2, "");
		}
		statement.setString(3, currentDate);
		statement.setInt(4, message.getLineNumber());
		statement.setString(5, message.getRoomKey());
		
		try {
			 boolean result = statement.execute();
			 return result;
		} finally {
			statement.close();
		}
	}


	/**
	 * Maps the exception to an InsertDBErrorStruct holding only its message.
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
