package belrolia.test.ipphone;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belrolia.stub.pbx.PBXStandIn;
import belrolia.test.Deployment;

/**
 * The IP phone service as users start it (dispatcher behind the licence, ipphonerunner.sh) with
 * one PBX of each type, the PBX stand-in, the phones and users of PHONES in the database, and the
 * test on the gateway as notificator ns1, where the phone states, the XML for the clients and the
 * add-user results arrive. Gateway messages are written as the gateway's recv classes read them.
 */
final class IPPhoneRig implements Closeable {

	/** pbx (ipphone_dbgroup), phone, user ("" for a phone no user has). */
	static final String[][] PHONES = { { "sapp", "3001", "ipt_3001" }, { "sapp", "3002", "ipt_3002" },
			{ "sapp", "3003", "" }, { "sapp", "3004", "ipt_3004" }, { "samsung", "4001", "ipt_4001" },
			{ "samsung", "4002", "ipt_4002" }, { "jtapi", "5001", "ipt_5001" }, { "jtapi", "5002", "ipt_5002" } };
	/**
	 * Byte widths of the fixed-width text fields in gateway messages. text() pads each value with
	 * spaces to this width.
	 */
	static final int USER_ID = 51, TEL = 31, HOST = 51, KIND = 101;

	PBXStandIn pbx;
	Deployment deployment;
	/** "state user n", "xml user text" and "added user result", in the order they came. */
	final List<String> seen = new CopyOnWriteArrayList<String>();
	private Socket gateway;
	/**
	 * Volatile because close() sets it on the test thread while the reader thread polls it between
	 * messages.
	 */
	private volatile boolean closed;

	/**
	 * Setup order matters. The database rows come first so the service finds them when it starts.
	 * The test registers as ns1 and starts the reader before the service, so no early state or XML
	 * message is lost. On any failure, close() undoes whatever had already started, since it skips
	 * null parts.
	 */
	IPPhoneRig() throws Exception {
		try {
			rows(true);
			pbx = new PBXStandIn(Deployment.port(12562), Deployment.port(12563));
			deployment = new Deployment();
			deployment.startDispatcher();
			gateway = new Socket("127.0.0.1", Deployment.port(12550));
			send(1001, text("ns1", 50));
			Thread reader = new Thread(this::read, "ipphone-test-gateway");
			reader.setDaemon(true);
			reader.start();
			deployment.startService("ipphone", "ipphonerunner.sh", "ipphone", 12557);
			deployment.waitForLog("log/belrolia_ipphone_ipphone_info_.log", "IPPhone Server running");
		} catch (Exception e) {
			close();
			throw e;
		}
	}

	/**
	 * seen is only ever appended to, so this size is a position. A later await(mark, ...) then
	 * matches only entries that arrived after it.
	 */
	int mark() {
		return seen.size();
	}

	/** Waits up to 30 s for an entry since from holding every fragment, and returns it. */
	String await(int from, String... fragments) throws InterruptedException {
		// 300 rounds of 100 ms give the 30 s limit.
		for (int i = 0; i < 300; i++) {
			for (String entry : seen.subList(from, seen.size()))
				if (containsAll(entry, fragments))
					return entry;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + Arrays.toString(fragments) + " since " + from + " in " + seen);
	}

	static boolean containsAll(String text, String... fragments) {
		for (String f : fragments)
			if (!text.contains(f))
				return false;
		return true;
	}

	/** The callid of the first call update for the user since from whose XML holds the fragment. */
	String callID(int from, String userID, String fragment) throws InterruptedException {
		// Takes the first callid attribute in the matching XML.
		Matcher m = Pattern.compile("callid=\"(\\d+)\"").matcher(await(from, "xml " + userID + " ", fragment));
		m.find();
		return m.group(1);
	}

