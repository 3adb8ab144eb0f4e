/*
 * Keeps the one shared presencer sending-thread table, whose makeThread override makes it produce
 * PresencerSendingThread objects.
 */
package belrolia.messager.sender.presencer;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class PresencerSendingThreadTable extends SendingThreadTable {
    //singleton
    private static PresencerSendingThreadTable instance = new PresencerSendingThreadTable();
    /**
     * The instance is built eagerly at class load, and the private constructor blocks any other
     * instance.
     */
    public static PresencerSendingThreadTable getInstance() {
        return instance;
    }

    private PresencerSendingThreadTable() {
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new PresencerSendingThread(serverConnection, hashCode);
    }
}
