/*
 * Runs the polling loop for one alert worker and keeps its three database connections alive.
 * process calls processSendQuery once per run term. That step optionally runs the before SQL and
 * then runs the send SQL. It hands each returned row to GatewayClientRunner as a send-link alert
 * and then optionally runs the result SQL for that row. One Timer runs a keeper task per
 * connection every 10 seconds to test it and reopen it on failure. Queries take a connection's
 * read lock and its keeper takes the write lock, keeping a reconnect apart from a query using that
 * connection.
 */
package belrolia.messager.daemon.alert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.thread.ReadWriteLock;

public class AlertProcess {

    private static Logger logger = Logger.getLogger("belrolia_log");

    /**
     * beforeLock pairs with beforeDBCon, sendLock with sendDBCon and resultLock with resultDBCon.
     */
    private ReadWriteLock beforeLock = new ReadWriteLock();
    private ReadWriteLock sendLock = new ReadWriteLock();
    private ReadWriteLock resultLock = new ReadWriteLock();

    /**
     * Resolved once when the class initializes; the cast needs the running service to be a
     * DBSyncService, which AlertDaemonTaskManager checks before creating any task.
     */
    private static ConfigStruct.DBSyncService service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
    
    /**
     * Character set of the send db, passed to every column read of a send row.
     */
    private ConfigStruct.DBSyncService.CharSetConfig sendSaveEncoding = null;
    
    /**
     * Milliseconds, as Timer takes them: a keeper first runs 10000 ms after scheduling, then every
     * 10000 ms.
     */
    private static final int keepConnectDelay = 10000;

    private DBConnectionPool beforeConnectionPool = null;
    private DBConnectionPool sendConnectionPool = null;
    private DBConnectionPool resultConnectionPool = null;

    private Connection beforeDBCon = null;
    private Connection sendDBCon = null;
    private Connection resultDBCon = null;

    private BeforeConnectKeeper beforeConnectKeeper = null;
    private SendConnectKeeper sendConnectKeeper = null;
    private ResultConnectKeeper resultConnectKeeper = null;

    /**
     * A single Timer thread runs all three keepers, so keeper runs execute one after another,
     * never at the same time.
     */
    private Timer timer = new Timer();

    private String beforeSQL = null;
    private String sendSQL = null;
    private String resultSQL = null;
    
    /**
     * Cleared by stopService from another thread; process checks it once per loop pass.
     */
    private boolean isRunningService = true;
    
    /**
     * Looks up a pool for each db key and only logs a missing one. It then opens the three
     * connections eagerly, which also schedules the three keepers, and last reads the send db's
     * encoding. An SQLException while opening a connection propagates to the caller.
     */
    AlertProcess(String beforeDBKey, String sendDBKey, String resultDBKey
            , String beforeSQL, String sendSQL, String resultSQL) throws SQLException {
        beforeConnectionPool 
            = DBConnectionPoolManager.getInstance().getDBConnectionPool(beforeDBKey);
        sendConnectionPool 
        = DBConnectionPoolManager.getInstance().getDBConnectionPool(sendDBKey);
        resultConnectionPool 
        = DBConnectionPoolManager.getInstance().getDBConnectionPool(resultDBKey);
        
        if (beforeConnectionPool == null) {
            logger.error(new StringBuilder()
                .append("db key has not db (before db key : ")
                .append(beforeDBKey)
                .append(")")
                .toString()
            );
        }
        if (sendConnectionPool == null) {
            logger.error(new StringBuilder()
                .append("db key has not db (send db key : ")
                .append(sendDBKey)
                .append(")")
                .toString()
            );
        }
        if (resultConnectionPool == null) {
            logger.error(new StringBuilder()
                .append("db key has not db (result db key : ")
                .append(resultDBKey)
                .append(")")
                .toString()
            );
        }
        
        this.beforeSQL = beforeSQL;
        this.sendSQL = sendSQL;
        this.resultSQL = resultSQL;
        
        // Each getter has already stored the connection in its field; the assignment stores the
        // same object again.
        beforeDBCon = getBeforeDBConnection();
        sendDBCon = getSendDBConnection();
        resultDBCon = getResultDBConnection();

        sendSaveEncoding = service.getCharSetEncoding(sendDBKey);
    }
    
    void stopService () {
        isRunningService = false;
    }

