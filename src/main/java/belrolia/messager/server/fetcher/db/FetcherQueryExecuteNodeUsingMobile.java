/*
 * Runs named database requests for message and chat data, with one SQL text and one helper per
 * request for PostgreSQL and another for SQL Server. The constructor copies the request's fields
 * into final fields. The two execute overrides match sqlName against fixed names and call the
 * matching helper. Each helper prepares its statement, takes keys from sqlWhereData written as
 * KEY=value, binds them with userID, runs the statement and wraps the outcome in a select,
 * update-count or error result. Message lists page by rowCount, while chat lines always page by
 * ten rows. Every result is also stored on the inherited recvMessage before it is returned.
 */
package belrolia.messager.server.fetcher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.fetcher.recv.SQLRequest;

/**
 * Holds one request's parameters in final fields and uses them for a single query run, so an
 * instance is built for each request rather than shared. The connection is passed into each call
 * and is never stored, and every statement and result set a helper opens is closed in that helper.
 */
public class FetcherQueryExecuteNodeUsingMobile extends FetcherQueryNode
{

    /**
     * Lists the user's chat rooms whose tbl_chat_list state is 'E'. Each row joins the room to its
     * tbl_chat_line entry through last_line_key, so one row comes back per room and carries the
     * latest line's sender, type and contents next to the room columns.
     */
    private static final String getChatCollrectPostgresSQL = "SELECT b.room_key, b.room_type, b.chat_entry_ids, b.chat_entry_names, b.last_line_key, b.max_line_number, b.create_room_date, b.chat_room_owner, a.line_num_date, a.unread_count, c.chat_send_id, c.chat_send_name, c.chat_type, c.chat_encrypt_key, c.chat_contents, c.chat_font_name FROM tbl_chat_list AS a, tbl_chat_room AS b, tbl_chat_line AS c WHERE a.chat_user_id  = ? AND a.chat_state = \'E\' AND a.room_key = b.room_key AND b.room_key = c.room_key AND b.last_line_key = c.line_key";
    /**
     * Counts the lines of one room that the user has in tbl_chat_recv and that still exist in
     * tbl_chat_line. The count sets where the first chat page starts. Parameter 1 is the user and
     * parameter 2 is the room key.
     */
    private static final String getChatRecvLineCountPostgresSQL = "SELECT COUNT(a.room_key) cnt FROM tbl_chat_recv AS a, tbl_chat_line AS b WHERE a.chat_user_id = ? AND a.room_key = ? AND a.room_key = b.room_key AND a.line_key = b.line_key";
    /**
     * Returns one page of a room's lines for the user, ordered by line_num_date and then
     * line_number. Parameter 3 is the LIMIT, always ten, and parameter 4 is the number of rows
     * skipped.
     */
    private static final String getChatRecvLinePostgresSQL = "SELECT b.room_key, b.line_key, b.unread_count, a.read_count, b.line_num_date, b.chat_entry_ids, b.chat_entry_names, b.chat_send_id, b.chat_send_name, b.chat_send_date,b.chat_type, b.chat_font_name, b.chat_font_size, b.chat_font_color, b.chat_font_style, b.chat_encrypt_key, b.chat_contents FROM tbl_chat_recv AS a, tbl_chat_line AS b WHERE a.chat_user_id = ? AND a.room_key = ? AND a.room_key = b.room_key AND a.line_key = b.line_key ORDER BY a.line_num_date, a.line_number LIMIT ? OFFSET ?";
    /**
     * Counts the user's tbl_msg_recv rows whose msg_read_date equals the fixed value written into
     * the query. Unlike the list counts it does not join tbl_message.
     */
    private static final String getMsgUnreadCountPostgresSQL = "SELECT COUNT(*) cnt FROM tbl_msg_recv WHERE msg_user_id = ? AND msg_read_date = '000000000000000000'";
    /**
     * Counts the user's received messages. The inner join to tbl_message leaves out any
     * tbl_msg_recv row whose msg_key has no message, so the count covers the same rows the list
     * query below can return.
     */
    private static final String getMsgRecvCountPostgresSQL = "SELECT COUNT(a.msg_key) cnt FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?)";
    /**
     * One page of received messages, newest send date first with the subject breaking ties.
     * Parameter 2 is the page size and parameter 3 is the number of rows skipped.
     */
    private static final String getMsgRecvListPostgresSQL = "SELECT a.msg_read_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) ORDER BY a.msg_send_date DESC, b.msg_subject LIMIT ? OFFSET ?";
    /**
     * Counts the user's sent messages that still have a tbl_message row. It is the sent-side match
     * for the received count above.
     */
    private static final String getMsgSendCountPostgresSQL = "SELECT COUNT(a.msg_key) cnt FROM tbl_msg_send as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?)";
    /**
     * One page of sent messages in the same order and with the same parameter layout as the
     * received list. Its first column is the send table's msg_send_date, not the read date.
     */
    private static final String getMsgSendPostgresSQL = "SELECT a.msg_send_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_send as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) ORDER BY a.msg_send_date DESC, b.msg_subject LIMIT ? OFFSET ?";
    /**
     * Returns at most one row: among the user's received messages whose read date equals the
     * query's fixed value, the one with the earliest msg_send_date, since the ordering is
     * ascending.
     */
    private static final String getMsgLastRecvPostgresSQL = "SELECT a.msg_read_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) AND (a.msg_read_date = '000000000000000000') ORDER BY b.msg_send_date LIMIT 1";
    /**
     * Looks up a message only by msg_key, with no user condition, so any caller that knows a key
     * gets the full tbl_message row.
     */
    private static final String getMsgViewMsgRecvPostgresSQL = "SELECT * FROM tbl_message WHERE (msg_key = ?)";
    private static final String getMsgViewMsgSendPostgresSQL = "SELECT * FROM tbl_message WHERE (msg_key = ?)";
    /**
     * Returns the tbl_msg_read rows for one message and one user. Parameter 1 is the message key
     * and parameter 2 is the user.
     */
    private static final String getMsgListMsgSendReadUserPostgresSQL = "SELECT * FROM tbl_msg_read WHERE (msg_key = ?) AND (msg_user_id = ?)";
    /**
     * Removes only the user's link to the message in tbl_msg_send. The tbl_message row and other
     * users' links are not touched by this statement.
     */
    private static final String getMsgDeleteMsgSendPostgresSQL = "DELETE FROM tbl_msg_send WHERE msg_key = ? AND msg_user_id = ?";
    /**
     * The received-side version of the delete above. It removes a single user's tbl_msg_recv link
     * for the message.
     */
    private static final String getMsgDeleteMsgRecvPostgresSQL = "DELETE FROM tbl_msg_recv WHERE msg_key = ? AND msg_user_id = ?";
    /**
     * Returns one row whose cnt column holds the largest max_line_number for the room. In SQL, MAX
     * over no rows is NULL, so an unknown room still gives one row with a null value.
     */
    private static final String getChatMaxNumberPostgresSQL = "SELECT MAX(max_line_number) cnt FROM tbl_chat_room  WHERE room_key = ?";
    /**
     * Lists the users who hold the given room line with read_count equal to 1. Parameter 1 is the
     * room key and parameter 2 is the line key.
     */
    private static final String getChatRecvUnreadCountUsersPostgresSQL = "SELECT chat_user_id FROM tbl_chat_recv WHERE room_key = ? AND line_key = ? AND read_count = 1";
    /**
     * Replaces chat_entry_names for the room named by parameter 2 with the text in parameter 1.
     * The row count is reported back through getUpdateCount.
     */
    private static final String updateChatRoomTitlePostgresSQL = "UPDATE tbl_chat_room SET chat_entry_names = ? WHERE room_key = ?";

