/*
 * Keeps the live state of one monitored IP phone on a Samsung PBX and passes it on to observers.
 * Each incoming PBX message goes to setPhoneState. That method stores the message, turns some of
 * the events into the inherited client-facing state (idle, calling or called, do-not-disturb,
 * forwarding) and then pushes both states to every attached observer. One read-write lock guards
 * all fields: getters take the read side and mutators take the write side.
 */
package belrolia.messager.client.pbx.samsung.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.observer.UserIPPhoneStateObserver;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.recv.DeliveredEvent;
import belrolia.messager.client.pbx.samsung.message.recv.DoNotDisturbEvent;
import belrolia.messager.client.pbx.samsung.message.recv.ForwardingEvent;
import belrolia.messager.client.pbx.samsung.message.recv.GetDoNotDisturbResponse;
import belrolia.messager.client.pbx.samsung.message.recv.GetForwardingResponse;
import belrolia.messager.common.thread.ReadWriteLock;

public class SamsungPBXUserIPPhoneInfo extends UserIPPhoneInfo {
    /**
     * All accessors share this lock. Because notifyObservers holds the read side for its whole
     * loop, attach and detach cannot change observerList while observers are being updated.
     */
    private ReadWriteLock lock;
    private String pbxName;
    private String ipPhoneNumber;
    private String monitorCrossRefID;
    private boolean isMessagerLogin;
    /**
     * This stays null until the first setPhoneState call, so getPhoneState and the observers can
     * see null before any PBX message has arrived.
     */
    private IPPhoneState phoneState;
    private List<UserIPPhoneStateObserver> observerList;
    
    /**
     * Each value names the kind of PBX message being recorded. Only connectionCleared, delivered,
     * originated, doNotDisturb, forwarding, getDoNotDisturb and getForwarding change the client
     * state in setClientPhoneState; the other values are only stored.
     */
    public enum PhoneState{
        initState,
        
        bridged,
        callCleared,
        conferenced,
        connectionCleared,
        delivered,  
        digitsDialed,
        diverted,
        established,
        failed,
        held,
        networkCapabilitiesChanged,
        networkReached,
        offered,
        originated,
        queued,
        retrieved,
        serviceInitiated,
        transferred,
        
        doNotDisturb,
        forwarding,
        
        monitorStart,
        monitorStop,
        getDoNotDisturb,
        getForwarding,
    }
    
    public class IPPhoneState{
        private PhoneState phoneState;
        private SamsungPBXRecvMessage stateMessage;
        
        public IPPhoneState(PhoneState phoneState, SamsungPBXRecvMessage stateMessage){
            this.phoneState = PhoneState.initState;
            this.stateMessage = null;
            
            this.phoneState = phoneState;
            this.stateMessage = stateMessage;
        }
        
        public PhoneState getPhoneState(){
            return phoneState;
        }
        
        public SamsungPBXRecvMessage getStateMessage(){
            return stateMessage;
        }
    }
    
    public SamsungPBXUserIPPhoneInfo(String ipPhoneID, String monitorCrossRefID){
        this.lock = new ReadWriteLock();
        this.isMessagerLogin = false;
        this.phoneState = null;
        this.observerList = new ArrayList<UserIPPhoneStateObserver>();
        
        // ipPhoneID has the form "<phone number>@<pbx name>"
        String[] ipphoneIDArray = ipPhoneID.split("[@]");
        // Splitting "1234@pbxA" gives the number "1234" and the PBX name "pbxA". An ID with no "@"
        // yields a one-element array, so reading index 1 throws ArrayIndexOutOfBoundsException.
        this.ipPhoneNumber = ipphoneIDArray[0];
        this.pbxName = ipphoneIDArray[1];
        this.monitorCrossRefID = monitorCrossRefID;
    }
    
    public void setPhoneState(PhoneState phoneState, SamsungPBXRecvMessage stateMessage) throws InterruptedException{
        lock.writeLock();
        try{
            // The field has to be assigned before setClientPhoneState runs, because the
            // do-not-disturb and forwarding branches read the message back through
            // phoneState.getStateMessage() rather than through their parameter.
            this.phoneState = new IPPhoneState(phoneState, stateMessage);
            setClientPhoneState(phoneState, stateMessage);
        }finally{
            lock.writeUnlock();
        }
        // This call comes after the write lock is released, since notifyObservers takes the read
        // lock itself.
        notifyObservers();
    }
    
    public IPPhoneState getPhoneState() throws InterruptedException{
        lock.readLock();
        try{
            return phoneState;
        }finally{
            lock.readUnlock();
        }
    }
    
    public String getPBXName() throws InterruptedException{
        lock.readLock();
        try{
            return pbxName;
        }finally{
            lock.readUnlock();
        }
    }

    public String getMonitorCrossRefID() throws InterruptedException{
        lock.readLock();
        try{
            return monitorCrossRefID;
        }finally{
            lock.readUnlock();
        }
    }
    
    public void setMonitorCrossRefID(String monitorCrossRefID) throws InterruptedException{
        lock.writeLock();
        try{
            this.monitorCrossRefID = monitorCrossRefID;
        }finally{
            lock.writeUnlock();
        }
    }
    
    
    public void messagerLogin() throws InterruptedException{
        lock.writeLock();
        try{
            isMessagerLogin = true;
        }finally{
            lock.writeUnlock();
        }
    }
    
