/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** A telephone call, joining addresses through its connections. */
public interface Call {

	public static final int ACTIVE = 0x21;

	public int getState();

	public Connection[] getConnections();

	public Connection[] connect(Terminal origterm, Address origaddr, String dialedDigits)
			throws ResourceUnavailableException, PrivilegeViolationException,
			InvalidPartyException, InvalidArgumentException, InvalidStateException,
			MethodNotSupportedException;
}
