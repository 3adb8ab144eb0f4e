/*
 * A SendingThread subtype that adds nothing; only this package can construct it.
 */
package belrolia.messager.sender.gateway;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class GatewaySendingThread extends SendingThread {

    GatewaySendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
