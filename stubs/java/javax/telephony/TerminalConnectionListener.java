/*
 * Stand-in for the JTAPI API (javax.telephony, not served by any registry): only the members
 * this project calls. The implementation comes from the JtapiPeer named at run time.
 */
package javax.telephony;

public interface TerminalConnectionListener extends ConnectionListener {

	public void terminalConnectionActive(TerminalConnectionEvent event);

	public void terminalConnectionCreated(TerminalConnectionEvent event);

	public void terminalConnectionDropped(TerminalConnectionEvent event);

	public void terminalConnectionPassive(TerminalConnectionEvent event);

	public void terminalConnectionRinging(TerminalConnectionEvent event);

	public void terminalConnectionUnknown(TerminalConnectionEvent event);
}
