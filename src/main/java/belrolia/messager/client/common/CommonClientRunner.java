/*
 * A ClientRunner for the common command channel to one service. Every connect, including each
 * reconnect, queues a ConnectionRequest, and each send method builds one request type and queues
 * it on the shared CommonSendingThreadTable. Incoming data is parsed into a CommonRecvMessage,
 * which is handed this runner as its CommonMessageAcceptor. The accept overloads log responses,
 * drop some, and pass the today analysis-log response on to the ControllerExecuteListener
 * singleton. Reconnect failures are only logged, so the base class keeps retrying at its longest
 * pause without limit.
 */
package belrolia.messager.client.common;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.common.message.CommonRecvMessage;
import belrolia.messager.client.common.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.common.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.common.message.recv.ReloadRepositoryResponse;
import belrolia.messager.client.common.message.recv.SyncDatabaseResponse;
import belrolia.messager.client.common.message.recv.UnkownedMessage;
import belrolia.messager.client.common.message.send.AllServiceCleanNStopRequest;
import belrolia.messager.client.common.message.send.AnalysisLogByTodayRequest;
import belrolia.messager.client.common.message.send.AnalysisLogRequest;
import belrolia.messager.client.common.message.send.ClientUpgradeVersionRequest;
import belrolia.messager.client.common.message.send.ConnectionRequest;
import belrolia.messager.client.common.message.send.InitRepositoryRequest;
import belrolia.messager.client.common.message.send.ReloadServerConfigRequest;
import belrolia.messager.client.common.message.send.ServiceCleanNStopRequest;
import belrolia.messager.client.common.message.send.SyncDatabaseRequest;
import belrolia.messager.client.common.message.send.UserLogoutByInitRequest;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.common.CommonSendingThreadTable;
import belrolia.messager.server.SingleServerRunner;
import belrolia.messager.server.controller.ControllerExecuteListener;

public class CommonClientRunner extends ClientRunner implements CommonMessageAcceptor, CommonClientInterface {

    private SingleServerRunner serverRunner = null;

    /**
     * Package-private, so runners are made by CommonClientRunnerTable; the super constructor
     * starts the thread, so connecting begins before this constructor returns.
     */
    CommonClientRunner(String host, int port) {
        super(host, port);
    }

    public void setServerRunner(SingleServerRunner serverRunner) {
        this.serverRunner = serverRunner;
    }

    /**
     * Left empty: after five failed reconnects nothing extra happens, and the base loop keeps
     * trying every 10 s.
     */
    protected void retryCountIs5() {}

    protected SendingThreadTable getSendThreadTable() {
        // Every common runner returns the same singleton table, so entries in it are looked up by
        // each runner's own TCPClient.
        return CommonSendingThreadTable.getInstance();
    }

    protected void onConnect() {
        logger.debug("Common Client connection");
        ConnectionRequest message = new ConnectionRequest();
        // Goes through the queue rather than straight to the socket, so it leaves on this client's
        // sending thread like every other request.
        sendingMessage(message);
    }

    protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        logger.trace(getClass() + ".processMessage(client:" + tcpClient.hashCode() + ")");
        // Reads one message per call; the base run loop calls this again and again while
        // connected, and a read error thrown here makes it reconnect.
        CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(tcpClient);
        // This runner is passed as the CommonMessageAcceptor, which is the interface the accept
        // overloads below implement.
        recvMessage.processMessage(this, tcpClient);
    }
    /**
     * Reload-repository and upgrade-version responses are accepted and dropped without logging.
     */
    public void accept(ReloadRepositoryResponse message, TCPClient tcpClient){}
    public void accept(ClientUpgradeVersionResponse message, TCPClient tcpClient){}
    /**
     * Only logs the synced data type; nothing else here reacts to a sync response.
     */
    public void accept(SyncDatabaseResponse message, TCPClient tcpClient) {

        logger.trace(getClass() + ".accept(SyncDatabaseResponse message, TCPClient tcpClient)");
        logger.debug("Common client Recv SyncDatabaseResponse (sync data type : "+message.getSyncDataType()+")");

    }

    public void accept(AnalysisLogByTodayResponse message, TCPClient tcpClient) {

        logger.trace(getClass() + ".accept(AnalysisLogByTodayResponse, TCPClient tcpClient)");

        logger.debug("Common client Recv AnalysisLogByTodayResponse");
        // The response goes to the controller's listener singleton; this is the only accept
        // overload that passes data on.
        ControllerExecuteListener executeListener = ControllerExecuteListener.getInstance();
        executeListener.recvMessage4CommonClient(message);

    }

    public void accept(UnkownedMessage message, TCPClient tcpClient) {

        logger.trace(getClass() + ".accept(UnkownedMessage message)");
        // Type and size are logged so an unrecognised message can be identified; the method
        // returns normally, so the read loop carries on.
        logger.error("Common Client Recv UnkownedMessage (messageType : "+message.getMessageType()+", messageSize : "+message.getMessageSize()+")");
    }

    /**
     * Each send method keeps the same order: build the request, queue it through sendingMessage,
     * then log. The log line therefore means queued, not delivered, and nothing is reported back
     * if the link is down.
     */
    public void sendServiceCleanNStopRequest() {
        ServiceCleanNStopRequest message = new ServiceCleanNStopRequest();
        sendingMessage(message);
        logger.debug("Common Client Send ServiceCleanNStopRequest");
    }

    public void sendAllServiceCleanNStopRequest() {
        AllServiceCleanNStopRequest message = new AllServiceCleanNStopRequest();
        sendingMessage(message);
        logger.debug("Common Client Send AllServiceCleanNStopRequest");
    }

    public void sendReloadRepositoryRequest(int repositoryType) {
        // repositoryType is passed to InitRepositoryRequest unchanged and read back from it for
        // the log line.
        InitRepositoryRequest message = new InitRepositoryRequest(repositoryType);
        sendingMessage(message);
        logger.debug("Common Client Send InitRepositoryRequest (repositoryType : "+message.getRepositoryType()+")");
    }

    public void sendClientUpgradeVersion(String version) {
        ClientUpgradeVersionRequest message = new ClientUpgradeVersionRequest(version);
        sendingMessage(message);
        logger.debug("Common Client Send ClientUpgradeVersion (version : "+message.getVersion()+")");
    }

    public void sendSyncDB(int syncDataType, String sqlKey) {
        SyncDatabaseRequest message = new SyncDatabaseRequest(syncDataType, sqlKey);
        sendingMessage(message);
        logger.debug("Common Client Send SyncDatabaseRequest (sync data type : "+message.getSyncDataType()+", sqlKey : "+message.getSqlKey()+")");
    }

    public void sendReloadServerConfig() {
        ReloadServerConfigRequest message = new ReloadServerConfigRequest();
        sendingMessage(message);
        logger.debug("Common Client Send ReloadServerConfigRequest");
    }

    public void sendUserLogoutByInit(String userID) {
        UserLogoutByInitRequest message = new UserLogoutByInitRequest(userID);
        sendingMessage(message);
        logger.debug("Common Client Send UserLogoutByInitRequest (userID : "+message.getUserID()+")");
    }

    public void sendAnalysisLog(String statsDate) {
        AnalysisLogRequest message = new AnalysisLogRequest(statsDate);
        sendingMessage(message);
        logger.debug("Common Client Send AnalysisLogRequest (statsDate : "+message.getStatsDate()+")");
    }

    public void sendAnalysisLogByToday(String index) {
        AnalysisLogByTodayRequest message = new AnalysisLogByTodayRequest(index);
        sendingMessage(message);
        logger.debug("Common Client Send AnalysisLogByTodayRequest (index : "+message.getIndex()+")");
    }
}
