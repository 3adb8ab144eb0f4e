/*
 * Adapts the JTAPI call-control callbacks for one Address into calls on a
 * PBXClientListenerUsingSamsungJTAPI, passing the watched address with each event. Only some
 * events are forwarded: the call-control connection states, do-not-disturb and forwarding address
 * changes, and held and talking terminal-connection states. The other callbacks only write a debug
 * line. When a connection is alerting or initiated, the listener also registers itself as a call
 * listener on each terminal of the address. On disconnection it removes itself from those
 * terminals and reports the disconnection for every address they carry.
 */
package belrolia.messager.client.pbx.samsung_jtapi.listener;

import javax.telephony.Address;
import javax.telephony.AddressEvent;
import javax.telephony.CallEvent;
import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.MetaEvent;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlAddressEvent;
import javax.telephony.callcontrol.CallControlAddressListener;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

import org.apache.log4j.Logger;

import belrolia.messager.client.pbx.samsung_jtapi.PBXClientListenerUsingSamsungJTAPI;

public class SamsungPBXJTAPIListener implements CallControlTerminalConnectionListener, CallControlAddressListener{

	/**
	 * The logger is static and shared by every instance. Each callback writes a debug line with
	 * the address name, so debug level traces every event received.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Receives each forwarded event, always with the watched address as the first argument, so the
	 * receiver can tell which address an event came from.
	 */
	private PBXClientListenerUsingSamsungJTAPI pbxListener;
	/**
	 * Fixed after construction. It is used in every log line, in every forward, and as the source
	 * of terminals in the alerting, initiated and disconnected handlers.
	 */
	private Address address;

	/**
	 * Package-private, and it does not register itself: SamsungPBXJTAPIListenerTable attaches the
	 * new instance as address listener and call listener after constructing it.
	 */
	SamsungPBXJTAPIListener(Address address, PBXClientListenerUsingSamsungJTAPI acceptor) {
		this.address = address;
		pbxListener = acceptor;
		logger.debug("make jtapi listener");
	}

	/**
	 * SamsungPBXJTAPIListenerTable.removeListener reads this to find which address to unregister
	 * the listener from.
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * Before forwarding, attaches this listener as a call listener on each terminal of the
	 * address, so later call events on those terminals also arrive here. A terminal that throws
	 * ResourceUnavailableException or MethodNotSupportedException is logged and skipped. With zero
	 * terminals the loop does nothing, and the event is still forwarded.
	 */
	@Override
	public void connectionAlerting(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionAlerting (CallControlConnectionEvent) : " + address.getName());
		// also listen for call events on every terminal of this address
		Terminal[] terminals = address.getTerminals();
		logger.debug("connectionAlerting terminals length : " + terminals.length);
		for (int i = 0; i < terminals.length; i++) {
			try {
				terminals[i].addCallListener(SamsungPBXJTAPIListener.this);
			} catch (ResourceUnavailableException e) {
				logger.error(e);
			} catch (MethodNotSupportedException e) {
				logger.error(e);
			}
		}
		// The forward comes after the registration loop, so the terminal call listeners are
		// already attached when pbxListener handles the event.
		pbxListener.connectionAlerting(address, event);
	}

