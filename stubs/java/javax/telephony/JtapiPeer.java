/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** A vendor implementation of JTAPI, the source of its Providers. */
public interface JtapiPeer {

	public Provider getProvider(String providerString);
}
