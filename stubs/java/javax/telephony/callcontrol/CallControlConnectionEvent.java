/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.ConnectionEvent;

/** A change of a CallControlConnection state. */
public interface CallControlConnectionEvent extends CallControlCallEvent, ConnectionEvent {
}
