/*
 * Keeps one TCP connection to a host and port alive on its own thread. run() reads messages
 * through the subclass's processMessage while connected, and after any read failure calls
 * connect() with a growing pause until the link is back. Outgoing messages are not written here
 * but queued per TCPClient in the sending table the subclass supplies. Subclasses decide what
 * happens after each connect, how each incoming message is handled and what to do once reconnects
 * keep failing, while disConnection() sets the flag that ends both loops.
 */
package belrolia.messager.client;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.message.SendMessage;
import belrolia.messager.client.sender.SendingThreadTable;

public abstract class ClientRunner extends Thread {

    protected static Logger logger = Logger.getLogger("belrolia_log");
    protected TCPClient tcpClient = null;
    /**
     * Set only by disConnection(); once true, run() stops reading and never reconnects.
     */
    private boolean isDisconnect = false;
    /**
     * Counts consecutive failed connect attempts; it is reset to 0 before each message read on a
     * live connection, and connect() uses it to pick the pause.
     */
    private int retryCount = 0;

    protected ClientRunner(String host, int port) {
        tcpClient = new TCPClient();
        tcpClient.setHost(host);
        tcpClient.setPort(port);
        tcpClient.setBoundIP("0.0.0.0");
        tcpClient.setBoundPort(0);
        tcpClient.setReadTimeOut(0);

        // The thread starts here, so constructing a runner alone begins the connect-and-read
        // cycle.
        start();
    }

    /**
     * Leaves tcpClient null and starts no thread; run() and the other null checks then only log
     * and return.
     */
    protected ClientRunner() {}

    protected void disconnect4reConnect() throws IndyException {
        tcpClient.disconnect();
    }

    public boolean isConnected() {
        return tcpClient.isConnected();
    }

    public void run() {
        if(tcpClient == null) {
            logger.error("tcpClient is null");
            return ;
        }

        while (!isDisconnect) {
            try {
                // Leaves when the link drops, when disConnection() is called, or when
                // processMessage throws; a throw of a type not caught below ends the thread.
                while (tcpClient.isConnected() && !isDisconnect) {
                    retryCount = 0;
                    processMessage(tcpClient);
                }
            } catch (PeerDisconnectedException e) {
                logger.error(e);
            } catch (ReadTimedOutException e) {
                logger.error(e);
            } catch (NotConnectedException e) {
                logger.error(e);
            } catch (IndyIOException e) {
                logger.error(e);
            } catch (NullPointerException e) {
                logger.error(e);
                StackTraceElement[] ste = e.getStackTrace();
                for (int i = 0; i < ste.length; i++) {
                    logger.error(ste[i]);
                }
            }
            // Reached on first start, when the client has never connected, and after each failure.
            // Example: three failed attempts in a row sleep 1 s, 5 s, then 10 s, and every later
            // attempt sleeps 10 s.
            if(!isDisconnect) {
                try {
                    connect(retryCount);
                } catch (IndyException e) {
                    logger.debug("retry count : "+retryCount);
                    // Checked before the increment, so the hook runs on the sixth consecutive
                    // failure (retryCount 5) and on every failure after it; retrying goes on
                    // either way.
                    if(retryCount>=5) {
                        retryCountIs5();
                    }
                    retryCount++;
                    logger.error(e);
                    logger.error("host : " + tcpClient.getHost());
                    logger.error("port : " + tcpClient.getPort());

                    StackTraceElement[] ste = e.getStackTrace();
                    for (int i = 0; i < ste.length; i++) {
                        logger.error(ste[i]);
                    }
                }
            }
        }
    }

    protected abstract void retryCountIs5();

    protected void connect(int retryCounter) throws IndyException {
        if(tcpClient == null) {
            logger.error("tcpClient is null");
            return ;
        }
        SendingThreadTable sendingThreadTable = getSendThreadTable();
        // When already connected, the pause and reconnect are skipped, but onConnect() still runs
        // below.
        if (!(tcpClient.isConnected())) {
            try {
                if (retryCounter < 1) {
                    Thread.sleep(1000);
                } else if (retryCounter < 2) {
                    logger.debug("thread sleep");
                    Thread.sleep(5000);
                } else {
                    logger.debug("thread sleep");
                    Thread.sleep(10000);
                }
            } catch (InterruptedException e) {
                logger.error(e);
            }

            logger.debug("can not connect and try again");

            // A client that already has a sending thread is reconnected, and removeConnection is
            // called only if that reconnect worked, so a failed attempt leaves its entry in place
            // for the next try.
            if (sendingThreadTable.hasThread(tcpClient)) {
                tcpClient.disconnect();
                tcpClient.connect();
                if(tcpClient.isConnected()) {
                    sendingThreadTable.removeConnection(tcpClient);
                }
            }
            else {
                tcpClient.disconnect();
                tcpClient.connect();
            }
        }
        if(tcpClient.isConnected()) {
            this.onConnect();
        }
    }

    protected abstract void onConnect();

    protected abstract SendingThreadTable getSendThreadTable();

    public void disConnection() throws IndyIOException {
        if(tcpClient == null) {
            logger.error("tcpClient is null");
            return ;
        }
        // Disconnects before setting the flag, so that when the read loop ends, run() skips the
        // reconnect and exits.
        tcpClient.disconnect();
        isDisconnect = true;
    }

    protected abstract void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException;

    protected void sendingMessage(SendMessage message) {
        if(tcpClient == null) {
            logger.error("tcpClient is null");
            return ;
        }
        SendingThreadTable sendingThreadTable = getSendThreadTable();

        // The sending thread for this client is created on the first message and reused after
        // that, so a send returns once the message is queued, not once it is written.
        if (!(sendingThreadTable.hasThread(tcpClient))) {
            sendingThreadTable.createThread(tcpClient);
        }
        sendingThreadTable.putMessage(tcpClient, message);
    }
}
