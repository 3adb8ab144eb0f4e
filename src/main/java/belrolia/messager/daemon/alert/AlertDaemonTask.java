/*
 * Builds and runs one alert worker thread. The constructor reads the before, send and result SQL
 * definitions from tbl_db_sql over a default pooled connection. From each row it keeps the SQL
 * text, the target db key and the run flag, and it takes the run term from the send row. It then
 * hands the SQL and db keys to a new AlertProcess. run() passes the three flags and the run term
 * to AlertProcess.process, which loops on this thread until stopDaemon() clears its running flag.
 */
package belrolia.messager.daemon.alert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;

public class AlertDaemonTask extends Thread {

    private Logger logger = Logger.getLogger("belrolia_log");

    /**
     * The three lookups differ only in sql_kind; the result lookup does not select run_term, so
     * runTerm comes only from the send row.
     */
    private static final String beforeKeySql = "SELECT db_key, run_yn, sql_text, run_term from tbl_db_sql WHERE sql_kind = 'KIND_SEND_MSG_BEFORE' AND sql_key = ?";

    private static final String sendKeySql = "SELECT db_key, run_yn, sql_text, run_term from tbl_db_sql WHERE sql_kind = 'KIND_SEND_MSG' AND sql_key = ?";
    
    private static final String resultKeySql = "SELECT db_key, run_yn, sql_text from tbl_db_sql WHERE sql_kind = 'KIND_SEND_MSG_RST' AND sql_key = ?";
    
    private String name = null;

    private String beforeSQL = null;
    private String beforeSQLDBKey = null;
    private boolean beforeSQLRunYN;

    private String sendSQL = null;
    private String sendSQLDBKey = null;
    private boolean sendSQLRunYN;
    
    /**
     * Seconds between send polls; AlertProcess sleeps runTerm * 1000 ms, so 5 gives 5000 ms. It
     * stays 0 when no send row is found, and the constructor logs that as invalid.
     */
    private int runTerm = 0;
    
    private String resultSQL = null;
    private String resultSQLDBKey = null;
    private boolean resultSQLRunYN;
    
    private AlertProcess alertProcess = null;
    
    /**
     * Called by AlertDaemonTaskManager once per configured alert. A blank before or send key is
     * only logged and leaves that step's SQL and db key null and its flag false. A blank result
     * key is skipped without an error, since the result step is optional.
     */
    AlertDaemonTask (String name, String beforeKey, String sendKey
            , String resultKey)
    {
        this.name = name;
        
        Connection dbCon = null;
        try {
            // All lookups share this one connection, and the finally block closes it whether or
            // not a lookup throws. An SQLException in one lookup skips the lookups after it.
            dbCon = DBConnectionPoolManager.getInstance().getDefaultConnection();
            
            if (beforeKey != null && !beforeKey.trim().isEmpty()) {
                getBeforeKeySql(beforeKey, dbCon);
            } else {
                logger.error("config's beforeKey value is empty");
            }            
            
            if (sendKey != null && !sendKey.trim().isEmpty()) {
                getSendKeySql(sendKey, dbCon);
            } else {
                logger.error("config's sendKey value is empty");
            }
            
            if (resultKey != null && !resultKey.trim().isEmpty()) {
                logger.debug(new StringBuilder()
                    .append("resultKey : ")
                    .append(resultKey)
                    .toString()
                );
                getResultKeySql(resultKey, dbCon);
            }
            
            // Checked only after all lookups, because getSendKeySql is the one place that sets
            // runTerm.
            if (runTerm <= 0) {
                logger.error(new StringBuilder()
                    .append("run term is not valid (runTerm : ")
                    .append(runTerm)
                    .append(")")
                    .toString()
                );
            }
        } catch (SQLException e) {
            logger.error(e);
        } finally {
            if (dbCon != null) {
                try {
                    dbCon.close();
                    dbCon = null;
                } catch (SQLException e) {
                    logger.error(e);
                }
            }
        }
        
        // This runs even after an SQLException above, so AlertProcess can receive null keys and
        // SQL; if it throws, alertProcess stays null and run() and stopDaemon() do nothing.
        try {
            alertProcess = new AlertProcess(beforeSQLDBKey, sendSQLDBKey, resultSQLDBKey
                    , beforeSQL, sendSQL, resultSQL);
        } catch (SQLException e) {
            logger.error(e);
        }
    }
    
