package belrolia.messager.client.pbx.samsung_jtapi.struct;

import java.util.ArrayList;
import java.util.List;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.Event;
import javax.telephony.callcontrol.CallControlAddressEvent;
import javax.telephony.callcontrol.CallControlCallEvent;
import javax.telephony.callcontrol.CallControlForwarding;

import org.apache.log4j.Logger;

import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.observer.UserIPPhoneStateObserver;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Samsung Switch PBX의 A 사용자 전화기에 대한 관련 정보를 저장/관리하는 클래스.
 * 
 * A 사용자의 PhoneState, ClientPhoneState 및 ConnectionEvent 관련 정보 등을 가지고 있다.
 * 
 */
public class SamsungJTAPIUserIPPhoneInfo extends UserIPPhoneInfo {

    /**
     * Messager 파일 로그 기록을 위한 logger
     */
    protected static Logger logger = Logger.getLogger("belrolia_log");

    /**
     * 멀티 쓰레딩 환경에서 동기화를 지원하기 위한 lock
     */
    private ReadWriteLock lock = new ReadWriteLock();

    /**
     * PBX Name
     */
    private String pbxName;

    /**
     * IPPhone PhoneNumber
     */
    private String ipPhoneNumber;

    /**
     * 메신저 로그인 되었는지를 나타내는 변수
     */
    private boolean isMessagerLogin = false;

    /**
     * Phone State 및 ConnectionEvent 를 가지고 있는 변수
     */
    private IPPhoneState phoneState = null;

    /**
     * 해당 IPPhone의 관찰자 객체 리스트 
     * Messager가 관리하는 사용자의 IPPhone 상태에 대한 관찰자 객체.
     * IPPhone의 PhoneState나 CallInfo가 변경되면 관찰자 객체에게 알려줘야한다.
     * 이를 위해 관찰자 객체를 저장하는 변수이다.
     */
    private List<UserIPPhoneStateObserver> observerList = new ArrayList<UserIPPhoneStateObserver>();

    /**
     * SamsungJTAPIUserIPPhoneInfo 생성자. 
     * 
     * A 사용자 전화기에대해 사용자 단말정보를 저장한다.
     * 
     * @param ipphoneID 사용자의 IPPhone ID(형식 : IPPhoneNo@Pbx Name)
     */
    public SamsungJTAPIUserIPPhoneInfo(String ipphoneID){
        // The ID must hold an '@'; without one, split gives a single element and reading index 1
        // throws ArrayIndexOutOfBoundsException. For "1234@pbx1" the number is "1234" and the PBX
        // name is "pbx1"; any text after a second '@' is dropped.
        String[] ipphoneIDArray = ipphoneID.split("[@]");
        this.ipPhoneNumber = ipphoneIDArray[0];
        this.pbxName = ipphoneIDArray[1];
    }

