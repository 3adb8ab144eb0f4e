/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

import java.util.EventListener;

public interface ProviderListener extends EventListener {

	public void providerInService(ProviderEvent event);

	public void providerEventTransmissionEnded(ProviderEvent event);

	public void providerOutOfService(ProviderEvent event);

	public void providerShutdown(ProviderEvent event);
}
