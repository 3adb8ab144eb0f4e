/*
 * Keeps the one shared customer sending-thread table, whose makeThread override makes it produce
 * CustomerSendingThread objects.
 */
package belrolia.messager.sender.customer;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class CustomerSendingThreadTable extends SendingThreadTable {

    // singleton
    private static CustomerSendingThreadTable instance = new CustomerSendingThreadTable();
    /**
     * The instance is built eagerly at class load, and the private constructor prevents any second
     * instance.
     */
    public static CustomerSendingThreadTable getInstance() {
        return instance;
    }

    private CustomerSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new CustomerSendingThread(serverConnection, hashCode);
    }

}
