package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.ChatDataServerRequest;
import belrolia.messager.server.notificatior.NotificatorExecuteListener;

public class UpdateDBChatReadOKAndSendingNode extends InsertAndUpdateDBQueryNode{	

	private static final String selectSQLToTblChatRecvPostgres = 
			"SELECT A.read_count FROM tbl_chat_recv as A, tbl_chat_line as B WHERE A.chat_user_id = ? AND A.room_key = ? AND A.line_key = ? AND A.room_key = B.room_key AND A.line_key = B.line_key";
	
	
	private static final String selectSQLToTblChatRecvOldPostgres = 
			"SELECT a.line_key FROM tbl_chat_recv AS a WHERE a.chat_user_id = ? AND a.room_key = ? AND a.line_key NOT IN (%s) AND a.read_count = 1 ORDER BY a.line_num_date DESC LIMIT 10 OFFSET 0";
	
	private static final String updateSQLToTblChatListPostgres = 
			"UPDATE tbl_chat_list SET unread_count = 0 WHERE chat_user_id = ? AND room_key = ?";
	
	private static final String updateSQLToTblChatRecvPostgres = 
			"UPDATE tbl_chat_recv SET read_count = ? WHERE chat_user_id = ? AND room_key = ? AND line_key = ?";
	
	private static final String updateSQLToTblChatLinePostgres = 
			"UPDATE tbl_chat_line SET unread_count = unread_count - 1 WHERE room_key = ? AND line_key = ? AND unread_count > 0";
	
	
	
	private static final String selectSQLToTblChatRecv4AllUnreadKeyPostgres = 
			"SELECT line_key FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ? AND read_count > 0";
	
	private static final String updateSQLToTblChatRecv4AllUnreadKeyPostgres = 
			"UPDATE tbl_chat_recv SET read_count = 0 WHERE chat_user_id = ? AND room_key = ?";
	
	private static final String updateSQLToTblChatList4AllUnreadKeyPostgres = 
			"UPDATE tbl_chat_list SET unread_count = unread_count - %d WHERE chat_user_id = ? AND room_key = ? AND unread_count > 0";
	
	private static final String updateSQLToTblChatLine4AllUnreadKeyPostgres = 
			"UPDATE tbl_chat_line SET unread_count = unread_count - 1 WHERE room_key = ? AND unread_count > 0";

	
	private static final String selectSQLToTblChatRecvMSSQL = 
			"SELECT A.read_count FROM tbl_chat_recv as A, tbl_chat_line as B WHERE A.chat_user_id = ? AND A.room_key = ? AND A.line_key = ? AND A.room_key = B.room_key AND A.line_key = B.line_key";
	
	
	private static final String selectSQLToTblChatRecvOldMSSQL = 
			"SELECT a.line_key FROM tbl_chat_recv AS a WHERE a.chat_user_id = ? AND a.room_key = ? AND a.line_key NOT IN (%s) AND a.read_count = 1 ORDER BY a.line_num_date DESC LIMIT 10 OFFSET 0";
	
	private static final String updateSQLToTblChatListMSSQL = 
			"UPDATE tbl_chat_list SET unread_count = 0 WHERE chat_user_id = ? AND room_key = ?";
	
	private static final String updateSQLToTblChatRecvMSSQL = 
			"UPDATE tbl_chat_recv SET read_count = ? WHERE chat_user_id = ? AND room_key = ? AND line_key = ?";
	
	private static final String updateSQLToTblChatLineMSSQL = 
			"UPDATE tbl_chat_line SET unread_count = unread_count - 1 WHERE room_key = ? AND line_key = ? AND unread_count > 0";
	
	
	
	private static final String selectSQLToTblChatRecv4AllUnreadKeyMSSQL = 
			"SELECT line_key FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ? AND read_count > 0";
	
	private static final String updateSQLToTblChatRecv4AllUnreadKeyMSSQL = 
			"UPDATE tbl_chat_recv SET read_count = 0 WHERE chat_user_id = ? AND room_key = ?";
	
	private static final String updateSQLToTblChatList4AllUnreadKeyMSSQL = 
			"UPDATE tbl_chat_list SET unread_count = unread_count - %d WHERE chat_user_id = ? AND room_key = ? AND unread_count > 0";
	