    /**
     * Polls until the send flag is false or isRunningService is cleared. SQL and interrupt
     * failures inside one poll are logged at debug level and the loop goes on, but an interrupt
     * during the sleep leaves the method. For example, runTerm 3 sleeps 3000 ms and 0 polls back
     * to back, while a negative value makes Thread.sleep throw IllegalArgumentException.
     */
    void process(boolean isRunningBefore, boolean isRunningSend, boolean isRunningResult
            , int runTerm) throws InterruptedException
    {
        while (isRunningSend && isRunningService) {
            logger.debug(new StringBuilder()
                .append("isRunningSend : ")
                .append(isRunningSend)
                .append(", isRunningResult : ")
                .append(isRunningResult)
                .append(", runTerm : ")
                .append(runTerm)
                .toString()
            );
            
            try {
                processSendQuery(isRunningBefore, isRunningResult);
            } catch (InterruptedException e) {
                logger.debug(e);
            } catch (SQLException e) {
                logger.debug(e);
            }
            
            Thread.sleep(runTerm * 1000);
        }
    }

    /**
     * Reuses the open connection, or takes one from the pool when the field is null, then replaces
     * the before keeper with a new task due 10000 ms later. When a keeper calls this, the running
     * task cancels itself, which TimerTask permits, and the new task takes over.
     */
    private Connection getBeforeDBConnection() throws SQLException {
        if (beforeDBCon == null) {
            beforeDBCon = beforeConnectionPool.getConnection();
        }

        if (beforeConnectKeeper != null) {
            // Cancel the previous keeper so only one stays scheduled.
            beforeConnectKeeper.cancel();
        }

        beforeConnectKeeper = new BeforeConnectKeeper();
        timer.scheduleAtFixedRate(beforeConnectKeeper, keepConnectDelay, keepConnectDelay);

        return beforeDBCon;
    }

    /**
     * Same as getBeforeDBConnection, for the send connection and its keeper.
     */
    private Connection getSendDBConnection() throws SQLException {
        if (sendDBCon == null) {
            sendDBCon = sendConnectionPool.getConnection();
        }

        if (sendConnectKeeper != null) {
            // Cancel the previous keeper so only one stays scheduled.
            sendConnectKeeper.cancel();
        }

        sendConnectKeeper = new SendConnectKeeper();
        timer.scheduleAtFixedRate(sendConnectKeeper, keepConnectDelay, keepConnectDelay);

        return sendDBCon;
    }

    /**
     * Same as getBeforeDBConnection, for the result connection and its keeper.
     */
    private Connection getResultDBConnection() throws SQLException {
        if (resultDBCon == null) {
            resultDBCon = resultConnectionPool.getConnection();
        }

        if (resultConnectKeeper != null) {
            // Cancel the previous keeper so only one stays scheduled.
            resultConnectKeeper.cancel();
        }

        resultConnectKeeper = new ResultConnectKeeper();
        timer.scheduleAtFixedRate(resultConnectKeeper, keepConnectDelay, keepConnectDelay);

        return resultDBCon;
    }

    /**
     * Runs on the Timer thread. Under the write lock it asks the pool to test the connection. When
     * the connection is missing or fails the test, it closes it, clears the field and opens a new
     * one, so a query waiting on the read lock sees the replacement. If close throws, the field
     * keeps the old connection until a later run.
     */
    private void processBeforeKeep() throws InterruptedException, SQLException {
        beforeLock.writeLock();
        try {
            if (beforeDBCon == null || beforeConnectionPool.testConnection(beforeDBCon) == false) {
                logger.debug("before connection keeper failed");
                if (beforeDBCon != null) {
                    beforeDBCon.close();
                }
                beforeDBCon = null;

                getBeforeDBConnection();
            }
        } finally {
            beforeLock.writeUnlock();
        }
    }

    /**
     * Same test and reopen as processBeforeKeep, for the send connection under sendLock.
     */
    private void processSendKeep() throws InterruptedException, SQLException {
        sendLock.writeLock();
        try {
            if (sendDBCon == null || sendConnectionPool.testConnection(sendDBCon) == false) {
                logger.debug("send connection keeper failed");
                if (sendDBCon != null) {
                    sendDBCon.close();
                }
                sendDBCon = null;

                getSendDBConnection();
            }
        } finally {
            sendLock.writeUnlock();
        }
    }

    /**
     * Same test and reopen as processBeforeKeep, for the result connection under resultLock.
     */
    private void processResultKeep() throws InterruptedException, SQLException {
        resultLock.writeLock();
        try {
            if (resultDBCon == null || resultConnectionPool.testConnection(resultDBCon) == false) {
                logger.debug("result connection keeper failed");
                if (resultDBCon != null) {
                    resultDBCon.close();
                }
                resultDBCon = null;

                getResultDBConnection();
            }
        } finally {
            resultLock.writeUnlock();
        }
    }
    
