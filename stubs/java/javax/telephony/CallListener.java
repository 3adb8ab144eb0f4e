/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

import java.util.EventListener;

/** Call state changes and the meta events that group them. */
public interface CallListener extends EventListener {

	public void callActive(CallEvent event);

	public void callInvalid(CallEvent event);

	public void callEventTransmissionEnded(CallEvent event);

	public void singleCallMetaProgressStarted(MetaEvent event);

	public void singleCallMetaProgressEnded(MetaEvent event);

	public void singleCallMetaSnapshotStarted(MetaEvent event);

	public void singleCallMetaSnapshotEnded(MetaEvent event);

	public void multiCallMetaMergeStarted(MetaEvent event);

	public void multiCallMetaMergeEnded(MetaEvent event);

	public void multiCallMetaTransferStarted(MetaEvent event);

	public void multiCallMetaTransferEnded(MetaEvent event);
}
