/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.TerminalConnection;

public interface CallControlCall extends Call {

	/** Places this (idle) call from the terminal connection of another call to address. */
	public Connection[] consult(TerminalConnection termconn, String address)
			throws InvalidStateException, InvalidArgumentException, MethodNotSupportedException,
			ResourceUnavailableException, PrivilegeViolationException, InvalidPartyException;

	/** Moves the parties of otherCall, all but the transfer controller both calls share, to this call. */
	public void transfer(Call otherCall)
			throws InvalidArgumentException, InvalidStateException, InvalidPartyException,
			MethodNotSupportedException, PrivilegeViolationException, ResourceUnavailableException;
}
