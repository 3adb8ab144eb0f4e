/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** An event about one Address. */
public interface AddressEvent extends Event {
}
