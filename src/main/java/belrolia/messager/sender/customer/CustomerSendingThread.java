/*
 * A SendingThread subtype with no added behavior, constructible only from within this package.
 */
package belrolia.messager.sender.customer;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class CustomerSendingThread extends SendingThread{

    CustomerSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
