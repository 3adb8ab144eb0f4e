/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;

public interface CallControlTerminal extends Terminal {

	/** Takes the call ringing at termconn onto this terminal, on address. */
	public TerminalConnection pickup(TerminalConnection termconn, Address address)
			throws InvalidArgumentException, InvalidStateException, MethodNotSupportedException,
			PrivilegeViolationException, ResourceUnavailableException;
}
