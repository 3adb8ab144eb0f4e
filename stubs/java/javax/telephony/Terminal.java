/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** A physical device (phone) with one or more addresses. */
public interface Terminal {

	public Address[] getAddresses();

	public TerminalConnection[] getTerminalConnections();

	public void addCallListener(CallListener listener)
			throws ResourceUnavailableException, MethodNotSupportedException;

	public void removeCallListener(CallListener listener);
}
