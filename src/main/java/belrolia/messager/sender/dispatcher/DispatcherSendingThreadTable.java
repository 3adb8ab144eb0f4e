/*
 * Keeps the one shared dispatcher sending-thread table, whose makeThread override makes it produce
 * DispatcherSendingThread objects.
 */
package belrolia.messager.sender.dispatcher;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class DispatcherSendingThreadTable extends SendingThreadTable {

    // singleton
    private static DispatcherSendingThreadTable instance = new DispatcherSendingThreadTable();
    /**
     * Created once when the class loads; the private constructor stops other code from making
     * another table.
     */
    public static DispatcherSendingThreadTable getInstance() {
        return instance;
    }

    private DispatcherSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new DispatcherSendingThread(serverConnection, hashCode);
    }

}
