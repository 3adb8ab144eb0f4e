/*
 * Keeps the one shared IP phone sending-thread table, whose makeThread override makes it produce
 * IPPhoneSendingThread objects.
 */
package belrolia.messager.sender.ipphone;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class IPPhoneSendingThreadTable extends SendingThreadTable {

    // singleton
    private static IPPhoneSendingThreadTable instance = new IPPhoneSendingThreadTable();
    /**
     * Built at class load; the private constructor keeps this the only instance.
     */
    public static IPPhoneSendingThreadTable getInstance() {
        return instance;
    }

    private IPPhoneSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection ser, int hashCode) {
        return new IPPhoneSendingThread(ser, hashCode);
    }

}
