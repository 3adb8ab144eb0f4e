/*
 * Declares the callbacks through which a JTAPI-based Samsung PBX client reports call-control
 * events: one method for each connection state, terminal-connection state or address feature
 * change. Each method receives the monitored Address together with the raw JTAPI event.
 */
package belrolia.messager.client.pbx.samsung_jtapi;

import javax.telephony.Address;
import javax.telephony.callcontrol.CallControlAddressEvent;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;

public interface PBXClientListenerUsingSamsungJTAPI {

    /**
     * The eleven connection callbacks from here to connectionUnknown each match one call-control
     * connection state and receive a CallControlConnectionEvent.
     */
    public void connectionAlerting(Address address, CallControlConnectionEvent connectionEvent);

    public void connectionDialing(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionDisconnected(Address address, CallControlConnectionEvent connectionEvent);

    public void connectionEstablished(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionFailed(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionInitiated(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionNetworkAlerting(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionNetworkReached(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionOffered(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionQueued(Address address, CallControlConnectionEvent connectionEvent);
    
    public void connectionUnknown(Address address, CallControlConnectionEvent connectionEvent);
    
    /**
     * The two terminal-connection callbacks take a CallControlTerminalConnectionEvent, the
     * per-terminal view of a call, and cover only the talking and held states.
     */
    public void terminalConnectionTalking(Address address, CallControlTerminalConnectionEvent connectionEvent);
    
    public void terminalConnectionHeld(Address address, CallControlTerminalConnectionEvent connectionEvent);
    
    /**
     * The address callbacks take a CallControlAddressEvent and report feature changes on the
     * address itself rather than on a call: do-not-disturb here and forwarding below.
     */
    public void addressDoNotDisturb(Address address, CallControlAddressEvent connectionEvent);
    
    public void addressForwarded(Address address, CallControlAddressEvent connectionEvent);
}
