/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** The way into one telephony system: its addresses, calls and state. */
public interface Provider {

	public static final int IN_SERVICE = 0x10;
	public static final int OUT_OF_SERVICE = 0x11;
	public static final int SHUTDOWN = 0x12;

	public int getState();

	public Address getAddress(String number) throws InvalidArgumentException;

	public Call createCall() throws ResourceUnavailableException, InvalidStateException,
			PrivilegeViolationException, MethodNotSupportedException;

	public void addProviderListener(ProviderListener listener)
			throws ResourceUnavailableException, MethodNotSupportedException;

	public void shutdown();
}
