/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.AddressEvent;

/** A change of an address setting: do-not-disturb or forwarding. */
public interface CallControlAddressEvent extends AddressEvent {

	public boolean getDoNotDisturbState();

	public CallControlForwarding[] getForwarding();
}
