/*
 * Tracks one user's IP phone on one PBX. It holds the number and PBX name parsed from an ID of the
 * form number@pbx, the monitor cross-reference ID, the messenger login flag, and the latest phone
 * state with the message that caused it. setPhoneState stores a new state and translates it into
 * the inherited clientPhoneState (call status, forwarding, do-not-disturb). It then calls
 * notifyObservers, which passes both states to every attached observer. A ReadWriteLock guards the
 * fields and the observer list: reads take its read side and changes take its write side.
 */
package belrolia.messager.client.pbx.sapp.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.observer.UserIPPhoneStateObserver;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessage;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.sapp.message.recv.DoNotDisturbEvent;
import belrolia.messager.client.pbx.sapp.message.recv.ForwardingEvent;
import belrolia.messager.client.pbx.sapp.message.recv.GetDoNotDisturbResponse;
import belrolia.messager.client.pbx.sapp.message.recv.GetForwardingResponse;
import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 사용자별로 말단 노드로 추가 되는 IPPhone 정보를 갖는다.
 * 해당 정보는 IP Phone 메시지와 그에 따른 상태를 갖는다.
 */
public class SAPPUserIPPhoneInfo extends UserIPPhoneInfo {

    /**
     * IP Phone 메시지 종류.
     */
    public enum PhoneState {
        /**
         * Only originated, delivered, connectionCleared, forwarding, doNotDisturb, getForwarding
         * and getDoNotDisturb change clientPhoneState in setClientPhoneState; every other value is
         * stored in phoneState but leaves the client state as it was.
         */
        initState,
        serviceInitiated,
        originated,
        delivered,
        connectionCleared,
        established,
        diverted,
        held,
        retrieved,
        transfered,
        forwarding,
        doNotDisturb,
        failed,
        getForwarding,
        getDoNotDisturb,
        monitorStart,
        monitorStop,
        unkowned,
    }

    /**
     * IPPhone 상태
     */
    public class IPPhoneState {
        private PhoneState phoneState = PhoneState.initState;
        private SAPPRecvMessage stateMessage = null;

        public IPPhoneState(PhoneState phoneState, SAPPRecvMessage stateMessage) {
            this.phoneState = phoneState;
            this.stateMessage = stateMessage;
        }

        public PhoneState getPhoneState() {
            return phoneState;
        }

        public SAPPRecvMessage getStateMessage() {
            return stateMessage;
        }
    }

    private ReadWriteLock lock = new ReadWriteLock();
    private String pbxName;
    private String ipPhoneNumber;
    private String monitorCrossRefID;
    /**
     * False until messagerLogin is called; messagerLogout sets it back to false.
     */
    private boolean isMessagerLogin = false;
    /**
     * Null until the first setPhoneState, so getPhoneState returns null before any phone message
     * has been handled.
     */
    private IPPhoneState phoneState = null;
    /**
     * Holds each observer at most once, since attach skips one that is already present.
     */
    private List<UserIPPhoneStateObserver> observerList = new ArrayList<UserIPPhoneStateObserver>();

    public SAPPUserIPPhoneInfo(String ipPhoneID, String monitorCrossRefID) {
        // The ID must contain '@': "1234@pbxA" gives number 1234 and PBX pbxA, while an ID without
        // '@' yields a one-element array and reading index 1 throws
        // ArrayIndexOutOfBoundsException; text after a second '@' is ignored.
        String[] ipphoneIDArray = ipPhoneID.split("[@]");
        this.ipPhoneNumber = ipphoneIDArray[0];
        this.pbxName = ipphoneIDArray[1];
        this.monitorCrossRefID = monitorCrossRefID;
    }

    @Override
    public String getPBXName() throws InterruptedException {
        lock.readLock();
        try {
            return pbxName;
        } finally {
            lock.readUnlock();
        }
    }

