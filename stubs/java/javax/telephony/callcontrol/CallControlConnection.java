/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.Connection;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;

public interface CallControlConnection extends Connection {

	/** Moves this connection to destinationAddress. */
	public Connection redirect(String destinationAddress)
			throws InvalidStateException, InvalidPartyException, MethodNotSupportedException,
			PrivilegeViolationException, ResourceUnavailableException;
}
