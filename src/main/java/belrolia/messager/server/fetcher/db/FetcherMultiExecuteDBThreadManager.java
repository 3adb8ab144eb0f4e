/*
 * Singleton that routes fetcher SQL requests to one of two work queues, one backed by the disk
 * database pool and one by the memory database pool. The constructor builds each queue only when
 * the running service is a fetch service and the matching pool exists, wires the shared
 * FetcherExecuteListener to it and creates one worker thread per pooled connection. Requests are
 * wrapped into query nodes and put on the memory queue, the disk queue or both, chosen by SQL name
 * or key and by the request's db kind. A missing queue is logged on every put rather than thrown.
 */
package belrolia.messager.server.fetcher.db;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.execute.MultiExecuteDBQueue;
import belrolia.messager.common.db.execute.QueryNode;
import belrolia.messager.message.fetcher.recv.SQLRequest;
import belrolia.messager.server.fetcher.FetcherExecuteListener;

public class FetcherMultiExecuteDBThreadManager extends FetcherExecuteDBThreadManager {

    private Logger logger = Logger.getLogger("belrolia_log");

    /**
     * Built eagerly at class load, so queues and threads are created once, the first time this
     * class is touched.
     */
    private static FetcherMultiExecuteDBThreadManager instance = new FetcherMultiExecuteDBThreadManager();

    /**
     * Left null when the service is not a fetch service or the pool is absent; every put checks
     * for this.
     */
    private MultiExecuteDBQueue diskDBQueue = null;
    private MultiExecuteDBQueue memoryDBQueue = null;

    /**
     * Holds the workers created for each queue; the lists are filled only in the constructor.
     */
    private List<FetcherMultiExecuteDBThread> diskDBThreadList = new ArrayList<FetcherMultiExecuteDBThread>();
    private List<FetcherMultiExecuteDBThread> memoryDBThreadList = new ArrayList<FetcherMultiExecuteDBThread>();

    /**
     * Read once at class load, so changing the config later has no effect on which mobile node
     * type is built.
     */
    private static boolean useTblChatLine = ConfigFactory.getConfig().useTblChatLine();

    private FetcherMultiExecuteDBThreadManager() {
        logger.debug("call FetcherMultiExecuteDBThreadManager()");

        AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
        // Any other service type leaves both queues null, so every later put only logs an error.
        if(service != null && service instanceof ConfigStruct.FetchService) {

            DBConnectionPoolManager poolManager = DBConnectionPoolManager.getInstance();

            DBConnectionPool diskDBPool = poolManager.getDiskConnectionPool();

            if(diskDBPool != null) {
                this.diskDBQueue = new MultiExecuteDBQueue(diskDBPool);

                FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
                this.diskDBQueue.setDBListener(executeListener);

                // Worker count equals the pool's maximum connection size, so for a pool of 10
                // connections the disk queue gets workers with indexes 0 to 9.
                for(int i = 0; i < diskDBPool.getMaxConnectionSize(); i++) {
                    FetcherMultiExecuteDBThread dbThread = new FetcherMultiExecuteDBThread(this.diskDBQueue, i);
                    this.diskDBThreadList.add(dbThread);
                }
            }
            else {
                logger.error("disk db pool is null");
            }

            DBConnectionPool memoryDBPool = poolManager.getMemoryConnectionPool();
            if(memoryDBPool != null) {
                this.memoryDBQueue = new MultiExecuteDBQueue(memoryDBPool);

                FetcherExecuteListener executeListener = FetcherExecuteListener.getInstance();
                this.memoryDBQueue.setDBListener(executeListener);

                for(int i = 0; i < memoryDBPool.getMaxConnectionSize(); i++) {
                    FetcherMultiExecuteDBThread dbThread = new FetcherMultiExecuteDBThread(this.memoryDBQueue, i);
                    this.memoryDBThreadList.add(dbThread);
                }
            }
            else {
                logger.error("memory db pool is null");
            }
        }
        else {
            logger.error("this service is not fetcher");
        }

        logger.debug("end FetcherMultiExecuteDBThreadManager()");
    }

