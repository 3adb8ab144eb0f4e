/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.AddressListener;

public interface CallControlAddressListener extends AddressListener {

	public void addressDoNotDisturb(CallControlAddressEvent event);

	public void addressForwarded(CallControlAddressEvent event);

	public void addressMessageWaiting(CallControlAddressEvent event);
}
