/*
 * Keeps the one shared controller sending-thread table, whose makeThread override makes it produce
 * ControllerSendingThread objects.
 */
package belrolia.messager.sender.controller;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class ControllerSendingThreadTable extends SendingThreadTable {

    // singleton
    private static ControllerSendingThreadTable instance = new ControllerSendingThreadTable();
    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    public static ControllerSendingThreadTable getInstance() {
        return instance;
    }

    private ControllerSendingThreadTable() {
        super();
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new ControllerSendingThread(serverConnection, hashCode);
    }

}
