/*
 * Imitates the vendor JTAPI peer in memory, with no switch behind it: one provider, addresses made
 * on first use, calls whose connections change state only when asked, and listener events
 * delivered in order on one daemon thread. Every request is recorded for requests() and printed.
 */
package com.samsung.scm.jtapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.telephony.Address;
import javax.telephony.AddressListener;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.JtapiPeer;
import javax.telephony.Provider;
import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlAddress;
import javax.telephony.callcontrol.CallControlAddressEvent;
import javax.telephony.callcontrol.CallControlAddressListener;
import javax.telephony.callcontrol.CallControlCall;
import javax.telephony.callcontrol.CallControlConnection;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlConnectionListener;
import javax.telephony.callcontrol.CallControlForwarding;
import javax.telephony.callcontrol.CallControlTerminal;
import javax.telephony.callcontrol.CallControlTerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;
import javax.telephony.callcontrol.CallControlTerminalConnectionListener;

/*
 * Stand-in for Samsung's JTAPI peer com.samsung.scm.jtapi.SSJtapiPeer (the vendor library is not
 * served; no PBX on these machines), loaded by JtapiPeerFactory under the name the code gives.
 * It hands out one in-memory Provider, in service: any number is an Address with one Terminal;
 * calls, connections and terminal connections change state as they are asked and raise the
 * listener events those changes imply (to the call listeners of the address and terminal
 * involved, address events to its address listeners), in order on one event thread. Every
 * request is kept (requests()) and printed, so a test can check it.
 */
public class SSJtapiPeer implements JtapiPeer {