    /**
     * IPPhone의 PhoneState를 설정한다.
     * 
     * @param phoneState IPPhone의 PhoneState.
     * @param event 해당 Phone State를 설정하게 만든 이벤트
     * @param localAddress 로컬 Address
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    public void setPhoneState(PhoneState phoneState, Event event, Address localAddress) 
            throws InterruptedException {
        // The state object and the client state are replaced together under one write lock, so a
        // reader never sees one updated without the other.
        this.lock.writeLock();
        try {
            this.phoneState = new IPPhoneState(phoneState, event);
            this.setClientPhoneState(phoneState, event, localAddress);
        } finally {
            this.lock.writeUnlock();
        }

        // Observers are notified only after the write lock is released; notifyObservers takes the
        // read lock, and calling it inside the write section would need the lock to allow that
        // nesting.
        this.notifyObservers();
    }

    /**
     * IPPhone의 PhoneState를 반환한다. 
     *   
     * @return IPPhone의 PhoneState
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    public IPPhoneState getPhoneState() throws InterruptedException {
        // The returned IPPhoneState is the shared instance; callers receive the reference rather
        // than a copy.
        this.lock.readLock();
        try {
            return this.phoneState;
        } finally {
            this.lock.readUnlock();
        }
    }

    /**
     * IPPhone이 속해있는 PBX Name을 반환한다. 
     *   
     * @return PBX 이름
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public String getPBXName() throws InterruptedException {
        this.lock.readLock();
        try {
            return this.pbxName;
        } finally {
            this.lock.readUnlock();
        }
    }

    /**
     * Samsung Switch의 경우 MonitorCrossRefID가 필요없으므로 NULL을 반환한다.
     * 
     * @return MonitorCrossRefID 
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public String getMonitorCrossRefID() throws InterruptedException {
        // This switch type has no MonitorCrossRefID, so the getter always returns null; callers
        // must handle null.
        logger.error("SamsungJTAPIUserIPPhoneInfo has not monitorCrossRefID");
        return null;
    }

    /**
     * Samsung Switch의 경우 MonitorCrossRefID가 필요하지 않으므로 오류 로그만 남긴다.
     * 
     * @param monitorCrossRefID IPPhone에 대한 MonitorCrossRefID
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void setMonitorCrossRefID(String monitorCrossRefID) throws InterruptedException {
        // The value is never stored; the call only logs an error.
        logger.error("SamsungJTAPIUserIPPhoneInfo has not monitorCrossRefID");
    }

    /**
     * IPPhone의 사용자가 메신저로 로그인한 경우 호출되는 함수로서,
     * 내부적으로 로그인 상태를 나타내는 변수(isMessagerLogin)의 값을 true로 설정한다.
     * 즉, isMessagerLogin 값이 true이면 메신저로 로그인 된 상태이고, false이면 로그아웃 된 상태.
     * 
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void messagerLogin() throws InterruptedException {
        this.lock.writeLock();
        try {
            // This flag is written under the lock but is not read anywhere in this class.
            this.isMessagerLogin = true;
        } finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * IPPhone의 사용자가 메신저에서 로그아웃한 경우 호출되는 함수로서,
     * 내부적으로 로그인 상태를 나타내는 변수(isMessagerLogin)의 값을 false로 설정한다.
     * 즉, isMessagerLogin 값이 true이면 메신저로 로그인 된 상태이고, false이면 로그아웃 된 상태.
     * 
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void messagerLogout() throws InterruptedException {
        this.lock.writeLock();
        try {
            this.isMessagerLogin = false;
        } finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * IPPhone의 상태를 관찰할 관찰자 객체를 등록한다.
     * 
     * @param observer 나를 관찰할 관찰자 객체 등록
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void attach(UserIPPhoneStateObserver observer) throws InterruptedException {
        this.lock.writeLock();
        try {
            // Duplicates are skipped, so each observer is updated at most once per notification.
            if (observerList.contains(observer) == false) {
                observerList.add(observer);
            }
        } finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * IPPhone 상태에 대해 관찰자 객체를 제거한다.
     * 
     * @param observer 나를 관찰하고 있던 관찰자 객체를 제거
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void detach(UserIPPhoneStateObserver observer) throws InterruptedException {
        this.lock.writeLock();
        try {
            if (observerList.contains(observer)) {
                observerList.remove(observer);
            }
        } finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * IPPhone 상태가 변경되었을 경우 관찰자 객체에게 알린다.
     * 
     * @throws InterruptedException 인터럽트가 발생할 경우 InterruptedException 이 발생한다.
     */
    @Override
    public void notifyObservers() throws InterruptedException {
        this.lock.readLock();
        try {
            for (int i = 0; i < observerList.size(); ++i) {
                // Observers are called while the read lock is held, so an observer that calls
                // attach, detach or setPhoneState on this object from update waits on the write
                // lock held against its own read.
                observerList.get(i).update(pbxName, ipPhoneNumber, this.phoneState, this.clientPhoneState);
            }
        } finally {
            this.lock.readUnlock();
        }
    }

