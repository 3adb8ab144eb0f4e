/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

public interface ConnectionListener extends CallListener {

	public void connectionAlerting(ConnectionEvent event);

	public void connectionConnected(ConnectionEvent event);

	public void connectionCreated(ConnectionEvent event);

	public void connectionDisconnected(ConnectionEvent event);

	public void connectionFailed(ConnectionEvent event);

	public void connectionInProgress(ConnectionEvent event);

	public void connectionUnknown(ConnectionEvent event);
}