    /**
     * Same SQL text as the PostgreSQL version. It is kept as its own constant so the SQL Server
     * helpers can change without touching the other dialect.
     */
    private static final String getChatCollrectMSSQL = "SELECT b.room_key, b.room_type, b.chat_entry_ids, b.chat_entry_names, b.last_line_key, b.max_line_number, b.create_room_date, b.chat_room_owner, a.line_num_date, a.unread_count, c.chat_send_id, c.chat_send_name, c.chat_type, c.chat_encrypt_key, c.chat_contents, c.chat_font_name FROM tbl_chat_list AS a, tbl_chat_room AS b, tbl_chat_line AS c WHERE a.chat_user_id  = ? AND a.chat_state = \'E\' AND a.room_key = b.room_key AND b.room_key = c.room_key AND b.last_line_key = c.line_key";
    private static final String getChatRecvLineCountMSSQL = "SELECT COUNT(a.room_key) cnt FROM tbl_chat_recv AS a, tbl_chat_line AS b WHERE a.chat_user_id = ? AND a.room_key = ? AND a.room_key = b.room_key AND a.line_key = b.line_key";
    /**
     * Pages with ROW_NUMBER inside a CTE instead of LIMIT/OFFSET. The rows kept are those with
     * RowNum > start and RowNum <= start + size, so three ints bind after the two strings: the
     * start, the start again and the size. Rows are numbered by line_num_date only.
     */
    private static final String getChatRecvLineMSSQL = "WITH Results_CTE AS ( SELECT a.*, ROW_NUMBER() OVER (ORDER BY a.line_num_date) AS RowNum FROM (SELECT b.room_key, b.line_key, b.unread_count, a.read_count, b.line_num_date, b.chat_entry_ids, b.chat_entry_names, b.chat_send_id, b.chat_send_name, b.chat_send_date,b.chat_type, b.chat_font_name, b.chat_font_size, b.chat_font_color, b.chat_font_style, b.chat_encrypt_key, b.chat_contents FROM tbl_chat_recv AS a, tbl_chat_line AS b WHERE a.chat_user_id = ? AND a.room_key = ? AND a.room_key = b.room_key AND a.line_key = b.line_key) a) SELECT * FROM Results_CTE WHERE RowNum > ? AND RowNum <= ? + ?";
    private static final String getMsgUnreadCountMSSQL = "SELECT COUNT(*) cnt FROM tbl_msg_recv WHERE msg_user_id = ? AND msg_read_date = '000000000000000000'";
    private static final String getMsgRecvCountMSSQL = "SELECT COUNT(a.msg_key) cnt FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?)";
    /**
     * Received-message page for SQL Server. Rows are numbered by msg_send_date descending, and the
     * same three-int window follows the user parameter, so parameters 2 and 3 both take the start
     * and parameter 4 takes the page size.
     */
    private static final String getMsgRecvListMSSQL = "WITH Results_CTE AS ( SELECT a.*, ROW_NUMBER() OVER (ORDER BY a.msg_send_date DESC) AS RowNum FROM (SELECT a.msg_read_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) ) a ) SELECT * FROM Results_CTE WHERE RowNum > ? AND RowNum <= ? + ?";
    private static final String getMsgSendCountMSSQL = "SELECT COUNT(a.msg_key) cnt FROM tbl_msg_send as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?)";
    /**
     * Sent-message page for SQL Server, with the same numbering and window layout as the received
     * list.
     */
    private static final String getMsgSendMSSQL = "WITH Result_CTE AS ( SELECT a.*, ROW_NUMBER() OVER (ORDER BY a.msg_send_date DESC) AS RowNum FROM (SELECT a.msg_send_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_send as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) ) a )SELECT * FROM Result_CTE WHERE RowNum > ? AND RowNum <= ? + ?";
    /**
     * Uses TOP 1 where the PostgreSQL text uses LIMIT 1. The filter and the ascending send-date
     * order are the same.
     */
    private static final String getMsgLastRecvMSSQL = "SELECT TOP 1 a.msg_read_date, b.msg_key, b.msg_gubun, b.msg_res_gubun, b.msg_subject, b.msg_send_id, b.msg_send_name, b.msg_send_date, b.msg_recv_ids, b.msg_recv_name, b.msg_file_list, b.msg_etc1 FROM tbl_msg_recv as a, tbl_message as b WHERE (a.msg_key = b.msg_key) AND (a.msg_user_id = ?) AND (a.msg_read_date = '000000000000000000') ORDER BY b.msg_send_date";
    private static final String getMsgViewMsgRecvMSSQL = "SELECT * FROM tbl_message WHERE (msg_key = ?)";
    private static final String getMsgViewMsgSendMSSQL = "SELECT * FROM tbl_message WHERE (msg_key = ?)";
    private static final String getMsgListMsgSendReadUserMSSQL = "SELECT * FROM tbl_msg_read WHERE (msg_key = ?) AND (msg_user_id = ?)";
    private static final String getMsgDeleteMsgSendMSSQL = "DELETE FROM tbl_msg_send WHERE msg_key = ? AND msg_user_id = ?";
    private static final String getMsgDeleteMsgRecvMSSQL = "DELETE FROM tbl_msg_recv WHERE msg_key = ? AND msg_user_id = ?";
    private static final String getChatMaxNumberMSSQL = "SELECT MAX(max_line_number) cnt FROM tbl_chat_room  WHERE room_key = ?";
    private static final String getChatRecvUnreadCountUsersMSSQL = "SELECT chat_user_id FROM tbl_chat_recv WHERE room_key = ? AND line_key = ? AND read_count = 1";
    private static final String updateChatRoomTitleMSSQL = "UPDATE tbl_chat_room SET chat_entry_names = ? WHERE room_key = ?";
    /**
     * Fixed page size for chat lines. Both chat-line paths page by this value and ignore rowCount,
     * so a chat page holds at most ten lines whatever the client asked for.
     */
    private static final int maxPageChatServerCount = 10;

