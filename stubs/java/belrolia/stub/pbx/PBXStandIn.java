/*
 * Acts as a CSTA PBX on two local TCP ports, one speaking SAPP frames (SOAP-wrapped replies) and
 * one speaking plain CSTA frames. Calls, do-not-disturb, forwarding and monitors are held only as
 * in-memory maps, so no call reaches a line and any dialled string counts as a device. Each
 * accepted socket gets a daemon reader thread that decodes a frame, records it and passes it to
 * the synchronized answer method. That method replies and sends the implied events through raise
 * to every monitor of the devices involved.
 */
package belrolia.stub.pbx;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Stand-in for the PBX that the IP phone service's PBX clients talk to (no PBX on these
 * machines; a device is not rebuilt). One program on 127.0.0.1: the SAPP framing on one port
 * (2 header bytes, 00 00 plain or 00 01 SOAP, a big-endian length counting the 4 header bytes,
 * then XML) and the Samsung CSTA framing (00 00, length, XML) on another, with the element names
 * each client reads. It answers each request from what it was sent (a SOAP request's response
 * carries its invokeID), holds the devices' DND and forwarding and the calls it made, sends the
 * events a request implies to the monitors of the devices involved, and keeps every request it
 * received so a test can check it. Run by hand: java belrolia.stub.pbx.PBXStandIn [sappPort samsungPort]
 */
public class PBXStandIn implements Closeable {

	static final String CSTA4 = "http://www.ecma-international.org/standards/ecma-323/csta/ed4";
	static final String CSTA5 = "http://www.ecma-international.org/standards/ecma-323/csta/ed5";
	static final String SESSION = "http://www.ecma-international.org/standards/ecma-354/appl_session";

	/** One client connection; sapp tells the dialect it is answered in. */
	class Peer {
		final Socket socket;
		final boolean sapp;
		final DataOutputStream out;
		String sessionID = "";

		Peer(Socket socket, boolean sapp) throws IOException {
			this.socket = socket;
			this.sapp = sapp;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		void send(int header, String xml) {
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
			synchronized (out) {
				try {
					out.write(new byte[] { 0, (byte) header });
					out.writeShort(body.length + 4);
					out.write(body);
					out.flush();
				} catch (IOException e) {
					// the client went away; its reader ends too
				}
			}
		}

		/** A SAPP body goes in a SOAP envelope with the given invokeID, a Samsung one as it is. */
		void csta(String name, String invokeID, String content) {
			if (sapp)
				send(1, "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:csta=\""
						+ CSTA5 + "\"><SOAP-ENV:Header><sessionID>" + sessionID + "</sessionID><invokeID>" + invokeID
						+ "</invokeID></SOAP-ENV:Header><SOAP-ENV:Body>" + tag(name, content) + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
			else
				send(0, "<" + name + " xmlns=\"" + CSTA4 + "\">" + content + "</" + name + ">");
		}

		/** An element in this dialect: csta-prefixed for SAPP, plain for Samsung. */
		String tag(String name, String content) {
			String p = sapp ? "csta:" : "";
			return "<" + p + name + ">" + content + "</" + p + name + ">";
		}

		String conn(String name, String callID, String device) {
			return tag(name, tag("callID", callID) + tag("deviceID", device));
		}

		String dev(String name, String device) {
			return tag(name, tag("deviceIdentifier", device));
		}

		/** SAPP alone reports localConnectionInfo; Samsung names the dialled number as redirection. */
		String local(String info) {
			return sapp ? tag("localConnectionInfo", info) : "";
		}

		String redirection(String dialled) {
			return tag("lastRedirectionDevice", sapp ? tag("notRequired", "") : dialled == null ? "" : tag("numberDialed", dialled));
		}
	}

	static class Monitor {
		final Peer peer;
		final String device;

		Monitor(Peer peer, String device) {
			this.peer = peer;
			this.device = device;
		}
	}

	static class Call {
		final String id;
		final String calling;
		String called;

		Call(String id, String calling, String called) {
			this.id = id;
			this.calling = calling;
			this.called = called;
		}
	}

	private final List<String> received = new CopyOnWriteArrayList<String>();
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<Peer> peers = new CopyOnWriteArrayList<Peer>();
	private final Map<String, Monitor> monitors = new LinkedHashMap<String, Monitor>();
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Set<String> dnd = new HashSet<String>();
	private final Map<String, String> forwards = new HashMap<String, String>();
	private final Set<String> sessions = new HashSet<String>();
	private int lastID = 100;
	/** Run by hand, it prints what it gets. */
	private boolean print;

	/** Listens on 127.0.0.1: SAPP on sappPort, Samsung CSTA on samsungPort. */
	public PBXStandIn(int sappPort, int samsungPort) throws IOException {
		listen(sappPort, true);
		listen(samsungPort, false);
	}

	public static void main(String[] args) throws Exception {
		new PBXStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 12562,
				args.length > 1 ? Integer.parseInt(args[1]) : 12563).print = true;
		Thread.sleep(Long.MAX_VALUE); // its threads are daemons
	}

