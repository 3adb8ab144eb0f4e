/*
 * A SendingThread subtype with no added behavior, built only by classes in this package.
 */
package belrolia.messager.sender.filer;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class FilerSendingThread extends SendingThread {

    FilerSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
