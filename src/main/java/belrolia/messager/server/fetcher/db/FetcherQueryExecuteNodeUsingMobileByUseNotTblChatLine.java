/*
 * Serves three chat sqlNames from tbl_chat_list, tbl_chat_room and tbl_chat_recv, and passes every
 * other sqlName to the inherited Postgres or MSSQL path. Each dialect override checks isChatSql.
 * executeChatSql then picks the room-list query or the paged line query, wraps the rows in a
 * FetcherSelectResult and stores that result on the request message. For the initial load, the
 * line query first counts the user's lines, and both the page it reports and the offset it reads
 * come from that count.
 */
package belrolia.messager.server.fetcher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.fetcher.recv.SQLRequest;

/**
 * Mobile fetcher node for use_tbl_chat_line="false". The notificator then writes no tbl_chat_line
 * rows (the chat contents reach the app through its message queue), but still keeps tbl_chat_room,
 * tbl_chat_list and tbl_chat_recv. So the chat list is read from tbl_chat_list and tbl_chat_room,
 * and the chat lines from tbl_chat_recv, the unread count of a line being the number of
 * participants whose read_count is still 1. Every other sqlName runs as in the parent.
 */
public class FetcherQueryExecuteNodeUsingMobileByUseNotTblChatLine extends FetcherQueryExecuteNodeUsingMobile {

    /**
     * Only rooms whose list row for the user is in state 'E' are returned; the room columns come
     * from tbl_chat_room, and the per-user line_num_date and unread_count come from tbl_chat_list.
     */
    private static final String getChatCollrectSQL = "SELECT b.room_key, b.room_type, b.chat_entry_ids, b.chat_entry_names, b.last_line_key, b.max_line_number, b.create_room_date, b.chat_room_owner, a.line_num_date, a.unread_count FROM tbl_chat_list AS a, tbl_chat_room AS b WHERE a.chat_user_id = ? AND a.chat_state = 'E' AND a.room_key = b.room_key";
    /**
     * Counts the user's own tbl_chat_recv rows in the room, which getChatRecvLine takes as the
     * room's number of lines.
     */
    private static final String getChatRecvLineCountSQL = "SELECT COUNT(room_key) cnt FROM tbl_chat_recv WHERE chat_user_id = ? AND room_key = ?";
    /**
     * unread_count counts every participant's row for the same room_key and line_key, not only the
     * requesting user's, while read_count is the requesting user's own flag.
     */
    private static final String chatRecvLineColumns = "a.room_key, a.line_key, (SELECT COUNT(*) FROM tbl_chat_recv AS c WHERE c.room_key = a.room_key AND c.line_key = a.line_key AND c.read_count = 1) AS unread_count, a.read_count, a.line_num_date, a.line_number";
    /**
     * Bound as user, room, page size, offset; lines are ordered by line_num_date and then
     * line_number.
     */
    private static final String getChatRecvLinePostgresSQL = "SELECT " + chatRecvLineColumns + " FROM tbl_chat_recv AS a WHERE a.chat_user_id = ? AND a.room_key = ? ORDER BY a.line_num_date, a.line_number LIMIT ? OFFSET ?";
    /**
     * Rows are numbered in line_num_date order and kept where from < RowNum <= from + size, so
     * from 10 and size 10 give rows 11 to 20; the bound values are user, room, from, from, size.
     */
    private static final String getChatRecvLineMSSQL = "WITH Results_CTE AS ( SELECT " + chatRecvLineColumns + ", ROW_NUMBER() OVER (ORDER BY a.line_num_date) AS RowNum FROM tbl_chat_recv AS a WHERE a.chat_user_id = ? AND a.room_key = ?) SELECT * FROM Results_CTE WHERE RowNum > ? AND RowNum <= ? + ?";
    /**
     * Lines per page of the line query; the request's rowCount plays no part in this paging.
     */
    private static final int maxPageChatServerCount = 10;

    /**
     * Copied from the request in the constructor; the chat queries bind these and pass them on to
     * the result or error they build.
     */
    private final String sqlName;
    private final int rowCount;
    private final int rowOrPage;
    private final int connectionHashcode;
    private final String userID;
    private final String key;
    private final int dbKind;
    private final int dml;
    private final String sqlWhereData;

    public FetcherQueryExecuteNodeUsingMobileByUseNotTblChatLine(SQLRequest recvMessage, int connectionHashcode) {
        super(recvMessage, connectionHashcode);

        sqlName = recvMessage.getSqlName();
        // fall back to 20 rows per page when no usable row count is given, as the parent does
        rowCount = recvMessage.getRowCount() > 0 ? recvMessage.getRowCount() : 20;
        rowOrPage = recvMessage.getRowOrPage();
        userID = recvMessage.getUserID();
        key = recvMessage.getKey();
        dbKind = recvMessage.getDbKind();
        dml = recvMessage.getDml();
        sqlWhereData = recvMessage.getSqlWhereData();
        this.connectionHashcode = connectionHashcode;
    }