    /**
     * 메신저 클라이언트용 전화기 상태정보를 갱신한다.
     * 
     * @param state JTAPI에서 받은 PhoneState
     * @param event JTAPI에서 받은 ConnectionInfo
     * @param localAddress 해당 전화의 Address 
     */
    private void setClientPhoneState(PhoneState state, Event event, Address localAddress) {
        switch (state) {
        case initState :
            //초기 상태이므로 IDLE 상태로 설정.
            this.clientPhoneState.setStateName("IDLE");
            break;
        case connectionAlerting :
            //전화를 받은 상태이기 때문에 CALLED 상태로 설정해줘야 한다.
            //즉, IPPhone 번호와 Connection의 두번째 Address가 일치하면 CALLED,
            //첫번째 Address와 일치하면 CALLING, 둘 다 아니라면 오류로 판단하면된다.
            if (event instanceof CallControlCallEvent) {
                CallControlCallEvent controlCallEvent = (CallControlCallEvent) event;
                Call call = controlCallEvent.getCall();
                // Connection order decides direction: index 0 is taken as the calling side and
                // index 1 as the called side, so a call with three or more connections looks only
                // at the first two.
                Connection[] connections = call.getConnections();
                // With a single connection, only a match on this phone's number is accepted, and
                // the state becomes CALLED even when that connection is the caller's side.
                if (connections.length == 1) {
                    Address calledAddress = connections[0].getAddress();
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else {
                        logger.error("connections length is not vaild");
                    }
                } else if (connections.length >= 2) {
                    Address callingAddress = connections[0].getAddress();
                    Address calledAddress = connections[1].getAddress();
                    // The called side is checked before the calling side, so a call where both
                    // connections carry this phone's number resolves to CALLED.
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else if (callingAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLING");
                    } else {
                        logger.error("connections is not vaild");
                    } 
                } else {
                    logger.error("connections length is not vaild");
                }
            } else {
                logger.error("event is not CallControlCallEvent");
            }
            break;
        case connectionDialing :
            //전화를 거는 상태이기 때문에 CALLING 상태로 설정.
            this.clientPhoneState.setStateName("CALLING");
            break;
        case connectionDisconnected :
            //통화가 끊겼기 때문에 우선 IDLE 상태로 설정해야한다.
            this.clientPhoneState.setStateName("IDLE");
            break;
        case connectionEstablished :
            //VoIP가 연결된 상태로 통화 끊김을 감지해야한다.
            //IPPhone 번호와 connection의 두번째 Address가 일치하면 CALLED,
            //첫번째 Address와 일치하면 CALLING, 둘 다 아니라면 오류로 판단하면된다.
            if (event instanceof CallControlCallEvent) {
                CallControlCallEvent controlCallEvent = (CallControlCallEvent) event;
                Call call = controlCallEvent.getCall();
                // Same direction rule as the alerting case: connection 0 is the caller and
                // connection 1 is the callee.
                Connection[] connections = call.getConnections();
                if (connections.length == 1) {
                    Address calledAddress = connections[0].getAddress();
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else {
                        logger.error("connections length is not vaild");
                    }
                } else if (connections.length >= 2) {
                    Address callingAddress = connections[0].getAddress();
                    Address calledAddress = connections[1].getAddress();
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else if (callingAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLING");
                    } else {
                        logger.error("connections is not vaild");
                    } 
                } else {
                    logger.error("connections length is not vaild");
                }
            } else {
                logger.error("event is not CallControlCallEvent");
            }
            break;
        case connectionFailed :
            //Not Supported.
            break;
        case connectionInitiated :
            //Not Supported.
            break;
        case connectionNetworkAlerting :
            //사용자가 전화번호 Dialing하여 네트워크를 통해 상대방에게 벨을 울리지만
            //상대방에게 도달하지 못한 상태이다. 전화를 거는 상태이기 때문에 CALLING 상태로 
            //설정해 줘야 한다.
            this.clientPhoneState.setStateName("CALLING");
            break;
        case connectionNetworkReached :
            //Not Supported.
            break;
        case connectionOffered :
            //Not Supported.
            break;
        case connectionQueued :
            //Not Supported.
            break;
        case connectionUnknown :
            //Not Supported.
            break;
        case terminalConnectionHeld :
            //TERMINALCONNECTION_HELD 상태인 경우에는 ConnectionEvent가 발생하지 않기
            //때문에 설정해줘야할 것이 없다.
            break;
        case terminalConnectionTalking :
            //ConnectionEstablished와 마찬가지로 예외처리.
            if (event instanceof CallControlCallEvent) {
                CallControlCallEvent controlCallEvent = (CallControlCallEvent) event;
                Call call = controlCallEvent.getCall();
                // Same direction rule as the established case, applied again when the terminal
                // goes to talking.
                Connection[] connections = call.getConnections();
                if (connections.length == 1) {
                    Address calledAddress = connections[0].getAddress();
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else {
                        logger.error("connections length is not vaild");
                    }
                } else if (connections.length >= 2) {
                    Address callingAddress = connections[0].getAddress();
                    Address calledAddress = connections[1].getAddress();
                    if (calledAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLED");
                    } else if (callingAddress.getName().equals(this.ipPhoneNumber) == true) {
                        this.clientPhoneState.setStateName("CALLING");
                    } else {
                        logger.error("connections is not vaild");
                    } 
                } else {
                    logger.error("connections length is not vaild");
                }
            } else {
                logger.error("event is not CallControlCallEvent");
            }
            break;
        case addressDoNotDisturb :
            if (event instanceof CallControlAddressEvent) {
                CallControlAddressEvent addressEvent = (CallControlAddressEvent) event;
                boolean doNotDisturbOn = addressEvent.getDoNotDisturbState();
                this.clientPhoneState.setIsSetDND(doNotDisturbOn);
            } else {
                logger.error("event is not CallControlAddressEvent");
            }
            break;
        case addressForwarded :
            if (event instanceof CallControlAddressEvent) {
                CallControlAddressEvent addressEvent = (CallControlAddressEvent) event;
                CallControlForwarding [] callControlForwardings = addressEvent.getForwarding();
                // A null or empty forwarding array counts as forwarding switched off.
                if (callControlForwardings == null || callControlForwardings.length < 1) {
                    this.clientPhoneState.setIsSetForward(false, null);
                } else {
                    // Only the first forwarding entry is examined; later entries are ignored. An
                    // empty destination also clears forwarding.
                    if (callControlForwardings[0].getDestinationAddress().isEmpty() == true) {
                        this.clientPhoneState.setIsSetForward(false, null);
                    } else {
                        String forwardNumber = callControlForwardings[0].getDestinationAddress();
                        // Only FORWARD_ALWAYS is shown to the client as forwarding; any other
                        // type, such as busy or no-answer, is reported as not forwarded.
                        if (callControlForwardings[0].getType() == CallControlForwarding.FORWARD_ALWAYS) {
                            this.clientPhoneState.setIsSetForward(true, forwardNumber);
                        } else {
                            //No Forward
                            this.clientPhoneState.setIsSetForward(false, null);
                        }
                    }
                } 
            } else {
                logger.error("event is not CallControlAddressEvent");
            }
            break;
        // monitorStart, monitorStop and unkowend leave the client state unchanged, as do the
        // unsupported cases above. The IPPhoneState is still replaced and observers are still
        // notified.
        default :
        }
    }

