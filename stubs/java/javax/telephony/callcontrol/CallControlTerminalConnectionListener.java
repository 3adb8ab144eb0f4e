/*
 * Stand-in for the JTAPI API (javax.telephony.callcontrol, not served by any registry): only the
 * members this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony.callcontrol;

import javax.telephony.TerminalConnectionListener;

public interface CallControlTerminalConnectionListener extends CallControlConnectionListener,
		TerminalConnectionListener {

	public void terminalConnectionBridged(CallControlTerminalConnectionEvent event);

	public void terminalConnectionDropped(CallControlTerminalConnectionEvent event);

	public void terminalConnectionHeld(CallControlTerminalConnectionEvent event);

	public void terminalConnectionInUse(CallControlTerminalConnectionEvent event);

	public void terminalConnectionRinging(CallControlTerminalConnectionEvent event);

	public void terminalConnectionTalking(CallControlTerminalConnectionEvent event);

	public void terminalConnectionUnknown(CallControlTerminalConnectionEvent event);
}
