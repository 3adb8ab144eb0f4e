/*
 * Handles a client's connect request under a login policy that allows or forbids several
 * simultaneous logins per user, with separate PC and mobile settings read from configuration.
 * accept parses the device, push key, language and timing fields out of the request, writes the
 * configured connection logs, and frees a device that another user still holds. It then resolves
 * PC and mobile duplicates and registers the new connection in ServerConnectionTable. It also
 * reports the connection to the gateway client and answers with a ConnectResponse, unless the
 * mobile check rejected the newcomer. Duplicate events are recorded by queuing query nodes on
 * background DB threads rather than by writing inline.
 */
package belrolia.messager.server.notificatior;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.node.InsertMobileDupInfoQueryNode;
import belrolia.messager.common.db.save.node.InsertPCDupInfoQueryNode;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.temp.MobileConnectionTable;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.notificator.recv.ConnectRequest;
import belrolia.messager.message.notificator.send.ConnectResponse;
import belrolia.messager.message.notificator.send.DupUserResponse;
import belrolia.messager.server.notificatior.inertdb.node.InsertDBSendMessageByDupQueryNode;
import belrolia.messager.server.notificatior.inertdb.thread.InsertDBThreadTable;
import belrolia.messager.server.notificatior.struct.dev.MobileConnectTable;
import belrolia.messager.server.notificatior.struct.dev.MultiLanguageTypeTable4MobilePush;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;

/**
 * Connect types below 4 are handled as PC and 4 through 7 as mobile. Any other value skips the
 * login logs and both duplicate checks, but the connection is still registered.
 */
public class NotificatorExecuteListenerMultiLogin extends NotificatorExecuteListener {

    /**
     * Eager singleton. Because accept locks on this object, every mobile duplicate check in the
     * process shares one monitor.
     */
    private static NotificatorExecuteListenerMultiLogin instance = new NotificatorExecuteListenerMultiLogin();

    /**
     * Both policies are read once, when the singleton is built, so later config changes are not
     * seen. False means a new login either displaces the existing one or is displaced by it.
     */
    private boolean pcMultiLogin = ConfigFactory.getConfig().getPCMultiLogin();
    private boolean mobileMultiLogin = ConfigFactory.getConfig().getMobileMultiLogin();

    private NotificatorExecuteListenerMultiLogin() {
    }

    public static NotificatorExecuteListenerMultiLogin getMultiLoginInstance() {
        return instance;
    }

