/*
 * Deletes rows older than a retention window from eight chat and message tables, as one unit of
 * work run on a database connection supplied by the QueryNode machinery. The cutoff is the current
 * instant minus keepDay days, rendered as a 17-digit Greenwich-time string and bound as the single
 * parameter of every DELETE. Postgres and MSSQL entry points share that cutoff logic and differ
 * only in which set of prepared SQL strings they use. The tables are cleared in two fixed groups,
 * chat tables then message tables, each group inside its own try block.
 */
package belrolia.messager.server.fetcher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import belrolia.messager.common.db.execute.QueryNode;
import belrolia.messager.common.db.execute.QueryResultStruct;

public class FetcherDeleteDBQueryNode extends QueryNode {

    /**
     * Shared by every instance and every thread; the pattern yields 4 year, 2 month, 2 day, 2
     * hour, 2 minute, 2 second and 3 millisecond digits, 17 in total, so lexical order of two
     * outputs matches time order.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Each statement deletes rows whose date column is below the bound cutoff string; chat tables
     * compare line_num_date, message tables compare msg_send_date or msg_read_date.
     */
    private static String removeTblChatLinePostgresSQL;
    private static String removeTblChatListPostgresSQL;
    private static String removeTblChatRecvPostgresSQL;
    private static String removeTblChatRoomPostgresSQL;
    private static String removeTblMessagePostgresSQL;
    private static String removeTblMsgReadPostgresSQL;
    private static String removeTblMsgRecvPostgresSQL;
    private static String removeTblMsgSendPostgresSQL;

    /**
     * Same SQL text as the Postgres statements, kept as a separate set so the MSSQL path can
     * diverge without touching the Postgres one.
     */
    private static String removeTblChatLineMSSQL;
    private static String removeTblChatListMSSQL;
    private static String removeTblChatRecvMSSQL;
    private static String removeTblChatRoomMSSQL;
    private static String removeTblMessageMSSQL;
    private static String removeTblMsgReadMSSQL;
    private static String removeTblMsgRecvMSSQL;
    private static String removeTblMsgSendMSSQL;

    /**
     * Retention window in days, fixed at construction; a value of 0 puts the cutoff at the current
     * instant and a negative value puts it in the future.
     */
    private int keepDay;
    

    static {
        // Without this the formatter would render in the JVM default zone, and the cutoff string
        // would shift by the local offset.
        TimeZone timeZone = TimeZone.getTimeZone("Greenwich");
        dateFormatter.setTimeZone(timeZone);

        removeTblChatLinePostgresSQL = "DELETE FROM tbl_chat_line " +
                                        "WHERE line_num_date < ?";
        removeTblChatListPostgresSQL = "DELETE FROM tbl_chat_list " +
                                        "WHERE line_num_date < ?";
        removeTblChatRecvPostgresSQL = "DELETE FROM tbl_chat_recv " +
                                        "WHERE line_num_date < ?";
        removeTblChatRoomPostgresSQL = "DELETE FROM tbl_chat_room " +
                                        "WHERE line_num_date < ?";
        removeTblMessagePostgresSQL = "DELETE FROM tbl_message " +
                                         "WHERE msg_send_date < ?";
        removeTblMsgReadPostgresSQL = "DELETE FROM tbl_msg_read " +
                                         "WHERE msg_read_date < ?";
        removeTblMsgRecvPostgresSQL = "DELETE FROM tbl_msg_recv " +
                                         "WHERE msg_send_date < ?";
        removeTblMsgSendPostgresSQL = "DELETE FROM tbl_msg_send " +
                                         "WHERE msg_send_date < ?";


        removeTblChatLineMSSQL = "DELETE FROM tbl_chat_line " +
                "WHERE line_num_date < ?";
        removeTblChatListMSSQL = "DELETE FROM tbl_chat_list " +
                "WHERE line_num_date < ?";
        removeTblChatRecvMSSQL = "DELETE FROM tbl_chat_recv " +
                "WHERE line_num_date < ?";
        removeTblChatRoomMSSQL = "DELETE FROM tbl_chat_room " +
                "WHERE line_num_date < ?";
        removeTblMessageMSSQL = "DELETE FROM tbl_message " +
                "WHERE msg_send_date < ?";
        removeTblMsgReadMSSQL = "DELETE FROM tbl_msg_read " +
                "WHERE msg_read_date < ?";
        removeTblMsgRecvMSSQL = "DELETE FROM tbl_msg_recv " +
                "WHERE msg_send_date < ?";
        removeTblMsgSendMSSQL = "DELETE FROM tbl_msg_send " +
                "WHERE msg_send_date < ?";

    }

    /**
     * One node is meant for one run; the manager builds a new node with its own keepDay for each
     * database.
     */
    public FetcherDeleteDBQueryNode(int keepDay) {
        this.keepDay = keepDay;
    }