    /**
     * Numeric codes for the four statement kinds. They are compile-time constants, which lets them
     * sit as static fields inside this non-static inner class.
     */
    public class SQLType {
        public static final int select = 1;
        public static final int insert = 2;
        public static final int update = 3;
        public static final int delete = 4;
    }

    /**
     * Request name that the two execute overrides compare with exact, case-sensitive string
     * equality to pick a helper.
     */
    private final String sqlName;
    private final int sqlType;
    /**
     * Page size for message lists. The constructor makes it at least 1, which keeps the divisions
     * and modulo operations in the list helpers from dividing by zero.
     */
    private final int rowCount;
    /**
     * Page number asked for by the client. For GET_TBL_CHAT_RECV_LINE its sign also picks the
     * mode: a negative value asks for the latest lines, zero or more asks for that page.
     */
    private final int rowOrPage;
    /**
     * Passed in by the creator and copied into every result and error built here, so the result
     * can be matched back to where it came from.
     */
    private final int connectionHashcode;

    private final String userID;
    private final String key;
    private final int dbKind;
    private final int dml;
    /**
     * Key/value text for the statement's conditions. Most helpers expect a single KEY=value, while
     * the unread-users helpers accept several pairs separated by carriage returns.
     */
    private final String sqlWhereData;

    /**
     * Copies what the queries need out of the request once, so later calls use fixed values even
     * if the request object changes.
     */
    public FetcherQueryExecuteNodeUsingMobile(SQLRequest recvMessage, int connectionHashcode) {
        super(recvMessage);

        sqlName = recvMessage.getSqlName();
        // sqlType and dml both take getDml, so the two fields always hold the same code.
        sqlType = recvMessage.getDml();
        // fall back to 20 rows per page when no usable row count is given
        if (recvMessage.getRowCount() > 0) {
            rowCount = recvMessage.getRowCount();
        } else {
            rowCount = 20;
        }
        rowOrPage = recvMessage.getRowOrPage();
        userID = recvMessage.getUserID();
        key = recvMessage.getKey();
        dbKind = recvMessage.getDbKind();
        dml = recvMessage.getDml();
        sqlWhereData = recvMessage.getSqlWhereData();

        // Stored as given, with no check, and then handed to every result constructor below.
        this.connectionHashcode = connectionHashcode;
    }