    /**
     * Binds the key as sql_key and reads only the first matching row, so any further rows with the
     * same kind and key are ignored. run_yn enables the step only when it equals 1; any other
     * value gives false.
     */
    private void getBeforeKeySql (String beforeKey, Connection dbCon) throws SQLException {
        PreparedStatement pst = dbCon.prepareStatement(beforeKeySql);
        pst.setString(1, beforeKey);
        ResultSet resultSet = pst.executeQuery();
        
        if (resultSet.next()) {
            beforeSQL = DBConnectionPoolManager.getString(resultSet, "sql_text", null);
            beforeSQLDBKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
            int runYN = DBConnectionPoolManager.getInt(resultSet, "run_yn");
            if (runYN == 1) {
                beforeSQLRunYN = true;
            } else {
                beforeSQLRunYN = false;
            }
        } else {
            logger.error(new StringBuilder()
                .append("system has not before key (beforeKey : ")
                .append(beforeKey)
                .append(")")
                .toString()
            );
        }
        
        resultSet.close();
        pst.close();
    }
    
    /**
     * Follows getBeforeKeySql and also copies run_term into runTerm; a missing row leaves runTerm
     * at its prior value, 0 on a new task.
     */
    private void getSendKeySql (String sendKey, Connection dbCon) throws SQLException {
        PreparedStatement pst = dbCon.prepareStatement(sendKeySql);
        pst.setString(1, sendKey);
        ResultSet resultSet = pst.executeQuery();
        
        if (resultSet.next()) {
            sendSQL = DBConnectionPoolManager.getString(resultSet, "sql_text", null);
            sendSQLDBKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
            int runYN = DBConnectionPoolManager.getInt(resultSet, "run_yn");
            runTerm = DBConnectionPoolManager.getInt(resultSet, "run_term");
            if (runYN == 1) {
                sendSQLRunYN = true;
            } else {
                sendSQLRunYN = false;
            }
        } else {
            logger.error(new StringBuilder()
                .append("system has not send key (sendKey : ")
                .append(sendKey)
                .append(")")
                .toString()
            );
        }
        
        resultSet.close();
        pst.close();
    }
    
    /**
     * Same pattern for the result row. resultSQL keeps its :send_date and :msg_key placeholders,
     * which AlertProcess fills in for each message.
     */
    private void getResultKeySql (String resultKey, Connection dbCon) throws SQLException {
        PreparedStatement pst = dbCon.prepareStatement(resultKeySql);
        pst.setString(1, resultKey);
        ResultSet resultSet = pst.executeQuery();
        
        if (resultSet.next()) {
            resultSQL = DBConnectionPoolManager.getString(resultSet, "sql_text", null);
            resultSQLDBKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
            int runYN = DBConnectionPoolManager.getInt(resultSet, "run_yn");
            if (runYN == 1) {
                resultSQLRunYN = true;
            } else {
                resultSQLRunYN = false;
            }
        } else {
            logger.error(new StringBuilder()
                .append("system has not result key (resultKey : ")
                .append(resultKey)
                .append(")")
                .toString()
            );
        }
        
        resultSet.close();
        pst.close();
    }
    
    /**
     * Thread body. process blocks until the send flag is false or stopService is called; with
     * sendSQLRunYN false it returns at once and the thread ends. An interrupt during the sleep
     * between polls ends the loop and is logged here.
     */
    public void run() {
        try {
            logger.debug(new StringBuilder()
                .append("alert process running (name : ")
                .append(name)
                .append(")")
                .toString()
            );
            if (alertProcess == null) {
                logger.error(new StringBuilder()
                    .append("alert process was not created (name : ")
                    .append(name)
                    .append(")")
                    .toString()
                );
                return;
            }
            alertProcess.process(beforeSQLRunYN, sendSQLRunYN, resultSQLRunYN, runTerm);
        }
        catch (InterruptedException e) {
            logger.error(e);
        }
    }
    
    /**
     * Only clears AlertProcess's running flag, so the thread leaves its loop after the current
     * poll and sleep; this call returns without waiting.
     */
    public void stopDaemon () {
        if (alertProcess != null) {
            alertProcess.stopService();
        }
    }
}
