/*
 * A SendingThread subtype that adds no behavior; only classes in this package can construct it.
 */
package belrolia.messager.sender.controller;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class ControllerSendingThread extends SendingThread {

    ControllerSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
