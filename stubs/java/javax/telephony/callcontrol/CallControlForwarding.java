/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

/** One forwarding instruction of an address: where to, and when (its type). */
public class CallControlForwarding {

	public static final int FORWARD_ALWAYS = 0x1;

	private final String destinationAddress;
	private final int type;

	public CallControlForwarding(String destinationAddress, int type) {
		this.destinationAddress = destinationAddress;
		this.type = type;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public int getType() {
		return type;
	}
}
