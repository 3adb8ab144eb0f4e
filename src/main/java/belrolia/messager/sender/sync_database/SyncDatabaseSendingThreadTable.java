/*
 * Keeps the one shared database-sync sending-thread table, whose makeThread override makes it
 * produce SyncDatabaseSendingThread objects.
 */
package belrolia.messager.sender.sync_database;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class SyncDatabaseSendingThreadTable extends SendingThreadTable{
    //singeleton
    private static SyncDatabaseSendingThreadTable instance = new SyncDatabaseSendingThreadTable();
    /**
     * Created eagerly when the class loads; the private constructor ensures no code creates a
     * second table.
     */
    public static SyncDatabaseSendingThreadTable getInstance() {
        return instance;
    }

    private SyncDatabaseSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new SyncDatabaseSendingThread(serverConnection, hashCode);
    }
}
