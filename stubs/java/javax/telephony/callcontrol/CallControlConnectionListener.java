/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.ConnectionListener;

public interface CallControlConnectionListener extends ConnectionListener {

	public void connectionAlerting(CallControlConnectionEvent event);

	public void connectionDialing(CallControlConnectionEvent event);

	public void connectionDisconnected(CallControlConnectionEvent event);

	public void connectionEstablished(CallControlConnectionEvent event);

	public void connectionFailed(CallControlConnectionEvent event);

	public void connectionInitiated(CallControlConnectionEvent event);

	public void connectionNetworkAlerting(CallControlConnectionEvent event);

	public void connectionNetworkReached(CallControlConnectionEvent event);

	public void connectionOffered(CallControlConnectionEvent event);

	public void connectionQueued(CallControlConnectionEvent event);

	public void connectionUnknown(CallControlConnectionEvent event);
}
