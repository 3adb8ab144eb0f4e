/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;

/** An Address with do-not-disturb and forwarding settings. */
public interface CallControlAddress extends Address {

	public void setDoNotDisturb(boolean enable) throws MethodNotSupportedException, InvalidStateException;

	public boolean getDoNotDisturb() throws MethodNotSupportedException;

	public void setForwarding(CallControlForwarding[] instructions)
			throws MethodNotSupportedException, InvalidStateException, InvalidArgumentException;

	public CallControlForwarding[] getForwarding() throws MethodNotSupportedException;

	public void cancelForwarding() throws MethodNotSupportedException, InvalidStateException;
}