	/** Every request received so far, in order, as its XML text. */
	public List<String> received() {
		return new ArrayList<String>(received);
	}

	/** Waits up to 30 s for a request whose XML holds every fragment, and returns it. */
	public String awaitRequest(String... fragments) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (String xml : received) {
				boolean all = true;
				for (String f : fragments)
					all &= xml.contains(f);
				if (all)
					return xml;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the PBX stand-in got no request with " + java.util.Arrays.toString(fragments));
	}

	/** Sends a frame as it is to every client of one dialect (header 0 plain, 1 SOAP). */
	public void sendRaw(boolean sapp, int header, String xml) {
		for (Peer peer : peers)
			if (peer.sapp == sapp)
				peer.send(header, xml);
	}

	@Override
	public void close() throws IOException {
		for (ServerSocket server : servers)
			server.close();
		for (Peer peer : peers)
			peer.socket.close();
	}

	private void listen(int port, final boolean sapp) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		servers.add(server);
		thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Peer peer = new Peer(server.accept(), sapp);
						peers.add(peer);
						thread(new Runnable() {
							public void run() {
								read(peer);
							}
						});
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	private static void thread(Runnable runnable) {
		Thread thread = new Thread(runnable, "pbx-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void read(Peer peer) {
		try {
			DataInputStream in = new DataInputStream(peer.socket.getInputStream());
			while (true) {
				in.readUnsignedShort();
				byte[] body = new byte[in.readUnsignedShort() - 4];
				in.readFully(body);
				String xml = new String(body, StandardCharsets.UTF_8).trim();
				received.add(xml);
				if (print)
					System.out.println((peer.sapp ? "SAPP " : "CSTA ") + xml.replaceAll("\\s*\\n\\s*", ""));
				try {
					answer(peer, xml);
				} catch (Exception e) {
					System.err.println("PBX stand-in cannot read " + xml + " : " + e);
				}
			}
		} catch (IOException e) {
			peers.remove(peer);
			synchronized (this) {
				monitors.values().removeIf(m -> m.peer == peer);
			}
		}
	}

	private synchronized void answer(Peer peer, String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element req = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		String invokeID = "";
		if (req.getLocalName().equals("Envelope")) {
			invokeID = text(req, "invokeID");
			Element body = child(req, "Body");
			req = body == null ? null : child(body, null);
			if (req == null) {
				fault(peer, invokeID, "invalidMessage");
				return;
			}
		}
		String op = req.getLocalName();
		String callID = text(req, "callID"), device = text(req, "deviceID");
		Call call = calls.get(callID);
		if (op.equals("StartApplicationSession")) {
			peer.sessionID = "S" + (++lastID);
			sessions.add(peer.sessionID);
			// Unlike an ECMA-354 server, which weighs the requested duration, this stub always
			// grants 180 seconds whatever is asked, and it never ends a session when that time
			// runs out.
			peer.send(0, "<StartApplicationSessionPosResponse xmlns=\"" + SESSION + "\"><sessionID>" + peer.sessionID
					+ "</sessionID><actualProtocolVersion>" + CSTA5 + "</actualProtocolVersion>"
					+ "<actualSessionDuration>180</actualSessionDuration></StartApplicationSessionPosResponse>");
		} else if (op.equals("ResetApplicationSessionTimer") || op.equals("StopApplicationSession")) {
			String sessionID = text(req, "sessionID");
			boolean known = op.startsWith("Reset") ? sessions.contains(sessionID) : sessions.remove(sessionID);
			String name = op + (known ? "PosResponse" : "NegResponse");
			peer.send(0, "<" + name + " xmlns=\"" + SESSION + "\">" + (known ? op.startsWith("Reset")
					? "<actualSessionDuration>180</actualSessionDuration>" : "<sessionID>" + sessionID + "</sessionID>"
					: "<sessionID>" + sessionID + "</sessionID><errorCode>invalidSessionID</errorCode>") + "</" + name + ">");
		} else if (op.equals("MonitorStart")) {
			// a device monitored again on the same link keeps its monitor
			String ref = null, device2 = text(req, "deviceObject");
			for (Map.Entry<String, Monitor> m : monitors.entrySet())
				if (m.getValue().peer == peer && m.getValue().device.equals(device2))
					ref = m.getKey();
			if (ref == null)
				monitors.put(ref = "" + (++lastID), new Monitor(peer, device2));
			peer.csta("MonitorStartResponse", invokeID, peer.tag("monitorCrossRefID", ref));
		} else if (op.equals("MonitorStop")) {
			monitors.remove(text(req, "monitorCrossRefID"));
			peer.csta("MonitorStopResponse", invokeID, "");
		} else if (op.startsWith("GetMonitor")) {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, Monitor> m : monitors.entrySet())
				if (m.getValue().peer == peer)
					list.append(peer.tag("monitorListEntry", peer.tag("monitorCrossRefID", m.getKey())
							+ peer.tag("monitorObject", m.getValue().device)));
			peer.csta("GetMonitorsResponse", invokeID, peer.tag("monitorList", list.toString()));
		} else if (op.equals("MakeCall")) {
			makeCall(peer, invokeID, text(req, "callingDevice"), text(req, "calledDirectoryNumber"), "MakeCallResponse",
					"callingDevice");
		} else if (op.equals("SetDoNotDisturb")) {
			final String on = text(req, "doNotDisturbOn");
			device = text(req, "device");
			if (on.equals("true"))
				dnd.add(device);
			else
				dnd.remove(device);
			peer.csta(op + "Response", invokeID, "");
			final String d = device;
			raise(invokeID, device, "DoNotDisturbEvent", p -> p.dev("device", d) + (p.sapp ? "<doNotDisturbOn>" + on
					+ "</doNotDisturbOn>" : p.tag("doNotDisturbOn", on)));
		} else if (op.equals("SetForwarding")) {
			final String on = text(req, "activateForward"), to = text(req, "forwardDN");
			final String d = text(req, "device");
			// Forwarding is only stored and reported. makeCall never sends a call to a device's
			// forwardDN, where a PBX with immediate forwarding active would redirect it.
			if (on.equals("true"))
				forwards.put(d, to);
			else
				forwards.remove(d);
			peer.csta(op + "Response", invokeID, "");
			raise(invokeID, d, "ForwardingEvent", p -> p.dev("device", d) + (p.sapp ? p.tag("forwardingType",
					"forwardImmediate") + p.tag("forwardStatus", on) + p.dev("forwardTo", to) : p.tag("forwardStatus", on)
					+ p.tag("forwardTo", to)));
		} else if (op.equals("GetDoNotDisturb")) {
			String on = "" + dnd.contains(text(req, "device"));
			peer.csta(op + "Response", invokeID, peer.sapp ? "<doNotDisturbOn>" + on + "</doNotDisturbOn>"
					: peer.tag("doNotDisturbOn", on));
		} else if (op.equals("GetForwarding")) {
			String to = forwards.get(text(req, "device"));
			peer.csta(op + "Response", invokeID, peer.tag("forwardingList", peer.tag(peer.sapp ? "forwardListItem"
					: "forwardingListItem", (peer.sapp ? peer.tag("forwardingType", "forwardImmediate") : "")
					+ peer.tag("forwardStatus", "" + (to != null)) + (peer.sapp ? peer.dev("forwardDN", to == null ? "" : to)
					: peer.tag("forwardDN", to == null ? "" : to)))));
		} else if (call == null) {
			// a request about a call this PBX does not hold, or one it does not know
			fault(peer, invokeID, op + (callID == null ? ": unknown request" : ": invalidCallID " + callID));
		} else if (op.equals("AnswerCall")) {
			peer.csta(op + "Response", invokeID, "");
			established(invokeID, call);
		} else if (op.equals("ClearConnection")) {
			peer.csta(op + "Response", invokeID, "");
			calls.remove(call.id);
			cleared(invokeID, call, device, "normalClearing", call.calling, call.called);
		} else if (op.equals("HoldCall") || op.equals("RetrieveCall")) {
			boolean hold = op.equals("HoldCall");
			peer.csta(hold ? "HoldCallResponse" : peer.sapp ? "RetrievedCallResponse" : "RetrieveCallResponse", invokeID, "");
			// Hold state is not kept, so HoldCall on a call already held, or RetrieveCall on one
			// never held, still succeeds and raises events in this stub, where a PBX would refuse
			// it.
			held(invokeID, call, device, hold);
		} else if (op.equals("DeflectCall") || op.equals("DirectedPickupCall") || op.equals("SingleStepTransferCall")) {
			String to = text(req, op.equals("DeflectCall") ? "newDestination" : op.equals("DirectedPickupCall")
					? "requestingDevice" : "transferredTo");
			final String old = call.called, caller = call.calling;
			final Call c = call;
			if (op.equals("SingleStepTransferCall")) {
				peer.csta(peer.sapp ? "SingleStepTransferResponse" : op + "Response", invokeID,
						peer.conn("transferredCall", call.id, to));
				cleared(invokeID, call, device, "singleStepTransfer", device);
				call = new Call(call.id, device.equals(caller) ? old : caller, to);
				calls.put(call.id, call);
				delivered(invokeID, call, "singleStepTransfer");
			} else if (op.equals("DeflectCall")) {
				peer.csta(op + "Response", invokeID, "");
				call.called = to;
				final String t = to;
				for (String d : new String[] { caller, old })
					raise(invokeID, d, "DivertedEvent", p -> p.conn("connection", c.id, old) + p.dev("divertingDevice", old)
							+ p.dev("newDestination", t) + (p.sapp ? p.dev("callingDevice", caller) + p.dev("calledDevice", t)
							: p.redirection(old)) + p.local("null") + p.tag("cause", "redirected"));
				delivered(invokeID, call, "redirected");
			} else {
				peer.csta(op + "Response", invokeID, "");
				cleared(invokeID, call, old, "callPickup", old);
				call.called = to;
				established(invokeID, call);
			}
		} else if (op.equals("ConsultationCall")) {
			String consulted = text(req, "consultedDevice");
			if (consulted == null) {
				fault(peer, invokeID, op + ": no consultedDevice");
				return;
			}
			held(invokeID, call, device, true);
			makeCall(peer, invokeID, device, consulted, op + "Response", "initiatedCall");
		} else if (op.equals("ReconnectCall")) {
			Element active = child(req, "activeCall"), heldCall = child(req, "heldCall");
			Call back = calls.get(text(heldCall, "callID"));
			if (back == null) {
				fault(peer, invokeID, op + ": invalidCallID");
				return;
			}
			peer.csta(op + "Response", invokeID, "");
			calls.remove(call.id);
			cleared(invokeID, call, text(active, "deviceID"), "normalClearing", call.calling, call.called);
			held(invokeID, back, text(heldCall, "deviceID"), false);
		} else {
			fault(peer, invokeID, op + ": unknown request");
		}
	}

