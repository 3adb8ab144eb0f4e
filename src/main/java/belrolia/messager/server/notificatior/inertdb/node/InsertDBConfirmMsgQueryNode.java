/*
 * Records that one or more recipients have read a message: for each recipient ID in the request,
 * it stamps the read time on the matching tbl_msg_recv row and adds a tbl_msg_read row. Both
 * database paths run the same two steps in the same order, update first and insert second. They
 * share one read timestamp, fixed at construction. The outcome comes back as an
 * InsertDBResultStruct flag, or as an InsertDBErrorStruct carrying the message of a caught
 * SQLException.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.notificator.recv.ConfirmMsgRequest;

/**
 * 메세지 확인 정보를 DB에 저장하는 작업을 수행하는 노드
 */
public class InsertDBConfirmMsgQueryNode extends InsertAndUpdateDBQueryNode {
    /**
     * The PostgreSQL and MSSQL statements are textually identical, so both paths bind the same
     * parameters in the same positions.
     */
    private static final String updateSQLToTblMsgRecvPostgresSQL = "UPDATE tbl_msg_recv SET msg_read_date = ? WHERE msg_key = ? AND msg_user_id = ?";
    private static final String insertSQLToTblMsgReadPostgresSQL = "INSERT INTO tbl_msg_read (msg_key, msg_user_id, msg_recv_id, msg_read_date) VALUES (?,?,?,?)";
    private static final String updateSQLToTblMsgRecvMSSQL = "UPDATE tbl_msg_recv SET msg_read_date = ? WHERE msg_key = ? AND msg_user_id = ?";
    private static final String insertSQLToTblMsgReadMSSQL = "INSERT INTO tbl_msg_read (msg_key, msg_user_id, msg_recv_id, msg_read_date) VALUES (?,?,?,?)";
    private ConfirmMsgRequest message = null;
    private String msgReadDate;
    /**
     * The read date is captured once here, so every update and insert for this request, on either
     * database, gets the same timestamp even if execution happens later.
     */
    public InsertDBConfirmMsgQueryNode(ConfirmMsgRequest message) {
        this.message = message;
        msgReadDate = getCurrentUTCDate();
    }
    @Override
    protected QueryResultStruct executeDBPostgres(Connection dbCon)
            throws InterruptedException {
        QueryResultStruct queryResultStruct = null;
        try {
            // The insert is the left operand of &&, so it runs even when the update flag is false;
            // an SQLException from the update skips the insert and goes to the catch.
            boolean result = updateTblMsgRecvPostgres(dbCon);
            result = insertTblMsgReadPostgres(dbCon) && result;
            queryResultStruct = new InsertDBResultStruct(result);
        } catch (SQLException e) {
            logger.error(e);
            queryResultStruct = new InsertDBErrorStruct(e.getMessage());
        }
        return queryResultStruct;
    }
    @Override
    protected QueryResultStruct executeDBMSSQL(Connection dbCon)
            throws InterruptedException {
        QueryResultStruct queryResultStruct = null;
        try {
            boolean result = updateTblMsgRecvMSSQL(dbCon);
            result = insertTblMsgReadMSSQL(dbCon) && result;
            queryResultStruct = new InsertDBResultStruct(result);
        } catch (SQLException e) {
            logger.error(e);
            queryResultStruct = new InsertDBErrorStruct(e.getMessage());
        }
        return queryResultStruct;
    }
    /**
     * Runs one UPDATE per recipient ID, so "u1|u2" gives two updates; the flag is ANDed over all
     * runs, and JDBC execute() returns true only when a statement yields a ResultSet.
     */
    private boolean updateTblMsgRecvPostgres(Connection dbCon) throws SQLException {
        // The character class matches a literal pipe; an empty list yields one empty ID, trailing
        // pipes add no IDs, and a null list throws NullPointerException, which the SQLException
        // catch does not handle.
        String[] recvIDs = message.getRecvID().split("[|]");
        boolean result = true;
        for (int i=0; i< recvIDs.length ; i++) {
            PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblMsgRecvPostgresSQL);
            statement.setString(1, msgReadDate);
            statement.setString(2, message.getKey());
            statement.setString(3, recvIDs[i]);
            try{
                result &= statement.execute();
            }finally {
                statement.close();
            }
        }
        return result;
    }
    private boolean updateTblMsgRecvMSSQL(Connection dbCon) throws SQLException {
        String[] recvIDs = message.getRecvID().split("[|]");
        boolean result = true;
        for (int i=0; i< recvIDs.length ; i++) {
            PreparedStatement statement = dbCon.prepareStatement(updateSQLToTblMsgRecvMSSQL);
            statement.setString(1, msgReadDate);
            statement.setString(2, message.getKey());
            statement.setString(3, recvIDs[i]);
            try{
                result &= statement.execute();
            }finally {
                statement.close();
            }
        }
        return result;
    }
    /**
     * Adds one tbl_msg_read row per recipient, holding the message key, sender ID and that
     * recipient; here the flag is reassigned on each pass, so it carries only the last execute()
     * result.
     */
    private boolean insertTblMsgReadPostgres(Connection dbCon) throws SQLException
    {
        String[] recvIDs = message.getRecvID().split("[|]");
        boolean result = true;
        for (int i=0; i< recvIDs.length ; i++) {
            PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgReadPostgresSQL);
            statement.setString(1, message.getKey());
            statement.setString(2, message.getSendID());
            statement.setString(3, recvIDs[i]);
            statement.setString(4, msgReadDate);
            try{
                result = statement.execute();
            }finally {
                statement.close();
            }
        }
        return result;
    }
    private boolean insertTblMsgReadMSSQL(Connection dbCon) throws SQLException
    {
        String[] recvIDs = message.getRecvID().split("[|]");
        boolean result = true;
        for (int i=0; i< recvIDs.length ; i++) {
            PreparedStatement statement = dbCon.prepareStatement(insertSQLToTblMsgReadMSSQL);
            statement.setString(1, message.getKey());
            statement.setString(2, message.getSendID());
            statement.setString(3, recvIDs[i]);
            statement.setString(4, msgReadDate);
            try{
                result = statement.execute();
            }finally {
                statement.close();
            }
        }
        return result;
    }
    /**
     * Both overloads wrap only the exception's message text, which can be null, in an error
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
