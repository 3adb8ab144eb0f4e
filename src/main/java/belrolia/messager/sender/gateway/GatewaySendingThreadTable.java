/*
 * Keeps the one shared gateway sending-thread table, whose makeThread override makes it produce
 * GatewaySendingThread objects.
 */
package belrolia.messager.sender.gateway;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class GatewaySendingThreadTable extends SendingThreadTable {
    // singleton
    private static GatewaySendingThreadTable instance = new GatewaySendingThreadTable();
    /**
     * The declared return type is the base SendingThreadTable, so callers see the instance only
     * through that type.
     */
    public static SendingThreadTable getInstance() {
        return instance;
    }

    private GatewaySendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new GatewaySendingThread(serverConnection, hashCode);
    }

}