    /**
     * Holds the send read lock for the whole poll, including the before query and every per-row
     * result query, so the send keeper cannot swap sendDBCon mid-poll. The before SQL runs first,
     * once per poll, ahead of the send SQL.
     */
    private void processSendQuery(boolean isRunningBefore, boolean isRunningResult)
        throws InterruptedException, SQLException
    {
        sendLock.readLock();
        try {
            if (isRunningBefore) {
                processBeforeQuery();
            }
            
            logger.debug("===============processSendQuery run===============");
            if (sendDBCon == null) {
                throw new SQLException("send db connection is not open");
            }
            // The send SQL binds no parameters; its rows must supply the columns read below.
            PreparedStatement pst = sendDBCon.prepareStatement(sendSQL);
            ResultSet resultSet = null;
            try {
            resultSet = pst.executeQuery();
            
            GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
            
            // Each row leads to one gateway call and then, if enabled, its result query; an
            // exception on a row ends the poll and skips the remaining rows.
            while (resultSet.next()) {
                String msgKey = DBConnectionPoolManager.getString(resultSet
                    , "Msg_key", sendSaveEncoding);
                String msgGubun = DBConnectionPoolManager.getString(resultSet
                    , "Msg_gubun", sendSaveEncoding);
                String actionCode = DBConnectionPoolManager.getString(resultSet
                    , "Action_code", sendSaveEncoding);
                String systemName = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "System_name", sendSaveEncoding);
                String enSystemName = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "En_system_name", sendSaveEncoding);
                String sendID = DBConnectionPoolManager.getString(resultSet
                    , "Send_id", sendSaveEncoding);
                String sendName = DBConnectionPoolManager.getString(resultSet
                    , "Send_name", sendSaveEncoding);
                String enSendName = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "En_send_name", sendSaveEncoding);
                String destDomain = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "Dest_domain", sendSaveEncoding);
                String destGubun = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "dest_gubun", sendSaveEncoding);
                String recvIDs = DBConnectionPoolManager.getString(resultSet
                    , "Recv_ids", sendSaveEncoding);
                // Commas in the receiver list become '|' before it is passed to the gateway, e.g.
                // "a,b" becomes "a|b". getString reads a null Recv_ids as "".
                recvIDs = recvIDs.replace(',', '|');
                String subject = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "Subject", sendSaveEncoding);
                String enSubject = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "En_subject", sendSaveEncoding);
                String contents = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "Contents", sendSaveEncoding);
                String enContents = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "En_contents", sendSaveEncoding);
                String url = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "Url", sendSaveEncoding);
                String enUrl = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "En_url", sendSaveEncoding);
                String urlOption = DBConnectionPoolManager.getString4noColumn(resultSet
                    , "Url_option", sendSaveEncoding);
                String sendDate = DBConnectionPoolManager.getString(resultSet
                        , "Send_date", sendSaveEncoding);
                
                logger.debug(new StringBuilder()
                    .append("send link alert (msgKey : ")
                    .append(msgKey)
                    .append(", msgGubun : ")
                    .append(msgGubun)
                    .append(", actionCode : ")
                    .append(actionCode)
                    .append(", systemName : ")
                    .append(systemName)
                    .append(", enSystemName : ")
                    .append(enSystemName)
                    .append(", sendID : ")
                    .append(sendID)
                    .append(", sendName : ")
                    .append(sendName)
                    .append(", enSendName : ")
                    .append(enSendName)
                    .append(", destDomain : ")
                    .append(destDomain)
                    .append(", destGubun : ")
                    .append(destGubun)
                    .append(", recvIDs : ")
                    .append(recvIDs)
                    .append(", subject : ")
                    .append(subject)
                    .append(", enSubject : ")
                    .append(enSubject)
                    .append("contents : ")
                    .append(contents)
                    .append(", enContents : ")
                    .append(enContents)
                    .append(", url : ")
                    .append(url)
                    .append(", enUrl : ")
                    .append(enUrl)
                    .append(", urlOption : ")
                    .append(urlOption)
                    .append(", sendDate : ")
                    .append(sendDate)
                    .append(")")
                    .toString()
                );
                
                String recvTime = "";
                clientRunner.sendSendLinkAlert(actionCode, msgKey, recvTime
                    , systemName, sendID, sendName, subject, urlOption
                    , destDomain, destGubun, url, contents, recvIDs);

                // Runs once per row, after sendSendLinkAlert returns, with that row's Msg_key and
                // Send_date.
                if (isRunningResult) {
                    processResultQuery(msgKey, sendDate);
                }
            }
            } finally {
                if (resultSet != null) {
                    resultSet.close();
                }
                pst.close();
            }
        } finally {
            sendLock.readUnlock();
        }

        // Cancel the previous keeper so only one stays scheduled.
        if (sendConnectKeeper != null) {
            sendConnectKeeper.cancel();
        }
        // Reached only when the poll finishes without throwing. Rescheduling moves the next send
        // connection test to 10000 ms after this poll, so with a run term under 10 seconds and
        // successful polls the keeper is replaced before it ever fires.
        sendConnectKeeper = new SendConnectKeeper();
        timer.scheduleAtFixedRate(sendConnectKeeper, keepConnectDelay, keepConnectDelay);
    }
    
    /**
     * Runs the before SQL once with execute(), which accepts any statement kind; the logged flag
     * is true when the first result is a result set, and that set is never read. Called only from
     * processSendQuery while the send read lock is held.
     */
    private void processBeforeQuery() throws InterruptedException, SQLException {
        beforeLock.readLock();
        try {
            logger.debug("===============processBeforeQuery run===============");
            if (beforeDBCon == null) {
                throw new SQLException("before db connection is not open");
            }
            PreparedStatement pst = beforeDBCon.prepareStatement(beforeSQL);
            boolean result = pst.execute();
            logger.debug(new StringBuilder()
                .append("processBeforeQuery result : ")
                .append(result)
                .toString()
            );
            
            pst.close();
            logger.debug("===============processBeforeQuery end===============");
        } finally {
            beforeLock.readUnlock();
        }
    }
    
    /**
     * Fills the template by text replacement: every :send_date becomes the quoted send date, then
     * every :msg_key becomes the quoted key. For example, msgKey AB'C becomes 'AB''C'. A null
     * value becomes 'null', since escapeQuote returns null and StringBuilder appends it as "null".
     * The local copy shadows the field, so the stored template stays intact for the next row.
     */
    private void processResultQuery(String msgKey, String sendDate) throws InterruptedException, SQLException {
        resultLock.readLock();
        try {
            logger.debug("===============processResultQuery run===============");
            String resultSQL = this.resultSQL.replace(":send_date",
                new StringBuilder()
                .append("'")
                .append(escapeQuote(sendDate))
                .append("'")
                .toString());
            resultSQL = resultSQL.replace(":msg_key", new StringBuilder()
                .append("'")
                .append(escapeQuote(msgKey))
                .append("'")
                .toString());
            
            logger.debug(new StringBuilder()
                .append("result sql : ")
                .append(resultSQL)
                .toString()
            );
            
            if (resultDBCon == null) {
                throw new SQLException("result db connection is not open");
            }
            // The values are already embedded in the text, so no parameters are bound.
            PreparedStatement pst = resultDBCon.prepareStatement(resultSQL);
            boolean result = pst.execute();
            logger.debug(new StringBuilder()
                .append("processResultQuery result : ")
                .append(result)
                .toString()
            );
            
            pst.close();
            
            logger.debug("===============processResultQuery end===============");
        } finally {
            resultLock.readUnlock();
        }

        // Cancel the previous keeper so only one stays scheduled.
        if (resultConnectKeeper != null) {
            resultConnectKeeper.cancel();
        }
        // Like the send keeper, this is replaced after each result query that completes, so steady
        // traffic keeps deferring the result connection test.
        resultConnectKeeper = new ResultConnectKeeper();
        timer.scheduleAtFixedRate(resultConnectKeeper, keepConnectDelay, keepConnectDelay);
    }
    
    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeQuote(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Timer task for the before connection. Exceptions are caught here because an uncaught one
     * would end the shared Timer thread. That would stop all three keepers, and later scheduling
     * on the timer would throw IllegalStateException.
     */
    class BeforeConnectKeeper extends TimerTask {
        public void run() {
            try {
                processBeforeKeep();
            } catch (InterruptedException e) {
                logger.error(e);
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Timer task for the send connection, catching exceptions for the same reason as
     * BeforeConnectKeeper.
     */
    class SendConnectKeeper extends TimerTask {
        public void run() {
            try {
                processSendKeep();
            } catch (InterruptedException e) {
                logger.error(e);
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }
    
    /**
     * Timer task for the result connection, catching exceptions for the same reason as
     * BeforeConnectKeeper.
     */
    class ResultConnectKeeper extends TimerTask {
        public void run() {
            try {
                processResultKeep();
            } catch (InterruptedException e) {
                logger.error(e);
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }
}
