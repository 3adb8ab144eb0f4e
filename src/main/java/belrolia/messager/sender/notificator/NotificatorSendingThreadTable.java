/*
 * Keeps the one shared notificator sending-thread table, whose makeThread override makes it
 * produce NotificatorSendingThread objects.
 */
package belrolia.messager.sender.notificator;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class NotificatorSendingThreadTable extends SendingThreadTable {
    //singleton
    private static NotificatorSendingThreadTable instance = new NotificatorSendingThreadTable();
    /**
     * Created when the class loads; the private constructor, which implicitly calls the base
     * constructor, keeps it unique.
     */
    public static NotificatorSendingThreadTable getInstance() {
        return instance;
    }

    private NotificatorSendingThreadTable() {
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new NotificatorSendingThread(serverConnection, hashCode);
    }
}
