/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** The link between a Call and one Address. */
public interface Connection {

	public Address getAddress();

	public TerminalConnection[] getTerminalConnections();

	public void disconnect() throws PrivilegeViolationException, ResourceUnavailableException,
			MethodNotSupportedException, InvalidStateException;
}