    /**
     * PostgreSQL entry point. It picks a helper by sqlName, stores that helper's result on
     * recvMessage and also returns it. An SQLException from any helper becomes an error result
     * instead of leaving the method.
     */
    @Override
    protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
        try {
            // sqlName must be non-null, because equals is called on it. The names are tested in
            // order and the first match returns.
            if (sqlName.equals("GET_CHAT_COLLRECT")) {
                QueryResultStruct resultStruct = getChatCollrectPostgres(dbCon);
                // Storing the result on the request before returning means code that holds only
                // the request also sees the outcome. Every branch, including the error paths,
                // follows this same pattern.
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_CHAT_COLLRECT_LZ4")) {
                QueryResultStruct resultStruct = getChatCollrectPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_UNREAD_COUNT")) {
                QueryResultStruct resultStruct = getMsgUnreadCountPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgListMsgRecvPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgListMsgSendPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LAST_RECV")) {
                QueryResultStruct resultStruct = getMsgLastRecvPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_LINE") && rowOrPage < 0) {
                QueryResultStruct resultStruct = getChatRecvLineByInitPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_LINE") && rowOrPage >= 0) {
                QueryResultStruct resultStruct = getChatRecvLinePostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgViewMsgRecvPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgViewMsgSendPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgViewMsgSendPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_SEND_READ_USER")) {
                QueryResultStruct resultStruct = getMsgListMsgSendReadUserPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_DELETE_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgDeleteMsgSendPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_DELETE_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgDeleteMsgRecvPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_CHAT_MAX_NUMBER_TBL_CHAT_ROOM")) {
                QueryResultStruct resultStruct = getChatMaxNumberPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_UNREAD_COUNT_USERS")) {
                QueryResultStruct resultStruct = getChatRecvUnreadCountUsersPostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("UPDATE_CHAT_ROOM_TITLE")) {
                QueryResultStruct resultStruct = updateChatRoomTitlePostgres(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else {
                // An unknown name is only logged here. Control then leaves the if chain and
                // reaches the generic error result built after the try block.
                logger.error(new StringBuilder("unkowned sqlName : ").append(sqlName).toString());
            }

        } catch (SQLException e) {
            // Logs the exception and then each stack frame on its own line, so the whole trace
            // shows even if the logger would not print it.
            logger.error(e);
            StackTraceElement[] ste = e.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                logger.error(ste[i]);
            }
            // Any SQL failure, whether in preparing, binding or running, is reported with the
            // notDBConnect error type and the request's identity fields, so the caller always gets
            // a result object back.
            QueryResultStruct resultStruct = new FetcherQueryExecuteError(e.getMessage(),
                    FetcherQueryExecuteError.ErrorType.notDBConnect, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
            recvMessage.setQueryResultStruct(resultStruct);

            return resultStruct;
        }
        // Reached only when no name matched, because every matching branch returns inside the try
        // block. It reports the fixed "unkowned type" message.
        QueryResultStruct resultStruct = new FetcherQueryExecuteError("unkowned type", FetcherQueryExecuteError.ErrorType.notDBConnect,
                userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
        recvMessage.setQueryResultStruct(resultStruct);
        return resultStruct;
    }

    /**
     * SQL Server entry point. It has the same name table, branch order, result storing and error
     * handling as the PostgreSQL version, but calls the MSSQL helpers.
     */
    @Override
    protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
        try {
            if (sqlName.equals("GET_CHAT_COLLRECT")) {
                QueryResultStruct resultStruct = getChatCollrectMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_CHAT_COLLRECT_LZ4")) {
                QueryResultStruct resultStruct = getChatCollrectMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_UNREAD_COUNT")) {
                QueryResultStruct resultStruct = getMsgUnreadCountMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgListMsgRecvMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgListMsgSendMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LAST_RECV")) {
                QueryResultStruct resultStruct = getMsgLastRecvMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_LINE") && rowOrPage < 0) {
                QueryResultStruct resultStruct = getChatRecvLineByInitMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_LINE") && rowOrPage >= 0) {
                QueryResultStruct resultStruct = getChatRecvLineMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgViewMsgRecvMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgViewMsgSendMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_VIEW_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgViewMsgSendMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_LIST_MSG_SEND_READ_USER")) {
                QueryResultStruct resultStruct = getMsgListMsgSendReadUserMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_DELETE_MSG_SEND")) {
                QueryResultStruct resultStruct = getMsgDeleteMsgSendMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_MSG_DELETE_MSG_RECV")) {
                QueryResultStruct resultStruct = getMsgDeleteMsgRecvMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_CHAT_MAX_NUMBER_TBL_CHAT_ROOM")) {
                QueryResultStruct resultStruct = getChatMaxNumberMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("GET_TBL_CHAT_RECV_UNREAD_COUNT_USERS")) {
                QueryResultStruct resultStruct = getChatRecvUnreadCountUsersMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else if (sqlName.equals("UPDATE_CHAT_ROOM_TITLE")) {
                QueryResultStruct resultStruct = updateChatRoomTitleMSSQL(dbCon);
                recvMessage.setQueryResultStruct(resultStruct);
                return resultStruct;
            } else {
                // Logged only; the generic error below then becomes the result.
                logger.error(new StringBuilder("unkowned sqlName : ").append(sqlName).toString());
            }

        } catch (SQLException e) {
            logger.error(e);
            StackTraceElement[] ste = e.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                logger.error(ste[i]);
            }
            // Every SQLException is given the notDBConnect type here as well, carrying the
            // driver's message text.
            QueryResultStruct resultStruct = new FetcherQueryExecuteError(e.getMessage(),
                    FetcherQueryExecuteError.ErrorType.notDBConnect, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
            recvMessage.setQueryResultStruct(resultStruct);

            return resultStruct;
        }
        // Built only when no request name matched.
        QueryResultStruct resultStruct = new FetcherQueryExecuteError("unkowned type", FetcherQueryExecuteError.ErrorType.notDBConnect,
                userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
        recvMessage.setQueryResultStruct(resultStruct);
        return resultStruct;
    }

    /**
     * Updates a room's entry-name text and reports the affected row count. sqlWhereData must hold
     * a single CHAT_ENTRY_NAMES=value, otherwise nothing is run and an error result is returned.
     */
    private QueryResultStruct updateChatRoomTitlePostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(updateChatRoomTitlePostgresSQL);
        if (userID != null)
            statement.setString(2, userID);
        else
            statement.setString(2, "");
        // Splitting on '=' means a value that itself contains '=' keeps only the text before its
        // second '='. For example, CHAT_ENTRY_NAMES=a=b binds just "a".
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("CHAT_ENTRY_NAMES"))) {
            statement.setString(1, temp[1]);
        } else {
            // On a missing or wrong key the statement is closed here by hand, because this return
            // comes before the try/finally. The error is tagged queryError, not notDBConnect.
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
            statement.close();
            resultStruct = new FetcherQueryExecuteError(
                    new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString(),
                    FetcherQueryExecuteError.ErrorType.queryError, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);

            return resultStruct;
        }
        try {
            // execute() followed by getUpdateCount() gives the number of rows changed, zero when
            // no room matched. FetcherDeleteResult is reused to carry that count back.
            statement.execute();
            int updateCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, updateCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the title update, with the same binding, the same early error return
     * and the same update-count result.
     */
    private QueryResultStruct updateChatRoomTitleMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(updateChatRoomTitleMSSQL);
        if (userID != null)
            statement.setString(2, userID);
        else
            statement.setString(2, "");
        // Same single-pair parse as the PostgreSQL version, with the same truncation when the
        // value holds a '='.
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("CHAT_ENTRY_NAMES"))) {
            statement.setString(1, temp[1]);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
            statement.close();
            resultStruct = new FetcherQueryExecuteError(
                    new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString(), FetcherQueryExecuteError.ErrorType.queryError, userID,
                    key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);

            return resultStruct;
        }
        try {
            statement.execute();
            int updateCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, updateCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Finds the users who hold a given room line with read_count 1. The room and line keys come
     * from sqlWhereData, and a missing key is bound as an empty string instead of being treated as
     * an error.
     */
    private QueryResultStruct getChatRecvUnreadCountUsersPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvUnreadCountUsersPostgresSQL);
        // sqlWhereData holds "KEY=value" pairs separated by carriage returns
        String[] sqlWhereDatas = sqlWhereData.split("\r");
        String roomKey = null;
        String lineKey = null;
        for (int i = 0; i < sqlWhereDatas.length; i++) {
            // Each pair named ROOM_KEY or LINE_KEY must contain an '=', or reading temp[1] throws
            // ArrayIndexOutOfBoundsException. Pairs with other names are skipped, and if a key
            // appears twice the later one wins.
            String[] temp = sqlWhereDatas[i].split("[=]");
            if (temp[0].equals("ROOM_KEY")) {
                roomKey = temp[1];
            } else if (temp[0].equals("LINE_KEY")) {
                lineKey = temp[1];
            }

        }
        // With no ROOM_KEY pair the query still runs, binding an empty string. Nothing is logged
        // for this case, unlike the single-key helpers.
        if (roomKey != null) {
            statement.setString(1, roomKey);
        } else {
            statement.setString(1, "");
        }