    public String getIPPhoneNumber() throws InterruptedException {
        lock.readLock();
        try {
            return ipPhoneNumber;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public String getMonitorCrossRefID() throws InterruptedException {
        lock.readLock();
        try {
            return monitorCrossRefID;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public void setMonitorCrossRefID(String monitorCrossRefID) throws InterruptedException {
        lock.writeLock();
        try {
            this.monitorCrossRefID = monitorCrossRefID;
        } finally {
            lock.writeUnlock();
        }
    }

    public IPPhoneState getPhoneState() throws InterruptedException {
        lock.readLock();
        try {
            return phoneState;
        } finally {
            lock.readUnlock();
        }
    }

    public boolean isMessagerLogin() throws InterruptedException {
        lock.readLock();
        try {
            return isMessagerLogin;
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public void messagerLogin() throws InterruptedException {
        lock.writeLock();
        try {
            isMessagerLogin = true;
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void messagerLogout() throws InterruptedException {
        lock.writeLock();
        try {
            isMessagerLogin = false;
        } finally {
            lock.writeUnlock();
        }
    }

    /**
     * IP Phone 상태와 메시지를 저장하고, UI 로 응답 값을 전달한다.
     * @param phoneState
     * @param stateMessage
     * @throws InterruptedException
     */
    public void setPhoneState(PhoneState phoneState, SAPPRecvMessage stateMessage) throws InterruptedException {
        lock.writeLock();
        try {
            // The new state must be stored before setClientPhoneState runs, because its
            // forwarding, doNotDisturb, getForwarding and getDoNotDisturb cases read the message
            // back from this.phoneState instead of the argument; swapping these two lines would
            // make them read the previous message, or fail on null for the first state.
            this.phoneState = new IPPhoneState(phoneState, stateMessage);
            setClientPhoneState(phoneState, stateMessage);
        } finally {
            lock.writeUnlock();
        }
        // Runs after the write lock is released; notifyObservers takes the read lock on its own.
        notifyObservers();
    }

    @Override
    public void attach(UserIPPhoneStateObserver observer) throws InterruptedException {
        lock.writeLock();
        try {
            if (!observerList.contains(observer)) {
                observerList.add(observer);
            }
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void detach(UserIPPhoneStateObserver observer) throws InterruptedException {
        lock.writeLock();
        try {
            // Detaching an observer that was never attached does nothing.
            if (observerList.contains(observer)) {
                observerList.remove(observer);
            }
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void notifyObservers() throws InterruptedException {
        lock.readLock();
        try {
            // Observers are called in attach order while the read lock is held, each receiving the
            // same IPPhoneState object and the inherited clientPhoneState.
            for (int index = 0; index < observerList.size(); index++) {
                observerList.get(index).update(pbxName, ipPhoneNumber, phoneState, clientPhoneState);
            }
        } finally {
            lock.readUnlock();
        }
    }

    private void setClientPhoneState(PhoneState state, SAPPRecvMessage stateMessage) {
        DeliveredEvent deliveredEvent;
        ForwardingEvent forwardingEvent;
        DoNotDisturbEvent doNotDisturbEvent;
        GetForwardingResponse getForwardingMsg;
        GetDoNotDisturbResponse getDoNotDisturbMsg;
        // stateMessage must be the message type matching state, for example a DeliveredEvent for
        // delivered, or the cast throws ClassCastException.
        switch (state) {
            case originated:
                clientPhoneState.setStateName("CALLING");
                break;
            case delivered:
                deliveredEvent = (DeliveredEvent) stateMessage;
                // Compares the subscriber's own number with both ends of the call: with
                // ipPhoneNumber 1234, a call to 1234 marks CALLED and a call from 1234 marks
                // CALLING; if neither side matches, the state name is left unchanged.
                if (deliveredEvent.getCalledDevice().getDeviceIdentifier().equals(ipPhoneNumber)) {
                    // 수신 - 가입자가 Called Device
                    clientPhoneState.setStateName("CALLED");
                } else if (deliveredEvent.getCallingDevice().getDeviceIdentifier().equals(ipPhoneNumber)) {
                    // 발신 - 가입자가 Calling Device
                    clientPhoneState.setStateName("CALLING");
                }
                break;
            case connectionCleared:
                clientPhoneState.setStateName("IDLE");
                break;
            case forwarding:
                forwardingEvent = (ForwardingEvent) this.phoneState.getStateMessage();
                // The status is compared as text, so only exactly "true" turns forwarding on; any
                // other value, including "TRUE", turns it off and clears the forward number.
                if (forwardingEvent.getForwardStatus().equals("true")) {
                    String forwardNumber = forwardingEvent.getForwardTo().getDeviceIdentifier();
                    clientPhoneState.setIsSetForward(true, forwardNumber);
                } else {
                    clientPhoneState.setIsSetForward(false, null);
                }
                break;
            case doNotDisturb:
                doNotDisturbEvent = (DoNotDisturbEvent) this.phoneState.getStateMessage();
                if (doNotDisturbEvent.doNotDisturbOn().equals("true")) {
                    clientPhoneState.setIsSetDND(true);
                } else {
                    clientPhoneState.setIsSetDND(false);
                }
                break;
            case getForwarding:
                getForwardingMsg = (GetForwardingResponse) this.phoneState.getStateMessage();
                Vector<SAPPRecvMessageWithSOAP.ForwardListItem> forwardListItems;
                forwardListItems = getForwardingMsg.getForwardingList().getForwardingList();
                // Only the first entry of the forwarding list is used, and an empty list counts as
                // forwarding off.
                if (!forwardListItems.isEmpty()) {
                    SAPPRecvMessageWithSOAP.ForwardListItem forwardListItem = forwardListItems.elementAt(0);
                    String forwardStatus = forwardListItem.getForwardStatus();
                    if (forwardStatus.equals("true")) {
                        String forwardNumber = forwardListItem.getForwardDN().getDeviceIdentifier();
                        clientPhoneState.setIsSetForward(true, forwardNumber);
                    } else {
                        clientPhoneState.setIsSetForward(false, null);
                    }
                } else {
                    clientPhoneState.setIsSetForward(false, null);
                }
                break;
            case getDoNotDisturb:
                getDoNotDisturbMsg =  (GetDoNotDisturbResponse) this.phoneState.getStateMessage();
                String doNotDisturbOn = getDoNotDisturbMsg.getDoNotDisturbOn();
                // As in the doNotDisturb case, only the exact text "true" counts as on.
                if (doNotDisturbOn.equals("true")) {
                    clientPhoneState.setIsSetDND(true);
                } else {
                    clientPhoneState.setIsSetDND(false);
                }
                break;
            // Any other state leaves clientPhoneState untouched, though the new state was already
            // stored in phoneState.
            default:
        }
    }

}
