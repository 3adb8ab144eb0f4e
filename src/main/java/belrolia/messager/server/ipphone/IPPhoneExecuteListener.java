/*
 * Routes IP phone traffic between the gateway, the PBX clients and connected phone-side TCP
 * clients. Gateway requests (add user, logout, control XML, reload, re-monitor, make call) become
 * PBX client calls or monitor bookkeeping, and parsed control XML comes back through the accept
 * overloads, each resolving a PBX name and device number before calling a PBXClientRunner. PBX
 * state changes flow the other way through two observers: the listener itself, attached per phone,
 * turns them into presence control XML, while the inner phoneStateObServer turns them into numeric
 * user states. Outgoing socket messages go through a per-connection sending thread.
 */
package belrolia.messager.server.ipphone;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.Event;
import javax.telephony.callcontrol.CallControlCallEvent;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.client.gateway.message.recv.ChangeUserStateResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneDataResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneReMonitorStartResponse;
import belrolia.messager.client.gateway.message.recv.MakeCallResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.PBXClientRunnerTable;
import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.observer.UserIPPhoneStateObserver;
import belrolia.messager.client.pbx.samsung.struct.SamsungPBXUserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung_jtapi.struct.SamsungJTAPIUserIPPhoneInfo;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.recv.ConnectionClearedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.sapp.message.recv.EstablishedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.HeldEvent;
import belrolia.messager.client.pbx.sapp.message.recv.OriginatedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.RetrievedEvent;
import belrolia.messager.client.pbx.sapp.message.recv.TransferedEvent;
import belrolia.messager.client.pbx.sapp.struct.SAPPUserIPPhoneInfo;
import belrolia.messager.client.pbx.struct.UserIPPhoneInfoTable;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.ipphone.IPPhoneRecvMessage;
import belrolia.messager.message.ipphone.recv.UnkownedMessage;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.ipphone.IPPhoneSendingThreadTable;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqAnswer;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqClear;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqConsult;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqDeflect;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqHold;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqMakeCall;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqPu;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqRecon;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqRetrieve;
import belrolia.messager.server.ipphone.control_xml.recv.CallControlReqSstrf;
import belrolia.messager.server.ipphone.control_xml.recv.IPPhoneControlMessageAcceptor;
import belrolia.messager.server.ipphone.control_xml.recv.IPPhoneControlStruct;
import belrolia.messager.server.ipphone.control_xml.recv.IPPhoneControlXMLHandler;
import belrolia.messager.server.ipphone.control_xml.recv.ServiceControlReqDND;
import belrolia.messager.server.ipphone.control_xml.recv.ServiceControlReqFWD;
import belrolia.messager.server.ipphone.control_xml.send.MonitorDeviceRes;
import belrolia.messager.server.ipphone.control_xml.send.PresenceUpdateCall;
import belrolia.messager.server.ipphone.control_xml.send.PresenceUpdateDND;
import belrolia.messager.server.ipphone.control_xml.send.PresenceUpdateFWD;
import belrolia.messager.server.ipphone.control_xml.send.SendIPPhoneControlXML;

/**
 * Plays three roles at once: IPPhoneMessageAcceptor for messages read from phone-side connections,
 * UserIPPhoneStateObserver so it can be attached to a UserIPPhoneInfo and receive that phone's
 * state changes, and IPPhoneControlMessageAcceptor for parsed control XML. The private constructor
 * and the eagerly built static field make getInstance return the one shared instance, so the
 * attach and detach calls below all refer to the same observer object.
 */
