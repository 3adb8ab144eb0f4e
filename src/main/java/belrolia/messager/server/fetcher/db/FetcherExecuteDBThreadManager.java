/*
 * Defines the contract for routing SQL requests from mobile or PC clients, and periodic retention
 * deletes, to database worker threads, and provides a shared logger for implementations.
 */
package belrolia.messager.server.fetcher.db;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.message.fetcher.recv.SQLRequest;

public abstract class FetcherExecuteDBThreadManager {

    protected Logger logger = Logger.getLogger("belrolia_log");

    public abstract void putSQLMessageUsingMobile(SQLRequest recvMessage, TCPServerConnection serverConnection);

    public abstract void putSQLMessageUsingPC(SQLRequest recvMessage, TCPServerConnection serverConnection);

    /**
     * Takes separate retention windows in days for the disk database and the memory database.
     */
    public abstract void putSQLDeleteDB(int diskDBKeepDay, int memoryDBKeepDay);
}
