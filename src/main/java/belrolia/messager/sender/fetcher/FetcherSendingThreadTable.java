/*
 * Keeps the one shared fetcher sending-thread table, whose makeThread override makes it produce
 * FetcherSendingThread objects.
 */
package belrolia.messager.sender.fetcher;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class FetcherSendingThreadTable extends SendingThreadTable
{
    // singleton
    private static FetcherSendingThreadTable instance = new FetcherSendingThreadTable();
    /**
     * The table is created eagerly at class load, and the private constructor keeps it unique.
     */
    public static FetcherSendingThreadTable getInstance() {
        return instance;
    }

    private FetcherSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new FetcherSendingThread(serverConnection, hashCode);
    }
}
