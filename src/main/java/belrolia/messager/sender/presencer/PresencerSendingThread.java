/*
 * A SendingThread subtype with no added behavior; its public constructor allows creation from any
 * package.
 */
package belrolia.messager.sender.presencer;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class PresencerSendingThread extends SendingThread {
    public PresencerSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }
}
