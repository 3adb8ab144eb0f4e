/*
 * A SendingThread subtype that adds nothing; its package-private constructor limits creation to
 * this package.
 */
package belrolia.messager.sender.dispatcher;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class DispatcherSendingThread extends SendingThread{

    DispatcherSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
