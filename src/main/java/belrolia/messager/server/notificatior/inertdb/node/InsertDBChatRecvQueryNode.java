/*
 * A query node that fans one chat line out to its receivers, inserting one tbl_chat_recv row per
 * user ID in the request's destination field. Each row shares the room key, line key, line number
 * and the UTC time taken when the node was built; only the user ID and read_count differ. The
 * dialect methods delegate to a private loop. They turn completion into an InsertDBResultStruct of
 * true and an SQLException into an InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

public class InsertDBChatRecvQueryNode extends InsertAndUpdateDBQueryNode {

	private static final String insertSQLToTblChatRecvPostgres = "INSERT INTO tbl_chat_recv (chat_user_id, room_key, line_key, line_num_date, line_number, read_count)"
			+" VALUES (?,?,?,?,?,?)";
	private static final String insertSQLToTblChatRecvMSSQL = "INSERT INTO tbl_chat_recv (chat_user_id, room_key, line_key, line_num_date, line_number, read_count)"
			+" VALUES (?,?,?,?,?,?)";
	private AbstractChatDataServerRequest message = null;
	/**
	 * Captured at construction, so every row written by this node carries one identical
	 * line_num_date.
	 */
	private String currentDate;
	
	/**
	 * 생성자
	 * 
	 * @param message
	 */
	public InsertDBChatRecvQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
		this.currentDate = getCurrentUTCDate();
	}
	
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {		
			insertTblChatRecvPostgres(dbCon);
			queryResultStruct = new InsertDBResultStruct(true);
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	private void insertTblChatRecvPostgres(Connection dbCon) throws SQLException{
		// 수신자 아이디 목록은 \r 앞부분에 | 로 구분되어 있다
		String[] temp = message.getDestID().split("\r");
		// Only the ID list before \r is used: "a|b|c\rnames" gives the three IDs a, b and c. Empty
		// parts between bars, as in "a||b", stay in the list and are inserted as is.
		String[] userIDs = temp[0].split("[|]");
		// One statement is prepared per receiver and closed before the next one. If an insert
		// throws, the loop stops, and rows inserted by earlier iterations are not undone by this
		// method.
		for(int i=0;i<userIDs.length;i++){
			PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblChatRecvPostgres);
			statement.setString(1, userIDs[i]);
			statement.setString(2, message.getRoomKey());
			statement.setString(3, message.getLineKey());
			statement.setString(4, currentDate);
			statement.setInt(5, message.getLineNumber());
			// The sender's own row starts with read_count 0 and every other receiver's with 1;
			// with sender b and IDs a, b, c, the rows get 1, 0 and 1.
			if(message.getSendID().equals(userIDs[i])){
				statement.setInt(6, 0);
			}else{
				statement.setInt(6, 1);
			}
			
			try {
				statement.execute();
			} finally {
				statement.close();
			}
		}
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		
		try {		
			insertTblChatRecvMSSQL(dbCon);
			queryResultStruct = new InsertDBResultStruct(true);
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	private void insertTblChatRecvMSSQL(Connection dbCon) throws SQLException{
		// 수신자 아이디 목록은 \r 앞부분에 | 로 구분되어 있다
		String[] temp = message.getDestID().split("\r");
		// Same parsing and per-receiver loop as the Postgres variant.
		String[] userIDs = temp[0].split("[|]");
		for(int i=0;i<userIDs.length;i++){
			PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblChatRecvMSSQL);
			statement.setString(1, userIDs[i]);
			statement.setString(2, message.getRoomKey());
			statement.setString(3, message.getLineKey());
			statement.setString(4, currentDate);
			statement.setInt(5, message.getLineNumber());
			if(message.getSendID().equals(userIDs[i])){
				statement.setInt(6, 0);
			}else{
				statement.setInt(6, 1);
			}
			
			try {
				statement.execute();
			} finally {
				statement.close();
			}
		}
	}

	/**
	 * The error hooks keep only the exception message, in the same struct type the execute methods
	 * build.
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
