/*
 * A SendingThread subtype with no added behavior, created only from inside this package.
 */
package belrolia.messager.sender.logger;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class LoggerSendingThread extends SendingThread{

    LoggerSendingThread(TCPServerConnection serverConnection, int hashCode) {
        super(serverConnection, hashCode);
    }

}
