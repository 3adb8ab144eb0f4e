/*
 * A SendingThread subtype with no added behavior, constructible only within this package.
 */
package belrolia.messager.sender.ipphone;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class IPPhoneSendingThread extends SendingThread {

    IPPhoneSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
