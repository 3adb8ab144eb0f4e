/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** A telephone number (extension) known to the Provider. */
public interface Address {

	public String getName();

	public Terminal[] getTerminals();

	public Connection[] getConnections();

	public void addAddressListener(AddressListener listener)
			throws ResourceUnavailableException, MethodNotSupportedException;

	public void removeAddressListener(AddressListener listener);

	public void addCallListener(CallListener listener)
			throws ResourceUnavailableException, MethodNotSupportedException;

	public void removeCallListener(CallListener listener);
}
