/*
 * A query node that inserts one message line into tbl_chat_line from a chat request. It derives a
 * one-letter chat type, splits the participant field into ID and name lists, and formats the font
 * color. The UTC timestamp taken at construction fills line_num_date and also replaces an empty
 * send date. When the encryption key names OTS, the searchable contents column gets the OTSCoder
 * output, while the contents column always keeps the raw chat data. Both dialect methods repeat
 * the same steps; success yields an InsertDBResultStruct of true and an SQLException an
 * InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.common.security.OTSCoder;
import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

public class InsertDBChatLineQueryNode extends InsertAndUpdateDBQueryNode {

	/**
	 * Eighteen placeholders, bound in this column order by the execute methods.
	 */
	private static final String insertSQLToChatLinePostgres = "INSERT INTO tbl_chat_line "
			+ "(room_key, line_key, line_num_date, line_number, chat_entry_ids, chat_entry_names, chat_send_id, chat_send_name, "
			+ "chat_send_date, chat_type, chat_font_name, chat_font_size, chat_font_color, chat_font_style, chat_encrypt_key, "
			+ "chat_srh_contents, chat_contents, unread_count) "
			+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String insertSQLToChatLineMSSQL = "INSERT INTO tbl_chat_line "
			+ "(room_key, line_key, line_num_date, line_number, chat_entry_ids, chat_entry_names, chat_send_id, chat_send_name, "
			+ "chat_send_date, chat_type, chat_font_name, chat_font_size, chat_font_color, chat_font_style, chat_encrypt_key, "
			+ "chat_srh_contents, chat_contents, unread_count) "
			+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private AbstractChatDataServerRequest message;
	/**
	 * Taken once in the constructor, so a node executed later still stamps the time it was built,
	 * as a 17-digit yyyyMMddHHmmssSSS string in GMT.
	 */
	private String currentDate;
	/**
	 * 생성자
	 * 
	 * @param message
	 */
	public InsertDBChatLineQueryNode(AbstractChatDataServerRequest message) {
		this.message = message;
		this.currentDate = getCurrentUTCDate();
	}

	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;
		// The command checks run before the font checks, so a request carrying one of the three
		// command values keeps that letter even if its font name would match EMOTICON or LINKTALK.
		String chatType;
		
		// 채팅 명령과 글꼴 이름으로 채팅 유형을 정한다
		if(message.getChatCmd()==15001){
			chatType="I";
		}else if(message.getChatCmd()==15002){
			chatType="O";
		}else if(message.getChatCmd()==15035){
			chatType="R";
		}else if(message.getFontInfo()!=null&&message.getFontInfo().getFontName()!=null&&message.getFontInfo().getFontName().contains("EMOTICON")){
			// This check uses contains, so any font name with EMOTICON anywhere in it gives E,
			// whereas LINKTALK must match the whole name.
			chatType="E";
		}else if(message.getFontInfo()!=null&&message.getFontInfo().getFontName()!=null&&message.getFontInfo().getFontName().equals("LINKTALK")){
			chatType="T";
		}else{
			// Anything else, including a missing font info or font name, falls back to U.
			chatType="U";
		}
		// 참여자 아이디 목록과 이름 목록은 \r 로 구분된다
		String[] tempUserIDs = message.getDestID().split("\r");
		try {
			PreparedStatement statement = dbCon.prepareStatement(insertSQLToChatLinePostgres);
			statement.setString(1, message.getRoomKey());
			statement.setString(2, message.getLineKey());
			statement.setString(3, currentDate);
			statement.setInt(4, message.getLineNumber());
			// The part before the first \r is the ID list.
			statement.setString(5, tempUserIDs[0]);
			// String.split drops trailing empty parts, so "a|b\r" yields one element. In that case
			// the name column falls back to an empty string, just as it does for a value with no
			// \r at all.
			if(tempUserIDs.length>=2){
				statement.setString(6, tempUserIDs[1]);
			}else{
				statement.setString(6, "");
			}
			statement.setString(7, message.getSendID());
			statement.setString(8, message.getSendName());
			
			// A non-empty send date from the request wins; an empty one is replaced by the node's
			// construction time.
			if(!message.getChatSendDate().isEmpty()){
				statement.setString(9, message.getChatSendDate());
			}else{
				statement.setString(9, currentDate);
			}
			statement.setString(10, chatType);
			statement.setString(11, message.getFontInfo().getFontName());
			statement.setInt(12, message.getFontInfo().getFontSize());
			// Upper-case hex without padding behind a $ sign: color 255 gives $FF, 0x00FF00 gives
			// $FF00, and a negative int such as -1 gives the eight-digit two's complement
			// $FFFFFFFF.
			String fontColor = "$"+Integer.toHexString(message.getFontInfo().getColor()).toUpperCase();
			statement.setString(13, fontColor);
			// chat_font_style is always bound as 0; no style value is read from the request.
			statement.setInt(14, 0);
			statement.setString(15, message.getEncryptKey());
			// The brackets make the regex match a literal |, so "OTS|k" splits into OTS and k, and
			// a padded " OTS " before the bar still matches after trim. A key with no | gives one
			// element, and the raw data is used.
			String[] temp = message.getEncryptKey().split("[|]");
			if(temp.length>=2 && temp[0].trim().equals("OTS")){
				OTSCoder coder = OTSCoder.getInstance();
				// Only the searchable column gets the OTSCoder result; parameter 17 below always
				// stores the chat data as received.
				String contents = coder.dicoding(temp[1],message.getChatData());
				statement.setString(16,contents);
			}else{
				logger.debug("can not dicrypt");
				statement.setString(16, message.getChatData());
			}
			statement.setString(17, message.getChatData());
			statement.setInt(18, message.getUnreadCount());
			
			try {
				statement.execute();
				// The result is true whenever execute completes; the JDBC return flag is ignored
				// here.
				queryResultStruct = new InsertDBResultStruct(true);
			} finally {
				statement.close();
			}
			
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		// Mirrors the Postgres path step for step; only the SQL constant and this debug line
		// differ.
		logger.debug("call executeDBMSSQL");
		QueryResultStruct queryResultStruct = null;
		String chatType;
		
		// 채팅 명령과 글꼴 이름으로 채팅 유형을 정한다
		if(message.getChatCmd()==15001){
			chatType="I";
		}else if(message.getChatCmd()==15002){
			chatType="O";
		}else if(message.getChatCmd()==15035){
			chatType="R";
		}else if(message.getFontInfo()!=null&&message.getFontInfo().getFontName()!=null&&message.getFontInfo().getFontName().contains("EMOTICON")){
			chatType="E";
		}else if(message.getFontInfo()!=null&&message.getFontInfo().getFontName()!=null&&message.getFontInfo().getFontName().equals("LINKTALK")){
			chatType="T";
		}else{
			chatType="U";
		}
		
		// 참여자 아이디 목록과 이름 목록은 \r 로 구분된다
		String[] tempUserIDs = message.getDestID().split("\r");
		try {
			PreparedStatement statement = dbCon.prepareStatement(insertSQLToChatLineMSSQL);
			statement.setString(1, message.getRoomKey());
			statement.setString(2, message.getLineKey());
			statement.setString(3, currentDate);
			statement.setInt(4, message.getLineNumber());
			statement.setString(5, tempUserIDs[0]);
			if(tempUserIDs.length>=2){
				statement.setString(6, tempUserIDs[1]);
			}else{
				statement.setString(6, "");
			}

			statement.setString(7, message.getSendID());
			statement.setString(8, message.getSendName());
			
			if(!message.getChatSendDate().isEmpty()){
				statement.setString(9, message.getChatSendDate());
			}else{
				statement.setString(9, currentDate);
			}
			statement.setString(10, chatType);
			statement.setString(11, message.getFontInfo().getFontName());
			statement.setInt(12, message.getFontInfo().getFontSize());
			String fontColor = "$"+Integer.toHexString(message.getFontInfo().getColor()).toUpperCase();
			statement.setString(13, fontColor);
			statement.setInt(14, 0);

			statement.setString(15, message.getEncryptKey());
			String[] temp = message.getEncryptKey().split("[|]");
			if(temp.length>=2 && temp[0].trim().equals("OTS")){
				OTSCoder coder = OTSCoder.getInstance();
				String contents = coder.dicoding(temp[1],message.getChatData());
				statement.setString(16,contents);
			}else{
				logger.debug("can not dicrypt");
				statement.setString(16, message.getChatData());
			}
			statement.setString(17, message.getChatData());
			statement.setInt(18, message.getUnreadCount());

			try {
				statement.execute();
				queryResultStruct = new InsertDBResultStruct(true);
			} finally {
				statement.close();
			}
			
		} catch(SQLException e){
			logger.error(e);
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		
		return queryResultStruct;
	}

	/**
	 * Both error hooks wrap only the exception message in an InsertDBErrorStruct, the same type
	 * the execute methods return on SQLException.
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
