/*
 * Keeps the one shared logger sending-thread table, whose makeThread override makes it produce
 * LoggerSendingThread objects.
 */
package belrolia.messager.sender.logger;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class LoggerSendingThreadTable extends SendingThreadTable {

    // singleton
    private static LoggerSendingThreadTable instance = new LoggerSendingThreadTable();
    /**
     * The instance is created eagerly at class load, and the private constructor prevents another
     * one.
     */
    public static LoggerSendingThreadTable getInstance() {
        return instance;
    }

    private LoggerSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new LoggerSendingThread(serverConnection, hashCode);
    }

}