    /**
     * IPPhone이 가질 수 있는 상태를 나타내는 클래스
     * IPPhone의 상태는 PhoneState와 이 상태를 받게 만든 Connection Event가 있다.
     */
    public class IPPhoneState {

        /**
         * IPPhone이 가질 수 있는 PhoneState
         */
        private PhoneState phoneState = PhoneState.initState;

        /**
         * 해당 PhoneState를 받게 만든 Connection Event 객체
         */
        private Event stateEvent = null;

        /**
         * IPPhone의 상태를 나타내는 클래스. IPPhone의 PhoneState와 이 상태를 받게 만든 
         * Connection Event를 쌍으로 가진다.
         * 
         * @param phoneState IPPhone의 PhoneState
         * @param event 해당 PhoneState를 받게 만든 Connection Event 객체
         */
        public IPPhoneState(PhoneState phoneState, Event event) {
            // The pair is fixed once it is built; setPhoneState creates a new instance each time
            // instead of changing this one.
            this.phoneState = phoneState;
            this.stateEvent = event;
        }

        /**
         * IPPhone의 PhoneState를 반환한다.
         * 
         * @return IPPhone의 PhoneState
         */
        public PhoneState getPhoneState() {
            return this.phoneState;
        }

        /**
         * 해당 PhoneState를 받게 만든 Connection Event 객체를 반환한다.
         * 
         * @return 해당 PhoneState를 받게 만든 Connection Event 객체
         */
        public Event getCallControlConnectionEvent() {
            // This returns whatever Event caused the state, which may be an address event rather
            // than a connection event.
            return this.stateEvent;
        }
    }

    /**
     * IPPhone이 가질 수 있는 PhoneState
     */
    public enum PhoneState {
        /**
         * Constant names are used directly in switch labels; renaming one requires renaming its
         * case in setClientPhoneState as well.
         */
        initState, monitorStart, monitorStop, connectionAlerting, connectionDialing, 
        connectionDisconnected, connectionEstablished, connectionFailed, connectionInitiated, 
        connectionNetworkAlerting, connectionNetworkReached, connectionOffered, connectionQueued, 
        connectionUnknown, terminalConnectionTalking, terminalConnectionHeld, addressDoNotDisturb,
        addressForwarded, unkowend
    }
}