    /**
     * The order of steps matters. Logs are written before the connection is added, so isLogin
     * still reports the earlier state. Duplicate checks run before addConnectionThisNS, so the new
     * connection is not counted as its own duplicate.
     */
    @Override
    public void accept(ConnectRequest message, TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        logger.trace(this.getClass() + ".accept(ConnectRequest message, TCPServerConnection serverConnection)");
        logger.info("Recv ConnectRequest (userID : " + message.getUserID() + ", " + "state : " + message.getState()
                + ", connectType : " + message.getConnectType() + ", groupCode : " + message.getGroupCode()
                + ", orgGroupCode1 : " + message.getOrgGroupCode1() + ", orgGroupCode2 : " + message.getOrgGroupCode2()
                + ", orgGroupCode3 : " + message.getOrgGroupCode3() + ", connectIP : " + message.getConnectIP()
                + ", connectTime : " + message.getConnectTime() + ", buttonInfo : " + message.getButtonInfo() + ")");

        // buttonInfo is '|'-separated: field 0 holds '\r'-separated parts ending with the push
        // key, field 1 the language code, field 4 the client IP, field 5 the secondary connect
        // time and field 8 the device ID. For "X\rK1|2" the push key is "K1", and with fewer than
        // nine fields the device ID falls back to "K1" as well.
        String[] temp4LangaugeType = message.getButtonInfo().split("[|]");
        String[] temp4DeviceID = temp4LangaugeType[0].split("\r");

        // deviceID, pushKey 설정
        String pushKey;
        String deviceID;

        // get pushKey
        if (temp4DeviceID.length > 0) {
            pushKey = temp4DeviceID[temp4DeviceID.length - 1];
        } else {
            pushKey = "";
        }

        // get deviceID
        if (temp4LangaugeType.length >= 9) {
            deviceID = temp4LangaugeType[8];
        } else {
            deviceID = pushKey;
        }

        // mobile push 언어 설정
        if (temp4LangaugeType.length > 1 && !temp4LangaugeType[1].trim().isEmpty()) {
            String langaugeType = temp4LangaugeType[1];
            MultiLanguageTypeTable4MobilePush multiLanguageTypeTable = MultiLanguageTypeTable4MobilePush.getInstance();
            multiLanguageTypeTable.addLanguageSet(pushKey, Integer.parseInt(langaugeType));
        }

        int connectType = message.getConnectType();
        ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();

        // client Run 위해 추가
        GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();

        AbstractConfig config = ConfigFactory.getConfig();
        // Stat변수추가
        String clientIP = serverConnection.getIOHandler().getSocket().getRemoteSocketAddress().toString();

        try {
            // 모바일 접속자 정보 DB(temp table)에 추가
            if (config.getIsMobileTempConnectDBLog() && (4 <= connectType && connectType <= 7)) {
                MobileConnectionTable connectTable = MobileConnectionTable.getInstance();
                connectTable.insertConnectionInfo(Integer.toString(connectType), message.getUserID(), deviceID);
            }
            // 모바일 접속로그 DB에 추가
            if (config.getIsMobileDeviceConnectDBLog() && (4 <= connectType && connectType <= 7)) {
                insertMobileDeviceLog(message, serverConnection);
            }
            logger.debug("userID : " + message.getUserID() + ", "
                    + connectionTable.isLogin(message.getUserID(), deviceID));

            // 메신저 접속 로그 DB 추가
            if ((4 <= connectType && connectType <= 7) && !connectionTable.isLogin(message.getUserID(), deviceID)) {
                // 모바일에 대한 로그
                statsLogger.info("(Login    ) userID : " + message.getUserID() + ", " + "connectType : " + connectType
                        + ", " + "IP : " + clientIP + ", " + "deviceID : " + deviceID);
                if (config.getIsConnectDBLog()) {
                    insertLoginLog(message, serverConnection);
                }
                // 모바일 로그인
                if (config.getIsMobileConnectDBLog()) {
                    dbProcessMobileLogin(message, deviceID, pushKey, serverConnection);
                }
            } else if (connectType < 4) {
                // pc에 대한 로그
                statsLogger.info("(Login    ) userID : " + message.getUserID() + ", "
                                + "connectType : " + connectType + ", " + "IP : " + clientIP);
                if (config.getIsConnectDBLog()) {
                    insertLoginLog(message, serverConnection);
                }
            }
        } catch (InterruptedException e1) {
            logger.error(e1);
        }

        // Starts true so that requests without a mobile conflict are registered and answered. Only
        // mobileDupUserProcess can set it to false.
        boolean isSending = true;
        try {
            // If this device ID is already bound to a connection of a different user, that user is
            // logged out on this server and the gateway is sent their state. The same user
            // reconnecting on the same device is left alone here.
            TCPServerConnection oldUserServerConnection = connectionTable.getMobileServerConnection(deviceID);
            if (oldUserServerConnection != null) {
                String oldUserID = connectionTable.getUserID(oldUserServerConnection);

                // 기존의 userID와 접속을 시도하는 userID가 다른경우만 중복
                if (oldUserID != null && !oldUserID.equals(message.getUserID())) {
                    logger.debug("mobile dup process (oldUserID : " + oldUserID + ")");
                    if (config.getIsConnectDBLog()) {
                        insertLogoutLog(oldUserID, connectType, oldUserServerConnection);
                    }
                    if (config.getIsMobileConnectDBLog()) {
                        dbProcessMobileLogout(oldUserID, deviceID);
                    }
                    // The old connection is removed from this server's tables only; it is not
                    // disconnected here.
                    connectionTable.logoutMobileConnectionThisNS(oldUserServerConnection);

                    int oldUserState = connectionTable.getState(oldUserID);
                    int oldUserConnectType = connectionTable.getConnectionType(oldUserServerConnection);
                    ChangeUserStateNotificator changeUserStateNotificator = ChangeUserStateNotificator.getInstance();
                    changeUserStateNotificator.putStateNodeSendingGW(oldUserID, oldUserState, oldUserConnectType);
                }
            }

            String[] temp = message.getConnectIP().split("[|]");
            String connectMac = "";
            String connectIP = "";
            if (temp.length >= 2) {
                connectMac = temp[1];
            } else {
                connectMac = "";
            }

            if (temp4LangaugeType.length >= 5) {
                connectIP = temp4LangaugeType[4];
            } else {
                connectIP = "";
            }

            // A missing, blank or non-numeric time becomes 0. In the mobile duplicate comparison
            // this makes the new connection count as the older one, unless the stored time is also
            // 0.
            long connectTime = 0;
            if ((message.getConnectTime() != null) && !message.getConnectTime().trim().isEmpty()) {
                try {
                    connectTime = Long.parseLong(message.getConnectTime());
                } catch (NumberFormatException e) {
                    connectTime = 0;
                }
            } else {
                connectTime = 0;
            }

            long connectTime2 = 0;
            if (temp4LangaugeType.length >= 6) {
                try {
                    connectTime2 = Long.parseLong(temp4LangaugeType[5]);
                } catch (NumberFormatException e) {
                    connectTime2 = 0;
                }
            } else {
                connectTime2 = 0;
            }

            MobileConnectTable mobileConnectTable = MobileConnectTable.getInstance();
            // The PC check runs outside the lock and can block for several seconds while the old
            // PC sessions are pushed out.
            if ((pcMultiLogin == false && connectType < 4)
                    && connectionTable.isPCLogin(message.getUserID())) {
                pcDupUserProcess(serverConnection, message.getUserID(), connectIP, connectMac, deviceID);
            }
            // Holding the singleton's monitor turns the mobile duplicate test, the registration
            // and setMobileConnectInfo into one step. As a result, two concurrent mobile logins of
            // one user cannot both find no earlier entry and both stay.
            synchronized (this) {
                if (mobileMultiLogin == false && (4 <= connectType && connectType <= 7)
                        && mobileConnectTable.hasMobileConnectInfo(message.getUserID())) {
                    isSending = mobileDupUserProcess(message.getUserID(), serverConnection, connectTime, connectTime2,
                            deviceID, connectType, connectIP, connectMac);
                }

                if (isSending) {
                    // Server connection record 추가
                    connectionTable.addConnectionThisNS(message.getUserID(), serverConnection,
                            deviceID, pushKey, connectType, message.getState(), connectIP, connectMac, connectTime);

                    // The state is read back from the table after adding, so the gateway receives
                    // the value held there.
                    int state = connectionTable.getState(message.getUserID());
                    // MFR연동 정보 추가
                    clientRunner.sendConnectionUser(message.getUserID(), state, connectType, serverConnection.hashCode(),
                            deviceID);

                    // With single mobile login, the kept connection becomes the entry the next
                    // mobile login of this user is compared against.
                    if (mobileMultiLogin == false && (4 <= connectType && connectType <= 7)) {
                        // 모바일 최신 접속 유지
                        MobileConnectTable.getInstance().setMobileConnectInfo(message.getUserID(), deviceID, serverConnection, connectType,
                                connectIP, connectMac, connectTime, connectTime2);
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interruption here leaves isSending unchanged, so a ConnectResponse can still be
            // sent afterwards.
            logger.error(e);
        }

        if (isSending) {
            // The response carries the server's current time as yyyyMMddHHmmss, not the client's
            // connectTime. Its other fields echo the request.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date currentDate = new Date();
            String connectTimeString = dateFormat.format(currentDate);

            ConnectResponse sendMessage = new ConnectResponse(message.getState(), message.getConnectType(),
                    message.getUserID(), message.getGroupCode(), message.getOrgGroupCode1(), message.getOrgGroupCode2(),
                    message.getOrgGroupCode3(), message.getConnectIP(), connectTimeString);
            sendingMessage(sendMessage, serverConnection);
            logger.debug(
                    "Send ConnectResponse (state : " + sendMessage.getState() + ", connectType : " + sendMessage.getConnectType()
                            + ", userID : " + sendMessage.getUserID() + ", groupCode : " + sendMessage.getGroupCode()
                            + ", orgGroupCode1 : " + sendMessage.getOrgGroupCode1() + ", " + "orgGroupCode2 : "
                            + sendMessage.getOrgGroupCode2() + ", orgGroupCode3 : " + sendMessage.getOrgGroupCode3()
                            + ", connectIP : " + sendMessage.getConnectIP() + ", " + "connectTime : "
                            + sendMessage.getConnectTime() + ")");
        }
    }

    // 접속시도가 PC 중복 접속일 때 처리 메소드
    private void pcDupUserProcess(TCPServerConnection serverConnection, String userID,
                                  String dupClientIPAddress, String dupMacAddress, String deviceID) throws InterruptedException {
        // Each existing PC connection of the user, other than the requesting one, is logged and
        // sent a DupUserResponse describing the newcomer. The method then waits until the table
        // shows no PC login left for the user, blocking the calling thread for that time.
        ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
        TCPServerConnection[] userLoginedConnections = serverConnectionTable.getPCServerConnections(userID);

        if (userLoginedConnections != null && userLoginedConnections.length > 0) {
            // An empty device ID is replaced, so the notice names the source as a PC login.
            if (deviceID.trim().isEmpty()) {
                deviceID = "pc login";
            }
            // The newcomer's IP fills both address fields of the notice.
            DupUserResponse sendMessage = new DupUserResponse(userID, dupClientIPAddress, dupClientIPAddress,
                    dupMacAddress, deviceID);
            for (int i = 0; i < userLoginedConnections.length; i++) {
                // The requesting connection is skipped in case it is already listed among the
                // user's PC connections.
                if (userLoginedConnections[i] != serverConnection) {
                    AbstractConfig config = ConfigFactory.getConfig();
                    if (config.getIsConnectDBLog()) {
                        insertPCDupLog(userID, userLoginedConnections[i]);
                    }
                    sendingMessage(sendMessage, userLoginedConnections[i]);
                    if (config.getSendingMessage4DupPC()) {
                        sendDupSendMessage(userID, dupClientIPAddress, dupMacAddress);
                    }
                    logger.info("send DupUserResponse (userID : " + sendMessage.getUserID() + ", " + "xml : "
                            + sendMessage.getXML() + ")");
                }
                // Each round sleeps one second and resends the notice. On the sixth round
                // tryLoginCheck becomes 6, which exceeds 5, so userPCAllConnectOut is called on
                // that round and on every later round until isPCLogin turns false.
                int tryLoginCheck = 0;
                while (serverConnectionTable.isPCLogin(userID)) {
                    Thread.sleep(1000);
                    logger.info("retry send dup message (retry counter : " + tryLoginCheck + ", userID : "
                                    + sendMessage.getUserID() + ")");
                    sendingMessage(sendMessage, userLoginedConnections[i]);
                    tryLoginCheck++;
                    if (tryLoginCheck > 5) {
                        userPCAllConnectOut(userID);
                    }
                }
            }
        }
    }

    /**
     * Decides which of two mobile logins of the same user survives by comparing connectTime2
     * first, and connectTime only on a tie. If the old login has (5, 100) and the new one (5, 90),
     * the new one is older: it is sent a DupUserResponse naming the old device, disconnected, and
     * false is returned, so nothing is registered or answered. A new login with (6, 0) beats an
     * old one with (5, 100): the old connection is notified, all of the user's mobile connections
     * are logged out, and true is returned. The caller has already checked hasMobileConnectInfo.
     */
    private boolean mobileDupUserProcess(String userID, TCPServerConnection serverConnection, long connectTime,
                                         long connectTime2, String deviceID, int connectType, String connectIP, String connectMac) throws IndyIOException, InterruptedException {
        MobileConnectTable.MobileConnectInfo oldMobileConnectInfo;
        oldMobileConnectInfo = MobileConnectTable.getInstance().getMobileConnectInfobyUserID(userID);

        ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
        AbstractConfig config = ConfigFactory.getConfig();
        // 새 접속이 기존 접속보다 오래된 경우 새 접속을 끊고, 아니면 기존 접속을 끊음
        if (connectTime2 < oldMobileConnectInfo.getConnectTime2()
                || (connectTime2 == oldMobileConnectInfo.getConnectTime2() && connectTime < oldMobileConnectInfo.getConnectTime())) {
            // The logs use values from the request because the rejected connection was never added
            // to the connection table.
            if (connectionTable.isDupMobile(userID, deviceID)) {
                sendDupSendMessage(userID, connectIP, connectMac);
                if (config.getIsConnectDBLog()) {
                    insertMobileDupLog(userID, connectType, connectIP, connectMac, deviceID);
                    insertLogoutLog(userID, connectType, connectIP, connectMac, deviceID);
                }
                if (config.getIsMobileConnectDBLog()) {
                    dbProcessMobileLogout(userID, deviceID);
                }
            }
            DupUserResponse sendMessage = new DupUserResponse(userID, oldMobileConnectInfo.getConnectIP(),
                    oldMobileConnectInfo.getConnectIP(), oldMobileConnectInfo.getConnectMac(),
                    oldMobileConnectInfo.getDeviceID());
            // The rejected connection gets the notice before disconnect, so the client learns
            // which device holds the login.
            sendingMessage(sendMessage, serverConnection);
            logger.info("send DupUserResponse (userID : " + sendMessage.getUserID() + ", " + "xml : "
                    + sendMessage.getXML() + ")");
            serverConnection.disconnect();
            return false;
        } else {
            if (connectionTable.isDupMobile(userID, deviceID)) {
                // The old connection's type and device ID are read from the table before
                // userMobileAllConnectOut runs below.
                int dupConnectType = connectionTable.getConnectionType(oldMobileConnectInfo.getServerConnection());
                String dupDeviceID = connectionTable.getDeivceID(oldMobileConnectInfo.getServerConnection());
                // Here the duplicate message depends on getSendingMessage4DupMobile, while in the
                // branch above it is queued without that check.
                if (config.getSendingMessage4DupMobile()) {
                    sendDupSendMessage(userID, connectIP, connectMac);
                }
                if (config.getIsConnectDBLog()) {
                    insertMobileDupLog(userID, oldMobileConnectInfo.getServerConnection());
                    insertLogoutLog(userID, dupConnectType, oldMobileConnectInfo.getServerConnection());
                }
                if (config.getIsMobileConnectDBLog()) {
                    dbProcessMobileLogout(userID, dupDeviceID);
                }
            }
            DupUserResponse sendMessage = new DupUserResponse(userID, connectIP, connectIP, connectMac, deviceID);
            sendingMessage(sendMessage, oldMobileConnectInfo.getServerConnection());
            logger.info("send DupUserResponse (userID : " + sendMessage.getUserID() + ", " + "xml : "
                    + sendMessage.getXML() + ")");
            // The newcomer is added by the caller only after this returns true, so logging out all
            // of the user's mobile connections here does not affect it.
            userMobileAllConnectOut(userID);
            return true;
        }
    }

    /**
     * Overload for a connection that is already in the table: its type, IP, MAC and device ID are
     * read from ServerConnectionTable before the node is queued for DefaultSaveDBThread.
     */
    private void insertMobileDupLog(String userID, TCPServerConnection serverConnection) throws InterruptedException {
        ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
        int connectType = serverConnectionTable.getConnectionType(serverConnection);
        String dupIP = serverConnectionTable.getIP(serverConnection);
        String dupMac = serverConnectionTable.getMac(serverConnection);
        String dupDeviceID = serverConnectionTable.getDeivceID(serverConnection);
        InsertMobileDupInfoQueryNode queryNode = new InsertMobileDupInfoQueryNode(userID, connectType, dupIP,
                dupMac, dupDeviceID);
        DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
        dbThread.putSaveNode(queryNode);
    }

    /**
     * Overload for a connection that is not in the table, taking the values directly from the
     * request.
     */
    private void insertMobileDupLog(String userID, int connectType, String ip, String mac, String deviceID) {
        InsertMobileDupInfoQueryNode queryNode = new InsertMobileDupInfoQueryNode(userID, connectType, ip,
                mac, deviceID);
        DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
        dbThread.putSaveNode(queryNode);
    }

    /**
     * Queues a record with the user's ID, the user name from the user repository, and the IP and
     * MAC the duplicate came from. The insert itself happens later through InsertDBThreadTable.
     */
    private void sendDupSendMessage(String userID, String dupIP, String dupMac) throws InterruptedException {
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
        AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
        InsertDBSendMessageByDupQueryNode saveNode = new InsertDBSendMessageByDupQueryNode(userID,
                userInfo.getUserName(), dupIP, dupMac);
        InsertDBThreadTable insertDBThreadTable = InsertDBThreadTable.getInstance();
        insertDBThreadTable.putQueryNode(saveNode);
    }

    /**
     * PC counterpart of the table-based insertMobileDupLog. It is called before the notice is
     * sent, while the old connection's details are still in the table.
     */
    private void insertPCDupLog(String userID, TCPServerConnection serverConnection) throws InterruptedException {
        ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
        int connectType = serverConnectionTable.getConnectionType(serverConnection);
        String dupIP = serverConnectionTable.getIP(serverConnection);
        String dupMac = serverConnectionTable.getMac(serverConnection);
        String dupDeviceID = serverConnectionTable.getDeivceID(serverConnection);
        InsertPCDupInfoQueryNode queryNode = new InsertPCDupInfoQueryNode(userID, connectType, dupIP,
                dupMac, dupDeviceID);
        DefaultSaveDBThread dbThread = DefaultSaveDBThread.getInstance();
        dbThread.putSaveNode(queryNode);
    }

    /**
     * Returns the same multi-login singleton, typed as the base listener.
     */
    public static NotificatorExecuteListener getInstance() {
        return getMultiLoginInstance();
    }
}
