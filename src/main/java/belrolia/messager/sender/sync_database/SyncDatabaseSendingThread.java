/*
 * A SendingThread subtype with no added behavior; its constructor is public, so any package can
 * create one.
 */
package belrolia.messager.sender.sync_database;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class SyncDatabaseSendingThread extends SendingThread {

    public SyncDatabaseSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