    @Override
    protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
        // Any sqlName outside the three chat names runs the parent's query unchanged.
        if (!isChatSql()) return super.executeDBPostgres(dbCon);
        return executeChatSql(dbCon, false);
    }

    @Override
    protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
        if (!isChatSql()) return super.executeDBMSSQL(dbCon);
        return executeChatSql(dbCon, true);
    }

    private boolean isChatSql() {
        // GET_CHAT_COLLRECT_LZ4 is answered by the same list query as GET_CHAT_COLLRECT.
        return sqlName.equals("GET_CHAT_COLLRECT") || sqlName.equals("GET_CHAT_COLLRECT_LZ4") || sqlName.equals("GET_TBL_CHAT_RECV_LINE");
    }

    private QueryResultStruct executeChatSql(Connection dbCon, boolean mssql) {
        QueryResultStruct resultStruct;
        try {
            if (sqlName.equals("GET_TBL_CHAT_RECV_LINE")) resultStruct = getChatRecvLine(dbCon, mssql);
            else resultStruct = getChatCollrect(dbCon);
        } catch (SQLException e) {
            // A SQLException from any chat query becomes a FetcherQueryExecuteError of type
            // notDBConnect carrying the request's values, so the caller gets a result rather than
            // an exception.
            logger.error(e);
            resultStruct = new FetcherQueryExecuteError(e.getMessage(),
                    FetcherQueryExecuteError.ErrorType.notDBConnect, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
        }
        // The result is stored on the request message as well as returned, whether it is an error
        // or not.
        recvMessage.setQueryResultStruct(resultStruct);
        return resultStruct;
    }

    private QueryResultStruct getChatCollrect(Connection dbCon) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getChatCollrectSQL);
        try {
            statement.setString(1, userID);
            ResultSet resultSet = statement.executeQuery();
            try {
                // -1 fills the slot where getChatRecvLine passes its total line count, because the
                // room list has no such count; the result set and the statement are closed after
                // the result object is built.
                return new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, rowOrPage, dml, -1);
            } finally {
                resultSet.close();
            }
        } finally {
            statement.close();
        }
    }

    /**
     * rowOrPage < 0 is the initial load: the last page, with the total count. Otherwise the given
     * page of maxPageChatServerCount lines.
     */
    private QueryResultStruct getChatRecvLine(Connection dbCon, boolean mssql) throws SQLException {
        String roomKey = "";
        // sqlWhereData is expected as ROOM_KEY=<key>; any other form is logged, and the query
        // still runs with an empty room key.
        String[] temp = sqlWhereData.split("[=]");
        if ((temp.length >= 2) && (temp[0].equals("ROOM_KEY"))) {
            roomKey = temp[1];
        } else {
            logger.error(new StringBuilder("sqlWhereData has not room_key : ").append(sqlWhereData).toString());
        }

        int page = rowOrPage;
        int totalCount = -1;
        int fromRows;
        if (rowOrPage < 0) {
            totalCount = getChatRecvLineCount(dbCon, roomKey);
            page = (totalCount + maxPageChatServerCount - 1) / maxPageChatServerCount;
            fromRows = Math.max(totalCount - maxPageChatServerCount, 0);
        } else {
            // Pages count from 1: page 2 starts at offset 10, and pages 0 and 1 both start at
            // offset 0.
            fromRows = Math.max((rowOrPage - 1) * maxPageChatServerCount, 0);
        }

        PreparedStatement statement = dbCon.prepareStatement(mssql ? getChatRecvLineMSSQL : getChatRecvLinePostgresSQL);
        try {
            statement.setString(1, userID);
            statement.setString(2, roomKey);
            if (mssql) {
                statement.setInt(3, fromRows);
                statement.setInt(4, fromRows);
                statement.setInt(5, maxPageChatServerCount);
            } else {
                statement.setInt(3, maxPageChatServerCount);
                statement.setInt(4, fromRows);
            }
            ResultSet resultSet = statement.executeQuery();
            try {
                // The computed page replaces rowOrPage in the result; totalCount stays -1 unless
                // the initial load counted the lines.
                return new FetcherSelectResult(resultSet, connectionHashcode, userID, key, dbKind, rowCount, page, dml, totalCount);
            } finally {
                resultSet.close();
            }
        } finally {
            statement.close();
        }
    }

    private int getChatRecvLineCount(Connection dbCon, String roomKey) throws SQLException {
        PreparedStatement statement = dbCon.prepareStatement(getChatRecvLineCountSQL);
        try {
            statement.setString(1, userID);
            statement.setString(2, roomKey);
            ResultSet resultSet = statement.executeQuery();
            try {
                // A COUNT query returns exactly one row, so the result of next() is not checked.
                resultSet.next();
                return resultSet.getInt("cnt");
            } finally {
                resultSet.close();
            }
        } finally {
            statement.close();
        }
    }
}