	private void makeCall(Peer peer, String invokeID, String calling, String called, String response, String element) {
		final Call call = new Call("" + (++lastID), calling, called);
		peer.csta(response, invokeID, peer.conn(element, call.id, calling));
		raise(invokeID, calling, "OriginatedEvent", p -> p.conn("originatedConnection", call.id, call.calling)
				+ p.dev("callingDevice", call.calling) + p.dev("calledDevice", call.called) + p.local("connected")
				+ p.tag("cause", "newCall"));
		// A called number fails as busy only when it is already a party to a call held here, or as
		// doNotDisturb; any other string, known or not, is delivered, where a PBX would fail a
		// number it does not have.
		boolean busy = false;
		for (Call c : calls.values())
			busy |= c.calling.equals(called) || c.called.equals(called);
		if (busy || dnd.contains(called)) {
			final String cause = busy ? "busy" : "doNotDisturb";
			raise(invokeID, calling, "FailedEvent", p -> p.conn("failedConnection", call.id, call.called)
					+ p.dev("failingDevice", call.called) + p.dev("callingDevice", call.calling)
					+ p.dev("calledDevice", call.called) + p.redirection(call.called) + p.tag("cause", cause));
		} else {
			calls.put(call.id, call);
			delivered(invokeID, call, "newCall");
		}
	}

