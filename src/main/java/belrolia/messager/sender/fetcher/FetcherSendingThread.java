/*
 * A SendingThread subtype with no added behavior, constructible only inside this package.
 */
package belrolia.messager.sender.fetcher;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class FetcherSendingThread extends SendingThread {

    FetcherSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }
}