public class IPPhoneExecuteListener
    extends CommonExecuteListener
    implements IPPhoneMessageAcceptor,
    UserIPPhoneStateObserver,
    IPPhoneControlMessageAcceptor
{
    /**
     * Read once when the class loads and applied by onConnect to every accepted connection. Being
     * static final it is not reread later; the ReloadServerConfigRequest handler below only
     * reinitialises logging.
     */
    private static final int readTimeOut = ConfigFactory.getConfig().runningConfig.getService()
        .getReadTimeOut();

    /**
     * Built eagerly at class load and returned unchanged by getInstance.
     */
    private static IPPhoneExecuteListener instance = new IPPhoneExecuteListener();

    /**
     * A second observer, distinct from this listener's own update overloads: instead of presence
     * XML it maps each PBX state to an integer user state and sends it to the gateway once per
     * user bound to the phone. It is only handed out through getUserIPPhoneStateObserver; the code
     * here never attaches it to a phone itself.
     */
    private UserIPPhoneStateObserver phoneStateObServer = new UserIPPhoneStateObserver()
    {
        // SAPP overload. Looks up the users bound to number@pbxName, maps the SAPP state to a
        // code, and sends that code through sendIPPhoneUserState for each user. Example: a
        // delivered event whose called device equals ipPhoneNumber yields 8, so two users sharing
        // 1234@pbxA each receive 8.
        @Override
        public void update(
            String pbxName,
            String ipPhoneNumber,
            SAPPUserIPPhoneInfo.IPPhoneState ipphoneState,
            UserIPPhoneInfo.ClientPhoneState clientPhoneState)
        {

            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();

            AbstractUserInfo[] userInfos = null;
            GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
            try
            {
                // The key format number@pbxName matches the key used for UserIPPhoneInfoTable in
                // the gateway handlers. If the lookup is interrupted, userInfos stays null and the
                // guard after the switch returns without sending anything.
                userInfos = userRepository.getUserInfo2IpphoneID(ipPhoneNumber + "@" + pbxName);
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }

            // -1 means there is nothing to report. Any branch that leaves it unchanged, such as a
            // delivered event where neither device matches this phone or a transfer whose local
            // info is not "null", ends the method at the guard below.
            int phoneState = -1;
            // Constants with no case here, such as held, leave the code at -1, so holding a call
            // produces no user-state update from this observer.
            switch (ipphoneState.getPhoneState())
            {
                case originated:
                    phoneState = 9;
                    break;
                case delivered:
                    // The cast relies on the state message being the DeliveredEvent that belongs
                    // to the delivered state. The called side is tested first, so a call where
                    // this phone is both calling and called device reports 8.
                    DeliveredEvent deliveredEvent = (DeliveredEvent)ipphoneState.getStateMessage();
                    if (deliveredEvent.getCalledDevice().getDeviceIdentifier()
                        .equals(ipPhoneNumber))
                    {
                        // alerting
                        phoneState = 8;
                    }
                    else if (deliveredEvent.getCallingDevice().getDeviceIdentifier()
                        .equals(ipPhoneNumber))
                    {
                        // ringing
                        phoneState = 9;
                    }
                    break;
                // A cleared connection always reports 0, even when DND or forwarding is set on the
                // phone; only the JTAPI overload below checks those flags on disconnect.
                case connectionCleared:
                    phoneState = 0;
                    break;
                case established:
                    // connected
                    phoneState = 9;
                    break;
                case retrieved:
                    // connected
                    phoneState = 9;
                    break;
                case transfered:
                    // Only the transfer outcome whose local connection info is the literal text
                    // "null" (a string, not a null reference) is reported, as 0; any other outcome
                    // keeps -1 and sends nothing.
                    TransferedEvent transferedEvent = (TransferedEvent)ipphoneState.getStateMessage();
                    if (transferedEvent.getLocalConnectionInfo().equals("null"))
                    {
                        // idle
                        phoneState = 0;
                    }
                    break;
                case forwarding:
                case doNotDisturb:
                case getForwarding:
                case getDoNotDisturb:
                    // DND wins when both flags are set: DND gives 1, forwarding alone gives 2,
                    // neither gives 0. All four DND and forward state kinds share this rule
                    // because clientPhoneState already carries the phone's current service
                    // settings rather than just the event.
                    if (clientPhoneState.getIsSetDND())
                    {
                        phoneState = 1;
                    }
                    else if (clientPhoneState.getIsSetForward())
                    {
                        phoneState = 2;
                    }
                    else
                    {
                        phoneState = 0;
                    }
                    break;
                // failed and unkowned both map to 20, and monitorStop maps to 99; unkowned is
                // additionally logged with the phone number.
                case failed:
                    phoneState = 20;
                    break;
                case monitorStop:
                    phoneState = 99;
                    break;
                case unkowned:
                    phoneState = 20;
                    logger.error("unkowned ipphone state (ipPhoneNumber : " + ipPhoneNumber + ")");
                    break;
            }

            // Stops on an unmapped state or a failed user lookup. An empty user array passes this
            // check and the loop below simply sends nothing.
            if (phoneState < 0 || userInfos == null)
            {
                return;
            }

            for (int i = 0; i < userInfos.length; i++)
            {
                try
                {
                    // An interrupted send is logged and the loop continues with the next user, so
                    // one failure does not block the others.
                    gatewayClient.sendIPPhoneUserState(userInfos[i].getUserID(), phoneState);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
        }

        // Same lookup, mapping and send loop as the SAPP overload, but over the event classes of
        // the samsung message package. This switch lists no transfered or unkowned case, so any
        // constant outside the listed ones leaves the code at -1 and sends nothing.
        @Override
        public void update(String pbxName, String ipPhoneNumber, SamsungPBXUserIPPhoneInfo.IPPhoneState ipphoneState,
            UserIPPhoneInfo.ClientPhoneState clientPhoneState)
        {

            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();

            AbstractUserInfo[] userInfos = null;
            GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
            try
            {
                // Same number@pbxName key and same null-on-interrupt behaviour as the SAPP
                // overload.
                userInfos = userRepository
                    .getUserInfo2IpphoneID(ipPhoneNumber + "@" + pbxName);
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }

            int phoneState = -1;
            switch (ipphoneState.getPhoneState())
            {
                case originated:
                    phoneState = 9;
                    break;
                case delivered:
                    // Fully qualified because the SAPP package's DeliveredEvent is already
                    // imported under the same simple name; the called device is checked before the
                    // calling device, giving 8 before 9.
                    belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent deliveredEvent = (belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent)ipphoneState
                        .getStateMessage();
                    if (deliveredEvent.getCalledDevice().getDeviceIdentifier()
                        .equals(ipPhoneNumber))
                    {
                        // alerting
                        phoneState = 8;
                    }
                    else if (deliveredEvent.getCallingDevice().getDeviceIdentifier()
                        .equals(ipPhoneNumber))
                    {
                        // ringing
                        phoneState = 9;
                    }
                    break;
                case connectionCleared:
                    phoneState = 0;
                    break;
                case established:
                    // connected
                    phoneState = 9;
                    break;
                case retrieved:
                    // connected
                    phoneState = 9;
                    break;
                case failed:
                    phoneState = 20;
                    break;
                case monitorStop:
                    phoneState = 99;
                    break;
                case forwarding:
                case doNotDisturb:
                case getForwarding:
                case getDoNotDisturb:
                    // Same precedence as the SAPP overload: DND 1, forwarding 2, neither 0.
                    if (clientPhoneState.getIsSetDND())
                    {
                        phoneState = 1;
                    }
                    else if (clientPhoneState.getIsSetForward())
                    {
                        phoneState = 2;
                    }
                    else
                    {
                        phoneState = 0;
                    }
                    break;
            }

            if (phoneState < 0 || userInfos == null)
            {
                return;
            }

            for (int i = 0; i < userInfos.length; i++)
            {
                try
                {
                    gatewayClient.sendIPPhoneUserState(userInfos[i].getUserID(), phoneState);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
        }

        // JTAPI overload. It differs from the other two in two ways: the parties of a call come
        // from javax.telephony Connection objects instead of PBX event messages, and the send loop
        // suppresses call-progress codes while DND or forwarding is active, so in that case only 1
        // or 2 reach the gateway.
        @Override
        public void update(
            String pbxName,
            String ipPhoneNumber,
            SamsungJTAPIUserIPPhoneInfo.IPPhoneState ipphoneState,
            UserIPPhoneInfo.ClientPhoneState clientPhoneState)
        {

            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();

            AbstractUserInfo[] userInfos = null;
            GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
            try
            {
                userInfos = userRepository.getUserInfo2IpphoneID(ipPhoneNumber + "@" + pbxName);
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }

            int phoneState = -1;
            switch (ipphoneState.getPhoneState())
            {
                // initState and monitorStart both report the current service setting (1, 2 or 0),
                // so a phone that has just started being monitored reports its DND or forward
                // state rather than a call state.
                case initState:
                    if (clientPhoneState.getIsSetDND())
                    {
                        phoneState = 1;
                    }
                    else if (clientPhoneState.getIsSetForward())
                    {
                        phoneState = 2;
                    }
                    else
                    {
                        phoneState = 0;
                    }
                    break;
                case monitorStart:
                    if (clientPhoneState.getIsSetDND())
                    {
                        phoneState = 1;
                    }
                    else if (clientPhoneState.getIsSetForward())
                    {
                        phoneState = 2;
                    }
                    else
                    {
                        phoneState = 0;
                    }
                    
                    break;
                case monitorStop:
                    phoneState = 99;
                    break;
                case connectionAlerting:
                    // Only a CallControlCallEvent carries the Call whose connections identify the
                    // parties; any other event type is logged and leaves the code at -1.
                    Event connectionAlertingEvent = ipphoneState.getCallControlConnectionEvent();
                    if (connectionAlertingEvent instanceof CallControlCallEvent)
                    {
                        Call call = ((CallControlCallEvent)connectionAlertingEvent).getCall();

                        Connection[] connections = null;
                        connections = call.getConnections();
                        // With a single connection its address is taken as the called party: 8
                        // when its name is this phone, otherwise the case is logged and nothing is
                        // sent.
                        if (connections.length == 1)
                        {
                            Address calledAddress = connections[0].getAddress();
                            if (calledAddress.getName().equals(ipPhoneNumber))
                            {
                                // incomming
                                phoneState = 8;
                            }
                            else
                            {
                                logger.error("connections length is not vaild");
                            }
                        }
                        else if (connections.length >= 2)
                        {
                            // With two or more connections, index 0 is read as the caller and
                            // index 1 as the callee. The callee check comes first, giving 8 for an
                            // incoming call, then 9 when this phone is the caller; connections
                            // after index 1 are ignored. An empty connection array falls to the
                            // last else and is only logged.
                            Address callingAddress = connections[0].getAddress();
                            Address calledAddress = connections[1].getAddress();
                            if (calledAddress.getName().equals(ipPhoneNumber))
                            {
                                // incomming
                                phoneState = 8;
                            }
                            else if (callingAddress.getName().equals(ipPhoneNumber))
                            {
                                // call ringing
                                phoneState = 9;
                            }
                            else
                            {
                                logger.error("connections is not vaild");
                            }
                        }
                        else
                        {
                            logger.error("connections length is not vaild");
                        }
                    }
                    else
                    {
                        logger.error("event is not CallControlCallEvent");
                    }
                    break;
                case connectionDialing:
                    phoneState = 9;
                    break;
                case connectionDisconnected:
                    // A disconnect reports 0 only when neither forwarding nor DND is set;
                    // otherwise the code stays -1 and no idle state overwrites the service state
                    // users see.
                    if (!(clientPhoneState.getIsSetForward() || clientPhoneState.getIsSetDND()))
                    {
                        phoneState = 0;
                    }
                    break;
                case connectionEstablished:
                    // connected
                    phoneState = 9;
                    break;
                // Network alerting, dialing, established and talking all report 9.
                case connectionNetworkAlerting:
                    phoneState = 9;
                    break;
                case terminalConnectionTalking:
                    phoneState = 9;
                    break;
                // Address-level DND and forward events use the same 1, 2 or 0 precedence as
                // initState.
                case addressDoNotDisturb:
                case addressForwarded:
                    if (clientPhoneState.getIsSetDND())
                    {
                        phoneState = 1;
                    }
                    else if (clientPhoneState.getIsSetForward())
                    {
                        phoneState = 2;
                    }
                    else
                    {
                        phoneState = 0;
                    }
                    break;
            }

            if (phoneState < 0 || userInfos == null)
            {
                return;
            }

            for (int i = 0; i < userInfos.length; i++)
            {
                try
                {
                    // Service codes 1 and 2 are always sent; any other code is sent only when
                    // neither flag is set. Example: DND on with an established call gives 9, which
                    // is not sent; DND on with addressDoNotDisturb gives 1, which is sent; with no
                    // flags set every code is sent.
                    if (phoneState == 1 || phoneState == 2)
                    {
                        gatewayClient.sendIPPhoneUserState(userInfos[i].getUserID(), phoneState);
                    }
                    else if (!(clientPhoneState.getIsSetDND() || clientPhoneState.getIsSetForward()))
                    {
                        gatewayClient.sendIPPhoneUserState(userInfos[i].getUserID(), phoneState);
                    }
                    
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
        }
    };

    /**
     * Private so that the static instance field is the only object of this class.
     */
    private IPPhoneExecuteListener()
    {}

    public static IPPhoneExecuteListener getInstance()
    {
        return instance;
    }

    /**
     * Returns the inner code-mapping observer; attaching it to a phone is up to the caller.
     */
    public UserIPPhoneStateObserver getUserIPPhoneStateObserver()
    {
        return phoneStateObServer;
    }

    /**
     * Handles a phone-side message whose type IPPhoneRecvMessage did not recognise: it reparses
     * the rest of the message as a common message from the same connection, using the type and
     * size already read, and dispatches that message with this listener as the handler. Failures
     * while reading propagate as the declared Indy exceptions.
     */
    @Override
    public void accept(UnkownedMessage message, TCPServerConnection serverConnection)
        throws NotConnectedException,
        IndyIOException
    {
        logger.trace(this.getClass()
            + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");

        CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(),
            message.getMessageSize(), serverConnection);

        recvMessage.processMessage(this, serverConnection);
    }

    /**
     * Gateway asks to add a user's phone. The phone is looked up under tel@host; if found it is
     * marked logged in, this listener is attached for its state changes, and success (1) is
     * reported with the message's phone kind. A missing phone is only logged; no result is sent to
     * the gateway in that case.
     */
    public void recvMessageFormGS(IPPhoneAddUserResponse message)
    {
        UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
        try
        {
            UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(message
                .getUserTel() + "@" + message.getUserHostName());
            GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
            if (userIPPhoneInfo != null)
            {
                userIPPhoneInfo.messagerLogin();
                // Paired with detach in the ChangeUserStateResponse handler; between those two
                // calls this listener's update overloads receive the phone's state changes.
                userIPPhoneInfo.attach(this);
                gatewayClient.sendIPPhoneAddUserResult(message.getUserHostName(),
                    message.getUserID(),
                    message.getUserTel(), message.getPhoneKind(), 1);

                // The JTAPI variant gets no direct MonitorDeviceRes here; its state is set to
                // monitorStart instead, and the monitorStart case of the JTAPI update overload is
                // where MonitorDeviceRes messages are sent for that type. Every other variant gets
                // a MonitorDeviceRes with "succ" for the user ID right away.
                if (userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo)
                {
                    SamsungJTAPIUserIPPhoneInfo samsungJTAPIUserIPPhoneInfo = 
                        (SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo;
                    
                    samsungJTAPIUserIPPhoneInfo.setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.monitorStart, null, null);
                }
                else
                {
                    MonitorDeviceRes controlXML = new MonitorDeviceRes(message.getUserID(), "succ");
                    controlXML.sendXML(gatewayClient);
                }
            }
            else
            {
                logger.error("has not userIPPhoneInfo : " + message.getUserID());
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Acts only on a logout, meaning user state 0 together with connect type "0"; any other
     * combination returns immediately. The phone is released only when the requesting user is the
     * sole user bound to it, so a phone shared with others stays attached and monitored.
     */
    public void recvMessageFormGS(ChangeUserStateResponse message)
    {
        if (message.getUserState() != 0 || !message.getConnectType().equals("0"))
        {
            // do not logout state
            return;
        }
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
            .getUserRepository();
        try
        {
            AbstractUserInfo userInfo = userRepository.getUserInfo(message.getUserID());
            // Builds the same tel@dbgroup key that the phone table and the observers use, from the
            // user's repository record.
            String ipphoneID = userInfo.getUserTelIpphone() + "@"
                + userInfo.getUserIpphoneDbgroup();

            // Example: users A and B share 1234@pbxA and A logs out; the array length is 2, so the
            // method returns and the phone stays attached. A null result means nobody is bound and
            // also returns.
            AbstractUserInfo[] usingIPPhoneUser = userRepository.getUserInfo2IpphoneID(ipphoneID);
            if (usingIPPhoneUser == null)
            {
                return;
            }
            else if (usingIPPhoneUser.length != 1)
            {
                // others use phone too
                return;
            }
            else if (!usingIPPhoneUser[0].getUserID().equals(message.getUserID()))
            {
                // others use phone too
                return;
            }
                        
            UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
            // Nothing to release when the phone is not in the table.
            UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
            if (userIPPhoneInfo == null)
            {
                return;
            }

            // Reverses the add-user handler: mark the phone logged out, then stop this listener
            // from receiving its updates.
            userIPPhoneInfo.messagerLogout();
            userIPPhoneInfo.detach(this);
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Parses the XML carried by the gateway message into a control struct and hands this listener
     * to it as its IPPhoneControlMessageAcceptor, through which the accept overloads below are
     * reached.
     */
    public void recvMessageFormGS(IPPhoneDataResponse message)
    {
        IPPhoneControlStruct controlMessage = IPPhoneControlXMLHandler.messageParse(message
            .getXML());

        controlMessage.processMessage(this);
    }

    /**
     * After the user repository has been reloaded, monitoring is restarted on all PBX clients
     * first and only then is every phone state requested. An interrupt during either step is
     * logged and skips the rest.
     */
    public void recvMessageFormGS(ReloadUserRepositoryResponse message)
    {
        PBXClientRunnerTable pbxClientTable = PBXClientRunnerTable.getInstance();
        try
        {
            pbxClientTable.startAllMonitor();
            pbxClientTable.getAllIPPhoneState();
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    // restarts monitoring of the user's IP phone (IPPhone Restart)
    public void recvMessageFormGS(IPPhoneReMonitorStartResponse message)
    {
        // Unlike the add-user handler, the phone is found from the user's repository record rather
        // than from message fields, and the user is neither marked logged in nor attached again;
        // only the success result and the monitor response are resent. The phone kind is sent as
        // an empty string and the PBX name comes from the phone entry.
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
            .getUserRepository();
        UserIPPhoneInfo userIPPhoneInfo = null;
        UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
        GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
        try
        {
            AbstractUserInfo userInfo = userRepository.getUserInfo(message.getUserID());
            userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(userInfo.getUserTelIpphone()
                + "@" + userInfo.getUserIpphoneDbgroup());
            
            if (userIPPhoneInfo != null)
            {
                gatewayClient.sendIPPhoneAddUserResult(userIPPhoneInfo.getPBXName(), userInfo.getUserID(),
                    userInfo.getUserTelIpphone(), "", 1);
                
                if (userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo)
                {
                    SamsungJTAPIUserIPPhoneInfo samsungJTAPIUserIPPhoneInfo = 
                        (SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo;
                    
                    samsungJTAPIUserIPPhoneInfo.setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.monitorStart, null, null);
                }
                else
                {
                    MonitorDeviceRes controlXML = new MonitorDeviceRes(message.getUserID(), "succ");
                    controlXML.sendXML(gatewayClient);
                }
            }
            else
            {
                // A missing phone entry is logged at debug level only, with the PBX name taken
                // from the user's record.
                logger.debug("userIPPhoneInfo is null (userID : " + message.getUserID()
                    + ", pbxName : " + userInfo.getUserIpphoneDbgroup() + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    // MakeCallResponse도 여기서 받는다.
    public void recvMessageFormGS(MakeCallResponse message)
    {

        // Places a call from the user's own phone: the repository supplies the PBX name (dbgroup)
        // and the device number, the message supplies the destination, and the PBX client
        // registered under that name dials. A missing PBX client is only logged.
        AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
            .getUserRepository();
        try
        {
            AbstractUserInfo userInfo = userRepository.getUserInfo(message.getUserID());
            String pbxName = userInfo.getUserIpphoneDbgroup();
            String deviceNumber = userInfo.getUserTelIpphone();
            String destNumber = message.getTelNumber();

            // PBX clients are kept per PBX name in PBXClientRunnerTable, the same name that forms
            // the part after '@' in phone IDs.
            PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(
                pbxName);

            if (pbxClient != null)
            {
                pbxClient.makeCall(deviceNumber, destNumber);
            }
            else
            {
                logger.error("pbx client is null (userID : " + message.getUserID() + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Every control accept overload resolves the user the same way: the uid is split into parts;
     * with more than three parts, part 1 is the PBX name and part 3 the device number, otherwise
     * part 0 is a user ID looked up in the repository. Example: "u1@pbxA|x|1234" gives [u1, pbxA,
     * x, 1234], so pbxA and 1234; "u1" alone gives [u1] and a repository lookup.
     */
    @Override
    public void accept(CallControlReqMakeCall message)
    {
        String uID = message.getUserUid();
        String destNumber = message.getMakeDestNum();
        // Inside the brackets '|' is a literal character, not alternation, so '@', '|' and space
        // all separate parts and a run of several separators counts as one.
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        // A uid of two or three parts also takes the repository branch and uses only its first
        // part.
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                // On interruption pbxName and deviceNumber stay null, and pbxName is still passed
                // to getPBXClientRunner below.
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                // The resolved device is the calling side and destNumber, taken unchanged from the
                // message, is dialled.
                pbxClient.makeCall(deviceNumber, destNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Answers callID on the resolved device, with the same uid resolution and the same logging of
     * a missing PBX client as the make-call overload.
     */
    @Override
    public void accept(CallControlReqAnswer message)
    {
        String uID = message.getUserUid();
        String callID = message.getCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.answerCall(callID, deviceNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Clears callID for the resolved device; uid resolution is identical to the other control
     * overloads.
     */
    @Override
    public void accept(CallControlReqClear message)
    {
        String uID = message.getUserUid();
        String callID = message.getCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                // Only the call ID and the device go to the PBX client; the message carries
                // nothing else for a clear.
                pbxClient.clearCall(callID, deviceNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Puts callID on hold for the resolved device, resolving uid exactly as the make-call overload
     * does.
     */
    @Override
    public void accept(CallControlReqHold message)
    {
        String uID = message.getUserUid();
        String callID = message.getCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.holdCall(callID, deviceNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Pickup uses the call ID given by getPuCallID, the call to be picked up, with the resolved
     * device as the one taking it.
     */
    @Override
    public void accept(CallControlReqPu message)
    {
        String uID = message.getUserUid();
        String pucallid = message.getPuCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.pickupCall(pucallid, deviceNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Retrieves the held callID back to the resolved device; same uid resolution as the other
     * overloads.
     */
    @Override
    public void accept(CallControlReqRetrieve message)
    {
        String uID = message.getUserUid();
        String callID = message.getCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.retrieveCall(callID, deviceNumber);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Single-step transfer: the active call actCallID on the resolved device is moved to trfToNum.
     * The PBX client method is spelled signleStepTransferCall.
     */
    @Override
    public void accept(CallControlReqSstrf message)
    {
        String uID = message.getUserUid();
        String actCallID = message.getActCallID();
        String trfToNum = message.getTrfToNum();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.signleStepTransferCall(actCallID, deviceNumber, trfToNum);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Deflects callID, ringing on the resolved device, to newDestNum.
     */
    @Override
    public void accept(CallControlReqDeflect message)
    {
        String uID = message.getUserUid();
        String callID = message.getCallID();
        String newDestNum = message.getNewDestNum();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.deflectCall(callID, deviceNumber, newDestNum);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Starts a consultation call from the resolved device to consultNum while existCallID stays in
     * place.
     */
    @Override
    public void accept(CallControlReqConsult message)
    {
        String uID = message.getUserUid();
        String existCallID = message.getExistCallID();
        String consultNum = message.getConsultNum();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.consultationCall(existCallID, deviceNumber, consultNum);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Reconnects after a consultation. The argument order differs from the getter order: the
     * active call ID goes first and the held call ID last in reconnectCall.
     */
    @Override
    public void accept(CallControlReqRecon message)
    {
        String uID = message.getUserUid();
        String heldCallID = message.getHeldCallID();
        String actCallID = message.getActCallID();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        try
        {
            if (pbxClient != null)
            {
                pbxClient.reconnectCall(actCallID, deviceNumber, heldCallID);
            }
            else
            {
                logger.error("pbx client is null (uid : " + uID + ")");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * The DND value is compared case-sensitively with "on" and "off"; any other value, "ON"
     * included, does nothing and is not logged. A missing PBX client is checked, and logged,
     * before the value is looked at.
     */
    @Override
    public void accept(ServiceControlReqDND message)
    {
        String uID = message.getUserUid();
        String dnd = message.getDND();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        if (pbxClient != null)
        {
            if (dnd.equals("on"))
            {
                try
                {
                    pbxClient.setDND(deviceNumber, true);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
            else if (dnd.equals("off"))
            {
                try
                {
                    pbxClient.setDND(deviceNumber, false);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
        }
        else
        {
            logger.error("pbx client is null (uid : " + uID + ")");
        }
    }

    /**
     * Same on/off rule for forwarding. Turning it on passes fwdNum as the target; turning it off
     * passes null, so any number in the message is ignored then.
     */
    @Override
    public void accept(ServiceControlReqFWD message)
    {
        String uID = message.getUserUid();
        String act = message.getAct();
        String fwdNum = message.getFWDNum();
        String[] uIDArray = uID.split("[@| ]+");

        String pbxName = null;
        String deviceNumber = null;
        if (uIDArray.length > 3)
        {
            pbxName = uIDArray[1];
            deviceNumber = uIDArray[3];
        }
        else
        {
            String userID = uIDArray[0];
            AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                .getUserRepository();
            try
            {
                AbstractUserInfo userInfo = userRepository.getUserInfo(userID);
                pbxName = userInfo.getUserIpphoneDbgroup();
                deviceNumber = userInfo.getUserTelIpphone();
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }

        PBXClientRunner pbxClient = PBXClientRunnerTable.getInstance().getPBXClientRunner(pbxName);
        if (pbxClient != null)
        {
            if (act.equals("on"))
            {
                try
                {
                    pbxClient.setFWD(deviceNumber, true, fwdNum);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
            else if (act.equals("off"))
            {
                try
                {
                    pbxClient.setFWD(deviceNumber, false, null);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }
            }
        }
        else
        {
            logger.error("pbx client is null (uid : " + uID + ")");
        }
    }

    /**
     * Database sync requests are accepted and ignored by this server.
     */
    @Override
    protected void recvMessage4Common(SyncDatabaseRequest message)
    {}

    /**
     * Calls the superclass first, then applies the configured read timeout, so a read in onExecute
     * on an idle connection can end with ReadTimedOutException, which onExecute ignores.
     */
    @Override
    public void onConnect(TCPServerConnection serverConnection)
    {
        super.onConnect(serverConnection);
        serverConnection.setReadTimeOut(readTimeOut);
    }

    /**
     * Only the "ipphone" log configuration is reloaded; readTimeOut and other static settings keep
     * their start-up values.
     */
    @Override
    protected void recvMessage4Common(ReloadServerConfigRequest message)
    {
        logger.trace(this.getClass()
            + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");

        LogConfiger.getInstance().initLogConfig("ipphone");

    }

    /**
     * Logout-by-init, log analysis and today's log analysis requests are only traced by this
     * server.
     */
    @Override
    protected void recvMessage4Common(UserLogoutByInitRequest message)
    {
        logger.trace(this.getClass()
            + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
    }

    @Override
    protected void recvMessage4Common(AnalysisLogRequest message)
    {
        logger.trace(this.getClass()
            + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
    }

    @Override
    protected void recvMessage4Common(
        AnalysisLogByTodayRequest message,
        TCPServerConnection serverConnection)
    {
        logger.trace(this.getClass()
            +
            ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
    }
    
    /**
     * When the connection has a sending thread, it is handed to removeConnection instead of being
     * closed here; otherwise, if it is still connected, the missing thread is logged and the
     * socket is closed directly. An already closed connection without a thread is left alone.
     */
    @Override
    public void disconnect(TCPServerConnection serverConnection) throws IndyIOException
    {
        logger.trace(this.getClass() + ".disconnect");
        SendingThreadTable sendingTable = IPPhoneSendingThreadTable.getInstance();
        try
        {
            if (sendingTable.hasThread(serverConnection))
            {
                sendingTable.removeConnection(serverConnection);
            }
            else if (serverConnection.isConnected())
            {
                logger.error("has not sending thread (serverConnection:"
                    + serverConnection.hashCode() + ")");
                serverConnection.disconnect();
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
        
    }
    
    /**
     * A client that drops goes through the same cleanup as an explicit disconnect, so its sending
     * thread entry is also removed.
     */
    @Override
    public void onDisconnect(TCPServerConnection serverConnection)
    {
        logger.debug("client disconnect (serverConnection :" + serverConnection.hashCode() + ")");
        try
        {
            disconnect(serverConnection);
        } 
        catch (IndyIOException e)
        {
            logger.error(e);
        }
    }
    
    @Override
    public void serverStart()
    {
        logger.info("ipphone server started");
    }

    /**
     * Stops the IP phone server, then every PBX client service, then ends the JVM. Each step's
     * failure is logged and does not stop the next step; for unexpected exceptions each stack
     * frame is also logged one entry at a time.
     */
    @Override
    public void serverStop()
    {
        IPPhoneSingleServer server = IPPhoneSingleServer.getInstance();
        try
        {
            server.serverStopping();
        }
        catch (IndyIOException e)
        {
            logger.error(e);
        }

        PBXClientRunnerTable pbxClientTable = PBXClientRunnerTable.getInstance();
        try
        {
            pbxClientTable.stopAllService();
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
        catch (Exception e)
        {
            logger.error(e);
            StackTraceElement[] ste = e.getStackTrace();
            for (int i = 0; i < ste.length; i++)
            {
                logger.error(ste[i]);
            }
        }

        // Reached after both shutdown steps whether they failed or not, so the process ends with
        // status 1 in every case.
        System.exit(1);
    }

    @Override
    public void cleanUP()
    {}

    /**
     * Parses one phone-side message from the connection and dispatches it to this listener. A read
     * timeout and a NullPointerException are swallowed silently, other Indy and general exceptions
     * are logged, and none of them propagate to the caller despite the throws clause.
     */
    public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection)
        throws IndyException
    {
        logger.trace(this.getClass() + ".onExecute(ServerConnection : "
            + serverConnection.hashCode() + ")");
        try
        {
            IPPhoneRecvMessage recvMessage = IPPhoneRecvMessage.messageParse(serverConnection);

            recvMessage.processMessage(this, serverConnection);
        }
        catch (ReadTimedOutException e)
        {}
        catch (IndyException indye)
        {
            logger.error(indye);
        }
        catch (NullPointerException e)
        {}
        catch (Exception e)
        {
            logger.error(e);
        }
    }

    /**
     * Queues the message on the connection's sending thread, creating the thread on first use. If
     * createThread returns false the message is dropped and only "sending failed" is logged.
     */
    @Override
    protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection)
    {
        SendingThreadTable sendingTable = IPPhoneSendingThreadTable.getInstance();
        try
        {
            boolean hasThread = false;
            if (sendingTable.hasThread(serverConnection))
            {
                hasThread = true;
            }
            else
            {
                hasThread = sendingTable.createThread(serverConnection);
            }
            
            if (hasThread)
            {
                sendingTable.putMessage(serverConnection, message);
            }
            else
            {
                logger.error("sending failed");
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * SAPP overload: turns a state change of a phone this listener is attached to into one
     * presence XML for the gateway. Call cases fill PresenceUpdateCall with the phone ID
     * number@pbxName, the call ID, the client state name, the other party, a CS_ status and "ON";
     * service cases send DND or forward presence; monitorStart reports success per user. States
     * that build no XML return without sending.
     */
    @Override
    public void update(
        String pbxName,
        String ipPhoneNumber,
        SAPPUserIPPhoneInfo.IPPhoneState ipphoneState,
        UserIPPhoneInfo.ClientPhoneState clientPhoneState)
    {
        logger.debug("update state (ipPhoneNumber : " + ipPhoneNumber + ", state : "
            + ipphoneState.getPhoneState().name() + ")");

        String userIPPhoneID = ipPhoneNumber + "@" + pbxName;

        SendIPPhoneControlXML controlXML = null;
        AbstractUserRepository userRepository = null;
        GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
        
        switch (ipphoneState.getPhoneState())
        {
            case originated:
                // connection event의 연속이다
                OriginatedEvent originatedEvent = (OriginatedEvent)ipphoneState.getStateMessage();

                // Originating is reported as CS_CONNECTED with the called device as the other
                // party, the same status that established and retrieved use.
                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    originatedEvent.getOriginatedConnection().getCallID(),
                    clientPhoneState.getStateName(),
                    originatedEvent.getCalledDevice().getDeviceIdentifier(), "CS_CONNECTED", "ON",
                    "");
                break;
            case delivered:
                DeliveredEvent deliveredEvent = (DeliveredEvent)ipphoneState.getStateMessage();
                // A delivery whose cause is "busy" sends nothing; otherwise the calling device is
                // reported with CS_ALERTING.
                if (!deliveredEvent.getCause().equals("busy"))
                {
                    controlXML = new PresenceUpdateCall(userIPPhoneID,
                        deliveredEvent.getConnection().getCallID(),
                        clientPhoneState.getStateName(),
                        deliveredEvent.getCallingDevice().getDeviceIdentifier(), "CS_ALERTING",
                        "ON", "");
                }
                break;
            case connectionCleared:
                ConnectionClearedEvent connectionClearedEvent = (ConnectionClearedEvent)ipphoneState
                    .getStateMessage();
                // For a cleared connection the other-party field carries this phone's own number.
                controlXML = new PresenceUpdateCall(userIPPhoneID, connectionClearedEvent
                    .getDroppedConnection().getCallID(),
                    clientPhoneState.getStateName(), ipPhoneNumber, "CS_DISCONNECTED", "ON", "");
                break;
            case established:
                EstablishedEvent establishedEvent = (EstablishedEvent)ipphoneState.getStateMessage();

                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    establishedEvent.getEstablishedConnection().getCallID(),
                    clientPhoneState.getStateName(),
                    establishedEvent.getCalledDeviceID().getDeviceIdentifier(), "CS_CONNECTED",
                    "ON", "");
                break;
            case held:
                HeldEvent heldEvent = (HeldEvent)ipphoneState.getStateMessage();

                // A held call carries an empty other-party field.
                controlXML = new PresenceUpdateCall(userIPPhoneID, heldEvent.getHeldConnection()
                    .getCallID(), clientPhoneState.getStateName(), "", "CS_HOLD", "ON", "");
                break;
            case retrieved:
                RetrievedEvent retrievedEvent = (RetrievedEvent)ipphoneState.getStateMessage();

                // The retrieving device, not the far end, is reported as the other party.
                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    retrievedEvent.getRetrievedConnection().getCallID(),
                    clientPhoneState.getStateName(),
                    retrievedEvent.getRetrievingDevice().getDeviceIdentifier(), "CS_CONNECTED",
                    "ON", "");
                break;
            case transfered:
                TransferedEvent transferedEvent = (TransferedEvent)ipphoneState.getStateMessage();

                // Two transfer outcomes are reported: "null" sends CS_TRANSFERRED with the old
                // primary call ID and "NULL" as last field; "connected" sends CS_TRANSFERED with
                // "CONNECTED". Any other local connection info sends nothing.
                if (transferedEvent.getLocalConnectionInfo().equals("null"))
                {
                    controlXML = new PresenceUpdateCall(userIPPhoneID, transferedEvent
                        .getPrimaryOldCall().getCallID(),
                        clientPhoneState.getStateName(), ipPhoneNumber, "CS_TRANSFERRED", "ON",
                        "NULL");
                } 
                else if (transferedEvent.getLocalConnectionInfo().equals("connected"))
                {
                    // Requires at least two items in the transferred connection list; item 1 is
                    // read as the transferred party, supplying both the new call ID and the device
                    // ID.
                    String newCallID = ((SAPPRecvMessageWithSOAP.ConnectionListItem)transferedEvent
                        .getTransferredConnections().getConnectionListItem().elementAt(1))
                        .getNewConnection().getCallID();
                    String transferedDeviceID = ((SAPPRecvMessageWithSOAP.ConnectionListItem)transferedEvent
                        .getTransferredConnections().getConnectionListItem().elementAt(1))
                        .getNewConnection().getDeviceID();
                    controlXML = new PresenceUpdateCall(userIPPhoneID, newCallID,
                        clientPhoneState.getStateName(), transferedDeviceID, "CS_TRANSFERED", "ON",
                        "CONNECTED");
                }
                break;
            case forwarding:
            case doNotDisturb:
            case getForwarding:
            case getDoNotDisturb:
                // DND on takes priority; forwarding on sends "ON" with the forward number; with
                // neither, DND "off" is sent to clear the shown state. Example: DND and forwarding
                // both set sends only PresenceUpdateDND "ON".
                if (clientPhoneState.getIsSetDND())
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "ON");
                }
                else if (clientPhoneState.getIsSetForward())
                {
                    controlXML = new PresenceUpdateFWD(userIPPhoneID, "ON",
                        clientPhoneState.getForwardNumber());
                }
                else
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "off");
                }
                break;
            // Reports add-user success (1) to the gateway for every user bound to the phone, then
            // sends one MonitorDeviceRes addressed by the phone ID rather than a user ID. An
            // interrupted lookup skips the results but the response is still sent.
            case monitorStart:
                userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                    .getUserRepository();
                try
                {
                    AbstractUserInfo[] userInfos = userRepository
                        .getUserInfo2IpphoneID(userIPPhoneID);
                    if (userInfos != null)
                    {
                        for (int i = 0; i < userInfos.length; i++)
                        {
                            String userID = userInfos[i].getUserID();
                            gatewayClient.sendIPPhoneAddUserResult(pbxName, userID,
                                ipPhoneNumber, "", 1);
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }

                controlXML = new MonitorDeviceRes(userIPPhoneID, "succ");
                break;
            // No XML is built for unkowned, so after logging the method returns at the null check.
            case unkowned:
                logger.error("unkowned ipphone state (ipPhoneNumber : " + ipPhoneNumber + ")");
                break;
            default:
                break;
        }
        
        // Single send point for all cases; any case that built nothing returns here.
        if (controlXML == null)
        {
            return;
        }

        try
        {
            controlXML.sendXML(gatewayClient);
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * Same flow as the SAPP overload over the samsung message package's event classes, fully
     * qualified because the SAPP events are imported under the same simple names. This switch has
     * no transfered or unkowned case; those and other unlisted states send nothing.
     */
    @Override
    public void update(
        String pbxName,
        String ipPhoneNumber,
        SamsungPBXUserIPPhoneInfo.IPPhoneState ipphoneState,
        UserIPPhoneInfo.ClientPhoneState clientPhoneState)
    {
        logger.debug("update state (ipPhoneNumber : " + ipPhoneNumber + ", state : "
            + ipphoneState.getPhoneState().name() + ")");

        String userIPPhoneID = ipPhoneNumber + "@" + pbxName;

        SendIPPhoneControlXML controlXML = null;
        AbstractUserRepository userRepository = null;
        GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();
        switch (ipphoneState.getPhoneState())
        {
            case originated:
                // connection event의 연속이다
                belrolia.messager.client.pbx.samsung.message.recv.OriginatedEvent originatedEvent = (belrolia.messager.client.pbx.samsung.message.recv.OriginatedEvent)ipphoneState
                    .getStateMessage();

                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    originatedEvent.getOriginatedConnection().getCallID(),
                    clientPhoneState.getStateName(),
                    originatedEvent.getCalledDevice().getDeviceIdentifier(), "CS_CONNECTED", "ON",
                    "");
                break;
            case delivered:
                belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent deliveredEvent = (belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent)ipphoneState
                    .getStateMessage();
                // Constant-first comparison, so a null cause counts as not busy and the alert is
                // still sent.
                if (!"busy".equals(deliveredEvent.getCause()))
                {
                    controlXML = new PresenceUpdateCall(userIPPhoneID,
                        deliveredEvent.getConnection().getCallID(),
                        clientPhoneState.getStateName(),
                        deliveredEvent.getCallingDevice().getDeviceIdentifier(), "CS_ALERTING",
                        "ON", "");
                }
                break;
            case connectionCleared:
                belrolia.messager.client.pbx.samsung.message.recv.ConnectionClearedEvent connectionClearedEvent = (belrolia.messager.client.pbx.samsung.message.recv.ConnectionClearedEvent)ipphoneState
                    .getStateMessage();
                controlXML = new PresenceUpdateCall(userIPPhoneID, connectionClearedEvent
                    .getDroppedConnection().getCallID(),
                    clientPhoneState.getStateName(), ipPhoneNumber, "CS_DISCONNECTED", "ON", "");
                break;
            case established:
                belrolia.messager.client.pbx.samsung.message.recv.EstablishedEvent establishedEvent = (belrolia.messager.client.pbx.samsung.message.recv.EstablishedEvent)ipphoneState
                    .getStateMessage();

                // The called device of the established event is reported as the other party with
                // CS_CONNECTED.
                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    establishedEvent.getEstablishedConnection().getCallID(),
                    clientPhoneState.getStateName(), establishedEvent.getCalledDevice()
                        .getDeviceIdentifier(), "CS_CONNECTED",
                    "ON", "");
                break;
            case held:
                belrolia.messager.client.pbx.samsung.message.recv.HeldEvent heldEvent = (belrolia.messager.client.pbx.samsung.message.recv.HeldEvent)ipphoneState
                    .getStateMessage();

                controlXML = new PresenceUpdateCall(userIPPhoneID, heldEvent.getHeldConnection()
                    .getCallID(), clientPhoneState.getStateName(), "", "CS_HOLD", "ON", "");
                break;
            case retrieved:
                belrolia.messager.client.pbx.samsung.message.recv.RetrievedEvent retrievedEvent = (belrolia.messager.client.pbx.samsung.message.recv.RetrievedEvent)ipphoneState
                    .getStateMessage();

                controlXML = new PresenceUpdateCall(userIPPhoneID,
                    retrievedEvent.getRetrievedConnection().getCallID(),
                    clientPhoneState.getStateName(),
                    retrievedEvent.getRetrievingDevice().getDeviceIdentifier(), "CS_CONNECTED",
                    "ON", "");
                break;
            case forwarding:
            case doNotDisturb:
            case getForwarding:
            case getDoNotDisturb:
                // Same DND-first precedence as the SAPP overload, using "ON" for forwarding.
                if (clientPhoneState.getIsSetDND())
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "ON");
                }
                else if (clientPhoneState.getIsSetForward())
                {
                    controlXML = new PresenceUpdateFWD(userIPPhoneID, "ON",
                        clientPhoneState.getForwardNumber());
                }
                else
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "off");
                }
                break;
            case monitorStart:
                userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                    .getUserRepository();
                try
                {
                    AbstractUserInfo[] userInfos = userRepository
                        .getUserInfo2IpphoneID(userIPPhoneID);
                    if (userInfos != null)
                    {
                        for (int i = 0; i < userInfos.length; i++)
                        {
                            String userID = userInfos[i].getUserID();
                            gatewayClient.sendIPPhoneAddUserResult(pbxName, userID,
                                ipPhoneNumber, "", 1);
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }

                // One MonitorDeviceRes addressed by phone ID, as in the SAPP overload, sent at the
                // shared send point below.
                controlXML = new MonitorDeviceRes(userIPPhoneID, "succ");

                break;
            default:
                break;
        }

        if (controlXML == null)
        {
            return;
        }

        try
        {
            controlXML.sendXML(gatewayClient);
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }

    /**
     * JTAPI overload: each PresenceUpdateCall uses the decimal hashCode of the javax.telephony
     * Call object as its call ID, and the other party comes from the Call's connections. After the
     * main XML is sent, the current DND or forward state is sent again.
     */
    @Override
    public void update(
        String pbxName,
        String ipPhoneNumber,
        SamsungJTAPIUserIPPhoneInfo.IPPhoneState ipphoneState,
        UserIPPhoneInfo.ClientPhoneState clientPhoneState)
    {
        logger.debug("update state (ipPhoneNumber : " + ipPhoneNumber + ", state : "
            + ipphoneState.getPhoneState().name() + ")");

        String userIPPhoneID = ipPhoneNumber + "@" + pbxName;

        SendIPPhoneControlXML controlXML = null;
        AbstractUserRepository userRepository = null;
        GatewayClientRunner gatewayClient = GatewayClientRunner.getInstance();

        switch (ipphoneState.getPhoneState())
        {
            // Unlike the other overloads, a MonitorDeviceRes is sent per user, addressed by user
            // ID, each followed by a one-second pause; then the service state is sent and paused
            // after. Example: two bound users make this branch block about three seconds before
            // break.
            case monitorStart:
                userRepository = AbstractRepositoryFactory.getRepositoryFactory()
                    .getUserRepository();
                try
                {
                    AbstractUserInfo[] userInfos = userRepository
                        .getUserInfo2IpphoneID(userIPPhoneID);
                    if (userInfos != null)
                    {
                        for (int i = 0; i < userInfos.length; i++)
                        {
                            String userID = userInfos[i].getUserID();
                            gatewayClient.sendIPPhoneAddUserResult(pbxName, userID,
                                ipPhoneNumber, "", 1);

                            controlXML = new MonitorDeviceRes(userID, "succ");
                            try
                            {
                                controlXML.sendXML(gatewayClient);
                                
                                // The pause sits inside the try, so an interrupt during it is
                                // logged and the loop goes on to the next user.
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                logger.error(e);
                            }
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }

                logger.debug("clientPhoneState.getIsSetDND() : " + clientPhoneState.getIsSetDND());
                // The service XML built here is left in controlXML at break, so the shared send
                // below sends it again, and the DND or forward re-send adds one more copy when
                // either flag is set.
                if (clientPhoneState.getIsSetDND())
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "ON");
                }
                else if (clientPhoneState.getIsSetForward())
                {
                    // Forward presence uses "ALL" in this overload where the SAPP and samsung
                    // overloads use "ON".
                    controlXML = new PresenceUpdateFWD(userIPPhoneID, "ALL",
                        clientPhoneState.getForwardNumber());
                }
                else
                {
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "off");
                }
                
                try
                {
                    controlXML.sendXML(gatewayClient);
                    
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    logger.error(e);
                }

                break;
            case connectionAlerting:
                Event connectionAlertingEvent = ipphoneState.getCallControlConnectionEvent();
                if (connectionAlertingEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)connectionAlertingEvent).getCall();

                    Connection[] connections = null;
                    connections = call.getConnections();
                    // One connection: the other party is left empty. Two or more: the address of
                    // index 0 is reported as the other party. Zero connections is only logged and
                    // sends nothing.
                    if (connections.length == 1)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                                Integer.toString(call.hashCode()),
                                clientPhoneState.getStateName(),
                                "", "CS_ALERTING", "ON", "");
                    }
                    else if (connections.length >= 2)
                    {

                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            connections[0].getAddress().getName(), "CS_ALERTING", "ON", "");
                    }
                    else
                    {
                        logger.error("connections is not vaild");
                    }
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            case connectionDialing:
                Event connectionDialingEvent = ipphoneState.getCallControlConnectionEvent();
                if (connectionDialingEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)connectionDialingEvent).getCall();

                    Connection[] connections = null;
                    connections = call.getConnections();

                    // For dialing the other party is index 1, whereas alerting, established and
                    // network alerting use index 0; even zero connections still sends CS_CONNECTED
                    // with an empty party.
                    if (connections.length == 1)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                    else if (connections.length >= 2)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            connections[1].getAddress().getName(), "CS_CONNECTED", "ON", "");
                    }
                    else
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            case connectionEstablished:
                Event connectionEstablishedEvent = ipphoneState.getCallControlConnectionEvent();
                if (connectionEstablishedEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)connectionEstablishedEvent).getCall();

                    Connection[] connections = null;
                    connections = call.getConnections();
                    // Established reports CS_CONNECTED with index 0 as the other party when there
                    // are two or more connections, and an empty party otherwise.
                    if (connections.length == 1)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                    else if (connections.length >= 2)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            connections[0].getAddress().getName(), "CS_CONNECTED", "ON", "");
                    }
                    else
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            case connectionNetworkAlerting:
                // Network alerting is reported as CS_CONNECTED, the same status as dialing and
                // established, with index 0 as the other party.
                Event connectionNetworkAlertingEvent = ipphoneState.getCallControlConnectionEvent();
                if (connectionNetworkAlertingEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)connectionNetworkAlertingEvent).getCall();

                    Connection[] connections = null;
                    connections = call.getConnections();
                    if (connections.length == 1)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                    else if (connections.length >= 2)
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            connections[0].getAddress().getName(), "CS_CONNECTED", "ON", "");
                    }
                    else
                    {
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                            Integer.toString(call.hashCode()),
                            clientPhoneState.getStateName(),
                            "", "CS_CONNECTED", "ON", "");
                    }
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            case connectionDisconnected:
                // While forwarding or DND is on, no disconnect XML is built, so nothing is sent
                // for this event, not even the service re-send below.
                if (!(clientPhoneState.getIsSetForward() || clientPhoneState.getIsSetDND()))
                {
                    Event connectionDisconnectedEvent = ipphoneState.getCallControlConnectionEvent();
                    if (connectionDisconnectedEvent instanceof CallControlCallEvent)
                    {
                        Call call = ((CallControlCallEvent)connectionDisconnectedEvent).getCall();
                        controlXML = new PresenceUpdateCall(userIPPhoneID,
                                Integer.toString(call.hashCode()),
                                clientPhoneState.getStateName(),
                                ipPhoneNumber, "CS_DISCONNECTED", "ON", "");
                    }
                    else
                    {
                        logger.error("event is not CallControlCallEvent");
                    }
                }
                break;
            // Talking carries no party information; only the call hash and CS_CONNECTED are sent.
            case terminalConnectionTalking:
                logger.debug("call terminalConnectionTalking");
                Event terminalConnectionTalkingEvent = ipphoneState.getCallControlConnectionEvent();
                if (terminalConnectionTalkingEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)terminalConnectionTalkingEvent).getCall();
                    
                    controlXML = new PresenceUpdateCall(userIPPhoneID,
                        Integer.toString(call.hashCode()),
                        clientPhoneState.getStateName(),
                        "", "CS_CONNECTED", "ON", "");
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            // Held calls are sent with CS_HOLD and an empty party, keyed by the same call hash
            // used for the call's other events.
            case terminalConnectionHeld:
                Event terminalConnectionHeldEvent = ipphoneState.getCallControlConnectionEvent();
                if (terminalConnectionHeldEvent instanceof CallControlCallEvent)
                {
                    Call call = ((CallControlCallEvent)terminalConnectionHeldEvent).getCall();
                    controlXML = new PresenceUpdateCall(userIPPhoneID,
                        Integer.toString(call.hashCode()),
                        clientPhoneState.getStateName(),
                        "", "CS_HOLD", "ON", "");
                }
                else
                {
                    logger.error("event is not CallControlCallEvent");
                }
                break;
            case addressDoNotDisturb:
            case addressForwarded:
                // Same precedence as in monitorStart: DND "ON", else forwarding "ALL" with its
                // number, else DND "off".
                if (clientPhoneState.getIsSetDND())
                {
                    logger.debug("call dnd ===============");
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "ON");
                }
                else if (clientPhoneState.getIsSetForward())
                {
                    logger.debug("call forward ==============");
                    controlXML = new PresenceUpdateFWD(userIPPhoneID, "ALL",
                        clientPhoneState.getForwardNumber());
                }
                else
                {
                    logger.debug("call no ==================");
                    controlXML = new PresenceUpdateDND(userIPPhoneID, "off");
                }
                break;
            default:
                break;
        }

        if (controlXML == null)
        {
            return;
        }

        try
        {
            controlXML.sendXML(gatewayClient);
            // send the DND / forward state again after the update
            if (clientPhoneState.getIsSetDND())
            {
                // Example: with forwarding on, a connectionEstablished event sends CS_CONNECTED
                // and then PresenceUpdateFWD "ALL" with the forward number; for an
                // addressForwarded event the forward XML is thus sent twice in a row.
                controlXML = new PresenceUpdateDND(userIPPhoneID, "ON");
                controlXML.sendXML(gatewayClient);
            }
            else if (clientPhoneState.getIsSetForward())
            {
                controlXML = new PresenceUpdateFWD(userIPPhoneID, "ALL",
                    clientPhoneState.getForwardNumber());
                controlXML.sendXML(gatewayClient);
            }
        }
        catch (InterruptedException e)
        {
            logger.error(e);
        }
    }
}
