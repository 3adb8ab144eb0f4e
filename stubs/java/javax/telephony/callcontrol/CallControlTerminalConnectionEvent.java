/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.TerminalConnectionEvent;

/** A change of a CallControlTerminalConnection state. */
public interface CallControlTerminalConnectionEvent extends CallControlCallEvent, TerminalConnectionEvent {
}