    public static FetcherMultiExecuteDBThreadManager getInstance() {
        return instance;
    }

    /**
     * The node type depends on useTblChatLine; both variants take the request and the connection's
     * hash code, which results later use to find the client.
     */
    public void putSQLMessageUsingMobile(SQLRequest recvMessage, TCPServerConnection serverConnection) {
        FetcherQueryNode queryNode = null;

        if(useTblChatLine) queryNode = new FetcherQueryExecuteNodeUsingMobile(
                                                            recvMessage,
                                                            serverConnection.hashCode());
        else queryNode = new FetcherQueryExecuteNodeUsingMobileByUseNotTblChatLine(
                                                            recvMessage,
                                                            serverConnection.hashCode());


        // These three SQL names are applied to both databases using the same node object, memory
        // first and then disk.
        if(recvMessage.getSqlName().equals("GET_MSG_DELETE_MSG_SEND")
           || recvMessage.getSqlName().equals("GET_MSG_DELETE_MSG_RECV")
           || recvMessage.getSqlName().equals("UPDATE_CHAT_ROOM_TITLE")) {
            putQueryNodeToMemoryDBThread(queryNode);
            putQueryNodeToDiskDBThread(queryNode);
        }
        else {
            // db kind 1 = memory db, 2 = disk db
            if(recvMessage.getDbKind() == 1) putQueryNodeToMemoryDBThread(queryNode);
            else if(recvMessage.getDbKind() == 2) putQueryNodeToDiskDBThread(queryNode);
            else logger.error("unkowned db kind type (type : " + recvMessage.getDbKind() + ")");
        }
    }

    /**
     * Unlike the mobile path, matching uses contains on the request key, so any key with
     * GET_MSG_DELETE_MSG inside it goes to both databases, and each queue gets its own node
     * instance.
     */
    public void putSQLMessageUsingPC(SQLRequest recvMessage, TCPServerConnection serverConnection) {
        if(recvMessage.getKey().contains("GET_MSG_DELETE_MSG")
                || recvMessage.getKey().contains("UPDATE_CHAT_ROOM_TITLE")) {
            putQueryNodeToMemoryDBThread(new FetcherQueryExecuteNodeUsingPC(
                                                    recvMessage,
                                                    serverConnection.hashCode()));
            putQueryNodeToDiskDBThread(new FetcherQueryExecuteNodeUsingPC(
                                                    recvMessage,
                                                    serverConnection.hashCode()));

        }
        else {
            if(recvMessage.getDbKind() == 1) putQueryNodeToMemoryDBThread(new FetcherQueryExecuteNodeUsingPC(
                                                                                          recvMessage,
                                                                                          serverConnection.hashCode()));
            else if(recvMessage.getDbKind() == 2) putQueryNodeToDiskDBThread(new FetcherQueryExecuteNodeUsingPC(
                                                                                        recvMessage,
                                                                                        serverConnection.hashCode()));
            else logger.error("unkowned db kind type (type : " + recvMessage.getDbKind() + ")");
        }
    }

    /**
     * Memory and disk each get their own delete node, so each database can keep a different number
     * of days.
     */
    public void putSQLDeleteDB(int diskDBKeepDay, int memoryDBKeepDay) {
        putQueryNodeToMemoryDBThread(new FetcherDeleteDBQueryNode(memoryDBKeepDay));
        putQueryNodeToDiskDBThread(new FetcherDeleteDBQueryNode(diskDBKeepDay));
    }

    /**
     * A null queue makes the request disappear apart from this log line.
     */
    private void putQueryNodeToDiskDBThread(QueryNode node) {
        if(this.diskDBQueue != null) this.diskDBQueue.putQueryNode(node);
        else logger.error("disk db queue is null");
    }

    private void putQueryNodeToMemoryDBThread(QueryNode node) {
        if(this.memoryDBQueue != null) this.memoryDBQueue.putQueryNode(node);
        else logger.error("memory db thread is null");
    }
}