        if (lineKey != null) {
            statement.setString(2, lineKey);
        } else {
            statement.setString(2, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            // The last argument is -1 for every result in this class except the newest-lines chat
            // path, which passes the real total row count.
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            // The FetcherSelectResult is built before this block runs, so it reads what it needs
            // from the open ResultSet. The result set is then closed before the statement.
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the unread-users lookup. It parses, defaults and closes things in the
     * same way.
     */
    private QueryResultStruct getChatRecvUnreadCountUsersMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvUnreadCountUsersMSSQL);
        // Pairs are split on carriage returns; a "\r\n" separator would leave a leading '\n' on
        // the next key, so its name would not match.
        String[] sqlWhereDatas = sqlWhereData.split("\r");
        String roomKey = null;
        String lineKey = null;
        for (int i = 0; i < sqlWhereDatas.length; i++) {
            String[] temp = sqlWhereDatas[i].split("[=]");
            if (temp[0].equals("ROOM_KEY")) {
                roomKey = temp[1];
            } else if (temp[0].equals("LINE_KEY")) {
                lineKey = temp[1];
            }

        }
        if (roomKey != null) {
            statement.setString(1, roomKey);
        } else {
            statement.setString(1, "");
        }

        if (lineKey != null) {
            statement.setString(2, lineKey);
        } else {
            statement.setString(2, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Reads the room's highest line number. sqlWhereData must be ROOM_KEY=value; if it is not, an
     * error is logged and the query runs with an empty key.
     */
    private QueryResultStruct getChatMaxNumberPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatMaxNumberPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(1, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        try {
            // The ResultSet is passed straight in and has no variable of its own. Closing the
            // statement in the finally block also closes it, as JDBC requires when a statement
            // closes.
            resultStruct = new FetcherSelectResult(statement.executeQuery(), connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the max-line lookup, with the same parse and close order.
     */
    private QueryResultStruct getChatMaxNumberMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatMaxNumberMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(1, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        try {
            resultStruct = new FetcherSelectResult(statement.executeQuery(), connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Removes the user's received-message link named by MSG_KEY and reports how many rows were
     * deleted.
     */
    private QueryResultStruct getMsgDeleteMsgRecvPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgDeleteMsgRecvPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            // A missing MSG_KEY is only logged. The delete still runs with an empty key, together
            // with the user's id.
            statement.setString(1, "");
        }
        // userID is bound without the null check that the title update uses.
        statement.setString(2, userID);
        try {
            statement.execute();
            // The delete count is 0 when the key and user match no row, and it is returned as a
            // normal result, not as an error.
            int deleteCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, deleteCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the received-link delete, with the same binding and count reporting.
     */
    private QueryResultStruct getMsgDeleteMsgRecvMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgDeleteMsgRecvMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        statement.setString(2, userID);
        try {
            statement.execute();
            int deleteCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, deleteCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Removes the user's sent-message link named by MSG_KEY. Only the target table differs from
     * the received-link delete.
     */
    private QueryResultStruct getMsgDeleteMsgSendPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgDeleteMsgSendPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        statement.setString(2, userID);
        try {
            statement.execute();
            int deleteCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, deleteCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the sent-link delete.
     */
    private QueryResultStruct getMsgDeleteMsgSendMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgDeleteMsgSendMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        statement.setString(2, userID);
        try {
            statement.execute();
            int deleteCount = statement.getUpdateCount();
            resultStruct = new FetcherDeleteResult(connectionHashcode, userID, key, dbKind, rowOrPage, dml, deleteCount);
            return resultStruct;
        } finally {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Lists the read records for one message and the calling user. MSG_KEY is parameter 1 and
     * userID is parameter 2.
     */
    private QueryResultStruct getMsgListMsgSendReadUserPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgListMsgSendReadUserPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        statement.setString(2, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the read-record lookup.
     */
    private QueryResultStruct getMsgListMsgSendReadUserMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgListMsgSendReadUserMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        statement.setString(2, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Fetches the full tbl_message row for MSG_KEY. Only the key is bound, so the user's id plays
     * no part in which row comes back.
     */
    private QueryResultStruct getMsgViewMsgSendPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgViewMsgSendPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version. It runs the same SQL text as the PostgreSQL version.
     */
    private QueryResultStruct getMsgViewMsgSendMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgViewMsgSendMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Received-message view. Its SQL matches the sent view, so the two differ only in the request
     * name that leads here.
     */
    private QueryResultStruct getMsgViewMsgRecvPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgViewMsgRecvPostgresSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the received-message view.
     */
    private QueryResultStruct getMsgViewMsgRecvMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgViewMsgRecvMSSQL);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("MSG_KEY"))) {
            String msgKey = temp[1];
            statement.setString(1, msgKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not msg_key : ").append(sqlWhereData).toString());
            statement.setString(1, "");
        }
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Binds only the user and returns a select result holding at most one message row, or no rows
     * when none match the read-date filter.
     */
    private QueryResultStruct getMsgLastRecvPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgLastRecvPostgresSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version, relying on TOP 1 for the single row.
     */
    private QueryResultStruct getMsgLastRecvMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgLastRecvMSSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Fetches page rowOrPage of a room's lines, ten per page. Page p skips (p - 1) * 10 rows; for
     * example page 3 binds LIMIT 10 OFFSET 20 and returns rows 21 to 30.
     */
    private QueryResultStruct getChatRecvLinePostgres(Connection dbCon) throws SQLException {
        logger.debug("call getChatRecvLine");
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        int totalCount = rowCount;
        int offset = 0;
        // rowCount is at least 1 after the constructor, so the offset here is always worked out
        // from the page number.
        if (totalCount > 0) {
            offset = (page - 1) * maxPageChatServerCount;
        } else {
            offset = 0;
        }

        // Page 0 would give an offset of -10, so it is raised to 0 and returns the same rows as
        // page 1.
        if (offset < 0)
            offset = 0;
        int fromRows = offset;
        int toRows = 0;
        toRows = maxPageChatServerCount;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLinePostgresSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        // Parameter order follows the SQL text: the row limit comes before the offset, so toRows
        // binds first even though fromRows was worked out first.
        statement.setInt(3, toRows);
        statement.setInt(4, fromRows);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            logger.debug(new StringBuilder("new (rowCount : ").append(rowCount).append(", rowOrPage : ").append(rowOrPage).toString());
            // The result reports the request's own rowCount and rowOrPage, and -1 as the total,
            // because this path does not count the rows.
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the chat page. It uses the same offset arithmetic but a ROW_NUMBER
     * window instead of LIMIT/OFFSET.
     */
    private QueryResultStruct getChatRecvLineMSSQL(Connection dbCon) throws SQLException {
        logger.debug("call getChatRecvLine");
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        int totalCount = rowCount;
        int offset = 0;
        if (totalCount > 0) {
            offset = (page - 1) * maxPageChatServerCount;
        } else {
            offset = 0;
        }

        if (offset < 0)
            offset = 0;
        int fromRows = offset;
        int toRows = 0;
        toRows = maxPageChatServerCount;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLineMSSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        // The window needs the start twice and then the size. For page 3 this binds 20, 20, 10,
        // which keeps RowNum > 20 and <= 30, the same rows 21 to 30.
        statement.setInt(3, fromRows);
        statement.setInt(4, fromRows);
        statement.setInt(5, toRows);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            logger.debug(new StringBuilder("new (rowCount : ").append(rowCount).append(", rowOrPage : ").append(rowOrPage).toString());
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Loads a room's newest lines on first open. It counts the user's lines, returns the last ten
     * of them and reports the last page number and the total, so the client can page back from
     * there.
     */
    private QueryResultStruct getChatRecvLineByInitPostgres(Connection dbCon) throws SQLException {
        logger.debug("call getChatRecvLineByInit");
        QueryResultStruct resultStruct;
        int totalCount = getChatRecvLineCountPostgres(dbCon);
        // The last page number is totalCount / 10 rounded up. For example 23 lines give 2 plus 1
        // for the remainder, so page 3, while exactly 20 lines give page 2.
        int rest = totalCount % maxPageChatServerCount;
        int totalPage = totalCount / maxPageChatServerCount;
        // When there is no remainder and no lines at all, the page is set to 0.
        if (rest > 0)
            totalPage++;
        else if (totalCount == 0)
            totalPage = 0;

        int page = totalPage;
        int offset = 0;
        if (totalPage > 0) {
            offset = (page - 1) * maxPageChatServerCount;
        } else {
            offset = 0;
        }

        if (offset < 0)
            offset = 0;

        // initial load returns the most recent lines
        int fromRows = totalCount - maxPageChatServerCount;
        // If the room has fewer than ten lines, the negative start is clamped to 0. For example 7
        // lines gives -3, then 0, so all 7 come back.
        if (fromRows < 0)
            fromRows = 0;
        int toRows = 0;
        toRows = maxPageChatServerCount;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLinePostgresSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        // For 23 lines this binds LIMIT 10 OFFSET 13 and returns rows 14 to 23 in line order.
        statement.setInt(3, toRows);
        statement.setInt(4, fromRows);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            logger.debug(new StringBuilder("new rowCount : ").append(rowCount).append(", page : ").append(page).append(", totalCount : ").append(totalCount).toString());
            // Unlike the other helpers, the result carries the computed last page in place of
            // rowOrPage, and the real total in place of -1.
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, page, dml, totalCount);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the newest-lines load. It uses the same count, last-page and start
     * arithmetic, and feeds the start into the ROW_NUMBER window.
     */
    private QueryResultStruct getChatRecvLineByInitMSSQL(Connection dbCon) throws SQLException {
        logger.debug("call getChatRecvLineByInit");
        QueryResultStruct resultStruct;
        int totalCount = getChatRecvLineCountMSSQL(dbCon);
        int rest = totalCount % maxPageChatServerCount;
        int totalPage = totalCount / maxPageChatServerCount;
        if (rest > 0)
            totalPage++;
        else if (totalCount == 0)
            totalPage = 0;

        int page = totalPage;
        int offset = 0;
        if (totalPage > 0) {
            offset = (page - 1) * maxPageChatServerCount;
        } else {
            offset = 0;
        }

        if (offset < 0)
            offset = 0;

        // For example 23 lines give a start of 13, which selects RowNum 14 to 23. Fewer than ten
        // lines clamp the start to 0.
        int fromRows = totalCount - maxPageChatServerCount;
        if (fromRows < 0)
            fromRows = 0;
        int toRows = 0;
        toRows = maxPageChatServerCount;
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLineMSSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        // The start binds twice and the size once. For 23 lines that is 13, 13, 10, so RowNum > 13
        // and <= 23.
        statement.setInt(3, fromRows);
        statement.setInt(4, fromRows);
        statement.setInt(5, toRows);

        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            logger.debug(new StringBuilder("new rowCount : ").append(rowCount).append(", page : ").append(page).append(", totalCount : ").append(totalCount).toString());
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, page, dml, totalCount);
            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Returns how many of the room's lines the user holds. sqlWhereData must be ROOM_KEY=value; if
     * it is not, the count runs with an empty room key after an error is logged.
     */
    private int getChatRecvLineCountPostgres(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLineCountPostgresSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            // A COUNT with no GROUP BY always yields exactly one row, so next() is not checked
            // before cnt is read.
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the line count, used only by the newest-lines load.
     */
    private int getChatRecvLineCountMSSQL(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLineCountMSSQL);
        statement.setString(1, userID);
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            String roomKey = temp[1];
            statement.setString(2, roomKey);
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
            statement.setString(2, "");
        }

        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Lists the user's open chat rooms, each with its latest line, as one select result. Only
     * userID is bound, and sqlWhereData is not read.
     */
    private QueryResultStruct getChatCollrectPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatCollrectPostgresSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the room list. It runs the same SQL text as the PostgreSQL version.
     */
    private QueryResultStruct getChatCollrectMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getChatCollrectMSSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Returns the unread-message count as a select result with a single cnt column, not as a plain
     * int, so the client reads it like any other row set.
     */
    private QueryResultStruct getMsgUnreadCountPostgres(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgUnreadCountPostgresSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the unread count.
     */
    private QueryResultStruct getMsgUnreadCountMSSQL(Connection dbCon) throws SQLException {
        QueryResultStruct resultStruct;
        PreparedStatement statement = dbCon.prepareStatement(getMsgUnreadCountMSSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Fetches page rowOrPage of the user's received messages, rowCount per page, after counting
     * them first. For example rowCount 20, page 2 and 45 messages bind LIMIT 20 OFFSET 20, which
     * gives messages 21 to 40.
     */
    private QueryResultStruct getMsgListMsgRecvPostgres(Connection dbCon) throws SQLException {
        int totalCount = getCountTblMsgRecvPostgres(dbCon);
        logger.debug(new StringBuilder("getCountTblMsgRecv : ").append(totalCount).toString());
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        // rowCount is at least 1, so the modulo and the division cannot divide by zero.
        int rest = totalCount % rowCount;
        int totalPage = totalCount / rowCount;
        if (rest > 0) {
            ++totalPage;
        } else if (totalCount == 0) {
            page = 0;
        }
        int offset = 0;
        if (totalCount > 0) {
            // Page p skips (p - 1) * rowCount rows. With 40 messages and page 2 the remainder is 0
            // but the total is not, so page stays 2 and the offset is 20.
            offset = (page - 1) * rowCount;
        } else {
            offset = 0;
        }

        int fromRows = offset;
        int toRows = rowCount;
        logger.debug(new StringBuilder("fromRows : ").append(fromRows).toString());
        logger.debug(new StringBuilder("toRows : ").append(toRows).toString());
        PreparedStatement statement = dbCon.prepareStatement(getMsgRecvListPostgresSQL);
        statement.setString(1, userID);
        // As in the chat query, the LIMIT placeholder comes before OFFSET, so the page size binds
        // before the skip count.
        statement.setInt(2, toRows);
        statement.setInt(3, fromRows);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            // The result reports the request's rowOrPage and -1, not the page or total worked out
            // above.
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }

    }

    /**
     * SQL Server version of the received list, with the same count-first paging.
     */
    private QueryResultStruct getMsgListMsgRecvMSSQL(Connection dbCon) throws SQLException {
        int totalCount = getCountTblMsgRecvMSSQL(dbCon);
        logger.debug(new StringBuilder("getCountTblMsgRecv : ").append(totalCount).toString());
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        int rest = totalCount % rowCount;
        int totalPage = totalCount / rowCount;
        if (rest > 0) {
            ++totalPage;
        } else if (totalCount == 0) {
            page = 0;
        }
        int offset = 0;
        if (totalCount > 0) {
            offset = (page - 1) * rowCount;
        } else {
            offset = 0;
        }

        int fromRows = offset;
        int toRows = rowCount;
        logger.debug(new StringBuilder("fromRows : ").append(fromRows).toString());
        logger.debug(new StringBuilder("toRows : ").append(toRows).toString());
        PreparedStatement statement = dbCon.prepareStatement(getMsgRecvListMSSQL);
        statement.setString(1, userID);
        // For rowCount 20 and page 2 this binds 20, 20, 20, keeping RowNum > 20 and <= 40.
        statement.setInt(2, fromRows);
        statement.setInt(3, fromRows);
        statement.setInt(4, toRows);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }

    }

    /**
     * Counts the user's received messages for paging. It reads the single cnt row that a COUNT
     * always returns.
     */
    private int getCountTblMsgRecvPostgres(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getMsgRecvCountPostgresSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the received count.
     */
    private int getCountTblMsgRecvMSSQL(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getMsgRecvCountMSSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Fetches page rowOrPage of the user's sent messages, rowCount per page, using the same
     * count-first arithmetic as the received list. For example page 1 with rowCount 20 binds LIMIT
     * 20 OFFSET 0.
     */
    private QueryResultStruct getMsgListMsgSendPostgres(Connection dbCon) throws SQLException {
        int totalCount = getCountTblMsgSendPostgres(dbCon);
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        int rest = totalCount % rowCount;
        int totalPage = totalCount / rowCount;
        if (rest > 0) {
            ++totalPage;
        } else if (totalCount == 0) {
            page = 0;
        }
        int offset = 0;
        if (totalCount > 0) {
            offset = (page - 1) * rowCount;
        } else {
            offset = 0;
        }

        int fromRows = offset;
        int toRows = rowCount;
        PreparedStatement statement = dbCon.prepareStatement(getMsgSendPostgresSQL);
        statement.setString(1, userID);
        // The page size binds before the skip count, matching LIMIT ? OFFSET ? in the SQL text.
        statement.setInt(2, toRows);
        statement.setInt(3, fromRows);
        ResultSet resultSet = null;

        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }

    }

    /**
     * SQL Server version of the sent list.
     */
    private QueryResultStruct getMsgListMsgSendMSSQL(Connection dbCon) throws SQLException {
        int totalCount = getCountTblMsgSendMSSQL(dbCon);
        QueryResultStruct resultStruct;
        int page = rowOrPage;
        int rest = totalCount % rowCount;
        int totalPage = totalCount / rowCount;
        if (rest > 0) {
            ++totalPage;
        } else if (totalCount == 0) {
            page = 0;
        }
        int offset = 0;
        if (totalCount > 0) {
            offset = (page - 1) * rowCount;
        } else {
            offset = 0;
        }

        int fromRows = offset;
        int toRows = rowCount;
        PreparedStatement statement = dbCon.prepareStatement(getMsgSendMSSQL);
        statement.setString(1, userID);
        // The start binds twice and then the size. For page 1 and rowCount 20 that is 0, 0, 20,
        // keeping RowNum 1 to 20.
        statement.setInt(2, fromRows);
        statement.setInt(3, fromRows);
        statement.setInt(4, toRows);
        ResultSet resultSet = null;

        try {
            resultSet = statement.executeQuery();
            resultStruct = new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);

            return resultStruct;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }

    }

    /**
     * Counts the user's sent messages that still have a tbl_message row. The sent list uses this
     * count for its paging.
     */
    private int getCountTblMsgSendPostgres(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getMsgSendCountPostgresSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * SQL Server version of the sent count.
     */
    private int getCountTblMsgSendMSSQL(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getMsgSendCountMSSQL);
        statement.setString(1, userID);
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery();
            resultSet.next();
            int result = resultSet.getInt("cnt");
            return result;
        } finally {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }
    }

    /**
     * Turns an SQLException passed to this hook into an error result with the request's identity
     * fields and the notDBConnect type. It does not store the result on recvMessage.
     */
    @Override
    protected QueryResultStruct executeDBError(SQLException e) {
        return new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.notDBConnect, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
    }

    /**
     * Does the same for any other exception: it keeps only the exception's message and uses the
     * same notDBConnect type.
     */
    @Override
    protected QueryResultStruct executeDBError(Exception e) {
        return new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.notDBConnect, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
    }

}