	/**
	 * This handler and the call-control connection handlers after it, down to connectionUnknown,
	 * forward the event unchanged. Unlike alerting, initiated and disconnected, they do not touch
	 * terminal registrations.
	 */
	@Override
	public void connectionDialing(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionDialing (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionDialing(address, event);
	}

	/**
	 * Reverses the terminal registration done by alerting and initiated. It then reports the
	 * disconnection for every address each terminal carries, and finally once more for the watched
	 * address. pbxListener can therefore receive one event several times, including repeats for
	 * the watched address when a terminal also carries it.
	 */
	@Override
	public void connectionDisconnected(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionDisconnected (CallControlConnectionEvent) : " + address.getName());
		Terminal[] terminals = address.getTerminals();
		logger.debug("connectionDisconnected terminals length : " + terminals.length);
		for (int i = 0; i < terminals.length; i++) {
			terminals[i].removeCallListener(SamsungPBXJTAPIListener.this);
			// notify disconnection for every address on the terminal
			Address[] address = terminals[i].getAddresses();
			for (int j = 0; j < address.length; j++) {
				pbxListener.connectionDisconnected(address[j], event);
			}
			
		}
		pbxListener.connectionDisconnected(address, event);
	}

	@Override
	public void connectionEstablished(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionEstablished (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionEstablished(address, event);
	}

	@Override
	public void connectionFailed(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionFailed (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionFailed(address, event);
	}

	/**
	 * Registers on the terminals exactly as connectionAlerting does, so events of an outgoing call
	 * on those terminals are also received. Failures are logged per terminal, and the forward
	 * still follows.
	 */
	@Override
	public void connectionInitiated(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionInitiated (CallControlConnectionEvent) : " + address.getName());
		Terminal[] terminals = address.getTerminals();
		logger.debug("connectionInitiated terminals length : " + terminals.length);
		for (int i = 0; i < terminals.length; i++) {
			try {
				terminals[i].addCallListener(SamsungPBXJTAPIListener.this);
			} catch (ResourceUnavailableException e) {
				logger.error(e);
			} catch (MethodNotSupportedException e) {
				logger.error(e);
			}
		}
		pbxListener.connectionInitiated(address, event);
		// Walks the call's connections only to log each party's address name. Nothing is forwarded
		// from this loop, and its local address shadows the field.
		Connection[] connections = event.getCall().getConnections();
		for (int i = 0; i < connections.length; i++) {
			Address address = connections[i].getAddress();
			logger.debug("address : " + address.getName());
		}
	}

	@Override
	public void connectionNetworkAlerting(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionNetworkAlerting (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionNetworkAlerting(address, event);
	}

	@Override
	public void connectionNetworkReached(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionNetworkReached (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionNetworkReached(address, event);
	}

	@Override
	public void connectionOffered(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionOffered (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionOffered(address, event);
	}

	@Override
	public void connectionQueued(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionQueued (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionQueued(address, event);
	}

	@Override
	public void connectionUnknown(CallControlConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionUnknown (CallControlConnectionEvent) : " + address.getName());
		pbxListener.connectionUnknown(address, event);
	}

	/**
	 * The end-of-listening notice is only logged. The entry in SamsungPBXJTAPIListenerTable stays
	 * until removeListener is called for its device number.
	 */
	@Override
	public void addressListenerEnded(AddressEvent evt) {
		logger.debug("CallControlAddressListener addressListenerEnded (AddressEvent) : " + address.getName());
		logger.debug("no used");
	}

	/**
	 * Of the address callbacks, only do-not-disturb and forwarded reach pbxListener; message
	 * waiting only logs.
	 */
	@Override
	public void addressDoNotDisturb(CallControlAddressEvent event) {
		logger.debug("CallControlAddressListener addressDoNotDisturb (CallControlAddressEvent) : " + address.getName());
		pbxListener.addressDoNotDisturb(address, event);
	}

	@Override
	public void addressForwarded(CallControlAddressEvent event) {
		logger.debug("CallControlAddressListener addressForwarded (CallControlAddressEvent) : " + address.getName());
		pbxListener.addressForwarded(address, event);
	}

	@Override
	public void addressMessageWaiting(CallControlAddressEvent event) {
		logger.debug("CallControlAddressListener addressMessageWaiting (CallControlAddressEvent) : " + address.getName());
		logger.debug("no used");
	}

	/**
	 * Call-level events and the meta events that follow are received but only logged; none of them
	 * reach pbxListener.
	 */
	@Override
	public void callActive(CallEvent event) {
		logger.debug("CallControlTerminalConnectionListener callActive (CallEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void callEventTransmissionEnded(CallEvent event) {
		logger.debug("CallControlTerminalConnectionListener callEventTransmissionEnded (CallEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void callInvalid(CallEvent event) {
		logger.debug("CallControlTerminalConnectionListener callInvalid (CallEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void multiCallMetaMergeEnded(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener multiCallMetaMergeEnded (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void multiCallMetaMergeStarted(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener multiCallMetaMergeStarted (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void multiCallMetaTransferEnded(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener multiCallMetaTransferEnded (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void multiCallMetaTransferStarted(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener multiCallMetaTransferStarted (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void singleCallMetaProgressEnded(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener singleCallMetaProgressEnded (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void singleCallMetaProgressStarted(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener singleCallMetaProgressStarted (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void singleCallMetaSnapshotEnded(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener singleCallMetaSnapshotEnded (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void singleCallMetaSnapshotStarted(MetaEvent event) {
		logger.debug("CallControlTerminalConnectionListener singleCallMetaSnapshotStarted (MetaEvent) : " + address.getName());
		logger.debug("no used");
	}

	/**
	 * These core ConnectionEvent overloads share names with the call-control handlers above but
	 * only log. Which method runs is chosen by the event's parameter type, so changing one
	 * overload does not change the call-control handler of the same name.
	 */
	@Override
	public void connectionAlerting(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionAlerting (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionConnected(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionConnected (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionCreated(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionCreated (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionDisconnected(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionDisconnected (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionFailed(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionFailed (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionInProgress(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionInProgress (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void connectionUnknown(ConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener connectionUnknown (ConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	/**
	 * The core TerminalConnectionEvent callbacks only log.
	 */
	@Override
	public void terminalConnectionActive(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionActive (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionCreated(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionCreated (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionDropped(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionDropped (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionPassive(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionPassive (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionRinging(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionRinging (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionUnknown(TerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionUnknown (TerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	/**
	 * Among the call-control terminal-connection states, only held and talking are forwarded;
	 * bridged, dropped, in-use, ringing and unknown only log.
	 */
	@Override
	public void terminalConnectionBridged(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionBridged (CallControlTerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionDropped(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionDropped (CallControlTerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionHeld(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionHeld (CallControlTerminalConnectionEvent) : " + address.getName());
		pbxListener.terminalConnectionHeld(address, event);
	}

	@Override
	public void terminalConnectionInUse(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionInUse (CallControlTerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionRinging(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionRinging (CallControlTerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}

	@Override
	public void terminalConnectionTalking(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionTalking (CallControlTerminalConnectionEvent) : " + address.getName());
		pbxListener.terminalConnectionTalking(address, event);
	}

	@Override
	public void terminalConnectionUnknown(CallControlTerminalConnectionEvent event) {
		logger.debug("CallControlTerminalConnectionListener terminalConnectionUnknown (CallControlTerminalConnectionEvent) : " + address.getName());
		logger.debug("no used");
	}
}
