/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** The link between a Connection and one Terminal. */
public interface TerminalConnection {

	/** State of a terminal taking part in the call (callers compare getState() with 67). */
	public static final int ACTIVE = 0x43;

	public int getState();

	public void answer() throws PrivilegeViolationException, ResourceUnavailableException,
			MethodNotSupportedException, InvalidStateException;
}