	private void delivered(String invokeID, final Call call, final String cause) {
		for (final String d : new String[] { call.calling, call.called })
			raise(invokeID, d, "DeliveredEvent", p -> p.conn("connection", call.id, call.called)
					+ p.dev("alertingDevice", call.called) + p.dev("callingDevice", call.calling)
					+ p.dev("calledDevice", call.called) + p.redirection(call.called)
					+ p.local(d.equals(call.called) ? "alerting" : "connected") + p.tag("cause", cause));
	}

	private void established(String invokeID, final Call call) {
		for (String d : new String[] { call.calling, call.called })
			raise(invokeID, d, "EstablishedEvent", p -> p.conn("establishedConnection", call.id, call.called)
					+ p.dev("answeringDevice", call.called) + p.dev("callingDevice", call.calling)
					+ p.dev("calledDevice", call.called) + p.redirection(null) + p.local("connected")
					+ p.tag("cause", "newCall"));
	}

	private void cleared(String invokeID, final Call call, final String device, final String cause, String... to) {
		for (String d : to)
			raise(invokeID, d, "ConnectionClearedEvent", p -> p.conn("droppedConnection", call.id, device)
					+ p.dev("releasingDevice", device) + p.local("null") + p.tag("cause", cause));
	}

	private void held(String invokeID, final Call call, final String device, boolean hold) {
		for (String d : new String[] { call.calling, call.called })
			raise(invokeID, d, hold ? "HeldEvent" : "RetrievedEvent", hold
					? p -> p.conn("heldConnection", call.id, device) + p.dev("holdingDevice", device) + p.local("hold")
							+ p.tag("cause", "normal")
					: p -> p.conn("retrievedConnection", call.id, device) + p.dev("retrievingDevice", device)
							+ p.tag("cause", "normal"));
	}