    public void messagerLogout() throws InterruptedException{
        lock.writeLock();
        try{
            isMessagerLogin = false;
        }finally{
            lock.writeUnlock();
        }
    }
    
    public void attach(UserIPPhoneStateObserver observer) throws InterruptedException{
        lock.writeLock();
        try{
            // The duplicate check uses equals, so attaching the same observer twice keeps one
            // entry and that observer gets one update per change.
            if(!observerList.contains(observer)){
                observerList.add(observer);
            }
        }finally{
            lock.writeUnlock();
        }
    }
    
    public void detach(UserIPPhoneStateObserver observer) throws InterruptedException{
        lock.writeLock();
        try{
            if(observerList.contains(observer)){
                observerList.remove(observer);
            }
        }finally{
            lock.writeUnlock();
        }
    }

    /**
     * This method is public, so it can resend the current state without any state change. The read
     * lock held across the loop makes concurrent attach, detach and setPhoneState calls wait until
     * every observer has returned.
     */
    public void notifyObservers() throws InterruptedException{
        lock.readLock();
        try{
            for(int i = 0; i < observerList.size(); i++){
                // Observers receive the stored IPPhoneState, which includes the raw message,
                // together with clientPhoneState, the inherited field updated by
                // setClientPhoneState.
                observerList.get(i).update(pbxName, ipPhoneNumber, phoneState, clientPhoneState);
            }
        }finally{
            lock.readUnlock();
        }
    }
    
    /**
     * This runs under the write lock taken in setPhoneState. For each handled state, the message
     * must be the matching class (for example DeliveredEvent for delivered), or the cast throws
     * ClassCastException.
     */
    private void setClientPhoneState(PhoneState state, SamsungPBXRecvMessage stateMessage){
        
        switch(state){
        case initState:
            break;
        case bridged:
            break;
        case callCleared:
            break;
        case conferenced:
            break;
        case connectionCleared:
            clientPhoneState.setStateName("IDLE");
            break;
        case diverted:
            break;
        case digitsDialed:
            break;
        case delivered:
            // If this phone is neither the called nor the calling device, the state name is left
            // unchanged.
            DeliveredEvent event = (DeliveredEvent)stateMessage;
            // The called device is checked first, so if one number matches both called and calling
            // devices, the state becomes CALLED.
            if(event.getCalledDevice().getDeviceIdentifier().equals(ipPhoneNumber)){
                clientPhoneState.setStateName("CALLED");
            }else if(event.getCallingDevice().getDeviceIdentifier().equals(ipPhoneNumber)){
                clientPhoneState.setStateName("CALLING");
            }
            break;
        case established:
            break;
        case failed:
            break;
        case held:
            break;
        case networkCapabilitiesChanged:
            break;
        case networkReached:
            break;
        case offered:
            break;
        case originated:
            clientPhoneState.setStateName("CALLING");
            break;
        case queued:
            break;
        case retrieved:
            break;
        case serviceInitiated:
            break;
        case transferred:
            break;
        case doNotDisturb:
            DoNotDisturbEvent event1 = (DoNotDisturbEvent)phoneState.getStateMessage();
            String doNotDisturbOn = event1.getDoNotDisturbOn();
            // Only the exact string "true" turns DND on; "TRUE" or "false" both clear it, and a
            // null value throws NullPointerException.
            if(doNotDisturbOn.equals("true")){
                clientPhoneState.setIsSetDND(true);
            }else{
                clientPhoneState.setIsSetDND(false);
            }
            break;
        case forwarding:
            ForwardingEvent event2 = (ForwardingEvent)phoneState.getStateMessage();
            String forwardingStatus = event2.getForwardStatus();
            if(forwardingStatus.equals("true")){
                String forwardNumber = event2.getForwardTo();
                // The forward target is passed only when forwarding is on. When it is off, null is
                // passed as the number.
                clientPhoneState.setIsSetForward(true, forwardNumber);
            }else{
                clientPhoneState.setIsSetForward(false, null);
            }
            break;
        case monitorStart:
            break;
        case monitorStop:
            break;
        case getDoNotDisturb:
            GetDoNotDisturbResponse recvMessage1 = (GetDoNotDisturbResponse)phoneState.getStateMessage();
            String doNotDisturbOn1 = recvMessage1.getDoNotDisturbOn();     
            if(doNotDisturbOn1.equals("true")){
                clientPhoneState.setIsSetDND(true);
            }else{
                clientPhoneState.setIsSetDND(false);
            }
            break;
        case getForwarding:
            GetForwardingResponse recvMessage2 = (GetForwardingResponse)phoneState.getStateMessage();
            Vector<SamsungPBXRecvMessage.ForwardListItem> forwardListItems = recvMessage2.getForwardingList().getForwardListItem();
            // Only the first list item is consulted. An empty list counts as forwarding off, the
            // same as an item whose status is not "true".
            if(!forwardListItems.isEmpty()){
                SamsungPBXRecvMessage.ForwardListItem forwardListItem = forwardListItems.elementAt(0);
                String forwardStatus = forwardListItem.getForwardStatus();
                if(forwardStatus.equals("true")){
                    String forwardNumber = forwardListItem.getForwardDN();
                    clientPhoneState.setIsSetForward(true, forwardNumber);
                }else{
                    clientPhoneState.setIsSetForward(false, null);
                }
            }else{
                clientPhoneState.setIsSetForward(false, null);
            }
            break;
        }
    }

}
