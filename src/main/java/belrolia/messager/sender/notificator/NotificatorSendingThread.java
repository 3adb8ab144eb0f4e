/*
 * A SendingThread subtype with no added behavior; its public constructor lets any package create
 * one.
 */
package belrolia.messager.sender.notificator;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class NotificatorSendingThread extends SendingThread {

    public NotificatorSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
