/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

/** Loads a JtapiPeer implementation by its class name. */
public class JtapiPeerFactory {

	private JtapiPeerFactory() {
	}

	public static JtapiPeer getJtapiPeer(String jtapiPeerName) throws JtapiPeerUnavailableException {
		try {
			// Null fails; JTAPI loads a default peer.
			return (JtapiPeer) Class.forName(jtapiPeerName).newInstance();
		} catch (Exception e) {
			// a missing class, one that cannot be instantiated, or one that is no JtapiPeer
			throw new JtapiPeerUnavailableException(jtapiPeerName + " : " + e);
		} catch (LinkageError e) {
			throw new JtapiPeerUnavailableException(jtapiPeerName + " : " + e);
		}
	}
}