	static final SSProvider PROVIDER = new SSProvider();
	static final List<String> REQUESTS = new CopyOnWriteArrayList<String>();
	static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "jtapi-stand-in-events");
		thread.setDaemon(true);
		return thread;
	});
	static final int RINGING = 0x41, DIALING = 1, ALERTING = 2, ESTABLISHED = 3, DISCONNECTED = 4;

	@Override
	public Provider getProvider(String providerString) {
		return PROVIDER;
	}

	/** Every request the stand-in was given, in order. */
	public static List<String> requests() {
		return new ArrayList<String>(REQUESTS);
	}

	static void request(String text) {
		REQUESTS.add(text);
		System.out.println("SSJtapiPeer " + text);
	}

	static void fire(Runnable event) {
		EVENTS.execute(() -> {
			try {
				event.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	/** One event class for connection and terminal-connection events, one for the rest. */
	static class CallEvent implements CallControlConnectionEvent, CallControlTerminalConnectionEvent {
		final Call call;

		CallEvent(Call call) {
			this.call = call;
		}

		@Override
		public Call getCall() {
			return call;
		}
	}

	static class AddressEvent implements CallControlAddressEvent, ProviderEvent {
		final SSAddress address;
		final boolean dnd;
		final CallControlForwarding[] forwarding;

		AddressEvent(SSAddress address) {
			this.address = address;
			this.dnd = address == null ? false : address.dnd;
			this.forwarding = address == null ? null : address.getForwarding();
		}

		@Override
		public boolean getDoNotDisturbState() {
			return dnd;
		}

		@Override
		public CallControlForwarding[] getForwarding() {
			return forwarding;
		}
	}

	static class SSProvider implements Provider {
		private int state = IN_SERVICE;
		private final Map<String, SSAddress> addresses = new HashMap<String, SSAddress>();

		@Override
		public int getState() {
			return state;
		}

		@Override
		public synchronized Address getAddress(String number) throws InvalidArgumentException {
			if (number == null || number.isEmpty())
				throw new InvalidArgumentException("no number");
			SSAddress address = addresses.get(number);
			if (address == null)
				addresses.put(number, address = new SSAddress(number));
			return address;
		}

		@Override
		public Call createCall() throws InvalidStateException {
			if (state != IN_SERVICE)
				throw new InvalidStateException("provider is not in service");
			return new SSCall();
		}

		@Override
		public void addProviderListener(ProviderListener listener) {
			// as a provider does, the new listener hears the state the provider is in
			fire(() -> {
				if (state == IN_SERVICE)
					listener.providerInService(new AddressEvent(null));
				else
					listener.providerShutdown(new AddressEvent(null));
			});
		}

		@Override
		public void shutdown() {
			// This only records the request and sets SHUTDOWN. Listeners added earlier hear
			// nothing, whereas a JTAPI provider reports its move to SHUTDOWN to its provider
			// listeners.
			request("shutdown");
			state = SHUTDOWN;
		}
	}

	static class SSAddress implements CallControlAddress {
		final String name;
		final SSTerminal terminal = new SSTerminal(this);
		final List<AddressListener> addressListeners = new CopyOnWriteArrayList<AddressListener>();
		final List<CallListener> callListeners = new CopyOnWriteArrayList<CallListener>();
		final List<SSConnection> connections = new CopyOnWriteArrayList<SSConnection>();
		boolean dnd;
		CallControlForwarding[] forwarding = new CallControlForwarding[0];

		SSAddress(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Terminal[] getTerminals() {
			return new Terminal[] { terminal };
		}

		@Override
		public Connection[] getConnections() {
			return connections.toArray(new Connection[0]);
		}

		@Override
		public void addAddressListener(AddressListener listener) {
			addressListeners.add(listener);
		}

		@Override
		public void removeAddressListener(AddressListener listener) {
			addressListeners.remove(listener);
		}

		@Override
		public void addCallListener(CallListener listener) {
			callListeners.add(listener);
		}

		@Override
		public void removeCallListener(CallListener listener) {
			callListeners.remove(listener);
		}

		@Override
		public void setDoNotDisturb(boolean enable) {
			request("setDoNotDisturb " + name + " " + enable);
			dnd = enable;
			addressEvent(true);
		}

		@Override
		public boolean getDoNotDisturb() {
			return dnd;
		}

		@Override
		public void setForwarding(CallControlForwarding[] instructions) throws InvalidArgumentException {
			if (instructions == null || instructions.length == 0 || instructions[0].getDestinationAddress() == null)
				throw new InvalidArgumentException("no forwarding destination");
			request("setForwarding " + name + " " + instructions[0].getDestinationAddress());
			forwarding = instructions.clone();
			addressEvent(false);
		}

		@Override
		public CallControlForwarding[] getForwarding() {
			return forwarding.length == 0 ? null : forwarding.clone();
		}

		@Override
		public void cancelForwarding() {
			request("cancelForwarding " + name);
			forwarding = new CallControlForwarding[0];
			addressEvent(false);
		}

		private void addressEvent(boolean dndChanged) {
			final AddressEvent event = new AddressEvent(this);
			fire(() -> {
				for (AddressListener l : addressListeners)
					if (l instanceof CallControlAddressListener) {
						if (dndChanged)
							((CallControlAddressListener) l).addressDoNotDisturb(event);
						else
							((CallControlAddressListener) l).addressForwarded(event);
					}
			});
		}
	}

	static class SSTerminal implements CallControlTerminal {
		final SSAddress address;
		final List<CallListener> callListeners = new CopyOnWriteArrayList<CallListener>();

		SSTerminal(SSAddress address) {
			this.address = address;
		}

		@Override
		public Address[] getAddresses() {
			return new Address[] { address };
		}

		@Override
		public TerminalConnection[] getTerminalConnections() {
			List<TerminalConnection> list = new ArrayList<TerminalConnection>();
			for (SSConnection c : address.connections)
				list.add(c.terminalConnection);
			return list.toArray(new TerminalConnection[0]);
		}

		@Override
		public void addCallListener(CallListener listener) {
			callListeners.add(listener);
		}

		@Override
		public void removeCallListener(CallListener listener) {
			callListeners.remove(listener);
		}

		/** The call ringing at termconn moves here: that connection drops, this one talks. */
		@Override
		public TerminalConnection pickup(TerminalConnection termconn, Address address) throws InvalidStateException {
			SSConnection ringing = ((SSTerminalConnection) termconn).connection;
			request("pickup " + ringing.address.name + " by " + address.getName());
			if (ringing.state != ALERTING)
				throw new InvalidStateException("not ringing");
			ringing.drop();
			SSConnection picked = ringing.call.add((SSAddress) address, ESTABLISHED);
			picked.terminalConnection.state = TerminalConnection.ACTIVE;
			picked.event("talking");
			return picked.terminalConnection;
		}
	}

	static class SSCall implements CallControlCall {
		static final int IDLE = 0x20, INVALID = 0x22;
		final List<SSConnection> connections = new CopyOnWriteArrayList<SSConnection>();
		int state = IDLE;

		@Override
		public int getState() {
			return state;
		}

		@Override
		public Connection[] getConnections() {
			return connections.toArray(new Connection[0]);
		}

		SSConnection add(SSAddress address, int state) {
			SSConnection c = new SSConnection(this, address);
			connections.add(c);
			address.connections.add(c);
			c.to(state);
			return c;
		}

		/** Places the call from origaddr: the origin dials and is established, the far end rings. */
		@Override
		public Connection[] connect(Terminal origterm, Address origaddr, String dialedDigits)
				throws InvalidStateException, InvalidArgumentException {
			// This does not check the provider state, so connect still works on a call created
			// before shutdown, unlike JTAPI, where connect requires the provider to be in service.
			request("connect " + origaddr.getName() + " -> " + dialedDigits);
			if (state != IDLE)
				throw new InvalidStateException("call is not idle");
			SSAddress to = (SSAddress) PROVIDER.getAddress(dialedDigits);
			if (to.forwarding.length > 0 && to.forwarding[0].getType() == CallControlForwarding.FORWARD_ALWAYS)
				to = (SSAddress) PROVIDER.getAddress(to.forwarding[0].getDestinationAddress());
			state = ACTIVE;
			SSConnection from = add((SSAddress) origaddr, DIALING);
			from.event("initiated");
			from.event("dialing");
			if (to.dnd || !to.connections.isEmpty()) {
				from.event("failed");
				from.drop();
				return getConnections();
			}
			from.to(ESTABLISHED);
			SSConnection far = add(to, ALERTING);
			from.event("established");
			far.event("alerting");
			return getConnections();
		}

		@Override
		public Connection[] consult(TerminalConnection termconn, String address)
				throws InvalidStateException, InvalidArgumentException {
			SSAddress from = ((SSTerminalConnection) termconn).connection.address;
			return connect(from.terminal, from, address);
		}

		/** The address on both calls drops from both; the other call's parties join this one as they were. */
		@Override
		public void transfer(Call otherCall) throws InvalidStateException {
			SSCall other = (SSCall) otherCall;
			SSConnection controller = null;
			StringBuilder to = new StringBuilder();
			for (SSConnection o : other.connections)
				for (SSConnection c : connections)
					if (c.address == o.address)
						controller = c;
			for (SSConnection o : other.connections)
				if (controller == null || o.address != controller.address)
					to.append(" -> ").append(o.address.name);
			request("transfer " + (controller == null ? "" : controller.address.name) + to);
			if (state != ACTIVE || other.state != ACTIVE || controller == null)
				throw new InvalidStateException("no party on both active calls");
			for (SSConnection o : other.connections) {
				int was = o.state;
				o.drop();
				if (o.address != controller.address)
					add(o.address, was).event(was == ESTABLISHED ? "established" : "alerting");
			}
			controller.drop();
		}
	}

	static class SSConnection implements CallControlConnection {
		final SSCall call;
		final SSAddress address;
		final SSTerminalConnection terminalConnection = new SSTerminalConnection(this);
		int state;

		SSConnection(SSCall call, SSAddress address) {
			this.call = call;
			this.address = address;
		}

		void to(int state) {
			this.state = state;
			terminalConnection.state = state == ESTABLISHED ? TerminalConnection.ACTIVE : RINGING;
		}

		@Override
		public Address getAddress() {
			return address;
		}

		@Override
		public TerminalConnection[] getTerminalConnections() {
			return state == DISCONNECTED ? new TerminalConnection[0] : new TerminalConnection[] { terminalConnection };
		}

		/** Drops this connection; a call left with one party ends, dropping it too. */
		@Override
		public void disconnect() throws InvalidStateException {
			request("disconnect " + address.name);
			if (state == DISCONNECTED)
				throw new InvalidStateException("already disconnected");
			drop();
			if (call.connections.size() < 2)
				for (SSConnection c : call.connections)
					c.drop();
		}

		void drop() {
			state = DISCONNECTED;
			call.connections.remove(this);
			address.connections.remove(this);
			if (call.connections.isEmpty())
				call.state = SSCall.INVALID;
			event("disconnected");
		}

		/** Moves this ringing connection to destinationAddress. */
		@Override
		public Connection redirect(String destinationAddress) throws InvalidStateException {
			request("redirect " + address.name + " -> " + destinationAddress);
			if (state != ALERTING)
				throw new InvalidStateException("not ringing");
			SSAddress to;
			try {
				to = (SSAddress) PROVIDER.getAddress(destinationAddress);
			} catch (InvalidArgumentException e) {
				throw new InvalidStateException(e.getMessage());
			}
			drop();
			SSConnection far = call.add(to, ALERTING);
			far.event("alerting");
			return far;
		}

		/** Raises the event to the call listeners of this address and of its terminal. */
		void event(String kind) {
			final CallEvent event = new CallEvent(call);
			fire(() -> {
				Set<CallListener> listeners = new LinkedHashSet<CallListener>(address.callListeners);
				listeners.addAll(address.terminal.callListeners);
				for (CallListener l : listeners) {
					if (kind.equals("talking") || kind.equals("held")) {
						if (!(l instanceof CallControlTerminalConnectionListener))
							continue;
						CallControlTerminalConnectionListener t = (CallControlTerminalConnectionListener) l;
						if (kind.equals("talking"))
							t.terminalConnectionTalking(event);
						else
							t.terminalConnectionHeld(event);
						continue;
					}
					if (!(l instanceof CallControlConnectionListener))
						continue;
					CallControlConnectionListener c = (CallControlConnectionListener) l;
					if (kind.equals("initiated"))
						c.connectionInitiated(event);
					else if (kind.equals("dialing"))
						c.connectionDialing(event);
					else if (kind.equals("alerting"))
						c.connectionAlerting(event);
					else if (kind.equals("established"))
						c.connectionEstablished(event);
					else if (kind.equals("failed"))
						c.connectionFailed(event);
					else
						c.connectionDisconnected(event);
				}
			});
		}
	}

	static class SSTerminalConnection implements CallControlTerminalConnection {
		final SSConnection connection;
		int state = RINGING;
		boolean held;

		SSTerminalConnection(SSConnection connection) {
			this.connection = connection;
		}

		@Override
		public int getState() {
			return state;
		}

		@Override
		public void answer() throws InvalidStateException {
			request("answer " + connection.address.name);
			if (connection.state != ALERTING)
				throw new InvalidStateException("not ringing");
			connection.to(ESTABLISHED);
			connection.event("established");
			connection.event("talking");
		}

		@Override
		public void hold() throws InvalidStateException {
			request("hold " + connection.address.name);
			if (state != ACTIVE || held)
				throw new InvalidStateException("not talking");
			held = true;
			connection.event("held");
		}

		@Override
		public void unhold() throws InvalidStateException {
			request("unhold " + connection.address.name);
			if (!held)
				throw new InvalidStateException("not held");
			held = false;
			connection.event("talking");
		}
	}
}