	/** A client's XML for its phone (IPPhoneDataRequest 1073: userID, xml). */
	void control(String userID, String body) throws IOException {
		// A body holding <svc> is wrapped as ServiceControlReq and anything else as
		// CallControlReq. The uid put in the wrapper is the same userID as the message field.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + (body.contains("<svc>") ? "<ServiceControlReq>"
				: "<CallControlReq>") + "<trs id=\"1\"/><user uid=\"" + userID + "\" type=\"0\"/>" + body
				+ (body.contains("<svc>") ? "</ServiceControlReq>" : "</CallControlReq>");
		send(1073, text(userID, USER_ID), xml.getBytes(StandardCharsets.UTF_8));
	}

	/** MakeCallRequest 1083: userID, telNumber. */
	void makeCall(String userID, String tel) throws IOException {
		send(1083, text(userID, USER_ID), text(tel, TEL));
	}

	/** IPPhoneAddUserRequest 1070: hostName (the pbx), userID, userTel, phoneKind. */
	void addUser(String pbxName, String userID, String tel) throws IOException {
		// phoneKind is sent blank, as 101 spaces.
		send(1070, text(pbxName, HOST), text(userID, USER_ID), text(tel, TEL), text("", KIND));
	}

	/** Adds user ipt_<phone> for each phone of the pbx, and waits until each one's monitor answers. */
	void addUsers(String pbxName, String... tels) throws Exception {
		// All adds are sent before any wait. Waiting from 0 accepts a monitor answer that came in
		// while later adds were still being sent.
		for (String tel : tels)
			addUser(pbxName, "ipt_" + tel, tel);
		for (String tel : tels)
			await(0, "xml ipt_" + tel + " ", "<MonitorDeviceRes>", "code=\"succ\"");
	}

	/** IPPhoneReMonitorStartRequest 1076: userID. */
	void reMonitor(String userID) throws IOException {
		send(1076, text(userID, USER_ID));
	}

	/**
	 * Space-padded UTF-8 field. For example, text("ns1", 50) is "ns1" followed by 47 spaces. A
	 * value longer than width bytes makes arraycopy throw IndexOutOfBoundsException.
	 */
	private static byte[] text(String value, int width) {
		byte[] field = new byte[width];
		Arrays.fill(field, (byte) ' ');
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, field, 0, bytes.length);
		return field;
	}

	/**
	 * Frame layout is little-endian int type, then int size counting the 8-byte header, then the
	 * fields. For example, makeCall is 8 + 51 + 31 = 90 bytes. Synchronized because the reader
	 * thread sends keep-alives while the test thread sends requests, and interleaved writes would
	 * corrupt frames.
	 */
	private synchronized void send(int type, byte[]... fields) throws IOException {
		int size = 8;
		for (byte[] f : fields)
			size += f.length;
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(type).putInt(size);
		for (byte[] f : fields)
			buffer.put(f);
		OutputStream out = gateway.getOutputStream();
		out.write(buffer.array());
		out.flush();
	}

	/** Reads what the gateway sends to ns1, and sends a keep-alive (99999) every 5 s of quiet. */
	private void read() {
		try {
			DataInputStream in = new DataInputStream(gateway.getInputStream());
			// Only the wait for a message's first byte treats a timeout as quiet. A keep-alive is
			// therefore sent between messages, never in the middle of one.
			gateway.setSoTimeout(5000);
			while (!closed) {
				byte[] header = new byte[8];
				try {
					in.readFully(header, 0, 1);
				} catch (java.net.SocketTimeoutException e) {
					send(99999);
					continue;
				}
				in.readFully(header, 1, 7);
				ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				int type = h.getInt(), size = h.getInt();
				// size includes the 8-byte header.
				byte[] body = new byte[size - 8];
				in.readFully(body);
				ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				// Offsets are into the body. For 1075 the int state is at 0 and userID at 4. For
				// 1074 userID is at 0 and the XML fills the rest. For 1071 the int result is at 0,
				// host at 4, and userID at 4 + 51 = 55.
				if (type == 1075) // IPPhoneUserStateResponse: phoneState, userID
					seen.add("state " + field(body, 4, USER_ID) + " " + b.getInt());
				else if (type == 1074) // IPPhoneData2ClientResponse: userID, xml
					seen.add("xml " + field(body, 0, USER_ID) + " " + field(body, USER_ID, body.length - USER_ID));
				else if (type == 1071) // IPPhoneAddUserResultResponse: result, host, userID, tel, kind
					seen.add("added " + field(body, 4 + HOST, USER_ID) + " " + b.getInt());
			}
		} catch (IOException e) {
			// closed
		}
	}

	/**
	 * trim() strips the space padding.
	 */
	private static String field(byte[] body, int offset, int length) {
		return new String(body, offset, length, StandardCharsets.UTF_8).trim();
	}

	/**
	 * Deletes always run first, so a previous run's leftover rows never clash with the inserts.
	 * With insert false it only removes the rows. A phone without a user gets no tbl_users row,
	 * and its tbl_ipphone_info.user_id is "".
	 */
	private static void rows(boolean insert) throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + Deployment.DB,
				"belrolia", "belrolia")) {
			List<String> sql = new ArrayList<String>(Arrays.asList(
					"DELETE FROM tbl_users WHERE user_id = ?",
					"DELETE FROM tbl_ipphone_info WHERE ipphone_dbgroup = ? AND tel_ipphone = ?"));
			if (insert) {
				sql.add("INSERT INTO tbl_users (user_id, user_name, user_tel_ipphone, user_ipphone_dbgroup, user_certify)"
						+ " VALUES (?, ?, ?, ?, '1')");
				sql.add("INSERT INTO tbl_ipphone_info (ipphone_dbgroup, tel_ipphone, ipphone_certify, user_id)"
						+ " VALUES (?, ?, '1', ?)");
			}
			for (String[] p : PHONES) {
				for (String s : sql) {
					try (PreparedStatement st = db.prepareStatement(s)) {
						// This test must come before the plain "DELETE" test, which would also
						// match it.
						if (s.startsWith("DELETE FROM tbl_users")) {
							st.setString(1, p[2]);
						} else if (s.startsWith("DELETE")) {
							st.setString(1, p[0]);
							st.setString(2, p[1]);
						} else if (s.contains("tbl_users")) {
							// continue skips only the executeUpdate. The try-with-resources still
							// closes the statement.
							if (p[2].isEmpty())
								continue;
							st.setString(1, p[2]);
							st.setString(2, p[2]);
							st.setString(3, p[1]);
							st.setString(4, p[0]);
						} else {
							st.setString(1, p[0]);
							st.setString(2, p[1]);
							st.setString(3, p[2]);
						}
						st.executeUpdate();
					}
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		// Set before the socket closes so the reader stops cleanly. The nested finally blocks
		// still stop the deployment and remove the rows if an earlier close throws.
		closed = true;
		try {
			if (gateway != null)
				gateway.close();
			if (pbx != null)
				pbx.close();
		} finally {
			try {
				if (deployment != null)
					deployment.close();
			} finally {
				try {
					rows(false);
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		}
	}
}
