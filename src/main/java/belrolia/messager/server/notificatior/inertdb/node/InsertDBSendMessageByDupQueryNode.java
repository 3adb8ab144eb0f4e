/*
 * Writes a duplicate-login notice to the database as a message the affected user sends to
 * themselves. It first adds one tbl_message row holding the subject, the text and the old
 * session's ip and mac, then one tbl_msg_recv row for the same user. The constructor fixes the
 * send date and text, and both rows share a key built from the user ID plus that date, which links
 * them. Both database paths bind identical values in the same order; an SQLException is logged and
 * returned as an InsertDBErrorStruct.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.execute.QueryResultStruct;

public class InsertDBSendMessageByDupQueryNode extends InsertAndUpdateDBQueryNode {
    private static final String insertSQLToTblMessagePostgres = "INSERT INTO tbl_message (msg_key, msg_gubun, encrypt_key, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_res_date, msg_recv_ids, msg_recv_name,msg_file_list, msg_srh_content, msg_content, msg_binary) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String insertSQLToTblMsgRecvPostgres = "INSERT INTO tbl_msg_recv (msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)";
    private static final String insertSQLToTblMessageMSSQL = "INSERT INTO tbl_message (msg_key, msg_gubun, encrypt_key, msg_subject, msg_send_id, msg_send_name, msg_send_date, msg_res_gubun, msg_res_date, msg_recv_ids, msg_recv_name,msg_file_list, msg_srh_content, msg_content, msg_binary) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String insertSQLToTblMsgRecvMSSQL = "INSERT INTO tbl_msg_recv (msg_key, msg_user_id, reply_key, msg_send_date, msg_read_date) VALUES (?,?,?,?,?)";

    /**
     * Read from configuration once, when the class is initialized, and shared by all instances;
     * each of its characters acts as a split point for user names.
     */
    private static String userNameSeparator = ConfigFactory.getConfig().getUserNameSeparator();

    private String dupUserID;
    private String dupUserName ;
    private String msgSendDate;
    private String content;
    private static final String msgSubject = "중복 로그인 알림";

    public InsertDBSendMessageByDupQueryNode(String userID, String userName, String ip, String mac) {
        dupUserID = userID;
        dupUserName = userName;
        // Taken once, so the message key, the send date and the recipient row all carry the same
        // timestamp.
        msgSendDate = getCurrentUTCDate();
        content = new StringBuilder("중복 접속되어 로그 아웃 되었습니다.<br>").append(" 기존 접속 정보(ip : ").append(ip).append(", mac : ").append(mac).append(")").toString();
    }

    @Override
    protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
        QueryResultStruct queryResultStruct = null;
        try{
            boolean result = insertTblMessagePostgres(dbCon);
            // The non-short-circuit & evaluates the recipient insert regardless of the message
            // flag, though an SQLException from the message insert, which runs first, still
            // prevents it.
            result = insertTblMsgRecvPostgres(dbCon) & result;

            queryResultStruct = new InsertDBResultStruct(result);
        } catch (SQLException e) {
            logger.error(e);
            queryResultStruct = new InsertDBErrorStruct(e.getMessage());
        }
        return queryResultStruct;
    }

    @Override
    protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
        QueryResultStruct queryResultStruct = null;
        try{
            boolean result = insertTblMessageMSSQL(dbCon);
            result = insertTblMsgRecvMSSQL(dbCon) & result;

            queryResultStruct = new InsertDBResultStruct(result);
        } catch (SQLException e) {
            logger.error(e);
            queryResultStruct = new InsertDBErrorStruct(e.getMessage());
        }
        return queryResultStruct;
    }

    private boolean insertTblMessagePostgres(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMessagePostgres);

        // The key is the user ID followed by the send date; String.valueOf turns a null ID into
        // the text null instead of throwing.
        statement.setString(1, new StringBuilder(String.valueOf(dupUserID)).append(msgSendDate).toString());
        statement.setString(2, "CONFIRM");
        statement.setString(3, "");
        statement.setString(4, msgSubject);
        statement.setString(5, dupUserID);
        // Keeps the text before the first separator character, so separator | and name Kim|Dev
        // give Kim. A name made only of separator characters splits to an empty array, so index 0
        // throws ArrayIndexOutOfBoundsException.
        statement.setString(6, dupUserName.split("["+userNameSeparator+"]")[0]);
        statement.setString(7, msgSendDate);
        statement.setInt(8, 1);
        statement.setString(9, "");
        // The recipient ID and name match the sender's, so the notice is addressed to the user who
        // was logged out.
        statement.setString(10, dupUserID);
        statement.setString(11, dupUserName.split("["+userNameSeparator+"]")[0]);
        statement.setString(12, "");
        // The same text fills both the search and body columns, and the binary column gets a
        // zero-length byte array.
        statement.setString(13, content);
        statement.setString(14, content);
        statement.setBytes(15, "".getBytes());

        try{
            boolean result = statement.execute();
            return result;
        }finally {
            statement.close();
        }
    }

    /**
     * Binds the same fifteen values as the PostgreSQL version; a change to one needs mirroring in
     * the other to keep rows alike across databases.
     */
    private boolean insertTblMessageMSSQL(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMessageMSSQL);

        statement.setString(1, new StringBuilder(String.valueOf(dupUserID)).append(msgSendDate).toString());
        statement.setString(2, "CONFIRM");
        statement.setString(3, "");
        statement.setString(4, msgSubject);
        statement.setString(5, dupUserID);
        statement.setString(6, dupUserName.split("["+userNameSeparator+"]")[0]);
        statement.setString(7, msgSendDate);
        statement.setInt(8, 1);
        statement.setString(9, "");
        statement.setString(10, dupUserID);
        statement.setString(11, dupUserName.split("["+userNameSeparator+"]")[0]);
        statement.setString(12, "");
        statement.setString(13, content);
        statement.setString(14, content);
        statement.setBytes(15, "".getBytes());

        try{
            boolean result = statement.execute();
            return result;
        }finally {
            statement.close();
        }
    }

    private boolean insertTblMsgRecvPostgres(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgRecvPostgres);

        // Reuses the exact key bound into tbl_message so the recipient row points at that message.
        statement.setString(1, new StringBuilder(String.valueOf(dupUserID)).append(msgSendDate).toString());
        statement.setString(2, dupUserID);
        statement.setString(3, "");
        statement.setString(4, msgSendDate);
        statement.setString(5, "000000000000000000");

        try{
            boolean result = statement.execute();
            return result;
        }finally {
            statement.close();
        }

    }

    private boolean insertTblMsgRecvMSSQL(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgRecvMSSQL);

        statement.setString(1, new StringBuilder(String.valueOf(dupUserID)).append(msgSendDate).toString());
        statement.setString(2, dupUserID);
        statement.setString(3, "");
        statement.setString(4, msgSendDate);
        statement.setString(5, "000000000000000000");

        try{
            boolean result = statement.execute();
            return result;
        }finally {
            statement.close();
        }

    }

    /**
     * Both overloads return only the exception's message, which may be null, wrapped in an error
     * struct.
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