    /**
     * The cutoff is computed once and reused for all eight deletes, so every table is cut at the
     * same instant; returns null, so no result object comes out of this node.
     */
    protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
        String deleteLineDateString = getDeleteLine(keepDay);
        logger.info("delete db (deleteLineDateString : " + deleteLineDateString + ")");
        removeTablePostgres(dbCon, deleteLineDateString);
        return null;
    }

    /**
     * Failures are swallowed here; no error result is produced for a delete run.
     */
    protected QueryResultStruct executeDBError(SQLException e) {
        return null;
    }

    protected QueryResultStruct executeDBError(Exception e) {
        return null;
    }

    /**
     * A failing statement aborts only the rest of its own group. For example, if the tbl_chat_list
     * delete throws, tbl_chat_room and tbl_chat_line are skipped, but all four message-table
     * deletes still run.
     */
    private void removeTablePostgres(Connection dbCon, String deleteLineDateString) {
        try
        {
            // Receiver and list rows go first and tbl_chat_line last, so the chat tables are
            // always cleared in this fixed order.
            removeTblChatRecvPostgres(dbCon, deleteLineDateString);
            removeTblChatListPostgres(dbCon, deleteLineDateString);
            removeTblChatRoomPostgres(dbCon, deleteLineDateString);
            removeTblChatLinePostgres(dbCon, deleteLineDateString);
        }
        catch(SQLException e)
        {
            logger.error(e);
        }

        try
        {
            // tbl_message is deleted last, after its read, receive and send rows.
            removeTblMsgReadPostgres(dbCon, deleteLineDateString);
            removeTblMsgRecvPostgres(dbCon, deleteLineDateString);
            removeTblMsgSendPostgres(dbCon, deleteLineDateString);
            removeTblMessagePostgres(dbCon, deleteLineDateString);
        }
        catch(SQLException e)
        {
            logger.error(e);
        }
    } 

    /**
     * Each per-table method follows one pattern: prepare its fixed SQL, bind the cutoff as a
     * string to the only placeholder, run executeUpdate, log the affected row count and close the
     * statement. An SQLException escapes to the group's try block in the caller.
     */
    private void removeTblChatLinePostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatLinePostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        // executeUpdate returns the number of rows removed; 0 just means no row was older than the
        // cutoff.
        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_line delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatListPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatListPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_list delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatRecvPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatRecvPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_recv delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatRoomPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatRoomPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_room delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMessagePostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMessagePostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_message delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgReadPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgReadPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_read delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgRecvPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgRecvPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_recv delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgSendPostgres(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgSendPostgresSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_send delete row count : " + deleteCount);
        pstmt.close();
    }


    /**
     * Mirrors executeDBPostgres, computing the cutoff once and then running the MSSQL statement
     * set.
     */
    protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
        String deleteLineDateString = getDeleteLine(keepDay);
        logger.info("delete db (deleteLineDateString : " + deleteLineDateString + ")");
        removeTableMSSQL(dbCon, deleteLineDateString);
        return null;}


    /**
     * Same two-group structure and ordering as removeTablePostgres, so a failure in the chat group
     * does not stop the message group.
     */
    private void removeTableMSSQL(Connection dbCon, String deleteLineDateString) {
        try
        {
            removeTblChatRecvMSSQL(dbCon, deleteLineDateString);
            removeTblChatListMSSQL(dbCon, deleteLineDateString);
            removeTblChatRoomMSSQL(dbCon, deleteLineDateString);
            removeTblChatLineMSSQL(dbCon, deleteLineDateString);
        }
        catch(SQLException e)
        {
            logger.error(e);
        }

        try
        {
            removeTblMsgReadMSSQL(dbCon, deleteLineDateString);
            removeTblMsgRecvMSSQL(dbCon, deleteLineDateString);
            removeTblMsgSendMSSQL(dbCon, deleteLineDateString);
            removeTblMessageMSSQL(dbCon, deleteLineDateString);
        }
        catch(SQLException e)
        {
            logger.error(e);
        }
    }
    /**
     * Identical to the Postgres variant apart from the SQL string field it prepares.
     */
    private void removeTblChatLineMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatLineMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_line delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatListMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatListMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_list delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatRecvMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatRecvMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_recv delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblChatRoomMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblChatRoomMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_chat_room delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMessageMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMessageMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_message delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgReadMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgReadMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_read delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgRecvMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgRecvMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_recv delete row count : " + deleteCount);
        pstmt.close();
    }

    private void removeTblMsgSendMSSQL(Connection dbCon, String deleteLineDateString) throws SQLException {
        PreparedStatement pstmt = dbCon.prepareStatement(removeTblMsgSendMSSQL);
        pstmt.setString(1, deleteLineDateString);

        int deleteCount = pstmt.executeUpdate();
        logger.info("tbl_msg_send delete row count : " + deleteCount);
        pstmt.close();
    }



    /**
     * Produces the cutoff string. Example: keepDay 30 gives the current instant minus 30 calendar
     * days, formatted in Greenwich time as 17 digits; rows stamped earlier than that string are
     * deleted.
     */
    private String getDeleteLine(int keepDay) {
        Calendar calc = Calendar.getInstance();
        // Calendar.add with a negated count steps back by calendar days in the default zone, so
        // month and year boundaries are handled by Calendar.
        calc.add(Calendar.DATE, keepDay*-1);
        // getTime yields an absolute instant, so the default zone used for the arithmetic does not
        // leak into the Greenwich-formatted output.
        Date removeLineDate = calc.getTime();
        // The SimpleDateFormat is shared and static. Its use here is synchronized on it.
        synchronized (dateFormatter) {
            return dateFormatter.format(removeLineDate);
        }
    }
}