	private static final String updateSQLToTblChatLine4AllUnreadKeyMSSQL = 
			"UPDATE tbl_chat_line SET unread_count = unread_count - 1 WHERE room_key = ? AND unread_count > 0";

	
	private ChatDataServerRequest message = null;
	private boolean isSendMessage = false;
	
	public UpdateDBChatReadOKAndSendingNode(ChatDataServerRequest message, boolean isSendMessage){
		this.message = message;
		this.isSendMessage = isSendMessage;
	}
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon)
			throws InterruptedException {
		
		boolean result = true;
		QueryResultStruct queryResultStruct = null;
		
		try {
			//전체 읽음처리 check
			if(message.getLineKey().equals("ALL_UNREAD_KEY")){
				String[] lineKeys = message.getChatData().split("[|]");
				List<String> lineKeyList = new ArrayList<String>();

				boolean isUpdateList = true;
				
				for (int i = 0; i < lineKeys.length; i++) {
					int readCount = getReadCountRecvPostgres(dbCon, lineKeys[i]);
					if(readCount > 0){
						if(isUpdateList){
							updateTblChatListPostgres(dbCon);
							isUpdateList = false;
						}
						updateTblChatRecvPostgres(dbCon, lineKeys[i]);
						updateTblChatLinePostgres(dbCon, lineKeys[i]);
						lineKeyList.add(lineKeys[i]);
					}
				}
				
				if(isSendMessage && !lineKeyList.isEmpty()){
					sendingReadOK(lineKeyList);
				}
			}else{//기존 방식
				
				//메세지가 있는 row가 있으면 업데이트 한다.
				if(getReadCountRecvPostgres(dbCon) > 0){
				
					//읽음처리 Packet 전송
					if(isSendMessage){
						sendingReadOK();
					}
					
					result = updateTblChatListPostgres(dbCon);
					result &= updateTblChatRecvPostgres(dbCon);
				
					//tbl_chat_line은 채팅 message key를 기준으로 update된다.
					result &= updateTblChatLinePostgres(dbCon);
				}else{
					result = false;
				}
			}
			queryResultStruct = new InsertDBResultStruct(result);
			
		} catch (SQLException e) {
			
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for (int i = 0; i < ste.length; i++) {
				logger.error(ste[i]);
			}
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon)
			throws InterruptedException {
		boolean result = true;
		QueryResultStruct queryResultStruct = null;
		
		try {
			//전체 읽음처리 check
			if(message.getLineKey().equals("ALL_UNREAD_KEY")){
				String[] lineKeys = message.getChatData().split("[|]");
				List<String> lineKeyList = new ArrayList<String>();

				boolean isUpdateList = true;
				
				for (int i = 0; i < lineKeys.length; i++) {
					int readCount = getReadCountRecvMSSQL(dbCon, lineKeys[i]);
					if(readCount > 0){
						if(isUpdateList){
							updateTblChatListMSSQL(dbCon);
							isUpdateList = false;
						}
						updateTblChatRecvMSSQL(dbCon, lineKeys[i]);
						updateTblChatLineMSSQL(dbCon, lineKeys[i]);
						lineKeyList.add(lineKeys[i]);
					}
				}
				
				if(isSendMessage && !lineKeyList.isEmpty()){					
					sendingReadOK(lineKeyList);
				}
			}else{//기존 방식
				
				//메세지가 있는 row가 있으면 업데이트 한다.
				if(getReadCountRecvMSSQL(dbCon) > 0){
					//읽음처리 Packet 전송
					if(isSendMessage){
						sendingReadOK();
					}
					
					result = updateTblChatListMSSQL(dbCon);
					result &= updateTblChatRecvMSSQL(dbCon);
					//tbl_chat_line은 채팅 message key를 기준으로 update된다.
					result &= updateTblChatLineMSSQL(dbCon);
				}else{
					result = false;
				}
				
			}
			
			queryResultStruct = new InsertDBResultStruct(result);
		} catch (SQLException e) {
			
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for (int i = 0; i < ste.length; i++) {
				logger.error(ste[i]);
			}
			queryResultStruct = new InsertDBErrorStruct(e.getMessage());
		}
		return queryResultStruct;
	}

	private void sendingReadOK(){
		NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
		
		executeListener.sendingChatReadOK(message);
	}
	
	private void sendingReadOK(List<String> lineKeyList){
		StringBuffer resultBuffer = new StringBuffer();
		for (int i = 0; i < lineKeyList.size(); i++) {
			if(i == 0){
				resultBuffer.append(lineKeyList.get(i));
			}else{
				resultBuffer.append("|"+lineKeyList.get(i));
			}
		}
		
		message.setChatData(resultBuffer.toString());
		NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
		
		executeListener.sendingChatReadOK(message);
	}
	
	private boolean updateTblChatListPostgres(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatListPostgres);
		smt.setString(1, message.getSendID());
		smt.setString(2, message.getRoomKey());
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}
	
	private boolean updateTblChatListMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatListMSSQL);
		smt.setString(1, message.getSendID());
		smt.setString(2, message.getRoomKey());
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}

	
	/**
	 * tbl_chat_recv의 read_count를 0으로 수정(읽은 채팅 처리)
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatRecvPostgres(Connection dbCon, String lineKey) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatRecvPostgres);
		smt.setInt(1, 0);
		smt.setString(2, message.getSendID());
		smt.setString(3, message.getRoomKey());
		smt.setString(4, lineKey);
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}
	
	/**
	 * tbl_chat_recv의 read_count를 0으로 수정(읽은 채팅 처리)
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatRecvMSSQL(Connection dbCon, String lineKey) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatRecvMSSQL);
		smt.setInt(1, 0);
		smt.setString(2, message.getSendID());
		smt.setString(3, message.getRoomKey());
		smt.setString(4, lineKey);
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}
	
	/**
	 * tbl_chat_recv의 read_count를 0으로 수정(읽은 채팅 처리)
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatRecvPostgres(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatRecvPostgres);
		smt.setInt(1, 0);
		smt.setString(2, message.getSendID());
		smt.setString(3, message.getRoomKey());
		smt.setString(4, message.getLineKey());
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}
	
	/**
	 * tbl_chat_recv의 read_count를 0으로 수정(읽은 채팅 처리)
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatRecvMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatRecvMSSQL);
		smt.setInt(1, 0);
		smt.setString(2, message.getSendID());
		smt.setString(3, message.getRoomKey());
		smt.setString(4, message.getLineKey());
		
		try{
			return smt.execute();
		}finally{
			smt.close();
		}
	}
	
	
	/**
	 * tbl_chat_line의 unread_count update (-1)
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatLinePostgres(Connection dbCon, String lineKey) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatLinePostgres);
		smt.setString(1, message.getRoomKey());
		smt.setString(2, lineKey);
		try{
			smt.executeUpdate();
		}finally{
			smt.close();
		}
		
		return true;
	}
	
	/**
	 * tbl_chat_line의 unread_count update (-1)
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatLineMSSQL(Connection dbCon, String lineKey) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatLineMSSQL);
		smt.setString(1, message.getRoomKey());
		smt.setString(2, lineKey);
		try{
			smt.executeUpdate();
		}finally{
			smt.close();
		}
		
		return true;
	}
	
	/**
	 * tbl_chat_line의 unread_count update (-1)
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatLinePostgres(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatLinePostgres);
		smt.setString(1, message.getRoomKey());
		smt.setString(2, message.getLineKey());
		try{
			smt.executeUpdate();
		}finally{
			smt.close();
		}
		
		return true;
	}
	
	/**
	 * tbl_chat_line의 unread_count update (-1)
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatLineMSSQL(Connection dbCon) throws SQLException {
		PreparedStatement smt = dbCon.prepareStatement(updateSQLToTblChatLineMSSQL);
		smt.setString(1, message.getRoomKey());
		smt.setString(2, message.getLineKey());
		try{
			smt.executeUpdate();
		}finally{
			smt.close();
		}
		
		return true;
	}
	
	/**
	 * 최근 읽은 채팅 가져오기
	 * 
	 * @param dbCon
	 * @param lineKeys
	 * @return
	 * @throws SQLException
	 */
	private List<String> getReadCountRecvOldPostgres(Connection dbCon, String[] lineKeys) throws SQLException {
		
		String lineKeysOld = "";
		String placeholders = "";
		for (int i = 0; i < lineKeys.length; i++) {
			if(i == 0){
				lineKeysOld += ("'"+lineKeys[i]+"'");
				placeholders += "?";
			}else{
				lineKeysOld += (",'"+lineKeys[i]+"'");		
				placeholders += ",?";
			}
		}
		logger.debug("lineKeysOld : "+lineKeysOld);
		String sql = String.format(selectSQLToTblChatRecvOldPostgres, placeholders);
		PreparedStatement smt = dbCon.prepareStatement(sql);
		smt.setString(1, message.getSendID());
		smt.setString(2, message.getRoomKey());
		for (int i = 0; i < lineKeys.length; i++) {
			smt.setString(3 + i, lineKeys[i]);
		}
		
		
		ResultSet resultSet = null;
		List<String> lineKeysListOld = new ArrayList<String>();
		try {
			resultSet = smt.executeQuery();
			
			while (resultSet.next()) {
				lineKeysListOld.add(resultSet.getString("line_key"));
			}
			return lineKeysListOld;
		}finally{
			if(resultSet != null){
				resultSet.close();
			}
			smt.close();
		}
	}
	
	
	/**
	 * tbl_chat_recv에 ChatUserID로 쌓여있는 read_count를 가져온다.
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private int getReadCountRecvPostgres(Connection dbCon, String lineKey) throws SQLException {

		int sleepTime = 100;
		
		for (int i = 0; i < 8; i++) {
			PreparedStatement smt = dbCon.prepareStatement(selectSQLToTblChatRecvPostgres);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			smt.setString(3, lineKey);
			
			
			ResultSet resultSet = null;
			try {
				resultSet = smt.executeQuery();
				
				if(resultSet.next()){
					int result = resultSet.getInt("read_count");
					return result;
				}else{
					try {
						Thread.sleep(sleepTime);
						if(sleepTime < 500){
							sleepTime += 100;
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			}finally{
				resultSet.close();
				smt.close();
			}
			
		}
		
		return 0;
	}
	
	
	/**
	 * tbl_chat_recv에 ChatUserID로 쌓여있는 read_count를 가져온다.
	 * 
	 * @param dbCon
	 * @param lineKey
	 * @return
	 * @throws SQLException
	 */
	private int getReadCountRecvMSSQL(Connection dbCon, String lineKey) throws SQLException {

		int sleepTime = 100;
		
		for (int i = 0; i < 8; i++) {
			PreparedStatement smt = dbCon.prepareStatement(selectSQLToTblChatRecvMSSQL);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			smt.setString(3, lineKey);
			
			
			ResultSet resultSet = null;
			try {
				resultSet = smt.executeQuery();
				
				if(resultSet.next()){
					int result = resultSet.getInt("read_count");
					return result;
				}else{
					try {
						Thread.sleep(sleepTime);
						if(sleepTime < 500){
							sleepTime += 100;
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			}finally{
				resultSet.close();
				smt.close();
			}
			
		}
		
		return 0;
	}
	
	/**
	 * tbl_chat_recv에 ChatUserID로 쌓여있는 read_count를 가져온다.
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private int getReadCountRecvPostgres(Connection dbCon) throws SQLException {

		int sleepTime = 100;
		
		for (int i = 0; i < 8; i++) {
			PreparedStatement smt = dbCon.prepareStatement(selectSQLToTblChatRecvPostgres);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			smt.setString(3, message.getLineKey());
			
			
			ResultSet resultSet = null;
			try {
				resultSet = smt.executeQuery();
				
				if(resultSet.next()){
					int result = resultSet.getInt("read_count");
					return result;
				}else{
					try {
						Thread.sleep(sleepTime);
						if(sleepTime < 500){
							sleepTime += 100;
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			}finally{
				resultSet.close();
				smt.close();
			}
			
		}
		
		return 0;
	}
	
	
	/**
	 * tbl_chat_recv에 ChatUserID로 쌓여있는 read_count를 가져온다.
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private int getReadCountRecvMSSQL(Connection dbCon) throws SQLException {

		int sleepTime = 100;
		
		for (int i = 0; i < 8; i++) {
			PreparedStatement smt = dbCon.prepareStatement(selectSQLToTblChatRecvMSSQL);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			smt.setString(3, message.getLineKey());
			
			
			ResultSet resultSet = null;
			try {
				resultSet = smt.executeQuery();
				
				if(resultSet.next()){
					int result = resultSet.getInt("read_count");
					return result;
				}else{
					try {
						Thread.sleep(sleepTime);
						if(sleepTime < 500){
							sleepTime += 100;
						}
					} catch (InterruptedException e) {
						logger.error(e);
					}
				}
			}finally{
				resultSet.close();
				smt.close();
			}
			
		}
		
		return 0;
	}
	
	/**
	 * tbl_chat_recv에서 chatData에 담긴 line_key 중 read_count가 남아있는 line_key 목록을 가져온다.
	 * 
	 * @param dbCon
	 * @return
	 * @throws SQLException
	 */
	private List<String> selectTblChatRecvPostgres(Connection dbCon) throws SQLException {
		
		String chatData = message.getChatData();
		String[] lineKeys = chatData.split("[|]", -1);
		
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < lineKeys.length; i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		
		String sql = selectSQLToTblChatRecv4AllUnreadKeyPostgres+" AND line_key IN ("+placeholders.toString()+")";
		PreparedStatement smt = null;
		ResultSet resultSet = null;
		try {
			List<String> lineKeyList = new ArrayList<String>();
			smt = dbCon.prepareStatement(sql);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			for (int i = 0; i < lineKeys.length; i++) {
				smt.setString(3 + i, lineKeys[i]);
			}
			resultSet = smt.executeQuery();
			
			while (resultSet.next()) {
				lineKeyList.add(resultSet.getString("line_key"));
			}

			return lineKeyList;
		} finally {
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (smt != null) {
				smt.close();
				smt = null;
			}
		}
	}
	
	/**
	 *  tbl_chat_recv의 read_count를 0으로 일괄 업데이트
	 *  
	 * @param dbCon
	 * @param lineKeyList
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatRecv4AllUnreadKeyPostgres(Connection dbCon, List<String> lineKeyList) throws SQLException {
		
		// 빈 목록은 빈 line_key 하나로 조회한다.
		List<String> lineKeys = lineKeyList.isEmpty() ? Collections.singletonList("") : lineKeyList;
		
		StringBuffer resultBuffer = new StringBuffer();
		for (int i = 0; i < lineKeys.size(); i++) {
			if(i == 0){
				resultBuffer.append("?");
			}else{
				resultBuffer.append(",?");
			}
		}
		
		String sql = updateSQLToTblChatRecv4AllUnreadKeyPostgres+" AND line_key IN ("+resultBuffer.toString()+")" ;
		PreparedStatement smt = null;
		
		try {
			smt = dbCon.prepareStatement(sql);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			for (int i = 0; i < lineKeys.size(); i++) {
				smt.setString(3 + i, lineKeys.get(i));
			}
			
			return smt.execute();
		} finally {
			if (smt != null) {
				smt.close();
				smt = null;
			}
		}
	}
	
	/**
	 *  tbl_chat_list의 unread_count를 lineKeyList 개수만큼 차감
	 *  
	 * @param dbCon
	 * @param lineKeyList
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatList4AllUnreadKeyPostgres(Connection dbCon, List<String> lineKeyList) throws SQLException {
		
		String sql = String.format(updateSQLToTblChatList4AllUnreadKeyPostgres, lineKeyList.size());
		PreparedStatement smt = null;
		
		try {
			smt = dbCon.prepareStatement(sql);
			smt.setString(1, message.getSendID());
			smt.setString(2, message.getRoomKey());
			
			return smt.execute();
		} finally {
			if (smt != null) {
				smt.close();
				smt = null;
			}
		}
	}
	
	
	/**
	 *  tbl_chat_line의 unread_count를 일괄 차감
	 *  
	 * @param dbCon
	 * @param lineKeyList
	 * @return
	 * @throws SQLException
	 */
	private boolean updateTblChatLine4AllUnreadKeyPostgres(Connection dbCon, List<String> lineKeyList) throws SQLException {
		
		// 빈 목록은 빈 line_key 하나로 조회한다.
		List<String> lineKeys = lineKeyList.isEmpty() ? Collections.singletonList("") : lineKeyList;
		
		StringBuffer resultBuffer = new StringBuffer();
		for (int i = 0; i < lineKeys.size(); i++) {
			if(i == 0){
				resultBuffer.append("?");
			}else{
				resultBuffer.append(",?");
			}
		}
		
		String sql = updateSQLToTblChatLine4AllUnreadKeyPostgres+" AND line_key IN ("+resultBuffer.toString()+")" ;
		
		PreparedStatement smt = null;
		
		try {
			smt = dbCon.prepareStatement(sql);
			smt.setString(1, message.getRoomKey());
			for (int i = 0; i < lineKeys.size(); i++) {
				smt.setString(2 + i, lineKeys.get(i));
			}
			
			smt.executeUpdate();
		} finally {
			if (smt != null) {
				smt.close();
				smt = null;
			}
		}
		
		return true;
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