	/** Sends the event to every monitor of the device, in the monitor's dialect. */
	private void raise(String invokeID, String device, String name, Function<Peer, String> body) {
		for (Iterator<Map.Entry<String, Monitor>> i = monitors.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, Monitor> m = i.next();
			Peer p = m.getValue().peer;
			if (m.getValue().device.equals(device))
				p.csta(name, invokeID, p.tag("monitorCrossRefID", m.getKey()) + body.apply(p));
		}
	}

	private void fault(Peer peer, String invokeID, String operation) {
		if (peer.sapp)
			peer.send(1, "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:csta=\""
					+ CSTA5 + "\"><SOAP-ENV:Header><sessionID>" + peer.sessionID + "</sessionID><invokeID>" + invokeID
					+ "</invokeID></SOAP-ENV:Header><SOAP-ENV:Body><SOAP-ENV:Fault><SOAP-ENV:faultcode>SOAP-ENV:Client"
					+ "</SOAP-ENV:faultcode><SOAP-ENV:faultstring>CSTA Error</SOAP-ENV:faultstring><SOAP-ENV:detail>"
					+ "<csta:CSTAErrorCode><csta:operation>" + operation + "</csta:operation></csta:CSTAErrorCode>"
					+ "</SOAP-ENV:detail></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
		else
			peer.send(0, "<CSTAErrorCode xmlns=\"" + CSTA4 + "\"><operation>" + operation + "</operation></CSTAErrorCode>");
	}

	/** The text of the first element below e with this local name in a namespace, or null (CSTA's are all in one). */
	private static String text(Element e, String name) {
		NodeList list = e == null ? null : e.getElementsByTagNameNS("*", name);
		for (int i = 0; list != null && i < list.getLength(); i++)
			if (list.item(i).getNamespaceURI() != null)
				return list.item(i).getTextContent().trim();
		return null;
	}

	/** The first child element with this local name (any name when null). */
	private static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}
}
